/*
 * Pairs a name with two Card objects read by Gson from "first_card" and "second_card".
 */
package it.fendano.tsc.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FitCards {

    /**
     * The fields are package-private, so same-package code can read them without the getters.
     */
    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("first_card")
    Card firstCard;

    @Expose
    @SerializedName("second_card")
    Card secondCard;

    public String getName() {
        return name;
    }

    public Card getFirstCard() {
        return firstCard;
    }

    public Card getSecondCard() {
        return secondCard;
    }
}
