package com.selrolix.mdk.sensor;

import G1.D_2;

import H5.A_2;
import H5.C_2;
import H5.I_2;

/**
 * Holds the throttling options and the persisted TelemetryData in static fields. Both are shared
 * by every caller, and nothing here synchronizes them.
 */
public abstract class TraceSettingsStore {
   public static ThrottlingOptions options;
   public static TelemetryData state = new TelemetryData();

   /**
    * Options are stored even when the file is missing or has another version; in those cases state
    * keeps its current value.
    */
   public static void initialize(ThrottlingOptions options) {
      try {
         L4.j_2.e(options, "options");
         TraceSettingsStore.options = options;
         String separator = H5.y_2.b;
         H5.y_2 file = D_2.l(DeviceInfo2.getWorkDirPath() + "/gipsth.dat", false);
         H5.u_2 fileSystem = H5.n_2.a;
         if (fileSystem.l(file)) {
            C_2 source = H5.b_2.c(fileSystem.D(file));
            Throwable failure;
            read: {
               try {
                  // The first line holds the format version, the rest is the serialized state
                  if (L4.j_2.a(source.x(), "1")) {
                     // The rest of the file is drained into the buffer and decoded as one JSON
                     // text.
                     I_2 upstream = source.a;
                     H5.f_2 buffer = source.b;
                     buffer.O(upstream);
                     String content = buffer.B();
                     n5.d_2 json = n5.d_2.d;
                     state = (TelemetryData) json.a(TelemetryData.Companion.serializer(), content);
                  }
               } catch (Throwable e) {
                  // If close also fails after a read failure, both go to v4.a_2.a, and the read
                  // failure is the one rethrown.
                  try {
                     source.close();
                  } catch (Throwable closeError) {
                     v4.a_2.a(e, closeError);
                  }
                  failure = e;
                  break read;
               }
               try {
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

   /**
    * False until initialize has run. Example: lastSeen 1000, current 4000, handshake 5000 gives
    * 3000 < 5000, so true if lastSeen > lastUpdate.
    */
   public static boolean isWithinWindow() {
      ThrottlingOptions opts = options;
      if (opts == null) {
         return false;
      }
      long current = T4.g_2.a.e().a;
      long lastSeen = state.lastSeenMillis;
      return lastSeen > opts.lastUpdate && current - lastSeen < opts.handshake;
   }

   /**
    * Overwrites the file with the version line "1" and the JSON state, the same layout initialize
    * reads.
    */
   public static void save() {
      try {
         String separator = H5.y_2.b;
         H5.y_2 file = D_2.l(DeviceInfo2.getWorkDirPath() + "/gipsth.dat", false);
         n5.d_2 json = n5.d_2.d;
         TelemetryData current = state;
         String content = json.b(TelemetryData.Companion.serializer(), current);
         A_2 sink = H5.b_2.b(H5.n_2.a.B(file));
         Throwable failure;
         write: {
            try {
               sink.J("1\n");
               sink.J(content);
            } catch (Throwable e) {
               try {
                  sink.close();
               } catch (Throwable closeError) {
                  v4.a_2.a(e, closeError);
               }
               failure = e;
               break write;
            }
            try {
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

   /**
    * Does nothing before initialize; otherwise every call rewrites the file.
    */
   public static void touch() {
      if (options != null) {
         state.lastSeenMillis = T4.g_2.a.e().a;
         save();
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable propagates as is; the return type only
      // allows "throw sneakyThrow(t)".
      throw (T) thrown;
   }
}
