package com.selrolix.mdk.sensor;

import java.util.Comparator;

public final class LogFileComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Orders usage log files by comparing the name of each; sendUsageLogs sorts with it before
        // upload.
        return kotlin.comparisons.ComparisonsKt.compareValues(((okio.Path) obj).name(), ((okio.Path) obj2).name());
    }
}
