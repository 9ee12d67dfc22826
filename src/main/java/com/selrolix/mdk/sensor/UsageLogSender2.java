package com.selrolix.mdk.sensor;

import G1.D_2;

import H5.A_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Static state: usageLogFile is the current session's log, which is replaced on every
 * sendUsageLogs call.
 */
public abstract class UsageLogSender2 {
    public static H5.y_2 usageLogFile;
    public static int sendCount;

    /**
     * Names the current log from the UTC time, then uploads every file in the work dir matched
     * against "usage". Nothing is sent if none match.
     */
    public static void sendUsageLogs(UsageLoggerOptions options) {
        String apiKey;
        String secret;
        L4.j_2.e(options, "options");
        long epochSec = T4.g_2.a.e().a;
        long daySeconds = 86400;
        // Converts the epoch seconds into a UTC civil date (era / year-of-era arithmetic)
        long z3 = epochSec / daySeconds + 719468;
        long era;
        if (z3 >= 0L) {
            // Each era spans 400 years (146097 days). The negative branch floors instead of
            // truncating toward zero.
            era = z3 / 146097;
        } else {
            era = (z3 - 146096) / 146097;
        }
        long doe = z3 - 146097 * era;
        // These two lines remove the leap days of every 4th, 100th and 400th year, so that
        // dividing by 365 gives the year of era.
        long doe2 = doe - doe / 1460;
        long doe3 = doe / 36524 + doe2 - doe / 146096;
        long daysPerYear = 365;
        long yoe = doe3 / daysPerYear;
        int doy = (int) (doe - (yoe / 4 + daysPerYear * yoe - yoe / 100));
        // mp counts months from March: 0 is March and 11 is February.
        int mp = (doy * 5 + 2) / 153;
        int day = doy - (mp * 153 + 2) / 5 + 1;
        int month = mp + (mp < 10 ? 3 : -9);
        // January and February are at the end of the March-based year, so they belong to the next
        // civil year.
        int years = (int) (era * 400 + yoe) + (month > 2 ? 0 : 1);
        int daySec = (int) (epochSec % daySeconds);
        int hour = daySec / 3600;
        int minute = daySec % 3600 / 60;
        int second = daySec % 60;
        String dt = String.valueOf(years) + S4.m_2.N(2, String.valueOf(month)) + S4.m_2.N(2, String.valueOf(day))
                + S4.m_2.N(2, String.valueOf(hour)) + S4.m_2.N(2, String.valueOf(minute)) + S4.m_2.N(2, String.valueOf(second));
        String logFileName = "usage_" + dt + ".log";
        String separator = H5.y_2.b;
        // The log file for this session is set before the directory scan, so a file already at
        // that path is included in the upload.
        usageLogFile = D_2.l(DeviceInfo2.getWorkDirPath() + "/" + logFileName, false);
        List workDir = H5.n_2.a.n(D_2.l(DeviceInfo2.getWorkDirPath(), false));
        ArrayList usageFiles = new ArrayList<>();
        for (Object file : workDir) {
            if (S4.t_2.x(((H5.y_2) file).c(), "usage", false)) {
                usageFiles.add(file);
            }
        }
        List usageLogFiles = w4.i_2.J(usageFiles, new LogFileComparator());
        if (!usageLogFiles.isEmpty()) {
            TraceOptions traceOptions = GipsLogger.settings;
            GipsLogger.logDebug("Sending " + usageLogFiles.size() + " usage logs");
            String baseUrl = options.address;
            // With address, apiKey and secret all set, logs go through LogSender with those
            // credentials. Otherwise ArchiveUploader is used with the other SafeSender.
            if (baseUrl != null && (apiKey = options.apiKey) != null && (secret = options.secret) != null) {
                SafeSender sender = (SafeSender) SafeSender.serializerLazy.getValue();
                LogSender logSender = new LogSender(usageLogFiles, secret, apiKey, baseUrl, null);
                V4.z_2.p(sender.scope, null, new SafeSendTask(sender, "usage log", logSender, null), 3);
                return;
            }
            SafeSender sender = (SafeSender) SafeSender.clientLazy.getValue();
            ArchiveUploader archiveUploader = new ArchiveUploader(usageLogFiles, null);
            V4.z_2.p(sender.scope, null, new SafeSendTask(sender, "usage log", archiveUploader, null), 3);
        }
    }

    /**
     * Writes text plus a newline and always closes the sink. A write error takes precedence; a
     * close error that follows it is passed along with it.
     */
    public static void appendToFile(H5.y_2 file, String text) {
        try {
            H5.u_2 fileSystem = H5.n_2.a;
            L4.j_2.e(file, "file");
            A_2 sink = H5.b_2.b(fileSystem.a(file));
            Throwable failure;
            write: {
                try {
                    sink.J(text + "\n");
                } catch (Throwable writeError) {
                    try {
                        sink.close();
                    } catch (Throwable closeError) {
                        v4.a_2.a(writeError, closeError);
                    }
                    failure = writeError;
                    break write;
                }
                try {
                    sink.close();
                    failure = null;
                } catch (Throwable closeError) {
                    failure = closeError;
                }
            }
            if (failure != null) {
                throw failure;
            }
        } catch (Throwable thrown) {
            // Any throwable, including checked ones, is rethrown unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
