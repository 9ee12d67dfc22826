/*
 * Gson-mapped reply that bundles upcoming events, CV info, QR code info and two map strings into
 * one object. Each field is filled from its own JSON key and read only through a getter.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.CareerDayCvInfo;
import it.fendano.tsc.network.model.CareerDayEventsHome;
import it.fendano.tsc.network.model.CareerDayQrCodeInfo;

public class GetCareerDayHomeResponse extends GenericResponse {

    /**
     * The Java name differs from the JSON key: events is read into nextEvents.
     */
    @Expose
    @SerializedName(value = "events")
    private CareerDayEventsHome nextEvents;

    @Expose
    @SerializedName(value = "cv_info")
    private CareerDayCvInfo cvInfo;

    @Expose
    @SerializedName(value = "qr_code")
    private CareerDayQrCodeInfo qrCodeInfo;

    /**
     * mapUrl comes from the key map and mapUrlImg from map_icon; both stay null when their key is
     * absent.
     */
    @Expose
    @SerializedName(value = "map")
    private String mapUrl;

    @Expose
    @SerializedName(value = "map_icon")
    private String mapUrlImg;

    public String getMapUrl() {
        return mapUrl;
    }

    public String getMapUrlImg() {
        return mapUrlImg;
    }

    public CareerDayEventsHome getNextEvents() {
        return nextEvents;
    }

    public CareerDayCvInfo getCvInfo() {
        return cvInfo;
    }

    public CareerDayQrCodeInfo getQrCodeInfo() {
        return qrCodeInfo;
    }
}
