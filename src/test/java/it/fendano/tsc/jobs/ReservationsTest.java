package it.fendano.tsc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import it.fendano.tsc.AppHarness;
import it.fendano.tsc.R;
import it.fendano.tsc.activity.MainActivity;
import it.fendano.tsc.activity.ReservationBookedQueueDetailActivity;
import it.fendano.tsc.activity.ReservationBookedQueueSuspendedMessageActivity;
import it.fendano.tsc.activity.ReservationBookedQueueTicketListActivity;
import it.fendano.tsc.activity.ReservationBookingListActivity;
import it.fendano.tsc.common.utility.Formatter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reservations and queues: bookings, appointment and queue detail, queue and ticket commands, polling. */
@RunWith(RobolectricTestRunner.class)
public class ReservationsTest extends AppHarness {

    @Test
    public void myBookingsShowTheServersAppointmentsInSections() {
        ReservationBookingListActivity list = bookings("mario.rossi", "personal_booking");

        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("Esame di Fisica generale"));
        assertTrue(texts.toString(), texts.contains("Ricevimento Prof. Neri"));
        assertTrue(texts.toString(), texts.contains(list.getString(R.string.future_booking)));
    }

    @Test
    public void aQueuedExamOpensItsAppointmentAndQueueDetail() {
        ReservationBookingListActivity list = bookings("mario.rossi", "personal_booking");
        tap(list, "Esame di Fisica generale");
        ReservationBookedQueueDetailActivity detail = follow(list, ReservationBookedQueueDetailActivity.class);

        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("Coda esame"));
        assertTrue(texts.toString(), texts.contains("Fisica generale - appello"));
        assertTrue(texts.toString(), texts.contains("Prof.ssa Gallo"));
        assertTrue(texts.toString(), texts.contains("In coda alle ore 09:00"));
    }

    @Test
    public void supervisorTakesTheAttendanceStartsTheQueueAndCallsTheNextStudent() {
        ReservationBookingListActivity list = bookings("laura.verdi", "teacher_exams");
        tap(list, "Esame di Fisica generale");
        ReservationBookedQueueDetailActivity detail = follow(list, ReservationBookedQueueDetailActivity.class);
        tap(detail, R.id.activity_reservation_booked_queue_detail_button);
        ReservationBookedQueueTicketListActivity tickets = follow(detail, ReservationBookedQueueTicketListActivity.class);
        assertTrue(visibleTexts(tickets).contains("Costa Anna"));

        tap(tickets, "Costa Anna");
        tap(tickets, tickets.getString(R.string.stop_attendance));
        assertEquals("attendance_done", queueField(1, "status"));
        assertEquals("missing", ticketStatus(1, 102));

        tap(tickets, tickets.getString(R.string.start_queue));
        assertEquals("in_serviced", ticketStatus(1, 101));
        tap(tickets, tickets.getString(R.string.queue_next));
        assertEquals("served", ticketStatus(1, 101));
        assertEquals("in_serviced", ticketStatus(1, 103));
        assertTrue(visibleTexts(tickets).contains(tickets.getString(R.string.queue_terminate)));
    }

    @Test
    public void ticketActionsPutBackSkipAndRemoveStudents() {
        ReservationBookedQueueTicketListActivity tickets = runningQueue();

        ticketAction(tickets, "Marino Elena", R.string.queue_action_remove);
        assertEquals("missing", ticketStatus(3, 301));
        ticketAction(tickets, "Marino Elena", R.string.queue_action_add);
        assertEquals("en_queued", ticketStatus(3, 301));
        ticketAction(tickets, "Bruno Marco", R.string.queue_action_skip);
        assertEquals("served", ticketStatus(3, 303));
    }

    @Test
    public void pauseWithAMessageThenResume() {
        ReservationBookedQueueTicketListActivity tickets = runningQueue();
        tap(tickets, R.id.menu_queue_ticket_list_suspend);
        ReservationBookedQueueSuspendedMessageActivity pause = follow(tickets, ReservationBookedQueueSuspendedMessageActivity.class);
        ((EditText) pause.findViewById(R.id.activity_reservation_booked_queue_suspended_message)).setText("Pausa di 10 minuti");
        tap(pause, R.id.activity_reservation_booked_queue_suspended_button);
        assertEquals("paused", queueField(3, "status"));

        tickets = follow(pause, ReservationBookedQueueTicketListActivity.class);
        assertTrue(visibleTexts(tickets).toString(), visibleTexts(tickets).contains("Pausa di 10 minuti"));
        tap(tickets, R.id.activity_reservation_professor_queue_suspended_restart);
        assertEquals("running", queueField(3, "status"));
        assertFalse(visibleTexts(tickets).contains("Pausa di 10 minuti"));
    }

    @Test
    public void closingTheQueueAsksFirstThenShowsTheClosedDetail() {
        ReservationBookedQueueTicketListActivity tickets = runningQueue();
        tap(tickets, R.id.menu_queue_ticket_list_terminate);
        assertTrue(visibleTexts(tickets).contains(tickets.getString(R.string.presence_close_question)));
        tap(tickets, tickets.getString(R.string.ok));

        assertEquals("closed", queueField(3, "status"));
        assertTrue(tickets.isFinishing());
        follow(tickets, ReservationBookedQueueDetailActivity.class);
    }

    @Test
    public void queueDetailFollowsTheServerWhilePolling() {
        synchronized (backend.store()) {
            backend.store().object("configuration").getAsJsonObject("polling_time").addProperty("presences", 1);
        }
        ReservationBookingListActivity list = bookings("mario.rossi", "personal_booking");
        tap(list, "Esame di Fisica generale");
        ReservationBookedQueueDetailActivity detail = follow(list, ReservationBookedQueueDetailActivity.class);
        TextView number = detail.findViewById(R.id.activity_reservation_booked_queue_detail_ticket_number);
        assertEquals("0", number.getText().toString());

        synchronized (backend.store()) {
            queue(1).addProperty("status", "running");
            queue(1).addProperty("ordinal", 2);
        }
        assertTrue(waitUntil(() -> number.getText().toString().equals("2")));
    }

    @Test
    public void noBookingsShowsTheEmptyView() {
        synchronized (backend.store()) {
            backend.store().object("bookings").add("exams", new com.google.gson.JsonArray());
        }
        ReservationBookingListActivity list = bookings("mario.rossi", "personal_booking");

        assertEquals(View.VISIBLE, list.findViewById(R.id.reservation_empty_view).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.reservation_filled_view).getVisibility());
    }

    @Test
    public void aStudentWithoutBookingsGetsNone() {
        ReservationBookingListActivity list = bookings("giulia.bianchi", "personal_booking");

        assertEquals(View.VISIBLE, list.findViewById(R.id.reservation_empty_view).getVisibility());
    }

    @Test
    public void aCommandRefusedByTheServerShowsItsMessage() {
        ReservationBookedQueueTicketListActivity tickets = runningQueue();
        synchronized (backend.store()) {
            backend.store().remove(backend.store().list("queues"), "queue_id", "3");
        }
        tap(tickets, tickets.getString(R.string.queue_next));

        assertTrue(visibleTexts(tickets).toString(), visibleTexts(tickets).contains("Coda non trovato"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private ReservationBookingListActivity bookings(String user, String section) {
        MainActivity main = signIn(user);
        return openSection(main, section, ReservationBookingListActivity.class);
    }

    /** The supervisor's ticket list of the running desk queue (APP-3), reached from the bookings. */
    private ReservationBookedQueueTicketListActivity runningQueue() {
        synchronized (backend.store()) {
            backend.store().object("bookings").getAsJsonArray("exams")
                    .add(backend.store().object("bookings").getAsJsonArray("reservation").get(0));
        }
        ReservationBookingListActivity list = bookings("laura.verdi", "teacher_exams");
        tap(list, "Segreteria studenti");
        return follow(list, ReservationBookedQueueTicketListActivity.class);
    }

    private void ticketAction(Activity tickets, String student, int action) {
        View row = clickable(shownView(tickets, student));
        row.findViewById(R.id.list_item_ticket_action_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("popup of " + student, popup);
        ListView items = listViewIn(popup.getContentView());
        String label = tickets.getString(action);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.contentEquals(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                items.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    private JsonObject queue(int id) {
        return backend.store().find("queues", "queue_id", String.valueOf(id));
    }

    private String queueField(int id, String field) {
        synchronized (backend.store()) {
            return queue(id).get(field).getAsString();
        }
    }

    private String ticketStatus(int queueId, int ticketId) {
        synchronized (backend.store()) {
            return backend.store().find(queue(queueId).getAsJsonArray("tickets"), "id", String.valueOf(ticketId))
                    .get("status").getAsString();
        }
    }

    private void tap(Activity activity, String text) {
        clickable(shownView(activity, text)).performClick();
        settle();
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("nothing clickable around " + view);
        return v;
    }

    @Test
    public void aReservableBookingOpensItsAppointmentDetail() {
        ReservationBookingListActivity list = bookings("mario.rossi", "personal_booking");
        tap(list, "Ricevimento Prof. Neri");
        ReservationBookedQueueDetailActivity detail = follow(list, ReservationBookedQueueDetailActivity.class);

        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 8);
        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Ricevimento Prof. Neri", "Su prenotazione alle ore 14:00",
                Formatter.formatDay(day.getTime()), Formatter.formatFullMonth(day.getTime()))));
    }
}
