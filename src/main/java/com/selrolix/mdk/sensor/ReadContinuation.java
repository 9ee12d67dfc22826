/*
 * Keeps the locals of a suspended AtomicFileIo.copyFile call across suspensions, such as the
 * channel, closeable, buffer, bytes, offset and count. invokeSuspend stores the result in data,
 * sets the top bit of bits, and calls copyFile again with null arguments and itself.
 */
package com.selrolix.mdk.sensor;

import java.io.Closeable;

public final class ReadContinuation extends B4.c_2 {
    public H5.y_2 input;
    public Object value;
    public H5.y_2 output;
    public io.ktor.utils.io.u_2 channel;
    public Closeable closeable;
    public H5.g_2 buffer;
    public byte[] bytes;
    public int offset;
    public int count;
    public Object data;
    public int bits;
    public final AtomicFileIo outer;

    public ReadContinuation(AtomicFileIo atomicFileIo, B4.c_2 completion) {
        super(completion);
        this.outer = atomicFileIo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        this.bits |= 0x80000000;
        return this.outer.copyFile(null, null, this);
    }
}
