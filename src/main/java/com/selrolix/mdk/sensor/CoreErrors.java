/*
 * Turns a nonzero core status into a SelroLixException.Core carrying the core's last error
 * message. Example: 0x00020005 splits into 2 and 5. Zero returns normally.
 */
package com.selrolix.mdk.sensor;

import com.selrolix.SelroLixCore;
import com.selrolix.mdk.SelroLixException;

public abstract class CoreErrors
{
    public static void throwIfError(final int n) throws SelroLixException.Core {
        if (n != 0) {
            final String lastErrorMessage = SelroLixCore.instance.gipsGetLastErrorMessage();
            // The status packs two 16-bit values
            throw SelroLixException.Companion.toCoreException(n >> 16, n & 0xFFFF, lastErrorMessage);
        }
    }
}
