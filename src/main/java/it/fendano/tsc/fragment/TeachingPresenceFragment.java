/*
 * Shows one lesson's attendance state and the action button that fits the signed-in role. The
 * lesson is read from the arguments in onCreate and drawn by init through refreshView; later calls
 * to refreshView with a new lesson redraw the screen. Supervisors open and close attendance
 * collection and, while it is open, see the code and participant count. Users mark themselves
 * through TeachingPresenceStudentDialog, whose sendRequest result goes to the Callback. The
 * justStarted flag links a tap that starts collection to a following refreshView, which then shows
 * the code dialog once. The Callback comes from setCallback rather than onAttach, and several taps
 * do nothing until it is set.
 */
package it.fendano.tsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.FendanoBaseActivity;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.common.utility.Formatter;
import it.fendano.tsc.network.model.PresenceLesson;
import it.fendano.tsc.util.Utility;

public class TeachingPresenceFragment extends PaginatorFragment
        implements View.OnClickListener, TeachingPresenceStudentDialog.OnSendRequest {

    public interface Callback {
        void onTeacherStartPresenceDetection(int id);
        void onTeacherStopPresenceDetection(int id);
        void goToPresenceWaiting(String hash);
    }

    @BindView(R.id.element_onair)
    View mOnAir;
    @BindView(R.id.fragment_teaching_presence_status)
    TextView mLessonHeaderText;
    @BindView(R.id.fragment_presence_header_container)
    View mLessonHeader;
    @BindView(R.id.item_section_title_text)
    TextView sectionTitle;
    @BindView(R.id.element_presence_teacher_name)
    TextView mTeacher;
    @BindView(R.id.element_presence_teacher)
    View mTeacherContainer;
    @BindView(R.id.element_time)
    TextView mTimes;
    @BindView(R.id.element_progress)
    ProgressBar mProgress;
    @BindView(R.id.element_title)
    TextView mTitle;
    @BindView(R.id.element_description)
    TextView mDescription;
    @BindView(R.id.fragment_teaching_presence_button)
    Button mButton;
    @BindView(R.id.fragment_teaching_presence_list_button)
    Button mButtonPresence;
    @BindView(R.id.fragment_teaching_presence_attendance_code_layout)
    ViewGroup mAttendanceCodeLayout;
    @BindView(R.id.fragment_teaching_presence_attendance_code)
    TextView mAttendanceCodeText;
    @BindView(R.id.fragment_teaching_presence_number)
    TextView mAttendanceNumber;

    /**
     * Lesson on screen; each refreshView replaces it, and onClick and getPageName read it.
     */
    private PresenceLesson mLesson;

    Callback mCallback;

    /**
     * Kept so dismissPresenceDialog can close the marking dialog from outside.
     */
    private TeachingPresenceStudentDialog mPresenceDialog;
    /**
     * Set when a supervisor starts collection. The next refreshView whose lesson has a non-empty
     * number id shows the teacher dialog once and clears the flag.
     */
    private boolean justStarted;

    public static TeachingPresenceFragment newInstance(PresenceLesson l){
        TeachingPresenceFragment f = new TeachingPresenceFragment();
        Bundle args = new Bundle();
        args.putSerializable("it.fendano.tsc.PRESENCE_LESSON", l);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null)
            mLesson = (PresenceLesson) getArguments().getSerializable("it.fendano.tsc.PRESENCE_LESSON");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teaching_presence, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }



    protected void init() {
        // The main button stays hidden until refreshView picks a state that needs it.
        mButton.setVisibility(View.GONE);
        mButton.setOnClickListener(this);
        mButtonPresence.setOnClickListener(this);
        refreshView(mLesson);
    }


    /**
     * A null lesson only replaces the field; nothing on screen changes.
     */
    public void refreshView(PresenceLesson l){
        mLesson = l;

        if(mLesson != null){
            // The code area is hidden first and shown again only for the stop_attendance state.
            mAttendanceCodeLayout.setVisibility(View.GONE);
            sectionTitle.setText(R.string.running_lesson);
            if(mLesson.getHeader() != null) {
                mLessonHeaderText.setText(mLesson.getHeader());
                mLessonHeader.setVisibility(View.VISIBLE);
            }
            else
                mLessonHeader.setVisibility(View.GONE);

            mTitle.setText(mLesson.getSubject());
            mDescription.setText(mLesson.getClassRooms());
            // The progress_time format takes the start time first, then the end time.
            String time = String.format(getString(R.string.progress_time), mLesson.getStartTime(), mLesson.getEndTime());
            mTimes.setText(time);
            int progress = Utility.calculateProgress(Formatter.parseTimeForPresence(mLesson.getStartTime()), Formatter.parseTimeForPresence(mLesson.getEndTime()));
            // A non-negative progress fills the bar and shows the on-air marker. A value of -1
            // keeps the normal background at zero, and any other negative value greys the bar.
            if(progress >= 0){
                mProgress.setProgress(progress);
                mProgress.setBackgroundResource(R.drawable.bg_time_progress);
                mOnAir.setVisibility(View.VISIBLE);
            }
            else {
                if(progress == -1) {
                    mProgress.setBackgroundResource(R.drawable.bg_time_progress);
                }
                else mProgress.setBackgroundResource(R.drawable.bg_time_grey);
                mProgress.setProgress(0);
                mOnAir.setVisibility(View.GONE);
            }
            mTeacherContainer.setVisibility(View.VISIBLE);
            mTeacher.setText(mLesson.getTeacher());

            // A user with neither role sees the lesson details, but the main button keeps whatever
            // state it had before, which is hidden after init.
            if(ApplicationSession.getInstance().isRole("ROLE_SUPERVISOR")) {
                // The dialog needs a non-empty number id. If the refreshed lesson lacks one,
                // justStarted stays true and the dialog waits for a later refresh.
                if(justStarted && mLesson.getNumberId()!=null && !mLesson.getNumberId().isEmpty()){
                    TeachingPresenceTeacherDialog presenceTeacherDialog = TeachingPresenceTeacherDialog.newInstance(mLesson.getNumberId());
                    presenceTeacherDialog.setCancelable(false);
                    showDialog(presenceTeacherDialog);
                    justStarted = false;
                }

                if (mLesson == null)
                    mButton.setVisibility(View.GONE);
                else {
                    // Only the two statuses below change the supervisor controls; any other status
                    // leaves the button and header as they were.
                    switch (mLesson.getStatus()) {
                        // Collection can be opened: a green start button, with the header and
                        // participant list button hidden.
                        case "start_attendance":
                            mButton.setVisibility(View.VISIBLE);
                            mLessonHeader.setVisibility(View.GONE);
                            mButton.setText(R.string.attendance_start);
                            mButton.setBackgroundColor(ContextCompat.getColor(getBaseActivity(), R.color.green));
                            mButtonPresence.setVisibility(View.GONE);
                            break;
                        // Collection is open: a red stop button, the message and participant count
                        // in a blue header, plus the list button and attendance code.
                        case "stop_attendance":
                            mButton.setVisibility(View.VISIBLE);
                            mButton.setText(R.string.attendance_supervisior_stop);
                            mButton.setBackgroundColor(ContextCompat.getColor(getBaseActivity(), R.color.red));
                            mLessonHeader.setVisibility(View.VISIBLE);
                            mAttendanceNumber.setText(mLesson.getParticipations());
                            mLessonHeaderText.setText(mLesson.getMessage());
                            mLessonHeader.setBackgroundResource(R.drawable.bg_rectangle_blue);
                            mButtonPresence.setVisibility(View.VISIBLE);
                            mAttendanceCodeLayout.setVisibility(View.VISIBLE);
                            mAttendanceCodeText.setText(mLesson.getNumberId());

                            break;
                    }
                }
            }
            else if(ApplicationSession.getInstance().isRole("ROLE_USER")){
                // Users never see the participant list button, whatever the status.
                mButtonPresence.setVisibility(View.GONE);
                switch (mLesson.getStatus()){
                    // The header colour follows the marking outcome, and only not_marked offers
                    // the mark button.
                    case "not_markable":
                        mLessonHeader.setBackgroundResource(R.drawable.bg_rectangle_blue);
                        mButton.setVisibility(View.GONE);
                        break;
                    case "not_marked":
                        mLessonHeader.setBackgroundResource(R.drawable.bg_rectangle_blue);
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText(R.string.attendance_mark);
                        mButton.setBackgroundColor(ContextCompat.getColor(getBaseActivity(), R.color.green));
                        break;
                    case "found":
                        mLessonHeader.setBackgroundResource(R.drawable.bg_rectangle_green);
                        mButton.setVisibility(View.GONE);
                        break;
                    case "not_found":
                        mLessonHeader.setBackgroundResource(R.drawable.bg_rectangle_red);
                        mButton.setVisibility(View.GONE);
                        break;
                }

            }

        }
    }



    @Override
    public String getPageName() {
        // The page name is the attendance id as text, or empty when no lesson is set.
        if(mLesson != null)
            return String.valueOf(mLesson.getAttendanceId());
        else return "";
    }

    @Override
    public void onClick(View v) {
        // Taps that come before a lesson is set are ignored.
        if(mLesson==null) return;

        switch (v.getId()){
            case R.id.fragment_teaching_presence_button:
                // The status picks what the main button does, matching the label refreshView gave
                // it.
                if(mLesson.getStatus().equals("not_marked")){
                    // The marking dialog opens only while a callback is set, because its result is
                    // passed straight to mCallback in sendRequest.
                    if(mCallback!=null) {
                        mPresenceDialog = TeachingPresenceStudentDialog.newInstance();
                        mPresenceDialog.setCancelable(false);
                        mPresenceDialog.setCallback(this);
                        showDialog(mPresenceDialog);
                    }
                }
                else if(mLesson.getStatus().equals("start_attendance")){
                    Bundle params = new Bundle(1);
                    params.putString("content_type", "presenze-apri_raccolta");
                    trackEvent("select_content", params);
                    if(mCallback!=null) {
                        // Starting sends the calendar id, while stopping below sends the
                        // attendance id.
                        mCallback.onTeacherStartPresenceDetection(mLesson.getCalendarId());
                        // The flag is set only when the start request was actually handed to the
                        // callback.
                        justStarted = true;
                    }
                }
                else if(mLesson.getStatus().equals("stop_attendance")){

                    // Closing collection asks for confirmation first; only the positive button
                    // sends the stop request, and both buttons dismiss the dialog.
                    getBaseActivity().showMessageDialog(getString(R.string.warning),
                            getString(R.string.close_attendance),
                            getString(R.string.yes), getString(R.string.no),
                            4,
                            new MessageDialog.ButtonCallback() {
                                @Override
                                public boolean onPositive(MessageDialog dialog) {
                                    Bundle params = new Bundle(1);
                                    params.putString("content_type", "presenze-chiudi_raccolta");
                                    trackEvent("select_content", params);
                                    // The lesson read here is the one current when the
                                    // confirmation is accepted, not necessarily the one shown when
                                    // it opened.
                                    if(mCallback!=null)
                                        mCallback.onTeacherStopPresenceDetection(mLesson.getAttendanceId());
                                    dialog.dismiss();
                                    return false;
                                }

                                @Override
                                public boolean onNegative(MessageDialog dialog) {
                                    dialog.dismiss();
                                    return false;
                                }
                            }

                    );

                }
                break;

            case R.id.fragment_teaching_presence_list_button:
                // The participant list opens only when the host is a FendanoBaseActivity; otherwise
                // the tap is ignored.
                if(getActivity() instanceof FendanoBaseActivity)
                    ((FendanoBaseActivity) getActivity()).redirectToTeachingPresencePartecipant(mLesson.getCalendarId());
                break;

        }

    }

    public void setCallback(Callback call){
        mCallback = call;
    }

    @Override
    public void sendRequest(String hash) {
        // Reached from the student dialog, which onClick opens only while mCallback is set. The
        // callback is called before the event is logged.
        mCallback.goToPresenceWaiting(hash);
        Bundle params = new Bundle(1);
        params.putString("content_type", "presenze-segna_presenza");
        trackEvent("select_content", params);
    }

    public void dismissPresenceDialog(){
        // Does nothing when no dialog was created or it is no longer showing.
        if(mPresenceDialog != null && mPresenceDialog.isVisible())
            mPresenceDialog.dismiss();
    }
}
