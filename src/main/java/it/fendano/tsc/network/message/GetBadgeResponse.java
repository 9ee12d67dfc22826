/*
 * Badge response carrying the badge, a career list, a QR code string, a profile menu item, role
 * names and alumnus info. Gson reads each from the key in its @SerializedName, and each is null
 * when that key is absent; the error fields come from GenericResponse.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.AlumnusInfo;
import it.fendano.tsc.network.model.Badge;
import it.fendano.tsc.network.model.Career;
import it.fendano.tsc.network.model.MenuItem;

import java.util.List;

public class GetBadgeResponse extends GenericResponse {

    @Expose
    @SerializedName("badge")
    private Badge badge;

    @Expose
    @SerializedName("careers")
    private List<Career> careerList;

    /**
     * Kept as the raw string from the response; nothing here converts it into an image.
     */
    @Expose
    @SerializedName("qrcode")
    private String qrCode;

    @Expose
    @SerializedName("section_profile")
    private MenuItem sectionProfile;

    @Expose
    @SerializedName("roles")
    private List<String> roleList;

    @Expose
    @SerializedName("info")
    private AlumnusInfo alumnusInfo;

    public String getQrCode() {
        return qrCode;
    }

    public List<String> getRoleList() {
        return roleList;
    }

    public Badge getBadge() {
        return badge;
    }

    public List<Career> getCareerList() {
        return careerList;
    }

    public AlumnusInfo getAlumnusInfo() {
        return alumnusInfo;
    }

    public MenuItem getSectionProfile() {
        return sectionProfile;
    }
}
