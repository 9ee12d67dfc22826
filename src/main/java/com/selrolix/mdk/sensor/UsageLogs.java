/*
 * Names a new usage log file after the current UTC time. It then starts an asynchronous upload of
 * every file in the work directory whose name starts with usage, sorted by name. appendToFile
 * writes one line to a given file, attempts to close it on both success and failure, and rethrows
 * failures unchecked. usageLogFile is static state set by each sendUsageLogs call.
 */
package com.selrolix.mdk.sensor;

import io.ktor.client.HttpClient;

import java.util.ArrayList;
import java.util.List;

import kotlin.ExceptionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlin.time.Clock;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import okio.BufferedSink;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

public abstract class UsageLogs {
    public static Path usageLogFile;
    public static int sendCount;

    public static void sendUsageLogs(UsageLoggerOptions options) throws java.io.IOException {
        String apiKey;
        String secret;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(options, "options");
        long epochSec = Clock.System.INSTANCE.now().getEpochSeconds();
        long daySeconds = 86400;
        // Converts the epoch seconds into a UTC civil date (era / year-of-era arithmetic)
        long z3 = epochSec / daySeconds + 719468;
        long era;
        // Negative day counts take the floor-division branch so that era rounds down.
        if (z3 >= 0L) {
            era = z3 / 146097;
        } else {
            era = (z3 - 146096) / 146097;
        }
        long doe = z3 - 146097 * era;
        long doe2 = doe - doe / 1460;
        long doe3 = doe / 36524 + doe2 - doe / 146096;
        long daysPerYear = 365;
        long yoe = doe3 / daysPerYear;
        int doy = (int) (doe - (yoe / 4 + daysPerYear * yoe - yoe / 100));
        int mp = (doy * 5 + 2) / 153;
        int day = doy - (mp * 153 + 2) / 5 + 1;
        int month = mp + (mp < 10 ? 3 : -9);
        int years = (int) (era * 400 + yoe) + (month > 2 ? 0 : 1);
        // Hour, minute and second come from the seconds past midnight, e.g. 3661 gives 01, 01 and
        // 01 after padding.
        int daySec = (int) (epochSec % daySeconds);
        int hour = daySec / 3600;
        int minute = daySec % 3600 / 60;
        int second = daySec % 60;
        // Each part after the year is padded to two digits, so names of the same length sort in
        // time order by plain string comparison.
        String dt = String.valueOf(years) + StringsKt.padStart(String.valueOf(month), 2, '0') + StringsKt.padStart(String.valueOf(day), 2, '0')
                + StringsKt.padStart(String.valueOf(hour), 2, '0') + StringsKt.padStart(String.valueOf(minute), 2, '0') + StringsKt.padStart(String.valueOf(second), 2, '0');
        String logFileName = "usage_" + dt + ".log";
        String separator = Path.DIRECTORY_SEPARATOR;
        // usageLogFile is reassigned on every call; this method does not create the file.
        usageLogFile = Path.Companion.get(DeviceContext.INSTANCE.getWorkDirPath() + "/" + logFileName, false);
        List workDir = FileSystem.SYSTEM.list(Path.Companion.get(DeviceContext.INSTANCE.getWorkDirPath(), false));
        ArrayList usageFiles = new ArrayList<>();
        for (Object file : workDir) {
            // The prefix test is case-sensitive and matches any name starting with usage, not only
            // the usage_ pattern.
            if (StringsKt.startsWith(((Path) file).name(), "usage", false)) {
                usageFiles.add(file);
            }
        }
        List usageLogFiles = CollectionsKt.sortedWith(usageFiles, new LogFileComparator());
        // With no matching files, nothing is logged or launched.
        if (!usageLogFiles.isEmpty()) {
            TraceOptions traceOptions = GipsLogger.settings;
            GipsLogger.logDebug("Sending " + usageLogFiles.size() + " usage logs");
            String baseUrl = options.address;
            // With address, apiKey and secret all set, logs go through UsageLogSender with those
            // credentials. Otherwise ArchiveUploader is used with the other SafeSender.
            if (baseUrl != null && (apiKey = options.apiKey) != null && (secret = options.secret) != null) {
                SafeSender<HttpClient> sender = SafeSender.Companion.getSerializerLazy().getValue();
                UsageLogSender logSender = new UsageLogSender(usageLogFiles, secret, apiKey, baseUrl);
                // launch returns at once, so the upload runs in the sender's scope after this
                // method has returned, wrapped in a LockedRunner labelled usage log.
                BuildersKt.launch(sender.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new LockedRunner<HttpClient>(sender, "usage log", (client, c) -> logSender.sendAll(client, c)).run(continuation));
                return;
            }
            // Reached when any of address, apiKey or secret is null.
            SafeSender<ApiClient> sender = SafeSender.Companion.getClientLazy().getValue();
            ArchiveUploader archiveUploader = new ArchiveUploader(usageLogFiles);
            BuildersKt.launch(sender.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> new LockedRunner<ApiClient>(sender, "usage log", (uploader, c) -> archiveUploader.upload(uploader, c)).run(continuation));
        }
    }

    public static void appendToFile(Path file, String text) {
        try {
            FileSystem fileSystem = FileSystem.SYSTEM;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(file, "file");
            BufferedSink sink = Okio.buffer(fileSystem.appendingSink(file));
            Throwable failure;
            write: {
                try {
                    // Every call ends its text with a newline.
                    sink.writeUtf8(text + "\n");
                } catch (Throwable writeError) {
                    // On a write failure the sink is still closed; a close failure is attached as
                    // suppressed to the write error, which is the one rethrown.
                    try {
                        sink.close();
                    } catch (Throwable closeError) {
                        ExceptionsKt.addSuppressed(writeError, closeError);
                    }
                    failure = writeError;
                    break write;
                }
                try {
                    sink.close();
                    failure = null;
                } catch (Throwable closeError) {
                    // If writing succeeded but closing fails, the close error is rethrown.
                    failure = closeError;
                }
            }
            if (failure != null) {
                throw failure;
            }
        } catch (Throwable thrown) {
            // Every failure, a checked IOException included, leaves as thrown, without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
