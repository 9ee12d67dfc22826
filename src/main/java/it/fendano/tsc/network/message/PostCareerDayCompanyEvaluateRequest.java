/*
 * POST message to the fixed company evaluate URL whose body pairs a company name, under the key
 * company, with an int rank.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericPostRequest;

public class PostCareerDayCompanyEvaluateRequest extends GenericPostRequest {

    @Expose
    @SerializedName("company")
    private String companyName;
    /**
     * rank defaults to 0 when setRank is not called.
     */
    @Expose
    @SerializedName("rank")
    private int rank;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public String getRequestUrl() {
        return "https://backend.example/api/career-day/companies/evaluate";
    }
}
