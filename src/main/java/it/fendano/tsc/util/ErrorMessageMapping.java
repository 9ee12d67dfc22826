package it.fendano.tsc.util;

import android.content.Context;

import it.fendano.tsc.R;
import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Violation;

/**
 * Text of the error dialog for a failed request. The server's own message comes first: the first
 * violation, then the error message, then the error description. Without one, the text follows
 * the status code.
 */
public class ErrorMessageMapping {

    public static String getMessageForErrorCode(Context context, GenericResponse response, int errorCode) {
        if (response != null) {
            if (response.getError() != null) {
                if (response.getError().getViolationList() != null && response.getError().getViolationList().size() > 0) {
                    Violation violation = response.getError().getViolationList().get(0);
                    if (violation.getMessage() != null) return violation.getMessage();
                }
                if (response.getError().getMessage() != null) return response.getError().getMessage();
            }
            if (response.getErrorDescription() != null) return response.getErrorDescription();
        }

        switch (errorCode) {
            // Services.CONNECTION_EXCEPTION: no network
            case -100:
                return context.getString(R.string.error_message_connection);
            // ErrorCode.ERROR_CODE_MESSAGE / Services.ERROR_CODE_SESSION_EXPIRED, ErrorCode.ERROR_CODE_SAML
            case 400:
            case 412:
                return context.getString(R.string.error_message_session_expired);
            default:
                return context.getString(R.string.error_message_generic);
        }
    }
}
