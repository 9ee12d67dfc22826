/*
 * A suspend lambda run against a BleScanner. When $scanActive.a is false and the adapter exists
 * and is enabled, it stops the scan using the scanner's own callback. In every case it then clears
 * the scanner field. create and invoke each build a fresh instance from the captured values, and
 * invoke runs its instance at once with Unit.
 */
package com.selrolix.mdk.sensor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import B4.SuspendLambda;

import K4.Function2;

import kotlin.jvm.internal.Ref.BooleanRef;

import v4.ResultKt;
import v4.Unit;

import z4.Continuation;

public final class StopScanJob extends SuspendLambda implements Function2 {
    public final BleScanner this$0;
    public final p_2 $scanActive;

    public StopScanJob(p_2 scanActive, BleScanner bleScanner, Continuation continuation) {
        super(2, continuation);
        this.$scanActive = scanActive;
        this.this$0 = bleScanner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopScanJob(this.$scanActive, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return new StopScanJob(this.$scanActive, this.this$0, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine resumed with a failure, before any scan work is done.
        ResultKt.throwOnFailure(obj);
        if (!this.$scanActive.a) {
            BluetoothAdapter bluetoothAdapter = this.this$0.adapter;
            // stopScan is skipped when there is no adapter or Bluetooth is off, but the scanner is
            // still dropped below.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                BleScanner bleScanner = this.this$0;
                BluetoothLeScanner bluetoothLeScanner = bleScanner.scanner;
                if (bluetoothLeScanner != null) {
                    // The callback passed here must be the same object that was passed to
                    // startScan, because Android identifies the scan to stop by its callback.
                    bluetoothLeScanner.stopScan(bleScanner.scanCallback);
                }
            }
        }
        // This runs on every path, so after the job finishes the scanner field is always null.
        this.this$0.scanner = null;
        return Unit.INSTANCE;
    }
}
