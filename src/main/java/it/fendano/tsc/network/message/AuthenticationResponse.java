package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;

/**
 * Token reply of POST /oauth/v2/token, for the SAML sign-in, the guest token and the refresh.
 */
public class AuthenticationResponse extends GenericResponse {

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
