/*
 * Builds one key-usage record for Gson to serialize. The constructor stamps the current time and
 * this device's ID from ApplicationSession, and stores the caller's object id, result, type and
 * return code.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.common.utility.Formatter;

public class KeyChainUsage {

    /**
     * Constant strings for usageResult and usageType, so callers pass shared values instead of
     * literals.
     */
    public final static String USAGE_RESULT_OK = "open_ok";
    public final static String USAGE_RESULT_KO = "open_ko";
    public final static String USAGE_BAIMOS_SYNC = "baimos";
    public final static String USAGE_MASHFROG_SYNC = "mashfrog";


    @Expose
    @SerializedName("keys")
    private String keys;

    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    @Expose
    @SerializedName("secureObjectId")
    private String secureObjectId;

    @Expose
    @SerializedName("usageResult")
    private String usageResult;

    @Expose
    @SerializedName("usageType")
    private String usageType;

    @Expose
    @SerializedName("baimosReturnCode")
    private String baimosReturnCode;

    /**
     * The timestamp is taken when the object is built, not when it is sent. The int return code is
     * stored as its decimal string, so 0 becomes "0". The keys field is not set here.
     */
    public KeyChainUsage(String secureObjectId, String usageResult, String usageType, int baimosReturnCode) {
        this.timestamp = Formatter.formatDateTimeForLogRequest(Calendar.getInstance().getTime());
        this.deviceId = ApplicationSession.getInstance().getDeviceID();
        this.secureObjectId = secureObjectId;
        this.usageResult = usageResult;
        this.usageType = usageType;
        this.baimosReturnCode = String.valueOf(baimosReturnCode);
    }
}
