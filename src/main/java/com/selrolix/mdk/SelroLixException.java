/*
 * Defines a tree of checked exceptions: direct leaves with fixed or caller-given messages, plus
 * three abstract branches, Network, Core and Sensor, whose leaves carry extra data. Companion
 * turns raw values into exceptions: toCoreException maps an integer type to a Core leaf that keeps
 * both type and code, and toNetworkException maps a WebApiErrorCode by ordinal to a BadResponse
 * leaf. Both return the exception instead of throwing it, so the caller decides when to throw.
 * Many constructors go through the synthetic four-argument form, where mask 2 drops the cause.
 */
package com.selrolix.mdk;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.selrolix.mdk.sensor.WebApiErrorCode;

/**
 * Abstract, so every instance is one of the nested leaves; every construction path ends in the
 * two-argument constructor, which requires a non-null message.
 */
public abstract class SelroLixException extends Exception {
    /**
     * Created during class initialization through the synthetic constructor; toCoreException and
     * toNetworkException are declared static, so they can be called without this field.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Impossible extends SelroLixException {
        public Impossible() {
            // In the call form (message, null, 2, null), used throughout this file, 2 & 2 is
            // non-zero, so the synthetic constructor puts null in place of the cause and the
            // exception carries only its message.
            super("Impossible exception", null, 2, null);
        }
    }

    public static final class NotInitialized extends SelroLixException {
        public NotInitialized() {
            super("Not initialized", null, 2, null);
        }
    }

    public static final class AlreadyInitialized extends SelroLixException {
        public AlreadyInitialized() {
            super("Already initialized", null, 2, null);
        }
    }

    public static final class NotRunning extends SelroLixException {
        public NotRunning() {
            super("Operation not running", null, 2, null);
        }
    }

    public static final class InvalidContext extends SelroLixException {
        public InvalidContext() {
            super("Invalid context", null, 2, null);
        }
    }

    public static final class Busy extends SelroLixException {
        public Busy() {
            super("Another operation is running", null, 2, null);
        }
    }

    public static final class MissingBuilding extends SelroLixException {
        public MissingBuilding() {
            super("Missing building", null, 2, null);
        }
    }

    public static final class MissingTile extends SelroLixException {
        public MissingTile() {
            super("Missing tile", null, 2, null);
        }
    }

    public static final class MissingAuxiliary extends SelroLixException {
        public MissingAuxiliary() {
            super("Missing auxiliary file", null, 2, null);
        }
    }

    public static final class InvalidCoordinates extends SelroLixException {
        public InvalidCoordinates() {
            super("Invalid coordinates", null, 2, null);
        }
    }

    public static final class ActivationDenied extends SelroLixException {
        public ActivationDenied() {
            super("Activation denied", null, 2, null);
        }
    }

    public static final class ActivationFailed extends SelroLixException {
        public ActivationFailed() {
            // Mask 1 sets the bit that the synthetic constructor below tests, so the cause becomes
            // null and the result has the fixed message with no cause.
            this(null, 1, null);
        }

        /**
         * One of two direct leaves that can wrap a cause, alongside DecompressionFailed; the
         * message is always Activation failed, whatever the cause, and a null cause is accepted.
         */
        public ActivationFailed(Throwable cause) {
            super("Activation failed", cause);
        }

