/*
 * Converts ConnectionOptions to and from any kotlinx.serialization format, using a
 * thirteen-element descriptor built once in the static block. deserialize reads elements in
 * whatever order the decoder reports them. It records each index it reads as a bit in a mask and
 * passes that mask to the ConnectionOptions constructor. serialize always writes address; it
 * writes each other element only when the value differs from its default or the format asks for
 * defaults. All three members that handle the policy element take its serializer lazily from
 * ConnectionOptions.serializers.
 */
package com.selrolix.mdk.sensor;

import com.selrolix.mdk.PacketPolicy;

import kotlin.Lazy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import com.selrolix.mdk.PacketPolicy;

/**
 * Serializer for ConnectionOptions under "com.selrolix.mdk.internal.BleTelemetry.Options". The
 * descriptor, childSerializers, deserialize and serialize share one element index. Reordering one
 * of them without the others mismatches fields.
 */
public final class BleTelemetryOptionsSerializer implements GeneratedSerializer {
    /**
     * The single shared instance is created first in the static block, because the descriptor
     * constructor takes it as an argument.
     */
    public static final BleTelemetryOptionsSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        BleTelemetryOptionsSerializer bleTelemetryOptionsSerializer = new BleTelemetryOptionsSerializer();
        INSTANCE = bleTelemetryOptionsSerializer;
        // The element count of 13 must equal the number of addElement calls below. The serial name
        // is the one formats see, so changing it changes the encoded type name.
        PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.selrolix.mdk.internal.BleTelemetry.Options", bleTelemetryOptionsSerializer, 13);
        // The boolean marks an element as optional. Address is the only required element; every
        // other element may be absent from the input.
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
        // The array holds Lazy values, so reading slot 3 here creates the policy serializer on
        // first use.
        Lazy[] serializers = ConnectionOptions.serializers;
        // apiKey and secret are nullable. The policy serializer comes lazily from slot 3 of
        // ConnectionOptions.serializers, which matches element 3.
        return new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), (KSerializer) serializers[3].getValue(), IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, FloatSerializer.INSTANCE, FloatSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
        Lazy[] serializers = ConnectionOptions.serializers;
        // Absent elements stay at these zero or null placeholders when they reach the constructor;
        // only the mask records which elements were actually read.
        PacketPolicy policy = null;
        String address = null;
        String secret = null;
        int interval = 0;
        int minCount = 0;
        int maxCount = 0;
        int maxPackets = 0;
        int totalMaxPackets = 0;
        int iBeaconUpdateInterval = 0;
        // Bit i is set when element i was decoded. Example: input holding only address and
        // interval gives mask 1|16 = 17.
        int mask = 0;
        int eddystoneUpdateInterval = 0;
        String apiKey = null;
        float deviceDrawChance = 0.0f;
        float sampleDrawChance = 0.0f;
        boolean reading = true;
        while (reading) {
            // Returns the next element present in the input, or DECODE_DONE when the input ends.
            // The order follows the input, not the descriptor.
            int index = compositeDecoder.decodeElementIndex(serialDescriptor);
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    reading = false;
                    break;
                case 0:
                    address = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                    mask |= 1;
                    break;
                case 1:
                    // If a key appears twice, the later value overwrites the earlier one and the
                    // mask bit is simply set again.
                    apiKey = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, apiKey);
                    mask |= 2;
                    break;
                case 2:
                    secret = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, secret);
                    mask |= 4;
                    break;
                case 3:
                    policy = (PacketPolicy) compositeDecoder.decodeSerializableElement(serialDescriptor, 3, (KSerializer) serializers[3].getValue(), policy);
                    mask |= 8;
                    break;
                case 4:
                    interval = compositeDecoder.decodeIntElement(serialDescriptor, 4);
                    mask |= 16;
                    break;
                case 5:
                    minCount = compositeDecoder.decodeIntElement(serialDescriptor, 5);
                    mask |= 32;
                    break;
                case 6:
                    maxCount = compositeDecoder.decodeIntElement(serialDescriptor, 6);
                    mask |= 64;
                    break;
                case 7:
                    maxPackets = compositeDecoder.decodeIntElement(serialDescriptor, 7);
                    mask |= 128;
                    break;
                case 8:
                    totalMaxPackets = compositeDecoder.decodeIntElement(serialDescriptor, 8);
                    mask |= 256;
                    break;
                case 9:
                    deviceDrawChance = compositeDecoder.decodeFloatElement(serialDescriptor, 9);
                    mask |= 512;
                    break;
                case 10:
                    sampleDrawChance = compositeDecoder.decodeFloatElement(serialDescriptor, 10);
                    mask |= 1024;
                    break;
                case 11:
                    iBeaconUpdateInterval = compositeDecoder.decodeIntElement(serialDescriptor, 11);
                    mask |= 2048;
                    break;
                case 12:
                    eddystoneUpdateInterval = compositeDecoder.decodeIntElement(serialDescriptor, 12);
                    mask |= 4096;
                    break;
                // An index outside 0 to 12 means the decoder and descriptor disagree, and decoding
                // fails with UnknownFieldException.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        // Closes the structure opened by beginStructure, and only after index -1 has ended the
        // loop.
        compositeDecoder.endStructure(serialDescriptor);
        // The mask is passed first. If bit 0 was never set, address is passed as null.
        return new ConnectionOptions(mask, address, apiKey, secret, policy, interval, minCount, maxCount, maxPackets, totalMaxPackets, deviceDrawChance, sampleDrawChance, iBeaconUpdateInterval, eddystoneUpdateInterval);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        // Always the same static descriptor built in the static block.
        return descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        // The options type has no type parameters, so no serializers are needed here.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SerialDescriptor serialDescriptor = getDescriptor();
        CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
        Lazy[] serializers = ConnectionOptions.serializers;
        ConnectionOptions connectionOptions = (ConnectionOptions) value;
        CompositeEncoder structureEncoder = compositeEncoder;
        // Address is the required element, so it is written unconditionally.
        structureEncoder.encodeStringElement(serialDescriptor, 0, connectionOptions.address);
        // Optional elements are written only when they differ from their defaults
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || connectionOptions.apiKey != null) {
            structureEncoder.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, connectionOptions.apiKey);
        }
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || connectionOptions.secret != null) {
            structureEncoder.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, connectionOptions.secret);
        }
        // The default policy is PacketPolicy.ALWAYS, and the check compares references with !=.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || connectionOptions.policy != PacketPolicy.ALWAYS) {
            structureEncoder.encodeSerializableElement(serialDescriptor, 3, (KSerializer) serializers[3].getValue(), connectionOptions.policy);
        }
        // Element 4 is named interval in the descriptor but is written from timeoutMillis, whose
        // default is 600. Example: 600 is skipped unless the format encodes defaults, and 500 is
        // always written.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 4) || connectionOptions.timeoutMillis != 600) {
            structureEncoder.encodeIntElement(serialDescriptor, 4, connectionOptions.timeoutMillis);
        }
        // minCount is written from retryCount, whose default is 3.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 5) || connectionOptions.retryCount != 3) {
            structureEncoder.encodeIntElement(serialDescriptor, 5, connectionOptions.retryCount);
        }
        // maxCount is written from batchSize, whose default is 100.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 6) || connectionOptions.batchSize != 100) {
            structureEncoder.encodeIntElement(serialDescriptor, 6, connectionOptions.batchSize);
        }
        // maxPackets is written from flushIntervalSeconds, whose default is 10.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 7) || connectionOptions.flushIntervalSeconds != 10) {
            structureEncoder.encodeIntElement(serialDescriptor, 7, connectionOptions.flushIntervalSeconds);
        }
        // totalMaxPackets is written from maxQueueSize, whose default is 100.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 8) || connectionOptions.maxQueueSize != 100) {
            structureEncoder.encodeIntElement(serialDescriptor, 8, connectionOptions.maxQueueSize);
        }
        // deviceDrawChance is written from sampleRate, whose default is 1.0. A NaN value is
        // written, because Float.compare treats NaN as unequal to 1.0.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 9) || Float.compare(connectionOptions.sampleRate, 1.0f) != 0) {
            structureEncoder.encodeFloatElement(serialDescriptor, 9, connectionOptions.sampleRate);
        }
        // sampleDrawChance is written from scaleFactor, whose default is 1.0.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 10) || Float.compare(connectionOptions.scaleFactor, 1.0f) != 0) {
            structureEncoder.encodeFloatElement(serialDescriptor, 10, connectionOptions.scaleFactor);
        }
        // iBeaconUpdateInterval is written from maxRetries, whose default is 10.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 11) || connectionOptions.maxRetries != 10) {
            structureEncoder.encodeIntElement(serialDescriptor, 11, connectionOptions.maxRetries);
        }
        // eddystoneUpdateInterval is written from backoffSeconds, whose default is 10.
        if (structureEncoder.shouldEncodeElementDefault(serialDescriptor, 12) || connectionOptions.backoffSeconds != 10) {
            structureEncoder.encodeIntElement(serialDescriptor, 12, connectionOptions.backoffSeconds);
        }
        // Closes the structure opened by beginStructure after all thirteen elements.
        structureEncoder.endStructure(serialDescriptor);
    }
}
