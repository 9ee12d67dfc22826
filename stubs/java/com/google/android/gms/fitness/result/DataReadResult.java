/* Stand-in for Google Fit, play-services-fitness (not served by Maven Central): the answer to a
 * HistoryApi.readData, one DataSet per data type read. */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.Map;

public final class DataReadResult implements Result {

    private final Status mStatus;
    private final Map<DataType, DataSet> mDataSets;

    public DataReadResult(Status status, Map<DataType, DataSet> dataSets) {
        mStatus = status;
        mDataSets = dataSets;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    /** The points read for dataType, which must be one of the types the request read. */
    public DataSet getDataSet(DataType dataType) {
        DataSet dataSet = mDataSets.get(dataType);
        if (dataSet == null) {
            throw new IllegalArgumentException(dataType + " was not requested");
        }
        return dataSet;
    }
}
