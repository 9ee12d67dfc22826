/*
 * Drives the queue screen for one booked appointment: it shows the ticket list, moves the queue
 * through its states by sending queue and ticket commands, and hands off to other screens when the
 * queue leaves these states. onCreate reads the appointment id and calls init, which asks for the
 * appointment detail and wires the listeners. Server replies come back through
 * onAppointmentInfoUpdated and onQueueTicketUpdated, and both end in refreshView. refreshView
 * reads mQueue and sets the next-button label, the counts, the suspended panel and the title.
 * onClick picks the action from the same status test that refreshView uses for the label, so the
 * label and the action stay in step.
 */
package it.fendano.tsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.adapter.QueueTicketAdapter;
import it.fendano.tsc.common.fragment.MessageDialog;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.NetworkRequestListener;
import it.fendano.tsc.network.message.PostTicketActionRequest;
import it.fendano.tsc.network.message.PostTicketActionResponse;
import it.fendano.tsc.network.model.Booking;
import it.fendano.tsc.network.model.Queue;
import it.fendano.tsc.network.model.QueueTicket;

import java.util.ArrayList;
import java.util.List;

public class ReservationBookedQueueTicketListActivity extends ReservationBookedPollingActivity implements View.OnClickListener, QueueTicketAdapter.Callback, AdapterView.OnItemClickListener {

	@BindView(R.id.menu_queue_ticket_list_actions) View mActions;

	@BindView(R.id.menu_queue_ticket_image) ImageView mEmptyImage;
	@BindView(R.id.activity_reservation_professor_queue_detail_list) RecyclerView mRecyclerView;
	@BindView(R.id.activity_reservation_booked_queue_ticket_list_count) TextView mCount;
	@BindView(R.id.activity_reservation_booked_queue_ticket_list_count_label) TextView mCountLabel;
	@BindView(R.id.activity_reservation_professor_queue_suspended_restart) Button mRestartSuspendedButton;
	@BindView(R.id.activity_reservation_professor_queue_suspended_container) ViewGroup mSuspendedLayout;
	@BindView(R.id.activity_reservation_professor_queue_suspended_message) TextView mSuspendedMessage;
	@BindView(R.id.activity_reservation_professor_queue_detail_next_button) Button mNextButton;
	@BindView(R.id.activity_reservation_professor_queue_refresh_layout) SwipeRefreshLayout mRefreshLayout;

	@BindView(R.id.menu_queue_ticket_list_terminate) View stopQueue;
	@BindView(R.id.menu_queue_ticket_list_suspend) View suspendQueue;
	@BindView(R.id.activity_reservation_professor_queue_suspended_edit) View mSuspendEdit;

	/**
	 * Booking last delivered with a ticket update; it is passed on to the suspended-message
	 * screen.
	 */
	private Booking mBooking;

