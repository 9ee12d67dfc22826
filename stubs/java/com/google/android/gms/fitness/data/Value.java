/* Stand-in for Google Fit, play-services-fitness (not served by Maven Central): the value of one
 * field of a DataPoint. */
package com.google.android.gms.fitness.data;

public final class Value {

    private boolean mSet;
    private int mInt;

    Value() {
    }

    public boolean isSet() {
        return mSet;
    }

    public void setInt(int value) {
        mInt = value;
        mSet = true;
    }

    /** The value; 0 when it was never set. */
    public int asInt() {
        return mInt;
    }

    @Override
    public String toString() {
        return mSet ? String.valueOf(mInt) : "unset";
    }
}
