package it.fendano.tsc.common.fragment;

import androidx.fragment.app.DialogFragment;

import it.fendano.tsc.common.activity.BaseActivity;

/**
 * Base class of the app's dialogs. BaseActivity.showDialog and BaseFragment.showDialog take it.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Null when detached or when the host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }
}
