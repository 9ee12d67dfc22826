/* Stand-in for Google Fit, play-services-fitness (not served by Maven Central): the Fit status
 * codes used. Like Google's success codes they are not above 0, so Status.isSuccess() holds. */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class FitnessStatusCodes extends CommonStatusCodes {

    /** subscribe: this app already records the data type. */
    public static final int SUCCESS_ALREADY_SUBSCRIBED = -5001;

    private FitnessStatusCodes() {
    }
}
