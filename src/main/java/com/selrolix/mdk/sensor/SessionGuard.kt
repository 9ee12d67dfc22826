/*
 * Guards calibration sessions through the shared CalibrationMode.current and pending fields, which
 * are checked and changed under CalibrationMode.logger. runExclusive claims a mode for an owner,
 * and runWithState later runs a closing action for that same mode and owner, then resets to NONE.
 */
package com.selrolix.mdk.sensor

import com.selrolix.mdk.SelroLix
import com.selrolix.mdk.SelroLixException
import kotlinx.coroutines.sync.withLock

internal object SessionGuard {

    @Throws(SelroLixException.Busy::class, SelroLixException.NotInitialized::class)
    fun assertNotBusy() {
        SelroLix.assertInit()
        if (CalibrationMode.current != CalibrationMode.NONE) throw SelroLixException.Busy()
    }

    suspend fun runWithState(state: CalibrationMode, owner: Any, action: suspend () -> Unit) {
        SelroLix.assertInit()
        CalibrationMode.logger.withLock {
            // Throws NotRunning if the active mode differs or another owner holds the claim.
            if (CalibrationMode.current != state || CalibrationMode.pending != owner) {
                throw SelroLixException.NotRunning()
            }
            action()
            // The reset runs only after action returns; if action throws, the session stays
            // claimed.
            CalibrationMode.pending = null
            CalibrationMode.current = CalibrationMode.NONE
        }
    }

    suspend fun <T> runExclusive(state: CalibrationMode, owner: Any, action: suspend () -> T): T {
        SelroLix.assertInit()
        return CalibrationMode.logger.withLock {
            if (CalibrationMode.current != CalibrationMode.NONE) {
                throw SelroLixException.Busy()
            }
            // The claim stays set after this returns; only runWithState clears it.
            CalibrationMode.pending = owner
            CalibrationMode.current = state
            action()
        }
    }
}
