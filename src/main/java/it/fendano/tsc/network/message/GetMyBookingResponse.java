/*
 * Response whose bookings key holds an object, not an array. Gson reads that object into the inner
 * MyBooking class, which splits the bookings into an exams list and a reservation list. Callers
 * reach either list through getMyBooking, which returns null if bookings is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Booking;

import java.util.List;

public class GetMyBookingResponse extends GenericResponse {

    @SerializedName("bookings")
    @Expose
    private MyBooking myBooking;

    public MyBooking getMyBooking() {
        return myBooking;
    }

    public class MyBooking {

        @SerializedName("exams")
        @Expose
        private List<Booking> examBookingList;

        @SerializedName("reservation")
        @Expose
        private List<Booking> otherBookingList;

        public List<Booking> getExamBookingList() {
            return examBookingList;
        }

         public List<Booking> getOtherBookingList() {
            return otherBookingList;
        }

    }

}
