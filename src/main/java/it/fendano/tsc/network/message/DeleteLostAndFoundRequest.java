package it.fendano.tsc.network.message;

import it.fendano.tsc.network.GenericDeleteRequest;

/**
 * DELETE of one of the user's lost-and-found reports; the id goes only in the URL.
 */
public class DeleteLostAndFoundRequest extends GenericDeleteRequest {

    private int id;

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getRequestUrl() {
        return String.format("https://backend.example/api/users/items/%s", id);
    }
}
