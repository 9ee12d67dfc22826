/* Stand-in for Google Fit, play-services-fitness (not served by Maven Central): Google Fit is a
 * Google service, so this is a plain stand-in: the history lives in memory in this process. What
 * insertData records is what readData answers and deleteData removes; subscribe keeps the data
 * types subscribed. Results come through PendingResults of play-services-base, so callbacks run on
 * the main looper as Google's do. The GoogleApiClient is not used (the app passes none). */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class Fitness {

    /**
     * Both collections are static, so every caller in the process shares them and they last only
     * as long as the process, whereas Google Fit keeps subscriptions and history in Google Play
     * services across app restarts.
     */
    private static final Set<DataType> sSubscriptions = new HashSet<>();
    private static final List<DataPoint> sHistory = new ArrayList<>();

    public static final RecordingApi RecordingApi = new RecordingApi() {
        @Override
        public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
            synchronized (sSubscriptions) {
                boolean added = sSubscriptions.add(dataType);
                return PendingResults.immediatePendingResult(new Status(
                        added ? CommonStatusCodes.SUCCESS : FitnessStatusCodes.SUCCESS_ALREADY_SUBSCRIBED));
            }
        }
    };

    public static final HistoryApi HistoryApi = new HistoryApi() {
        @Override
        public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
            for (DataPoint point : dataSet.getDataPoints()) {
                long start = point.getStartTime(TimeUnit.MILLISECONDS);
                long end = point.getEndTime(TimeUnit.MILLISECONDS);
                if (start <= 0 || end < start) {
                    return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.DEVELOPER_ERROR,
                            "Data point without a valid time interval: " + point));
                }
            }
            synchronized (sHistory) {
                sHistory.addAll(dataSet.getDataPoints());
            }
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
        }

        /** Each type read gets the recorded points of that type lying within the time range. */
        @Override
        public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
            long start = request.getStartTime(TimeUnit.MILLISECONDS);
            long end = request.getEndTime(TimeUnit.MILLISECONDS);
            Map<DataType, DataSet> dataSets = new LinkedHashMap<>();
            synchronized (sHistory) {
                for (DataType type : request.getDataTypes()) {
                    DataSet dataSet = null;
                    for (DataPoint point : sHistory) {
                        if (point.getDataType() == type && within(point, start, end)) {
                            if (dataSet == null) {
                                dataSet = DataSet.create(point.getDataSource());
                            }
                            dataSet.add(point);
                        }
                    }
                    if (dataSet == null) {
                        dataSet = DataSet.create(new DataSource.Builder().setDataType(type)
                                .setType(DataSource.TYPE_RAW).build());
                    }
                    dataSets.put(type, dataSet);
                }
            }
            return PendingResults.immediatePendingResult(
                    new DataReadResult(new Status(CommonStatusCodes.SUCCESS), dataSets));
        }

        /** Removes the recorded points lying within the interval (no sessions are recorded). */
        @Override
        public PendingResult<Status> deleteData(GoogleApiClient client, DataDeleteRequest request) {
            long start = request.getStartTime(TimeUnit.MILLISECONDS);
            long end = request.getEndTime(TimeUnit.MILLISECONDS);
            // Only a request with deleteAllData removes anything in this stub; points of data
            // types added to the request one by one stay stored, yet SUCCESS is still returned,
            // unlike Google Fit, which deletes the listed types within the interval.
            if (request.deleteAllData()) {
                synchronized (sHistory) {
                    for (Iterator<DataPoint> it = sHistory.iterator(); it.hasNext(); ) {
                        if (within(it.next(), start, end)) {
                            it.remove();
                        }
                    }
                }
            }
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
        }
    };

    private Fitness() {
    }

    private static boolean within(DataPoint point, long start, long end) {
        return point.getStartTime(TimeUnit.MILLISECONDS) >= start && point.getEndTime(TimeUnit.MILLISECONDS) <= end;
    }
}
