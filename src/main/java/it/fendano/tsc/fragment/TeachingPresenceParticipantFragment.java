/*
 * Shows the participants of one attendance in a list, where the user can refresh it, mark a
 * participant as found or not found, or add a student by number through a dialog. The attendance
 * arrives serialized in the arguments and is read in onCreate. refreshView renders it, and the
 * owner can call it again with new data. The list shows either every participation or only those
 * whose status is "pending". Actions that change data are passed on through Callback, which
 * onAttach takes from the host activity. The fragment then waits for the next refreshView to show
 * the result.
 */
package it.fendano.tsc.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.PresenceStudentsAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.InputFieldUtility;
import it.fendano.tsc.network.model.Attendance;
import it.fendano.tsc.network.model.PresenceStudent;

import java.util.ArrayList;

public class TeachingPresenceParticipantFragment extends PaginatorFragment implements View.OnClickListener, PresenceStudentsAdapter.Callback {

    /**
     * UI BINDINGS
     */
    @BindView(R.id.fragment_teaching_presence_participant_number)
    TextView mParticipants;
    @BindView(R.id.fragment_teaching_presence_participant_status)
    TextView mMessage;
    @BindView(R.id.fragment_teaching_presence_participant_add_button)
    Button mScanButton;
    @BindView(R.id.fragment_teaching_presence_participant_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_teaching_presence_participant_swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_teaching_presence_participant_emptyview)
    TextView mEmptyView;


    /**
     * Created in init, or in refreshView if that runs before the view exists.
     */
    private PresenceStudentsAdapter mAdapter;

    /**
     * The attendance last passed to refreshView, or read from the arguments. Its id goes into
     * every found call.
     */
    private Attendance mAttendance;
    private Callback mCallback;
    /**
     * The pending-only subset built by the last refreshView call with getAll false. It stays null
     * until such a call happens.
     */
    private ArrayList<PresenceStudent> mFilterdList;


