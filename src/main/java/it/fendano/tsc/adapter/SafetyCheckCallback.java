/*
 * Events from the safety-check lists: a tap on a country row, a tap on a travel row, and a tap on
 * a section header's action.
 */
package it.fendano.tsc.adapter;

import it.fendano.tsc.network.model.SafetyCheckCountry;
import it.fendano.tsc.network.model.SafetyCheckTravel;

public interface SafetyCheckCallback {

    void onCountryClick(SafetyCheckCountry country);

    void onTravelClick(SafetyCheckTravel travel);

    void onSuspend();

}
