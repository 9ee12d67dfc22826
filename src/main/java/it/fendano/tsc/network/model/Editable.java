/*
 * Carries an editable flag, a data payload of any type, a typology level and a URL; with no Gson
 * annotations, keys must match the snake_case field names.
 */
package it.fendano.tsc.network.model;

import java.io.Serializable;

public class Editable implements Serializable{

    private boolean is_editable;
    private Object data;
    private String typology_level;
    private String url;

    public Object getData() {
        return data;
    }

    public boolean is_editable() {
        return is_editable;
    }

    public String getUrl() {
        return url;
    }

    public String getTypology_level() {
        return typology_level;
    }
}
