/* Stand-in for Google Fit, play-services-fitness (not served by Maven Central): data points of one
 * data source. */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {

    private final DataSource mDataSource;
    private final List<DataPoint> mDataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        mDataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public DataPoint createDataPoint() {
        return new DataPoint(mDataSource);
    }

    /** Adds a point of this set's data type that has its time interval set. */
    public void add(DataPoint dataPoint) {
        if (dataPoint.getDataType() != getDataType()) {
            throw new IllegalArgumentException("Data point of " + dataPoint.getDataType() + " in a set of " + getDataType());
        }
        mDataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(mDataPoints);
    }

    public DataType getDataType() {
        return mDataSource.getDataType();
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public String toString() {
        return "DataSet{" + mDataSource + " " + mDataPoints + "}";
    }
}
