/*
 * Gson-mapped response to a checkpoint post that returns a Fit object under fit and a Slider under
 * slider, each null when its key is absent.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.Fit;
import it.fendano.tsc.network.model.Slider;

public class PostCheckpointResponse extends GenericResponse {

    @SerializedName("fit")
    @Expose
    Fit fit;

    @SerializedName("slider")
    @Expose
    Slider slider;

    public Slider getSlider() {
        return slider;
    }

    public Fit getFit() {
        return fit;
    }
}
