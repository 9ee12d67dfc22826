/*
 * Holds throttling options and telemetry state in static fields. The state is persisted to
 * "gipsth.dat" in the device work directory as a version line "1" followed by JSON. initialize
 * must run first: it stores the options and, if the file exists with version "1", replaces the
 * state with the decoded content. Until options are set, isWithinWindow returns false and touch
 * does nothing. touch stamps the current time and calls save, which rewrites the whole file.
 * Failures are rethrown unchecked through sneakyThrow.
 */
package com.selrolix.mdk.sensor;

import kotlin.ExceptionsKt;
import kotlin.time.Clock;
import kotlinx.serialization.json.Json;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

public abstract class TraceSettingsStore {
   public static ThrottlingOptions options;
   public static TelemetryData state = new TelemetryData();

   public static void initialize(ThrottlingOptions options) {
      try {
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(options, "options");
         TraceSettingsStore.options = options;
         String separator = Path.DIRECTORY_SEPARATOR;
         // The path is built by joining the work directory and "/gipsth.dat" as plain strings.
         Path file = Path.Companion.get(DeviceContext.INSTANCE.getWorkDirPath() + "/gipsth.dat", false);
         FileSystem fileSystem = FileSystem.SYSTEM;
         if (fileSystem.exists(file)) {
            BufferedSource source = Okio.buffer(fileSystem.source(file));
            Throwable failure;
            read: {
               try {
                  // The first line holds the format version, the rest is the serialized state
                  if (kotlin.jvm.internal.Intrinsics.areEqual(source.readUtf8Line(), "1")) {
                     String content = source.readUtf8();
                     Json json = Json.Default;
                     state = (TelemetryData) json.decodeFromString(TelemetryData.Companion.serializer(), content);
                  }
               } catch (Throwable e) {
                  // If close also fails after a read failure, both go to addSuppressed, and the read
                  // failure is the one rethrown.
                  try {
                     source.close();
                  } catch (Throwable closeError) {
                     // The close error is attached to the read error, and the read error is the
                     // one reported.
                     ExceptionsKt.addSuppressed(e, closeError);
                  }
                  failure = e;
                  break read;
               }
               try {
                  // On the success path the source is still closed, and a close failure becomes
                  // the reported error.
                  source.close();
                  failure = null;
               } catch (Throwable e) {
                  failure = e;
               }
            }
            if (failure != null) {
               throw failure;
            }
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public static boolean isWithinWindow() {
      ThrottlingOptions opts = options;
      if (opts == null) {
         return false;
      }
      // The time is in epoch seconds, the same unit that touch stores in lastSeenMillis.
      long current = Clock.System.INSTANCE.now().getEpochSeconds();
      long lastSeen = state.lastSeenMillis;
      // True only when the last touch is newer than lastUpdate and less than handshake seconds
      // have passed. Example: lastUpdate 100, lastSeen 1000, handshake 3600, now 2000 gives true.
      return lastSeen > opts.lastUpdate && current - lastSeen < opts.handshake;
   }

   public static void save() {
      try {
         String separator = Path.DIRECTORY_SEPARATOR;
         Path file = Path.Companion.get(DeviceContext.INSTANCE.getWorkDirPath() + "/gipsth.dat", false);
         Json json = Json.Default;
         TelemetryData current = state;
         String content = json.encodeToString(TelemetryData.Companion.serializer(), current);
         // The sink replaces any existing file content.
         BufferedSink sink = Okio.buffer(FileSystem.SYSTEM.sink(file));
         Throwable failure;
         write: {
            try {
               // The version line is written first so that initialize will accept the file.
               sink.writeUtf8("1\n");
               sink.writeUtf8(content);
            } catch (Throwable e) {
               try {
                  sink.close();
               } catch (Throwable closeError) {
                  ExceptionsKt.addSuppressed(e, closeError);
               }
               failure = e;
               break write;
            }
            try {
               // Closing flushes the buffered output; a close failure is rethrown.
               sink.close();
               failure = null;
            } catch (Throwable e) {
               failure = e;
            }
         }
         if (failure != null) {
            throw failure;
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public static void touch() {
      if (options != null) {
         // The time stamp is written to disk immediately through save.
         state.lastSeenMillis = Clock.System.INSTANCE.now().getEpochSeconds();
         save();
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
