/*
 * Pairs an AuxFileInfo with a mutable skipped flag, which starts as the inverse of the included
 * argument.
 */
package com.selrolix.mdk.sensor;

public final class AuxFileState {

   public final AuxFileInfo info;

   public boolean skipped;

   public AuxFileState(AuxFileInfo auxFileInfo, boolean included) {
      this.info = auxFileInfo;
      this.skipped = !included;
   }
}
