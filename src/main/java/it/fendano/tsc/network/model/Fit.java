package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's wellness fit state: the two cards and the instructions.
 */
public class Fit {

    @Expose
    @SerializedName("cards")
    private FitCards cards;

    @Expose
    @SerializedName("instructions")
    private FitInstructions instructions;

    public FitCards getCards() {
        return cards;
    }

    public FitInstructions getInstructions() {
        return instructions;
    }
}
