/*
 * Gson-mapped reply that holds the ExamCertifcate list under the JSON key certificates; the field
 * is package-private, so classes in this package can read it without the getter.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.ExamCertifcate;

import java.util.List;

public class GetExamCertificateResponse extends GenericResponse {
    @Expose
    @SerializedName(value = "certificates")
    List<ExamCertifcate> examCertifcateList;

    public List<ExamCertifcate> getExamCertifcateList() {
        return examCertifcateList;
    }
}
