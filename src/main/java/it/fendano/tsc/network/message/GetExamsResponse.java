/*
 * Gson-mapped reply whose key exams holds a single RecordBook object, not a list of exams.
 */
package it.fendano.tsc.network.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.fendano.tsc.network.GenericResponse;
import it.fendano.tsc.network.model.RecordBook;

public class GetExamsResponse extends GenericResponse {

    @Expose
    @SerializedName(value = "exams")
    private RecordBook recordBook;

    public RecordBook getRecordBook() {
        return recordBook;
    }
}
