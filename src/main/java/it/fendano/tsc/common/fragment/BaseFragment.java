/*
 * Supplies shared behavior for the app's fragments. It tells an optional listener when a view has
 * been created, logs each start and adds dialogs as child fragments. It forwards progress-dialog
 * requests to the host when that host is a BaseActivity, and dims buttons while they are disabled.
 */
package it.fendano.tsc.common.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Unbinder;

import it.fendano.tsc.common.activity.BaseActivity;
import it.fendano.tsc.common.utility.Log;

import java.util.Calendar;

public class BaseFragment extends Fragment {

    BaseFragmentListener mBaseFragmentListener;

    public Unbinder mUnbinder;

    /**
     * Returns null when the fragment is not attached or its host is another kind of activity, so
     * callers must check before use, as the progress helpers do.
     */
    public BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mBaseFragmentListener != null) {
            mBaseFragmentListener.onFragmentReady(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.log("onStart:" + this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setBaseFragmentListener(BaseFragmentListener baseFragmentListener) {
        mBaseFragmentListener = baseFragmentListener;
    }

    public void showDialog(BaseDialogFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The tag is the current time as text, so two dialogs added within the same second share a
        // tag. commitAllowingStateLoss lets the add run after the state is saved instead of
        // throwing.
        transaction.add(fragment, String.valueOf(Calendar.getInstance().getTime()));
        transaction.commitAllowingStateLoss();
    }

    protected void showProgressDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().showProgressDialog();
        }
    }

    protected void dismissProgressDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissProgressDialog();
        }
    }

    public interface BaseFragmentListener {
        void onFragmentReady(Fragment fragment);
    }

    public void setButtonEnabled(Button button, boolean enabled) {
        if (enabled) {
            {
                button.setAlpha(1);
            }
        } else {
            {
                button.setAlpha(0.5f);
            }
        }



        button.setEnabled(enabled);
    }

}
