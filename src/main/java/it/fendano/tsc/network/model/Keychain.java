/*
 * Holds a key set decoded by Gson: the list of DoorLock entries, an Error object and an expiry
 * date, each with a getter and a setter.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Keychain {

    @Expose
    @SerializedName("doors")
    private List<DoorLock> doorLockList;

    /**
     * The Error type here is resolved by Java's normal name lookup, the same package before
     * java.lang.
     */
    @Expose
    @SerializedName("error")
    private Error error;

    /**
     * Gson fills this from "expire_at" using whatever date format the Gson instance is set to.
     */
    @Expose
    @SerializedName("expire_at")
    private Date expireAt;

    public List<DoorLock> getDoorLockList() {
        return doorLockList;
    }

    public void setDoorLockList(List<DoorLock> doorLockList) {
        this.doorLockList = doorLockList;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public Date getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(Date expireAt) {
        this.expireAt = expireAt;
    }
}