	private QueueTicketAdapter mQueueTicketAdapter;
	private String mAppointmentId;
	private String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_booked_queue_ticket_list);
		ButterKnife.bind(this);
		trackScreen("screen-appelli_prenotati_lista_studenti");
		// Without an appointment id the screen has nothing to load, so it closes at once.
		if(getIntent().hasExtra("it.fendano.tsc.APPOINTMENT_ID")) {
			mAppointmentId = getIntent().getStringExtra("it.fendano.tsc.APPOINTMENT_ID");
			mTitle = getString(R.string.appello);

			// Polling stays off here; the detail requests in init and in the update callbacks feed
			// the screen instead.
			mPollingEnabled = false;
			initActionBar(R.drawable.ic_ab_up);

			setToolbarTitle(mTitle);
			init();
		} else {
			finish();
		}
	}

	/**
	 * Called for both ticket-action replies and queue-action replies; it replaces the whole queue
	 * snapshot, so local ticket toggles made in onItemClick are overwritten.
	 */
	@Override
	public void onQueueTicketUpdated(Queue queue, Booking booking) {
		mQueue = queue;
		mBooking = booking;
		refreshView();
	}

	@Override
	public void onAppointmentInfoLightUpdated() {
		refreshView();
	}

	/**
	 * Once the appointment detail has arrived, the queue detail is fetched and polling is turned
	 * off again, in case the detail load turned it on.
	 */
	@Override
	public void onAppointmentInfoUpdated() {
		executeGetQueueDetailRequest();
		mPollingEnabled = false;
		refreshView();
	}

	/**
	 * Must run after the view fields are bound, because it attaches the adapter and the listeners
	 * to them.
	 */
	protected void init() {
		executeGetAppointmentDetailRequest(mAppointmentId, false);

		mQueueTicketAdapter = new QueueTicketAdapter();
		mQueueTicketAdapter.setCallback(this);
		mRecyclerView.setAdapter(mQueueTicketAdapter);
		suspendQueue.setOnClickListener(this);
		stopQueue.setOnClickListener(this);
		mSuspendEdit.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mRestartSuspendedButton.setOnClickListener(this);

		// The spinner is stopped right after the request is sent, not when the reply arrives; the
		// reply still reaches refreshView through the callbacks.
		mRefreshLayout.setOnRefreshListener(() -> {
			executeGetQueueDetailRequest();
			mRefreshLayout.setRefreshing(false);
		});
		refreshView();
	}

	/**
	 * When mQueue is still null nothing is changed except the options menu, so the screen keeps
	 * its layout defaults until the first queue arrives.
	 */
	public void refreshView() {
		int status = -1;
		if (mQueue != null) {
			mNextButton.setVisibility(View.VISIBLE);
			// The order matters: the two named statuses are checked before isCompleted, so a
			// completed queue in one of those statuses still gets the attendance or start label.
			if (mQueue.getStatus().toLowerCase().equals("to_start")) {
				mEmptyImage.setVisibility(View.VISIBLE);
				mActions.setVisibility(View.GONE);
				mNextButton.setText(R.string.stop_attendance);
			} else if (mQueue.getStatus().toLowerCase().equals("attendance_done")) {
				mEmptyImage.setVisibility(View.VISIBLE);
				mActions.setVisibility(View.GONE);
				mNextButton.setText(R.string.start_queue);
			} else if (mQueue.isCompleted()) {
				mEmptyImage.setVisibility(View.GONE);
				mActions.setVisibility(View.VISIBLE);
				mNextButton.setText(R.string.queue_terminate);
			} else {
				mEmptyImage.setVisibility(View.GONE);
				mActions.setVisibility(View.VISIBLE);
				mNextButton.setText(R.string.queue_next);
			}

			// The label shows the total number of tickets, while mCount shows only the queued
			// ones; for example 12 tickets with 3 missing gives a label built from 12 and a count
			// of 9.
			mCountLabel.setText(String.format(getString(R.string.student_queue), mQueue.getTicketList().size()));
			mCount.setText(String.valueOf(mQueue.getEnQueueTicketCount()));
			mQueueTicketAdapter.setList(mQueue.getStatus(),mQueue.getTicketList());
			mQueueTicketAdapter.notifyDataSetChanged();
			// If the in-service index is above 0 the list scrolls to that row, and -1 (none in
			// service) scrolls back to the top. At 0 the list does not move.
			int i=mQueue.getIndexOfInService();
			if(i>0){
				mRecyclerView.smoothScrollToPosition(i);
			}else if(i==-1){
				mRecyclerView.smoothScrollToPosition(0);
			}
			// Turns the status into a code for the switch below; a status not listed here, such as
			// "attendance_done", leaves -1 and falls to the default branch.
			switch (mQueue.getStatus().toLowerCase()) {

				case "to_start":
					status = 0;
					break;

				case "paused":
					status = 1;
					break;

				case "reservation_open":
					status = 2;
					break;

				case "reservation_closed":
					status = 3;
					break;

				case "closed":
					status = 4;
					break;

				case "finished":
					status = 5;
					break;
				case "running":
					status = 6;
					break;
				case "served":
					status = 7;
					break;

			}

			switch (status) {

				// Attendance check: only the title changes, and the suspended panel keeps whatever
				// visibility it had.
				case 0://checkinizio appello
					setToolbarTitle(getString(R.string.presence_title));
					break;
				// Paused: the panel is brought above the list and shows the queue's pause message,
				// or a standard hint when that message is null or empty.
				case 1://coda stoppata
					mSuspendedLayout.setVisibility(View.VISIBLE);
					mSuspendedLayout.bringToFront();

					if(mQueue.getPauseMessage() == null || mQueue.getPauseMessage().equals("")) {
						mSuspendedMessage.setText(getString(R.string.queue_paused_hint));
					} else {
						mSuspendedMessage.setText(mQueue.getPauseMessage());
					}

					setToolbarTitle(getString(R.string.exam_in_progress));
					break;
				// These four statuses belong to the detail screen, so this one opens it and
				// finishes. A refresh in any of these statuses leaves the list.
				case 2://prenotazioni open
				case 3://prenotazioni closed
				case 4://coda closed
				case 5://coda finished
					redirectToBookedQueueDetail(mAppointmentId);
					finish();
					break;
				// Running, served and unmapped statuses all end here, which also hides the
				// suspended panel after a resume.
				default:
					setToolbarTitle(getString(R.string.exam_in_progress));
					mSuspendedLayout.setVisibility(View.GONE);
					break;

			}


		}



		invalidateOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up during attendance asks for confirmation first; in other states it goes back at once.
		// The call still falls through to the super method in both cases.
		if (item.getItemId() == android.R.id.home) {
			if (mQueue != null) {
				if (mQueue.getStatus().toLowerCase().equals("to_start")) {

					MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
						@Override public boolean onPositive(MessageDialog dialog) {
							dialog.dismiss();
							onBackPressed();
							return false;
						}

						@Override public boolean onNegative(MessageDialog dialog) {
							dialog.dismiss();
							return false;
						}
					};
					showMessageDialog(getString(R.string.attendance_terminate),
							getString(R.string.attendance_terminate_text), getString(R.string.yes),
							getString(R.string.no), 4, callback);

				} else {
					onBackPressed();
				}
			}

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The close command is sent only after the user confirms the dialog, and it needs mQueue to be
	 * set when the button is pressed.
	 */
	private void closeQueue() {

		MessageDialog.ButtonCallback callback = new MessageDialog.ButtonCallback() {
			@Override public boolean onPositive(MessageDialog dialog) {
				dialog.dismiss();
				Bundle bundle = new Bundle(1);
				bundle.putString("content_type", "appelli-termina");
				trackEvent("select_content", bundle);
				executePostReservationQueueActionRequest(mAppointmentId, mQueue.getId(), "close");
				return false;
			}
			@Override public boolean onNegative(MessageDialog dialog) {
				dialog.dismiss();
				return false;
			}
		};
		showMessageDialog(
				getString(R.string.warning),
				getString(R.string.presence_close_question),
				getString(R.string.ok),
				getString(R.string.cancel),
				2,
				callback);
	}
	/**
	 * Sends one command for one ticket; the reply carries the updated queue and booking, which
	 * replace the screen state through onQueueTicketUpdated.
	 */
	public void executePostReservationTicketActionRequest(int ticketId, String command) {
		PostTicketActionRequest request = new PostTicketActionRequest();
		request.setCommand(command);
		request.setTicketId(ticketId);
		getRequestProxy().executePostTicketActionRequest(request, new PostTicketActionResponseListener());
	}

	/**
	 * A progress dialog is shown for the whole request, and errors go to the shared handler.
	 */
	public class PostTicketActionResponseListener extends NetworkRequestListener<PostTicketActionResponse> {

		@Override public void onNetworkRequestStarted() {
			showProgressDialog();
		}

		@Override public void onNetworkRequestFinished() {
			dismissProgressDialog();
		}

		@Override public void onResponseSuccess(PostTicketActionResponse response) {
			onQueueTicketUpdated(response.getQueue(), response.getBooking());
		}

		@Override public void onResponseError(GenericResponse error, int responseCode) {
			handleResponseError(error, responseCode);
		}
	}
	/**
	 * Only during attendance: tapping a row toggles that ticket on the device between "en_queued"
	 * and "missing" and sends nothing. Any status other than "en_queued" becomes "en_queued". The
	 * ticket status is compared as is, without lowercasing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mQueue.getStatus().toLowerCase().equals("to_start")) {
			if(mQueue.getTicketList().get(position).getStatus().equals("en_queued")) {
				mQueue.getTicketList().get(position).setStatus("missing");
				mQueueTicketAdapter.notifyDataSetChanged();
				mCount.setText(String.valueOf(mQueue.getEnQueueTicketCount()));
			} else {
				mQueue.getTicketList().get(position).setStatus("en_queued");
				mQueueTicketAdapter.notifyDataSetChanged();
				mCount.setText(String.valueOf(mQueue.getEnQueueTicketCount()));

			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Matches the label set in refreshView: end attendance, start calling, close, or call
			// the next ticket.
			case R.id.activity_reservation_professor_queue_detail_next_button:
				if (mQueue != null) {
					if (mQueue.getStatus().toLowerCase().equals("to_start")) {
						endAttendance();
					} else if (mQueue.getStatus().toLowerCase().equals("attendance_done")) {
						startQueue();
					} else if (mQueue.isCompleted()) {
						closeQueue();
					} else {
						Bundle bundle = new Bundle(1);
						bundle.putString("content_type", "appelli-chiama_prossimo_studente");
						trackEvent("select_content", bundle);
						executePostReservationQueueActionRequest(mAppointmentId, mQueue.getId(), "next");
					}
				}
				break;
			// The suspend action and the edit action on the paused panel open the same message
			// screen with the same extras.
			case R.id.menu_queue_ticket_list_suspend:
				Intent intent = new Intent(ReservationBookedQueueTicketListActivity.this, ReservationBookedQueueSuspendedMessageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("it.fendano.tsc.APPOINTMENT", mAppointment);
				intent.putExtra("it.fendano.tsc.BOOKING", mBooking);
				startActivity(intent);
				break;
			case R.id.menu_queue_ticket_list_terminate:
				closeQueue();
				break;
			case R.id.activity_reservation_professor_queue_suspended_restart:
				if (mQueue != null) {
					Bundle bundle = new Bundle(1);
					bundle.putString("content_type", "appelli-riprendi");
					trackEvent("select_content", bundle);
					executePostReservationQueueActionRequest(mAppointmentId, mQueue.getId(), "run");
				}
				break;
			case R.id.activity_reservation_professor_queue_suspended_edit:
				Intent intentMessage = new Intent(ReservationBookedQueueTicketListActivity.this, ReservationBookedQueueSuspendedMessageActivity.class);
				intentMessage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentMessage.putExtra("it.fendano.tsc.APPOINTMENT", mAppointment);
				intentMessage.putExtra("it.fendano.tsc.BOOKING", mBooking);
				startActivity(intentMessage);
				break;
		}

	}


	/**
	 * Collects the ids of the tickets marked "missing" during attendance into bare tickets that
	 * carry only the id, and sends them with the end-attendance request. The ids come from
	 * mAppointment, so the appointment detail must have loaded first.
	 */
	private void endAttendance() {
		List<QueueTicket> presentStudents = new ArrayList<>();
		for (QueueTicket ticket : mQueue.getTicketList()) {
			if (ticket.getStatus().equals("missing")) {
				QueueTicket t= new QueueTicket();
				t.setId(ticket.getId());
				presentStudents.add(t);
			}

		}
		Bundle bundle = new Bundle(1);
		bundle.putString("content_type", "appelli-inizia");
		trackEvent("select_content", bundle);
		executePostReservationQueueEndAttendanceRequest(mAppointment.getId(), mAppointment.getQueue().getId(),presentStudents);
	}

	private void startQueue() {
		Bundle bundle = new Bundle(1);
		bundle.putString("content_type", "appelli-inizia_chiamare_studenti");
		trackEvent("select_content", bundle);
		executePostReservationQueueStartRequest(mAppointment.getId(), mAppointment.getQueue().getId());
	}

	/**
	 * Called by the adapter when a row changes the queue, so the count matches the tickets.
	 */
	@Override
	public void onChangeCount() {
		mCount.setText(String.valueOf(mQueue.getEnQueueTicketCount()));
	}



	/**
	 * Each of the three row actions logs an event, then sends one ticket command: "mark_served",
	 * "missing" or "present".
	 */
	@Override
	public void onActionSkipClick(QueueTicket ticket) {

		Bundle bundle = new Bundle(1);
		bundle.putString("content_type", "appelli-togli_studente_da_coda");
		trackEvent("select_content", bundle);
		executePostReservationTicketActionRequest(ticket.getId(), "mark_served");
	}

	@Override
	public void onActionRemoveClick(QueueTicket ticket) {

		Bundle bundle = new Bundle(1);
		bundle.putString("content_type", "appelli-studente_assente");
		trackEvent("select_content", bundle);
		executePostReservationTicketActionRequest(ticket.getId(), "missing");
	}

	@Override
	public void onActionAddClick(QueueTicket ticket) {
		Bundle bundle = new Bundle(1);
		bundle.putString("content_type", "appelli-rimetti_studente_in_coda");
		trackEvent("select_content", bundle);
		executePostReservationTicketActionRequest(ticket.getId(), "present");

	}
}
