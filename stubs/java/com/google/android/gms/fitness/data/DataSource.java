/* Stand-in for Google Fit, play-services-fitness (not served by Maven Central): where fitness data
 * comes from (app, data type, stream). */
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {

    public static final int TYPE_RAW = 0;

    private final String mAppPackageName;
    private final DataType mDataType;
    private final String mStreamName;
    private final int mType;

    private DataSource(Builder builder) {
        mAppPackageName = builder.mAppPackageName;
        mDataType = builder.mDataType;
        mStreamName = builder.mStreamName;
        mType = builder.mType;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "DataSource{" + mDataType + ":" + mAppPackageName + ":" + mStreamName + "}";
    }

    public static final class Builder {
        private String mAppPackageName;
        private DataType mDataType;
        private String mStreamName = "";
        private int mType = -1;

        public Builder setAppPackageName(Context appContext) {
            mAppPackageName = appContext.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            mDataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            mStreamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public DataSource build() {
            if (mDataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            if (mType < 0) {
                throw new IllegalStateException("Must set data source type");
            }
            return new DataSource(this);
        }
    }
}
