/*
 * Inflates raw DEFLATE data with no zlib header, because the Inflater is built with nowrap set to
 * true. Output goes into a buffer of the expected size, and the result is trimmed when the stream
 * produces fewer bytes.
 */
package com.selrolix.mdk.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class ZipFile_androidKt {
    public static final byte[] inflateRaw(byte[] input, int size) throws DataFormatException {
        Intrinsics.checkNotNullParameter(input, "input");
        Inflater inflater = new Inflater(true);
        try {
            inflater.setInput(input);
            byte[] output = new byte[size];
            int offset = 0;
            while (!inflater.finished()) {
                int inflate = inflater.inflate(output, offset, size - offset);
                // Zero bytes produced while the inflater needs more input means the data has run
                // out, so the loop stops instead of spinning.
                if (inflate != 0 || !inflater.needsInput()) {
                    offset += inflate;
                    // Once the buffer is full the loop stops, even if the stream has not finished,
                    // and any further output is not read.
                    if (offset == size) {
                        break;
                    }
                } else {
                    break;
                }
            }
            if (offset == size) {
                return output;
            }
            // For example, a size of 100 with only 60 bytes inflated returns a 60-byte array.
            output = Arrays.copyOf(output, offset);
            Intrinsics.checkNotNullExpressionValue(output, "copyOf(...)");
            return output;
        } finally {
            // end releases the inflater's native resources on both the normal and the exception
            // path.
            inflater.end();
        }
    }
}
