package it.fendano.tsc.common.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.fendano.tsc.common.R;
import it.fendano.tsc.common.fragment.BaseDialogFragment;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;

import java.util.Calendar;

/**
 * Wraps every screen's layout in a shared base layout that has a loading overlay, and provides
 * toolbar, dialog and navigation helpers.
 */
public abstract class BaseActivity extends BaseNetworkActivity {

    protected Toolbar mToolbar;
    protected TextView mToolbarTitle;
    private View mLoadingView;
    private TextView mLoadingTitle;
    private TextView mLoadingText;
    private ViewGroup mToolbarVoucherLayout;
    private TextView mToolbarVoucherAmount;

    @Override
    public void setContentView(int layoutResID) {

        // The base layout is inflated without a parent and becomes the real content view. The
        // subclass layout goes inside its container, so the loading view can cover it.
        View contentView = getLayoutInflater().inflate(R.layout.activity_base, null);
        FrameLayout container = contentView.findViewById(R.id.activity_base_container);
        mLoadingView = contentView.findViewById(R.id.activity_base_loading_view);

        mLoadingTitle = contentView.findViewById(R.id.layout_progress_title);
        mLoadingText = contentView.findViewById(R.id.layout_progress_text);

        // Attaching to the container lets the subclass layout's params be resolved against the
        // FrameLayout.
        getLayoutInflater().inflate(layoutResID, container, true);
        super.setContentView(contentView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Inits the action bar.
     *
     * @param iconId the icon id
     */
    public void initActionBar(int iconId) {
        // set toolbar
        initActionBar();
        // Nothing happens unless a subclass assigned mToolbar before this call. initActionBar()
        // runs first so that getSupportActionBar() is non-null here.
        if (mToolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(iconId);
        }
    }

    /**
     * Inits the action bar.
     */
    public void initActionBar() {
        // The voucher layout is hidden only when both voucher views are present.
        if (mToolbarVoucherLayout != null) {
            if (mToolbarVoucherAmount != null) {
                mToolbarVoucherLayout.setVisibility(View.GONE);
            }
        }
        // set toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // Both built-in titles are blanked so only mToolbarTitle shows text.
            getSupportActionBar().setTitle("");
            mToolbar.setTitle("");
        }
    }

    /**
     * Sets toolbar icon
     *
     * @param iconId icon resId
     */
    public void setToolbarIcon(int iconId) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(iconId);
        }
    }

    /**
     * Show back button.
     *
     * @param show the show
     */
    public void showBackButton(boolean show) {
        // An action bar must already exist, from initActionBar or the theme, or
        // getSupportActionBar() returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
    }

    /**
     * Show message dialog without callback
     *
     * @param title    title
     * @param content  content
     * @param type     animation type
     * @param positive positive
     * @return message dialog
     */
    public MessageDialog showMessageDialog(String title, String content, int type, String positive) {
        // Delegates to the single-button overload with no callback; note the different parameter
        // order there.
        return showMessageDialog(title, content, positive, type, null);
    }

    /**
     * Show message dialog
     *
     * @param title        title
     * @param content      content
     * @param view         view
     * @param positive     positive
     * @param negative     negative
     * @param callbackData callback data
     */
    public MessageDialog showMessageDialog(String title, String content, View view, int positive, int negative, MessageDialog.ButtonCallback callbackData) {
        // Always uses the dialog_info animation. positive and negative are string resource ids.
        try {
            MessageDialog messageDialog = new MessageDialog()
                    .setAnimation(getResources().getIdentifier("dialog_info",
                            "raw",
                            getPackageName()))
                    .setTitle(title)
                    .setContent(content)
                    .setCustomView(view)
                    .cancelable(false)
                    .setPositive(getString(positive))
                    .setNegative(getString(negative))
                    .setCallback(callbackData);
            showDialog(messageDialog);
            return messageDialog;
        } catch (Exception ex) {
            Log.log(ex);
            // On failure this returns an unshown, non-null dialog, whereas the String overloads
            // return null.
            return new MessageDialog();
        }
    }

    /**
     * Show message dialog
     * <p>
     * Available Types:
     * <p>
     * - 0: ERROR
     * <p>
     * - 1: SUCCESS
     * <p>
     * - 2: ALERT
     * <p>
     * - 3: INFO
     * <p>
     * - 4: QUESTION
     *
     * @param title        title
     * @param content      content
     * @param positive     positive
     * @param negative     negative
     * @param type         animation type
     * @param callbackData callback data
     * @return message dialog
     */
    public MessageDialog showMessageDialog(String title, String content, String positive, String negative, int type, MessageDialog.ButtonCallback callbackData) {
        // Negative button enabled; the dialog cannot be dismissed by cancelling.
        return showMessageDialog(title, content, positive, negative, type, true, false, callbackData);
    }

    /**
     * Show message dialog
     * <p>
     * Available Types:
     * <p>
     * - 0: ERROR
     * <p>
     * - 1: SUCCESS
     * <p>
     * - 2: ALERT
     * <p>
     * - 3: INFO
     * <p>
     * - 4: QUESTION
     *
     * @param title           title
     * @param content         content
     * @param positive        positive
     * @param negative        negative
     * @param type            animation type
     * @param isNegative      enable negative button
     * @param cancelable      cancelable
     * @param callbackData    callback data
     * @return message dialog
     */
    public MessageDialog showMessageDialog(String title, String content, String positive, String negative, int type, boolean isNegative, boolean cancelable, MessageDialog.ButtonCallback callbackData) {
        // Stays -1 for a type outside 0..4. getIdentifier returns 0 when the raw resource is not
        // found.
        int animation = -1;
        switch (type) {
            case 0:
                animation = getResources().getIdentifier("dialog_error",
                        "raw",
                        getPackageName());
                break;
            case 1:
                animation = getResources().getIdentifier("dialog_success",
                        "raw",
                        getPackageName());
                break;
            case 2:
                animation = getResources().getIdentifier("dialog_alert",
                        "raw",
                        getPackageName());
                break;
            case 3:
                animation = getResources().getIdentifier("dialog_info",
                        "raw",
                        getPackageName());
                break;
            case 4:
                animation = getResources().getIdentifier("dialog_question",
                        "raw",
                        getPackageName());
                break;
        }
        try {
            MessageDialog messageDialog = new MessageDialog()
                    .setTitle(title)
                    .setContent(content)
                    .setAnimation(animation)
                    .cancelable(cancelable)
                    .setNegative(isNegative)
                    .setPositive(positive)
                    .setNegative(negative)
                    .setCallback(callbackData);
            showDialog(messageDialog);
            return messageDialog;
        } catch (Exception ex) {
            Log.log(ex);
            // Callers must handle null when building or showing fails.
            return null;
        }
    }

    /**
     * Show message dialog
     * <p>
     * Available Types:
     * <p>
     * - 0: ERROR
     * <p>
     * - 1: SUCCESS
     * <p>
     * - 2: ALERT
     * <p>
     * - 3: INFO
     * <p>
     * - 4: QUESTION
     *
     * @param title            title
     * @param content          content
     * @param positive         positive
     * @param type             animation type
     * @param positiveCallback callback
     * @return message dialog
     */
    public MessageDialog showMessageDialog(String title, String content, String positive, int type, MessageDialog.SingleButtonCallback positiveCallback) {
        // Same type-to-animation mapping as the two-button overload above.
        int animation = -1;
        switch (type) {
            case 0:
                animation = getResources().getIdentifier("dialog_error",
                        "raw",
                        getPackageName());
                break;
            case 1:
                animation = getResources().getIdentifier("dialog_success",
                        "raw",
                        getPackageName());
                break;
            case 2:
                animation = getResources().getIdentifier("dialog_alert",
                        "raw",
                        getPackageName());
                break;
            case 3:
                animation = getResources().getIdentifier("dialog_info",
                        "raw",
                        getPackageName());
                break;
            case 4:
                animation = getResources().getIdentifier("dialog_question",
                        "raw",
                        getPackageName());
                break;
        }
        try {
            MessageDialog messageDialog = new MessageDialog()
                    .setTitle(title)
                    .setContent(content)
                    .setAnimation(animation)
                    .cancelable(false)
                    .setPositive(positive)
                    .setPositiveCallback(positiveCallback);
            showDialog(messageDialog);
            return messageDialog;
        } catch (Exception ex) {
            Log.log(ex);
            return null;
        }
    }

    /**
     * Show message dialog
     *
     * @param dialog dialog
     */
    public void showDialog(BaseDialogFragment dialog) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag is the current time as a string, down to the second, so two dialogs shown in
            // the same second share a tag.
            transaction.add(dialog, String.valueOf(Calendar.getInstance().getTime()));
            // Allowing state loss avoids an exception after onSaveInstanceState, but the dialog
            // may not be restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.log(ex);
        }
    }

    /**
     * Redirect to activity
     *
     * @param action intent action
     * @param bundle bundle
     */
    public void redirectTo(String action, Bundle bundle) {
        Intent mIntent = new Intent(action);
        if (bundle != null)
            mIntent.putExtras(bundle);
        // If the target activity is already in the task, the activities above it are finished.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseActivity.this.startActivity(mIntent);
    }

    /**
     * Redirect to activity
     *
     * @param activity activity class
     * @param bundle   bundle
     */
    public void redirectTo(Class<? extends BaseActivity> activity, Bundle bundle) {
        Intent mIntent = new Intent(BaseActivity.this, activity);
        if (bundle != null)
            mIntent.putExtras(bundle);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseActivity.this.startActivity(mIntent);
    }

    /**
     * Redirect to activity with result
     *
     * @param activity    activity class
     * @param bundle      bundle
     * @param requestCode request code
     */
    public void redirectToWithResult(Class<? extends BaseActivity> activity, Bundle bundle, int requestCode) {
        Intent mIntent = new Intent(BaseActivity.this, activity);
        if (bundle != null)
            mIntent.putExtras(bundle);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result is delivered to onActivityResult with requestCode. CLEAR_TOP applies as in
        // redirectTo.
        BaseActivity.this.startActivityForResult(mIntent, requestCode);
    }

    /**
     * Show progress dialog
     *
     * @param title   title
     * @param content content
     */
    protected void showProgressDialog(String title, String content) {
        if (mLoadingView != null) {
            // While the overlay is already visible, a second call does not change the texts shown.
            if (mLoadingView.getVisibility() != View.VISIBLE) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingTitle.setText(title);
                mLoadingText.setText(content);
            }
        }
    }

    /**
     * Show progress dialog
     */
    public void showProgressDialog() {
        if (mLoadingView != null) {
            if (mLoadingView.getVisibility() != View.VISIBLE) {
                // Clears texts that a titled call may have left.
                mLoadingTitle.setText("");
                mLoadingText.setText("");
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dismiss progress dialog.
     */
    public void dismissProgressDialog() {
        // There is no counting: one dismiss hides the overlay however many times it was shown.
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Set toolbar title
     *
     * @param title title
     */
    public void setToolbarTitle(int title) {
        setToolbarTitle(getString(title));
    }

    /**
     * Set toolbar title
     *
     * @param title title
     */
    public void setToolbarTitle(String title) {
        setToolbarTitle(title, -1);
    }

    /**
     * Set toolbar title
     *
     * @param title      title
     * @param colorResId color res id
     */
    public void setToolbarTitle(String title, int colorResId) {
        if (title == null) {
            // A null title is shown as empty text.
            title = "";
        }
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }
        if (mToolbarTitle != null) {
            // -1 means keep the current text colour.
            if (colorResId != -1) {
                mToolbarTitle.setTextColor(getResources().getColor(colorResId));
            }
            mToolbarTitle.setText(title);
        }
    }

    /**
     * Set content fragment. Without backstack
     *
     * @param fragment    fragment
     * @param containerId container id
     */
    public void setContentFragment(Fragment fragment, int containerId) {
        setContentFragment(fragment, containerId, false);
    }

    /**
     * Set content fragment.
     *
     * @param fragment      fragment
     * @param containerId   container id
     * @param addToBackstack boolean to set add fragment to backstack
     */
    public void setContentFragment(Fragment fragment, int containerId, boolean addToBackstack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerId, fragment);
        if (addToBackstack) {
            // The back stack entry is named after the fragment's current tag; replace() here
            // assigns none.
            fragmentTransaction.addToBackStack(fragment.getTag());
        }
        // Commits even after state is saved; the change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Force close keyboard
     */
    public void forceCloseKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput toggles the keyboard, so it is called only while an input is
            // accepting text, which makes it close rather than open.
            if (imm.isAcceptingText() && imm.isActive()) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception ex) {
            Log.log(ex);
        }
    }

    /**
     * Check if user is connected
     *
     * @return boolean
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        Log.log("IS CONNECTED: " + isConnected);
        return isConnected;
    }
}
