/*
 * Wraps one BusInfo under the JSON key user; it is built empty and filled only through the setter,
 * as there is no getter.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.SerializedName;

public class UserNavetta
{
    public UserNavetta()
    {
    }

    @SerializedName("user")
    private BusInfo busInfo;

    public void setBusInfo(BusInfo busInfo)
    {
        this.busInfo = busInfo;
    }
}
