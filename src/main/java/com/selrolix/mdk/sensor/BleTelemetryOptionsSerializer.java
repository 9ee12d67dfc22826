package com.selrolix.mdk.sensor;

import com.selrolix.mdk.PacketPolicy;

import i5.KSerializer;
import i5.UnknownFieldException;

import k5.SerialDescriptor;

import l5.CompositeDecoder;
import l5.CompositeEncoder;
import l5.Decoder;
import l5.Encoder;

import m5.FloatSerializer;
import m5.GeneratedSerializer;
import m5.IntSerializer;
import m5.PluginGeneratedSerialDescriptor;
import m5.PluginHelperInterfacesKt;
import m5.StringSerializer;

import o5.y_2;

import v4.Lazy;

/**
 * Serializer for ConnectionOptions under "com.selrolix.mdk.internal.BleTelemetry.Options". The
 * descriptor, childSerializers, deserialize and serialize share one element index. Reordering one
 * of them without the others mismatches fields.
 */
public final class BleTelemetryOptionsSerializer implements GeneratedSerializer {
    public static final BleTelemetryOptionsSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        BleTelemetryOptionsSerializer bleTelemetryOptionsSerializer = new BleTelemetryOptionsSerializer();
        INSTANCE = bleTelemetryOptionsSerializer;
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.BleTelemetry.Options", bleTelemetryOptionsSerializer, 13);
        // Only address is required; the remaining twelve elements are optional.
        pluginDescriptor.addElement("address", false);
        pluginDescriptor.addElement("apiKey", true);
        pluginDescriptor.addElement("secret", true);
        pluginDescriptor.addElement("policy", true);
        pluginDescriptor.addElement("interval", true);
        pluginDescriptor.addElement("minCount", true);
        pluginDescriptor.addElement("maxCount", true);
        pluginDescriptor.addElement("maxPackets", true);
        pluginDescriptor.addElement("totalMaxPackets", true);
        pluginDescriptor.addElement("deviceDrawChance", true);
        pluginDescriptor.addElement("sampleDrawChance", true);
        pluginDescriptor.addElement("iBeaconUpdateInterval", true);
        pluginDescriptor.addElement("eddystoneUpdateInterval", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] serializers = ConnectionOptions.serializers;
        // apiKey and secret go through C1.d_2.j. The policy serializer comes lazily from slot 3 of
        // ConnectionOptions.serializers, which matches element 3.
        return new KSerializer[]{StringSerializer.INSTANCE, C1.d_2.j(StringSerializer.INSTANCE), C1.d_2.j(StringSerializer.INSTANCE), (KSerializer) serializers[3].getValue(), IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, FloatSerializer.INSTANCE, FloatSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeDecoder compositeDecoder = decoder.a(serialDescriptor);
        Lazy[] serializers = ConnectionOptions.serializers;
        PacketPolicy policy = null;
        String address = null;
        String secret = null;
        int interval = 0;
        int minCount = 0;
        int maxCount = 0;
        int maxPackets = 0;
        int totalMaxPackets = 0;
        int iBeaconUpdateInterval = 0;
        // Bit i is set when element i is read. Example: only address and interval give 1 + 16 =
        // 17. Absent elements keep the null, 0 or 0.0f set here, and their bits stay clear.
        int mask = 0;
        int eddystoneUpdateInterval = 0;
        String apiKey = null;
        float deviceDrawChance = 0.0f;
        float sampleDrawChance = 0.0f;
        boolean reading = true;
        while (reading) {
            // -1 ends the structure. Any index outside 0 to 12 throws UnknownFieldException. A
            // repeated element overwrites the earlier value.
            int index = compositeDecoder.r(serialDescriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    address = compositeDecoder.A(serialDescriptor, 0);
                    mask |= 1;
                    break;
                case 1:
                    apiKey = (String) compositeDecoder.B(serialDescriptor, 1, StringSerializer.INSTANCE, apiKey);
                    mask |= 2;
                    break;
                case 2:
                    secret = (String) compositeDecoder.B(serialDescriptor, 2, StringSerializer.INSTANCE, secret);
                    mask |= 4;
                    break;
                case 3:
                    policy = (PacketPolicy) compositeDecoder.k(serialDescriptor, 3, (KSerializer) serializers[3].getValue(), policy);
                    mask |= 8;
                    break;
                case 4:
                    interval = compositeDecoder.t(serialDescriptor, 4);
                    mask |= 16;
                    break;
                case 5:
                    minCount = compositeDecoder.t(serialDescriptor, 5);
                    mask |= 32;
                    break;
                case 6:
                    maxCount = compositeDecoder.t(serialDescriptor, 6);
                    mask |= 64;
                    break;
                case 7:
                    maxPackets = compositeDecoder.t(serialDescriptor, 7);
                    mask |= 128;
                    break;
                case 8:
                    totalMaxPackets = compositeDecoder.t(serialDescriptor, 8);
                    mask |= 256;
                    break;
                case 9:
                    deviceDrawChance = compositeDecoder.s(serialDescriptor, 9);
                    mask |= 512;
                    break;
                case 10:
                    sampleDrawChance = compositeDecoder.s(serialDescriptor, 10);
                    mask |= 1024;
                    break;
                case 11:
                    iBeaconUpdateInterval = compositeDecoder.t(serialDescriptor, 11);
                    mask |= 2048;
                    break;
                case 12:
                    eddystoneUpdateInterval = compositeDecoder.t(serialDescriptor, 12);
                    mask |= 4096;
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
        }
        // Closes the structure opened by decoder.a, and only after index -1 has ended the loop.
        compositeDecoder.c(serialDescriptor);
        // The mask reaches the ConnectionOptions constructor ahead of the field values.
        return new ConnectionOptions(mask, address, apiKey, secret, policy, interval, minCount, maxCount, maxPackets, totalMaxPackets, deviceDrawChance, sampleDrawChance, iBeaconUpdateInterval, eddystoneUpdateInterval);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeEncoder compositeEncoder = encoder.a(serialDescriptor);
        Lazy[] serializers = ConnectionOptions.serializers;
        ConnectionOptions connectionOptions = (ConnectionOptions) value;
        y_2 structureEncoder = (y_2) compositeEncoder;
        // address has no default and is always written.
        structureEncoder.A(serialDescriptor, 0, connectionOptions.address);
        // Optional elements are written only when they differ from their defaults
        if (structureEncoder.f(serialDescriptor) || connectionOptions.apiKey != null) {
            structureEncoder.n(serialDescriptor, 1, StringSerializer.INSTANCE, connectionOptions.apiKey);
        }
        if (structureEncoder.f(serialDescriptor) || connectionOptions.secret != null) {
            structureEncoder.n(serialDescriptor, 2, StringSerializer.INSTANCE, connectionOptions.secret);
        }
        // Defaults checked here: null keys, ALWAYS, 600, 3, 100, 10, 100, 1.0f, 1.0f, 10, 10. If
        // these drift from what ConnectionOptions uses for an absent field, an omitted value reads
        // back differently.
        if (structureEncoder.f(serialDescriptor) || connectionOptions.policy != PacketPolicy.ALWAYS) {
            structureEncoder.z(serialDescriptor, 3, (KSerializer) serializers[3].getValue(), connectionOptions.policy);
        }
        if (structureEncoder.f(serialDescriptor) || connectionOptions.interval != 600) {
            // x takes the index before the value and descriptor, unlike A, n, z and v.
            structureEncoder.x(4, connectionOptions.interval, serialDescriptor);
        }
        if (structureEncoder.f(serialDescriptor) || connectionOptions.minCount != 3) {
            structureEncoder.x(5, connectionOptions.minCount, serialDescriptor);
        }
        if (structureEncoder.f(serialDescriptor) || connectionOptions.maxCount != 100) {
            structureEncoder.x(6, connectionOptions.maxCount, serialDescriptor);
        }
        if (structureEncoder.f(serialDescriptor) || connectionOptions.maxPackets != 10) {
            structureEncoder.x(7, connectionOptions.maxPackets, serialDescriptor);
        }
        if (structureEncoder.f(serialDescriptor) || connectionOptions.totalMaxPackets != 100) {
            structureEncoder.x(8, connectionOptions.totalMaxPackets, serialDescriptor);
        }
        // Float.compare orders NaN above every value, so NaN is written. Only exactly 1.0f is left
        // out.
        if (structureEncoder.f(serialDescriptor) || Float.compare(connectionOptions.deviceDrawChance, 1.0f) != 0) {
            structureEncoder.v(serialDescriptor, 9, connectionOptions.deviceDrawChance);
        }
        if (structureEncoder.f(serialDescriptor) || Float.compare(connectionOptions.sampleDrawChance, 1.0f) != 0) {
            structureEncoder.v(serialDescriptor, 10, connectionOptions.sampleDrawChance);
        }
        if (structureEncoder.f(serialDescriptor) || connectionOptions.iBeaconUpdateInterval != 10) {
            structureEncoder.x(11, connectionOptions.iBeaconUpdateInterval, serialDescriptor);
        }
        if (structureEncoder.f(serialDescriptor) || connectionOptions.eddystoneUpdateInterval != 10) {
            structureEncoder.x(12, connectionOptions.eddystoneUpdateInterval, serialDescriptor);
        }
        // Closes the structure opened by encoder.a after all thirteen elements.
        structureEncoder.c(serialDescriptor);
    }
}
