package com.selrolix.mdk.sensor;

import java.util.Comparator;

public final class LogFileComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Orders usage log files by comparing c() of each; sendUsageLogs sorts with it before
        // upload.
        return android.support.v4.media.session.a_2.l(((H5.y_2) obj).c(), ((H5.y_2) obj2).c());
    }
}
