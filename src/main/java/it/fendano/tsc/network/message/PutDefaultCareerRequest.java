/*
 * Asks via PUT for a given career to become the default, with the career id carried only in the
 * URL path.
 */
package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericPutRequest;

/**
 * PUT default career request class.
 */
public class PutDefaultCareerRequest extends GenericPutRequest {

    private int careerID;

    public PutDefaultCareerRequest() {
        super();

        setRequestType(3);
    }

    public void setCareerID(int careerID) {
        this.careerID = careerID;
    }

    @Override
    public String getRequestUrl() {
        // careerID starts at 0, so skipping setCareerID builds ".../careers/0.json".
        return String.format("https://portal.example/api/" + "users/profiles/careers/%s.json", careerID);
    }
}
