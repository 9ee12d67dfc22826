/*
 * Parcelable callback that is written to a parcel as a binder. Writing creates a CallbackBinder
 * wrapping this object on first use and reuses it afterward. onCallback is an empty hook for
 * subclasses.
 */
package ipc;

import G1.N1_2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCallback implements Parcelable {
    public static final Parcelable.Creator<ParcelableCallback> CREATOR = new N1_2(24);
    public CallbackStub binder;

    public void onCallback(int code, Bundle data) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The lock makes concurrent writes create and share a single binder instead of racing to
        // assign two.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new CallbackBinder(this);
            }
            parcel.writeStrongBinder(this.binder.asBinder());
        }
    }
}