        /**
         * Only bit 1 of mask is read and marker is ignored: an odd mask such as 3 drops cause,
         * while an even mask such as 0 keeps it.
         */
        public /* synthetic */ ActivationFailed(Throwable cause, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : cause);
        }
    }

    public static final class ActivationRequired extends SelroLixException {
        public ActivationRequired() {
            super("Activation required", null, 2, null);
        }
    }

    public static final class UpgradeRequired extends SelroLixException {
        public UpgradeRequired() {
            super("Upgrade required", null, 2, null);
        }
    }

    public static final class InvalidLicense extends SelroLixException {
        public InvalidLicense() {
            super("This feature is not included in your current license", null, 2, null);
        }
    }

    public static final class InvalidArgument extends SelroLixException {
        /**
         * Unlike the fixed-message leaves above, InvalidArgument and NotAllowed take their text
         * from the caller; a null message fails in the base constructor during the super call.
         */
        public InvalidArgument(String message) {
            super(message, null, 2, null);
            Intrinsics.checkNotNullParameter(message, "message");
        }
    }

    public static final class NotAllowed extends SelroLixException {
        public NotAllowed(String message) {
            super(message, null, 2, null);
            Intrinsics.checkNotNullParameter(message, "message");
        }
    }

    public static final class DecompressionFailed extends SelroLixException {
        /**
         * Keeps both message and cause, and only message is null-checked, so a null cause is
         * accepted.
         */
        public DecompressionFailed(String message, Throwable cause) {
            super(message, cause);
            Intrinsics.checkNotNullParameter(message, "message");
        }

        /**
         * Bit 2 of mask decides the cause: mask 2 replaces a given cause with null, while mask 0
         * passes it through.
         */
        public DecompressionFailed(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
            this(message, (mask & 2) != 0 ? null : cause);
        }
    }

    /**
     * Java requires the super call first, so Exception has already stored message and cause before
     * the null check runs. A null message therefore fails here, before any subclass constructor
     * body runs its own check.
     */
    public SelroLixException(String message, Throwable cause) {
        super(message, cause);
        Intrinsics.checkNotNullParameter(message, "message");
    }

    /**
     * Synthetic form for a defaulted cause: when bit 2 of mask is set, cause is replaced with
     * null, and marker is never read. For example, mask 2 with any cause gives a null cause, while
     * mask 0 keeps the cause given.
     */
    public SelroLixException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(message, (mask & 2) != 0 ? null : cause);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Chooses the Core subclass from type through nested switches, each reached only when the
         * one before has no matching case. Type, code and message pass through unchanged. Any
         * value without its own case, such as anything below 10, 16 to 21, 24 to 27, 36, 40 to 42,
         * 44 to 54 or above 60, produces Generic.
         */
        public static Core toCoreException(int type, int code, String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            // Example: for type 29 the first two switches reach default, and the third returns
            // FileNotFound with type 29 and the given code; for type 12 the first switch returns
            // InvalidModule at once.
            switch (type) {
                case 10:
                    return new Core.NotImplemented(type, code, message);
                case 11:
                    return new Core.ExternalLib(type, code, message);
                case 12:
                    return new Core.InvalidModule(type, code, message);
                case 13:
                    return new Core.MissingMap(type, code, message);
                case 14:
                    return new Core.OutOfMemory(type, code, message);
                case 15:
                    return new Core.TooManyIterations(type, code, message);
                default:
                    switch (type) {
                        case 22:
                            return new Core.Calibration(type, code, message);
                        case 23:
                            return new Core.InvalidLocalizer(type, code, message);
                        default:
                            switch (type) {
                                case 28:
                                    return new Core.InvalidConfig(type, code, message);
                                case 29:
                                    return new Core.FileNotFound(type, code, message);
                                case 30:
                                    return new Core.ResourceNotFound(type, code, message);
                                case 31:
                                    return new Core.FileOpen(type, code, message);
                                case 32:
                                    return new Core.FileAccess(type, code, message);
                                case 33:
                                    return new Core.EndOfFile(type, code, message);
                                case 34:
                                    return new Core.FileEncrypt(type, code, message);
                                case 35:
                                    return new Core.InvalidFileVersion(type, code, message);
                                default:
                                    switch (type) {
                                        case 37:
                                            return new Core.ForbiddenFeature(type, code, message);
                                        case 38:
                                            return new Core.FeatureAlreadyStarted(type, code, message);
                                        case 39:
                                            return new Core.FeatureNotStarted(type, code, message);
                                        case 40:
                                        // Cases 40, 41 and 42 share the default branch, so type 41
                                        // goes on to the 43 switch and then the 55 to 60 switch,
                                        // misses both and ends at Generic, exactly as an unlisted
                                        // type would.
                                        case 41:
                                        case 42:
                                        default:
                                            switch (type) {
                                                case 43:
                                                    return new Core.ContextGuard(type, code, message);
                                                default:
                                                    switch (type) {
                                                        case 55:
                                                            return new Core.Unsupported(type, code, message);
                                                        case 56:
                                                            return new Core.AlreadyStarted(type, code, message);
                                                        case 57:
                                                            return new Core.NotStarted(type, code, message);
                                                        case 58:
                                                            return new Core.NotInitialized(type, code, message);
                                                        case 59:
                                                            return new Core.ActivationFailed(type, code, message);
                                                        case 60:
                                                            return new Core.ActivationExpired(type, code, message);
                                                        default:
                                                            // Catch-all for every type not matched above; the
                                                            // given type and code stay readable through getType
                                                            // and getCode, so callers can still tell such types
                                                            // apart.
                                                            return new Core.Generic(type, code, message);
                                                    }
                                            }
                                    }
                            }
                    }
            }
        }

        /**
         * Switches on the enum constant's ordinal, which is its position in WebApiErrorCode's
         * declaration, so reordering or inserting constants there changes which subclass each code
         * yields. Positions 0 to 4 give Failed, NotFound, NotReady, Denied and WrongId in that
         * order, and any later position gives Error.
         */
        public static Network toNetworkException(WebApiErrorCode code, String message) {
            Intrinsics.checkNotNullParameter(code, "code");
            Intrinsics.checkNotNullParameter(message, "message");
            switch (code.ordinal()) {
                case 0:
                    return new Network.BadResponse.Failed(message);
                case 1:
                    return new Network.BadResponse.NotFound(message);
                case 2:
                    return new Network.BadResponse.NotReady(message);
                case 3:
                    return new Network.BadResponse.Denied(message);
                case 4:
                    return new Network.BadResponse.WrongId(message);
                default:
                    return new Network.BadResponse.Error(message);
            }
        }

        /**
         * Used by the Companion field initializer; marker is ignored and the private constructor
         * runs.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Abstract branch whose leaves have either fixed messages or messages built from their
     * arguments; BadResponse groups the six types that toNetworkException returns.
     */
    public static abstract class Network extends SelroLixException {
        public Network(String message, Throwable cause) {
            super(message, cause);
            Intrinsics.checkNotNullParameter(message, "message");
        }

        public /* synthetic */ Network(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
            this(message, (mask & 2) != 0 ? null : cause);
        }

        public static final class OfflineMode extends Network {
            public OfflineMode() {
                super("Offline mode enabled", null, 2, null);
            }
        }

        public static final class NoInternet extends Network {
            public NoInternet() {
                super("System offline", null, 2, null);
            }
        }

        public static final class Untrusted extends Network {
            /**
             * Unlike the other Network leaves, this one null-checks both message and cause, so a
             * constructed Untrusted always has a cause.
             */
            public Untrusted(String message, Throwable cause) {
                super(message, cause);
                Intrinsics.checkNotNullParameter(message, "message");
                Intrinsics.checkNotNullParameter(cause, "cause");
            }
        }

        public static final class ServerUnreachable extends Network {
            /**
             * The message is fixed and the given cause is kept without a null check, so null is
             * accepted as the cause.
             */
            public ServerUnreachable(Throwable cause) {
                super("Unable to connect to Example Server", cause);
            }
        }

        public static final class ServerError extends Network {
            public ServerError(String api, String status) {
                // The message is built before the null checks because the super call has to come
                // first: api upload and status 503 give Call to upload failed: 503. A null api or
                // status is first turned into the text null and then rejected by the checks below.
                super("Call to " + api + " failed: " + status, null, 2, null);
                Intrinsics.checkNotNullParameter(api, "api");
                Intrinsics.checkNotNullParameter(status, "status");
            }
        }

        public static final class InvalidResponse extends Network {
            public InvalidResponse() {
                super("Invalid response", null, 2, null);
            }
        }

        /**
         * Carries a message but never a cause; toNetworkException passes the caller's message
         * unchanged to whichever leaf it picks.
         */
        public static abstract class BadResponse extends Network {
            public BadResponse(String message) {
                super(message, null, 2, null);
                Intrinsics.checkNotNullParameter(message, "message");
            }

            public static final class NotReady extends BadResponse {
                public NotReady(String message) {
                    super(message);
                    Intrinsics.checkNotNullParameter(message, "message");
                }
            }

            public static final class NotFound extends BadResponse {
                public NotFound(String message) {
                    super(message);
                    Intrinsics.checkNotNullParameter(message, "message");
                }
            }

            public static final class Failed extends BadResponse {
                public Failed(String message) {
                    super(message);
                    Intrinsics.checkNotNullParameter(message, "message");
                }
            }

            public static final class Denied extends BadResponse {
                public Denied(String message) {
                    super(message);
                    Intrinsics.checkNotNullParameter(message, "message");
                }
            }

            public static final class WrongId extends BadResponse {
                public WrongId(String message) {
                    super(message);
                    Intrinsics.checkNotNullParameter(message, "message");
                }
            }

            /**
             * The leaf toNetworkException returns for any WebApiErrorCode whose ordinal is above
             * 4.
             */
            public static final class Error extends BadResponse {
                public Error(String message) {
                    super(message);
                    Intrinsics.checkNotNullParameter(message, "message");
                }
            }
        }
    }

    /**
     * Abstract branch for failures reported as a pair of numbers: toCoreException uses type to
     * pick the leaf, while code is only stored and read back here, not interpreted.
     */
    public static abstract class Core extends SelroLixException {

        private final int code;
        private final int type;

        /**
         * The parameter order is type, then code, matching the calls in toCoreException; swapping
         * the arguments would store each number in the other field with no error, since both are
         * int.
         */
        public Core(int type, int code, String message) {
            super(message, null, 2, null);
            Intrinsics.checkNotNullParameter(message, "message");
            this.type = type;
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }

        public final int getType() {
            return this.type;
        }

        public static final class MissingMap extends Core {
            public MissingMap(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class ActivationExpired extends Core {
            public ActivationExpired(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class Calibration extends Core {
            public Calibration(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class NotInitialized extends Core {
            public NotInitialized(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class NotStarted extends Core {
            public NotStarted(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class AlreadyStarted extends Core {
            public AlreadyStarted(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class InvalidLocalizer extends Core {
            public InvalidLocalizer(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class ContextGuard extends Core {
            public ContextGuard(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class Unsupported extends Core {
            public Unsupported(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class OutOfMemory extends Core {
            public OutOfMemory(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class TooManyIterations extends Core {
            public TooManyIterations(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class ForbiddenFeature extends Core {
            public ForbiddenFeature(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class ResourceNotFound extends Core {
            public ResourceNotFound(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class FileNotFound extends Core {
            public FileNotFound(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class FileOpen extends Core {
            public FileOpen(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class FileAccess extends Core {
            public FileAccess(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class EndOfFile extends Core {
            public EndOfFile(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class FileEncrypt extends Core {
            public FileEncrypt(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class InvalidFileVersion extends Core {
            public InvalidFileVersion(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class InvalidConfig extends Core {
            public InvalidConfig(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class FeatureAlreadyStarted extends Core {
            public FeatureAlreadyStarted(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class FeatureNotStarted extends Core {
            public FeatureNotStarted(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class ActivationFailed extends Core {
            public ActivationFailed(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class NotImplemented extends Core {
            public NotImplemented(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class InvalidModule extends Core {
            public InvalidModule(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class ExternalLib extends Core {
            public ExternalLib(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        /**
         * Carries any type that has no leaf of its own, so callers that need to tell such types
         * apart have to read getType.
         */
        public static final class Generic extends Core {
            public Generic(int type, int code, String message) {
                super(type, code, message);
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }
    }

    /**
     * Abstract branch that keeps the sensor name apart from the message, so the name can still be
     * read when the message is free text.
     */
    public static abstract class Sensor extends SelroLixException {

        private final String sensorName;

        /**
         * Because the super call runs first, a null message fails inside SelroLixException before
         * sensorName is checked here.
         */
        public Sensor(String sensorName, String message) {
            super(message, null, 2, null);
            Intrinsics.checkNotNullParameter(sensorName, "sensorName");
            Intrinsics.checkNotNullParameter(message, "message");
            this.sensorName = sensorName;
        }

        public final String getSensorName() {
            return this.sensorName;
        }

        /**
         * Adds an int timestamp for the failed sample; it is stored as given, with no range check.
         */
        public static final class InvalidData extends Sensor {
            private final int timestamp;

            public InvalidData(int timestamp, String sensorName, String message) {
                super(sensorName, message);
                Intrinsics.checkNotNullParameter(sensorName, "sensorName");
                Intrinsics.checkNotNullParameter(message, "message");
                this.timestamp = timestamp;
            }

            public final int getTimestamp() {
                return this.timestamp;
            }
        }

        public static final class FetchFailed extends Sensor {
            public FetchFailed(String sensorName, String message) {
                super(sensorName, message);
                Intrinsics.checkNotNullParameter(sensorName, "sensorName");
                Intrinsics.checkNotNullParameter(message, "message");
            }
        }

        public static final class NotAuthorized extends Sensor {
            public NotAuthorized(String sensorName) {
                // The message repeats the name: for sensorName gyroscope it reads Sensor not
                // authorized: gyroscope. The text is built before any check, so a null name
                // becomes the text null and is then rejected by the Sensor constructor.
                super(sensorName, "Sensor not authorized: " + sensorName);
                Intrinsics.checkNotNullParameter(sensorName, "sensorName");
            }
        }

        public static final class NotAvailable extends Sensor {
            public NotAvailable(String sensorName) {
                // Builds its message the same way as NotAuthorized, with the prefix Sensor not
                // available.
                super(sensorName, "Sensor not available: " + sensorName);
                Intrinsics.checkNotNullParameter(sensorName, "sensorName");
            }
        }
    }
}
