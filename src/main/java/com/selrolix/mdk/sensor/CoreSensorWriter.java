/*
 * Acts as a stateless SensorListener singleton: each callback passes its arguments unchanged to
 * the matching gipsWrite call on SelroLixCore.instance and treats a return code of 0 as success. A
 * nonzero code is split into two numbers, paired with the core's last error message, turned into a
 * SelroLixException.Core and handed to CoreEventListener with the callback's sensorId. Sensor
 * sources therefore never see core failures.
 */
package com.selrolix.mdk.sensor;

import com.selrolix.SelroLixCore;
import com.selrolix.mdk.SelroLixException;
import com.selrolix.mdk.internal.CoreEventListener;

/**
 * Forwards every sensor callback to the SelroLixCore singleton. A core failure never reaches the
 * caller; it is reported through CoreEventListener tagged with the sensor id. All eight methods
 * share this pattern, so change them together.
 */
public final class CoreSensorWriter implements SensorListener {
    /**
     * The class has no instance fields, so this one shared object carries no per-source state.
     */
    public static final CoreSensorWriter INSTANCE = new CoreSensorWriter();

    @Override // com.selrolix.mdk.sensor.SensorListener
    public final void onInertialSensorData_iyaXS9w(int sensorId, int sensorType, float v0, float v1, float v2) {
        int rc;
        try {
            SelroLixCore core_ = SelroLixCore.instance;
            rc = core_.gipsWriteInertialSensorData(sensorId, sensorType, v0, v1, v2);
            // Only 0 is success; any other value, negative included, takes the error path.
            if (rc != 0) {
                // The message is read right after the failing write, with no other core call in
                // between.
                String rc_s = core_.gipsGetLastErrorMessage();
                // The code is split into its upper and lower 16 bits, e.g. rc = 0x00030005 gives 3
                // and 5; the shift is signed, so a negative rc yields a negative upper part.
                throw SelroLixException.Companion.toCoreException(rc >> 16, rc & 0xffff, rc_s);
            }
        } catch (SelroLixException.Core e) {
            // Only SelroLixException.Core is caught; any other exception still propagates to the
            // sensor source.
            CoreEventListener.INSTANCE.fireException_Qn1smSk(e, sensorId);
        }
    }

    @Override // com.selrolix.mdk.sensor.SensorListener
    public final void onRadioSensorData_OzbTU_A(int sensorId, int sensorType, byte[] data) {
        // The null check sits outside the try, so a null array fails before the core is called,
        // and its exception reaches the sensor source.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        try {
            SelroLixCore core_ = SelroLixCore.instance;
            int rc = core_.gipsWriteRadioSensorData(sensorId, sensorType, data);
            if (rc != 0) {
                String rc_s = core_.gipsGetLastErrorMessage();
                throw SelroLixException.Companion.toCoreException(rc >> 16, rc & 0xffff, rc_s);
            }
        } catch (SelroLixException.Core e) {
            CoreEventListener.INSTANCE.fireException_Qn1smSk(e, sensorId);
        }
    }

    @Override // com.selrolix.mdk.sensor.SensorListener
    public final void onEnvironmentalSensorData_OzbTU_A(int sensorId, int sensorType, float v) {
        int rc;
        try {
            SelroLixCore core_ = SelroLixCore.instance;
            // Environmental data is a single float per call.
            rc = core_.gipsWriteEnvironmentalSensorData(sensorId, sensorType, v);
            if (rc != 0) {
                String rc_s = core_.gipsGetLastErrorMessage();
                throw SelroLixException.Companion.toCoreException(rc >> 16, rc & 0xffff, rc_s);
            }
        } catch (SelroLixException.Core e) {
            CoreEventListener.INSTANCE.fireException_Qn1smSk(e, sensorId);
        }
    }

    @Override // com.selrolix.mdk.sensor.SensorListener
    public final void onCasualPose_OzbTU_A(int sensorId, int sensorType, float[] pose) {
        try {
            SelroLixCore core_ = SelroLixCore.instance;
            // pose is passed as given, without the null check that the radio callback applies.
            int rc = core_.gipsWriteCasualPose(sensorId, sensorType, pose);
            if (rc != 0) {
                String rc_s = core_.gipsGetLastErrorMessage();
                throw SelroLixException.Companion.toCoreException(rc >> 16, rc & 0xffff, rc_s);
            }
        } catch (SelroLixException.Core e) {
            CoreEventListener.INSTANCE.fireException_Qn1smSk(e, sensorId);
        }
    }

    @Override // com.selrolix.mdk.sensor.SensorListener
    public final void onTick_WZ4Q5Ns(int sensorId) {
        int rc;
        try {
            SelroLixCore core_ = SelroLixCore.instance;
            // A tick carries only the sensor id, which also tags any failure.
            rc = core_.gipsWriteTick(sensorId);
            if (rc != 0) {
                String rc_s = core_.gipsGetLastErrorMessage();
                throw SelroLixException.Companion.toCoreException(rc >> 16, rc & 0xffff, rc_s);
            }
        } catch (SelroLixException.Core e) {
            CoreEventListener.INSTANCE.fireException_Qn1smSk(e, sensorId);
        }
    }

    @Override // com.selrolix.mdk.sensor.SensorListener
    public final void onTrackingPose_OzbTU_A(int sensorId, int sensorType, float[] pose) {
        try {
            SelroLixCore core_ = SelroLixCore.instance;
            int rc = core_.gipsWriteTrackingPose(sensorId, sensorType, pose);
            if (rc != 0) {
                String rc_s = core_.gipsGetLastErrorMessage();
                throw SelroLixException.Companion.toCoreException(rc >> 16, rc & 0xffff, rc_s);
            }
        } catch (SelroLixException.Core e) {
            CoreEventListener.INSTANCE.fireException_Qn1smSk(e, sensorId);
        }
    }

    @Override // com.selrolix.mdk.sensor.SensorListener
    public final void onMarkerPose_SGjrQA4(int sensorId, int code, int markerStatus, float[] pose) {
        int rc;
        try {
            SelroLixCore core_ = SelroLixCore.instance;
            // code and markerStatus go to the core unchanged; failures are still tagged with
            // sensorId, not with code.
            rc = core_.gipsWriteMarkerPose(sensorId, code, markerStatus, pose);
            if (rc != 0) {
                String rc_s = core_.gipsGetLastErrorMessage();
                throw SelroLixException.Companion.toCoreException(rc >> 16, rc & 0xffff, rc_s);
            }
        } catch (SelroLixException.Core e) {
            CoreEventListener.INSTANCE.fireException_Qn1smSk(e, sensorId);
        }
    }

    @Override // com.selrolix.mdk.sensor.SensorListener
    public final void onLocationSensorData_J7pt5BY(int sensorId, double lat, double lon, float alt, float hdg, float spd, float hAcc, int provider) {
        int rc;
        try {
            SelroLixCore core_ = SelroLixCore.instance;
            // lat and lon stay double, and the four float values and provider pass through
            // unchanged, in the same order.
            rc = core_.gipsWriteLocation(sensorId, lat, lon, alt, hdg, spd, hAcc, provider);
            if (rc != 0) {
                String rc_s = core_.gipsGetLastErrorMessage();
                throw SelroLixException.Companion.toCoreException(rc >> 16, rc & 0xffff, rc_s);
            }
        } catch (SelroLixException.Core e) {
            // Reporting replaces the throw: after fireException_Qn1smSk the method returns
            // normally.
            CoreEventListener.INSTANCE.fireException_Qn1smSk(e, sensorId);
        }
    }
}
