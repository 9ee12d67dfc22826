/*
 * GET message for the alumni position search URL.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericGetRequest;

public class PositionSearchRequest extends GenericGetRequest {

    private transient String coordinates;

    public PositionSearchRequest(String coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String getRequestUrl() {
        // Inserted verbatim after ?, with no encoding, so it must already be a valid query string.
        return String.format("https://backend.example/api/crm/alumni/search/position.json?%s", coordinates);
    }
}
