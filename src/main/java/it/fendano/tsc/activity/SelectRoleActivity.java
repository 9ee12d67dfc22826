/*
 * Lets the user pick one of the session's accepted roles from a list and save it to
 * ApplicationSession. onCreate sets the toolbar title and calls init. init finds the current
 * role's row, builds the adapter with that row preselected, and wires the confirm button. The
 * adapter reports taps through selectRole, which keeps selectedRole and selectedRoleKey in step
 * until confirm writes the key to the session.
 */
package it.fendano.tsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.adapter.RolesAdapter;
import it.fendano.tsc.network.model.LabelValue;
import it.fendano.tsc.network.model.MenuItem;

import java.util.List;

public class SelectRoleActivity extends FendanoBaseActivity implements RolesAdapter.OnSelect {
    @BindView(R.id.activity_select_career_list) RecyclerView mRecyclerView;
    @BindView(R.id.activity_select_career_button) Button mConfirm;
    private List<LabelValue> mRoles;
    private RolesAdapter rolesAdapter;
    private String selectedRoleKey;
    private int selectedRole;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.setContentView(R.layout.activity_select_career);
        ButterKnife.bind(this);
        this.trackScreen("screen-seleziona_ruolo");

        initActionBar(R.drawable.ic_ab_up);

        MenuItem currentMenuItem = null;
        // When the launching intent names an app section, that section's menu item gives the
        // toolbar title; otherwise the fixed select_role string is used.
        if(getIntent().hasExtra("it.fendano.tsc.APP_SECTION")) {
            currentMenuItem = ApplicationSession.getInstance().getMenuItemList(getIntent().getStringExtra("it.fendano.tsc.APP_SECTION"));
        }
        if (currentMenuItem != null) {
            setToolbarTitle(currentMenuItem.getName());
        } else {
            setToolbarTitle(R.string.select_role);
        }
        init();
    }

    private void init() {
        mRoles = ApplicationSession.getInstance().getAcceptedRoles();
        // Must run before the adapter is built, because selectedRole is passed to it as the row to
        // highlight at start.
        findPositionByRole();
        rolesAdapter = new RolesAdapter(mRoles, this, selectedRole);
        rolesAdapter.setmCallback(this);
        mRecyclerView.setAdapter(rolesAdapter);
        // Confirm saves whichever key was chosen last, marks a first login, and returns RESULT_OK
        // with an empty intent to the calling activity.
        mConfirm.setOnClickListener((view) -> {
            ApplicationSession.getInstance().setCurrentRole(selectedRoleKey);
            ApplicationSession.getInstance().setFirstLoginUser(true);
            setResult(Activity.RESULT_OK, new Intent());
            this.finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The up arrow acts like back, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void selectRole(int position) {
        selectedRole = position;
        findRoleByPosition();
    }

    /**
     * Maps the tapped index to that role's value; an index outside the list leaves selectedRoleKey
     * unchanged.
     */
    private void findRoleByPosition() {
        for (int i = 0; i < mRoles.size(); i++) {
            if (i == selectedRole) {
                selectedRoleKey = mRoles.get(i).getValue();
            }
        }
    }

    /**
     * Checks every role against the session's current role. If several match, the last one wins;
     * if none match, selectedRole stays 0 and selectedRoleKey stays null until a row is tapped.
     */
    private void findPositionByRole() {
        for (int i = 0; i < mRoles.size(); i++) {
            if (mRoles.get(i).getValue().equals(ApplicationSession.getInstance().getCurrentRole())) {
                selectedRole = i;
                selectedRoleKey = mRoles.get(i).getValue();
            }
        }
    }
}
