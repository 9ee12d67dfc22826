/*
 * Shows the user's door-lock keychain and lets them open a listed door through a BlueID command.
 * onCreate picks the toolbar title from the section extra, binds the views and runs initView,
 * which builds the list and then calls updateView followed by showDoorLockList. Every sync or
 * disconnect callback repeats that same pair, so the screen is always rebuilt from the current
 * SDK, stored id and keychain state. Tapping a door stores it in currentDoorLock and calls
 * checkBluetoothPermission; onOpenDoorAllowedPermission then sends the open command, and its
 * success or error callback plays a coloured result animation that hides itself when done. mError
 * is cleared by updateView and set by showError, and it decides whether the options menu is
 * inflated.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.DoorAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Log;
import it.fendano.tsc.common.widget.AnimationProgress;
import it.fendano.tsc.network.model.DoorLock;
import it.fendano.tsc.network.model.MenuItem;
import it.fendano.tsc.ui.ItemDecorationSpace;
import it.fendano.tsc.util.Utility;

import java.util.List;

public class PortachiaviActivity extends BlueIDActivity implements View.OnClickListener, DoorAdapter.OnLock, AnimationProgress.Callback {

    @BindView(R.id.activity_portachiavi_setup_button)
    Button mSetupButton;

    @BindView(R.id.activity_portachiavi_empty_label)
    TextView mEmptyView;

    @BindView(R.id.activity_portachiavi_bg_image)
    ImageView mImage;

    @BindView(R.id.activity_portachiavi_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.activity_portachiavi_recyclerview)
    RecyclerView mRecyclerView;

    private DoorAdapter mAdapter;

    @BindView(R.id.item_section_title_text)
    TextView mTitle;

    @BindView(R.id.item_section_title_action)
    TextView mAction;

    @BindView(R.id.item_section_header)
    View mSectionHeader;

    @BindView(R.id.instructions_container)
    View mInstructions;

    @BindView(R.id.instructions_text)
    TextView mInstructionsText;

    @BindView(R.id.activity_open_door_result_layout)
    ViewGroup mResultLayout;

    @BindView(R.id.activity_open_door_result_animation)
    AnimationProgress mResultAnimation;

    /**
     * Stays null when the intent has no section extra or the session holds no item for that
     * category; the toolbar then uses the default keychain title.
     */
    private MenuItem mMenuItem;
    /**
     * Set by lockDoor before the permission check and read back in onOpenDoorAllowedPermission;
     * while it is null, a permission grant sends no command.
     */
    private DoorLock currentDoorLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portachiavi);
        initActionBar(R.drawable.ic_ab_up);
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            String category = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
            mMenuItem = ApplicationSession.getInstance().getMenuItemList(category);
        }

        if (mMenuItem != null) {
            setToolbarTitle(mMenuItem.getName());
        } else {
            setToolbarTitle(R.string.portachiavi);
        }

        // Must run after setContentView, so the views exist, and before initView, which uses every
        // bound field.
        ButterKnife.bind(this);
        initView();
        syncKeyChainLog();
        trackScreen("screen-portachiavi");

        askUserForGps();
    }

    /**
     * The adapter is created and attached before updateView and showDoorLockList run, because
     * showDoorLockList calls setList on it without a null check.
     */
    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ItemDecorationSpace(this));
        mAdapter = new DoorAdapter();
        mAdapter.setmCallback(this);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh sends the connect request only when checkBlueidInitialization returns
        // true. The spinner is stopped at once in either case, so it does not follow the request.
        mRefreshLayout.setOnRefreshListener(() -> {
            if (checkBlueidInitialization())
                executeKeychainConnectRequest();
            mRefreshLayout.setRefreshing(false);
        });
        updateView();
        showDoorLockList();
    }

    /**
     * Fills the list only when the keychain is valid and the SDK is initialized; a valid keychain
     * with an uninitialized SDK leaves the screen unchanged. The error branch needs a keychain
     * error and an initialized SDK, and both conditions false also change nothing.
     */
    public void showDoorLockList() {
        if (isKeychainValid()) {
            // Success case
            if (mBlueIdSdk.isInitialized()) {
                List<DoorLock> list = ApplicationSession.getInstance().getKeychain().getDoorLockList();
                mSectionHeader.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mImage.setImageResource(R.drawable.img_door);

                // A null or empty list swaps the header for the blue "no door" label. The list is
                // still passed to the adapter below, so rows shown earlier are cleared.
                if (list == null || list.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mSectionHeader.setVisibility(View.GONE);
                    mEmptyView.setBackgroundResource(R.drawable.bg_rectangle_blue);
                    mEmptyView.setText(R.string.badge_no_door_title);
                }

                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();
                mTitle.setText(R.string.open_door_text);
                mAction.setText(R.string.payment_list);
                // The section header's action text opens the payments screen.
                mAction.setOnClickListener(view -> redirectTo(PaymentsActivity.class, null));

                //If bluetooth is disabled
                if (!checkBluetoothEnabled()) {
                    Toast.makeText(this, getString(R.string.baimos_bluetooth_error), Toast.LENGTH_LONG).show();
                }
                mSetupButton.setVisibility(View.GONE);
            }
        }
        // Error case
        else if (isKeychainError() && mBlueIdSdk.isInitialized()) {
            showError(ApplicationSession.getInstance().getKeychain().getError());
        }
    }

    /**
     * Chooses one of four states, checked in this order: SDK not initialized shows the setup
     * prompt; no stored baimosId shows either the keychain error or the setup prompt; an id with
     * none for the current user identifier shows the local configuration error; otherwise the
     * ready state. mError is reset first so an earlier error does not keep hiding the menu, and
     * invalidateOptionsMenu at the end makes onCreateOptionsMenu run again with the new state.
     */
    private void updateView() {
        String baimosId = Utility.getBaimosId(this);
        mError = null;
        Log.log("baimosId : " + baimosId);
        if (!mBlueIdSdk.isInitialized()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mImage.setImageResource(R.drawable.img_door_empty);
            mEmptyView.setText(R.string.keychain_label);
            mEmptyView.setBackgroundResource(R.drawable.bg_rectangle_blue);
            mSetupButton.setVisibility(View.VISIBLE);
            mSectionHeader.setVisibility(View.GONE);
            mInstructions.setVisibility(View.GONE);
            mSetupButton.setOnClickListener(this);
            // Clears any door rows left from an earlier state.
            if (mAdapter != null) {
                mAdapter.setList(null);
                mAdapter.notifyDataSetChanged();
            }
        }
        // CASO DI ERRORE
        else if (baimosId == null) {

            if (isKeychainError())
                showError(ApplicationSession.getInstance().getKeychain().getError());
            else {
                mEmptyView.setVisibility(View.VISIBLE);
                mImage.setImageResource(R.drawable.img_door);
                mEmptyView.setText(R.string.keychain_label);
                mEmptyView.setBackgroundResource(R.drawable.bg_rectangle_blue);
                mSetupButton.setVisibility(View.VISIBLE);
                mSectionHeader.setVisibility(View.GONE);
                mInstructions.setVisibility(View.GONE);
                mSetupButton.setOnClickListener(this);
            }
            // Runs in both sub-branches, after the views are set, so the SDK is destroyed whenever
            // no baimosId is stored.
            mBlueIdSdk.destroy();
        } else if (Utility.getBaimosId(this, ApplicationSession.getInstance().getUserIdentifier()) == null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(R.string.badge_configure_error_local);
            mImage.setImageResource(R.drawable.img_door_empty);
            mSetupButton.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mImage.setImageResource(R.drawable.img_door);
            mInstructions.setVisibility(View.GONE);
            mSetupButton.setOnClickListener(this);
        }
        invalidateOptionsMenu();
    }

    /**
     * The door-list menu, with its remove-device entry, is inflated only when all four hold: a
     * valid keychain, an initialized SDK, an id for the current user identifier and no stored
     * error. Otherwise the menu stays empty, but true is still returned.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (isKeychainValid()
                && mBlueIdSdk.isInitialized() &&
                Utility.getBaimosId(this, ApplicationSession.getInstance().getUserIdentifier()) != null
                && mError == null) {
            menuInflater.inflate(R.menu.menu_door_list, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Asks for confirmation first; the disconnect request is sent only from the positive
            // button, and its result comes back through onBlueIdDisconnectSuccess or
            // onBlueIdDisconnectError.
            case R.id.menu_remove_device_id: {
                MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
                    @Override
                    public boolean onPositive(MessageDialog dialog) {
                        dialog.dismiss();
                        executeKeychainDisconnectRequest();
                        return false;
                    }

                    @Override
                    public boolean onNegative(MessageDialog dialog) {
                        dialog.dismiss();
                        return false;
                    }
                };
                showMessageDialog(getString(R.string.app_name), getString(R.string.remove_device_id), getString(R.string.ok), getString(R.string.cancel), 4, callback);

            }
            break;
        }
        // Reached for every item, including home after onBackPressed and the remove entry after
        // the dialog is shown.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_portachiavi_setup_button:
                // The setup button is the only click this listener handles; it starts the SDK
                // initialization task.
                new InitializeBlueIdSdkTask().execute();
                break;
        }
    }

    @Override
    public void onBlueIdCommandSuccess(int opCode) {
        super.onBlueIdCommandSuccess(opCode);
        // A successful command maps to status 101, the success animation.
        setLockStatus(101, getString(R.string.open_door_timeout));
    }

    @Override
    public void onBlueIdCommandError(int opCode) {
        super.onBlueIdCommandError(opCode);
        // A failed command maps to status 103 with the message for its op code.
        setLockStatus(103, getMessageForErrorCode(opCode));
    }

    /**
     * Only 101 and 103 are handled; any other status does nothing. Both vibrate, and only 103 also
     * shows the message, as a long toast.
     */
    public void setLockStatus(int status, String message) {
        switch (status) {

            case 103:
                showErrorAnimation();
                Utility.executeVibration(getBaseContext());
                // Show alert message
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                break;

            case 101:
                showSuccessAnimation();
                Utility.executeVibration(getBaseContext());
                break;

        }
    }

    /**
     * Shows the overlay in red with the error drawable. checkIfAnimationDone(this) hands this
     * activity over as the callback, so onAnimationFinish hides the overlay again.
     */
    private void showErrorAnimation() {
        mResultLayout.setVisibility(View.VISIBLE);
        mResultLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.red_dialog_error));
        mResultAnimation.setImageResource(R.drawable.error_animation_drawable);
        mResultAnimation.checkIfAnimationDone(this);
    }

    /**
     * Same as the error case, but with the green colour and the success drawable.
     */
    private void showSuccessAnimation() {
        mResultLayout.setVisibility(View.VISIBLE);
        mResultLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green_dialog_error));
        mResultAnimation.setImageResource(R.drawable.success_animation_drawable);
        mResultAnimation.checkIfAnimationDone(this);
    }

    /**
     * The sync and disconnect callbacks, success or error, all call updateView before
     * showDoorLockList. updateView resets mError, and showDoorLockList may set it again through
     * showError.
     */
    @Override
    public void onBlueIdSyncSuccess() {
        super.onBlueIdSyncSuccess();
        updateView();
        showDoorLockList();
    }

    @Override
    public void onBlueIdDisconnectSuccess() {
        super.onBlueIdDisconnectSuccess();
        updateView();
        showDoorLockList();
    }

    @Override
    public void onBlueIdSyncError(it.fendano.tsc.network.model.Error error) {
        super.onBlueIdSyncError(error);
        updateView();
        showDoorLockList();
    }

    @Override
    public void onBlueIdDisconnectError(it.fendano.tsc.network.model.Error error) {
        super.onBlueIdDisconnectError(error);
        updateView();
        showDoorLockList();
    }

    @Override
    public void lockDoor(int position) {
        // The position comes from the adapter, whose list was set from this same keychain list in
        // showDoorLockList, so the index selects the tapped door.
        currentDoorLock = ApplicationSession.getInstance().getKeychain().getDoorLockList().get(position);
        checkBluetoothPermission();
    }

    @Override
    protected void onOpenDoorAllowedPermission() {
        super.onOpenDoorAllowedPermission();
        if (currentDoorLock != null)
            executeOpenDoor(currentDoorLock);
    }

    /**
     * Clears the rows, hides the header and shows the instructions. Error code 2 gets the red box
     * and error image, with the generic instructions when the error has no message. Any other code
     * gets the yellow box and warning image, falling back to the local configuration text. The
     * error must be non-null. Storing it in mError keeps the menu from being inflated until
     * updateView clears it.
     */
    public void showError(it.fendano.tsc.network.model.Error message) {
        // Gestisco visualizzazione errori
        mEmptyView.setVisibility(View.VISIBLE);
        mAdapter.setList(null);
        mSectionHeader.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        mInstructions.setVisibility(View.VISIBLE);
        if (message.getCode() == 2) {
            mEmptyView.setBackgroundResource(R.drawable.bg_rectangle_red);
            mEmptyView.setText(R.string.keychain_not_available);
            mImage.setImageResource(R.drawable.img_door_error);

            if (message.getMessage() != null)
                mInstructionsText.setText(message.getMessage());
            else
                mInstructionsText.setText(R.string.generic_error_instructions);
        } else {
            mEmptyView.setBackgroundResource(R.drawable.bg_rectangle_yellow);
            mEmptyView.setText(R.string.keychain_not_available);
            mImage.setImageResource(R.drawable.img_door_warning);

            if (message.getMessage() != null)
                mInstructionsText.setText(message.getMessage());
            else
                mInstructionsText.setText(R.string.badge_configure_error_local);
        }
        mError = message;
        mSetupButton.setVisibility(View.GONE);
    }

    public void executeOpenDoor(DoorLock lock) {
        // Sends the open command for the lock's secured object; its result comes back through
        // onBlueIdCommandSuccess or onBlueIdCommandError.
        new ExecuteBlueIdCommandTask(null).execute(lock.getSecuredObject(), "tokn");
    }

    @Override
    public void onAnimationFinish() {
        mResultLayout.setVisibility(View.GONE);
    }
}
