/*
 * Wraps the single form object that Gson reads from the form key, and setForm lets a caller
 * replace it after parsing.
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CareerSearchValues {

    @SerializedName("form")
    @Expose
    private CareerForm form;

    /**
     * @return The form
     */
    public CareerForm getForm() {
        return form;
    }

    /**
     * @param form The form
     */
    public void setForm(CareerForm form) {
        this.form = form;
    }
}
