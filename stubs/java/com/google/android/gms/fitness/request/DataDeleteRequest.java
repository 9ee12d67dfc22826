/* Stand-in for Google Fit, play-services-fitness (not served by Maven Central): which recorded data
 * to delete over which time interval. */
package com.google.android.gms.fitness.request;

import java.util.concurrent.TimeUnit;

public final class DataDeleteRequest {

    private final long mStartMillis;
    private final long mEndMillis;
    private final boolean mDeleteAllData;
    private final boolean mDeleteAllSessions;

    private DataDeleteRequest(Builder builder) {
        mStartMillis = builder.mStartMillis;
        mEndMillis = builder.mEndMillis;
        mDeleteAllData = builder.mDeleteAllData;
        mDeleteAllSessions = builder.mDeleteAllSessions;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(mStartMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(mEndMillis, TimeUnit.MILLISECONDS);
    }

    public boolean deleteAllData() {
        return mDeleteAllData;
    }

    public boolean deleteAllSessions() {
        return mDeleteAllSessions;
    }

    /**
     * Unlike the Google Fit builder, this one has no addDataType or addDataSource, so a request
     * can only delete all data or all sessions in its interval.
     */
    public static final class Builder {
        private long mStartMillis;
        private long mEndMillis;
        private boolean mDeleteAllData;
        private boolean mDeleteAllSessions;

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            mStartMillis = timeUnit.toMillis(startTime);
            mEndMillis = timeUnit.toMillis(endTime);
            return this;
        }

        public Builder deleteAllData() {
            mDeleteAllData = true;
            return this;
        }

        public Builder deleteAllSessions() {
            mDeleteAllSessions = true;
            return this;
        }

        public DataDeleteRequest build() {
            if (mStartMillis <= 0 || mEndMillis < mStartMillis) {
                throw new IllegalStateException("Invalid time interval [" + mStartMillis + ", " + mEndMillis + "]");
            }
            if (!mDeleteAllData && !mDeleteAllSessions) {
                throw new IllegalStateException("Must specify what to delete");
            }
            return new DataDeleteRequest(this);
        }
    }
}