    /**
     * The attendance goes into the arguments under a fixed key, so onCreate can read it back even
     * after the system recreates the fragment.
     */
    public static TeachingPresenceParticipantFragment newInstance(Attendance attendance) {
        TeachingPresenceParticipantFragment fragment = new TeachingPresenceParticipantFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("it.fendano.tsc.ATTENDANCE", attendance);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mAttendance stays null, and the first render shows nothing until
        // refreshView is called with data.
        if (getArguments() != null) mAttendance = (Attendance) getArguments().getSerializable("it.fendano.tsc.ATTENDANCE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_teaching_presence_participant, container, false);
        // Binding must come before init, because init uses the bound views right away.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    /**
     * INIT
     */
    protected void init() {
        mAdapter = new PresenceStudentsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mScanButton.setOnClickListener(this);


        mAdapter.setCallback(this);

        // The first render always shows all participations, never the pending-only list.
        refreshView(mAttendance, true);


        // The spinner is switched off at once instead of when new data arrives. Fresh data comes
        // back later through refreshView.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (mCallback != null) mCallback.onRefreshRequested();
            mSwipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Replaces the callback that onAttach took from the activity.
     */
    public void setCallback(Callback cb) {
        this.mCallback = cb;
    }


    /**
     * Stores the attendance and, if the views are bound, updates the count, the message, the list
     * and the empty view. getAll true shows every participation; false shows only those whose
     * status is "pending". If called before onCreateView, it only stores the attendance and
     * creates the adapter.
     */
    public void refreshView(Attendance attendance, boolean getAll) {
        this.mAttendance = attendance;

        if (mAdapter == null) {
            mAdapter = new PresenceStudentsAdapter(getActivity());
            mAdapter.setCallback(this);
        }

        // The whole render is skipped when the views are not bound yet, when there is no
        // attendance, or when it has no participation list.
        if (mParticipants != null && mAttendance != null && mAttendance.getParticipations() != null) {
            mParticipants.setText(String.valueOf(mAttendance.getStudentCountVerified()));
            mMessage.setText(mAttendance.getMessage());

            if (getAll) {
                mAdapter.swap(mAttendance.getParticipations());
            } else {
                // FILTERD LIST
                mFilterdList = new ArrayList<>();

                for (PresenceStudent p : mAttendance.getParticipations()) {
                    // Every participation needs a non-null status, because equals is called on it.
                    // Example: of three participations where two are "pending", the filtered list
                    // holds those two.
                    if (p.getStatus().equals("pending")) {
                        mFilterdList.add(p);
                    }
                }

                mAdapter.swap(mFilterdList);

            }
            mAdapter.notifyDataSetChanged();

            // The empty view is judged on the list actually shown. mFilterdList cannot be null in
            // the false branch, because the else branch above has just assigned it.
            if (getAll? mAttendance.getParticipations().size() > 0: mFilterdList.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
        initQuickReturn();

    }


    /**
     * INIT QUICK RETURN VIEW
     */

    private void initQuickReturn() {

    }



    /**
     * CALLED FROM ADAPTER
     */
    @Override
    public void onActionMarkFoundClick(PresenceStudent item) {
        // A found mark needs a username or a matriculation. The username wins when both are set,
        // and nothing is sent when neither is set.
        if (mCallback != null) {
            // matricola studente facoltativa
            if (item.getUsername() != null) {
                mCallback.onMarkStudentFound(mAttendance.getAttendanceId(), item.getUsername(), null);
            } else if (item.getStudentMatriculation() != null) {
                mCallback.onMarkStudentFound(mAttendance.getAttendanceId(), null, item.getStudentMatriculation());
            }
        }
    }

    @Override
    public void onActionMarkNotFoundClick(PresenceStudent item) {
        // Not-found is keyed by the participation id, not by the attendance id.
        if (mCallback != null) mCallback.onMarkStudentNotFound(item.getParticipationId());
    }


    /**
     * Opens a dialog with one text field. Confirming validates the text, logs an analytics event
     * and reports the typed value as a matriculation through onMarkStudentFound.
     */
    public void showAddStudentDialog() {
        View dialogView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_add_student_dialog, null);
        EditText editText = dialogView.findViewById(R.id.layout_add_student_dialog_text);
        final TextView errorText = dialogView.findViewById(R.id.layout_add_student_dialog_text_error);
        MessageDialog.ButtonCallback buttonCallback = new MessageDialog.ButtonCallback() {
            @Override
            public boolean onPositive(MessageDialog materialDialog) {
                // When validation fails, the dialog stays open and shows the empty-matriculation
                // error under the field.
                if (!InputFieldUtility.validateNumericField(editText, 1, 25, false)) {
                    InputFieldUtility.setError(editText, null, null);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.add_student_empty_matriculation);
                } else {
                    // SEND FIREBASE ANALYTICS EVENT ////////
                    Bundle params = new Bundle(1);
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "presenze-aggiungi_studente");
                    // The event is logged before the callback check, so it is recorded even when
                    // no callback is set.
                    trackEvent(
                            FirebaseAnalytics.Event.SELECT_CONTENT,
                            params
                    );
                    /////////////////////////////////////
                    if (mCallback != null) {
                        mCallback.onMarkStudentFound(mAttendance.getAttendanceId(), null, editText.getText().toString());
                        // The dialog closes only when a callback exists; without one it stays open
                        // after a valid entry.
                        materialDialog.dismiss();
                    }
                }
                return false;
            }

            @Override
            public boolean onNegative(MessageDialog materialDialog) {
                materialDialog.dismiss();
                return false;
            }
        };

        getBaseActivity().showMessageDialog(getString(R.string.add_student), getString(R.string.add_student_matruculation), dialogView, R.string.confirm, R.string.close, buttonCallback);
    }




    /**
     * BUTTON LISTENER
     */
    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.fragment_teaching_presence_participant_add_button:
                showAddStudentDialog();
                break;

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves mCallback unchanged.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            // getting values from context
            try {
                mCallback = (Callback) act;
            } catch (ClassCastException e) {
                // A host activity that does not implement Callback makes attaching fail. The new
                // exception names the activity.
                throw new ClassCastException(act.toString() + " must implement DynamicListCallback");
            }
        }
    }

    /**
     * Calls from this fragment pass exactly one of studentNumber (a username) or matriculation,
     * with the other null. onMarkStudentNotFound receives a participation id.
     */
    public interface Callback {
        void onMarkStudentFound(int attendance, String studentNumber, String matriculation);

        void onMarkStudentNotFound(int attendanceNumber);

        void onRefreshRequested();
    }
}
