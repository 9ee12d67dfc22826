/* Stand-in for Google Fit, play-services-fitness (not served by Maven Central): which data types to
 * read over which time range. */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {

    private final long mStartMillis;
    private final long mEndMillis;
    private final List<DataType> mDataTypes;

    private DataReadRequest(Builder builder) {
        mStartMillis = builder.mStartMillis;
        mEndMillis = builder.mEndMillis;
        mDataTypes = Collections.unmodifiableList(new ArrayList<>(builder.mDataTypes));
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(mStartMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(mEndMillis, TimeUnit.MILLISECONDS);
    }

    public List<DataType> getDataTypes() {
        return mDataTypes;
    }

    /**
     * Unlike the Google Fit builder, this one has no aggregate or bucketBy methods, so a request
     * only reads the points of the types passed to read.
     */
    public static final class Builder {
        private long mStartMillis;
        private long mEndMillis;
        private final List<DataType> mDataTypes = new ArrayList<>();

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            mStartMillis = timeUnit.toMillis(start);
            mEndMillis = timeUnit.toMillis(end);
            return this;
        }

        public Builder read(DataType dataType) {
            if (!mDataTypes.contains(dataType)) {
                mDataTypes.add(dataType);
            }
            return this;
        }

        public DataReadRequest build() {
            if (mStartMillis <= 0 || mEndMillis < mStartMillis) {
                throw new IllegalStateException("Invalid time range [" + mStartMillis + ", " + mEndMillis + "]");
            }
            if (mDataTypes.isEmpty()) {
                throw new IllegalStateException("Must add at least one data type to read");
            }
            return new DataReadRequest(this);
        }
    }
}
