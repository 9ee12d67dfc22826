/*
 * Builds the file-name parts for an auxiliary file from a name and an integer type. The prefix is
 * the base name, '~', the type and '.', and pattern joins the prefix and extension around a '*'
 * wildcard. Equality and hashing use only type and name, because prefix and extension are derived
 * from them.
 */
package com.selrolix.mdk.sensor;

import kotlin.jvm.internal.Intrinsics;

public final class AuxFileInfo {

   public final int type;

   public final String name;

   public final String prefix;

   public final String extension;

   public AuxFileInfo(int type, String name) {
      this.type = type;
      this.name = name;
      String baseName;
      // Split at the last dot; names without one get the ".aux" extension
      int dotIndex = name.lastIndexOf('.');
      // The test is > 0, not >= 0, so a name with a leading dot such as ".cfg" counts as having no
      // extension. Example: "map.bin" with type 3 gives prefix "map~3." and extension ".bin",
      // while "data" with type 3 gives "data~3." and ".aux".
      if (dotIndex > 0) {
         baseName = name.substring(0, dotIndex);
         this.extension = name.substring(dotIndex);
      } else {
         baseName = name;
         this.extension = ".aux";
      }
      StringBuilder builder = new StringBuilder();
      builder.append(baseName);
      builder.append('~');
      builder.append(type);
      builder.append('.');
      this.prefix = builder.toString();
   }

   /**
    * Example: prefix "map~3." with extension ".bin" gives "map~3.*.bin".
    */
   public final String pattern() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.prefix);
      builder.append('*');
      builder.append(this.extension);
      return builder.toString();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof AuxFileInfo)) {
         return false;
      }
      AuxFileInfo auxFileInfo = (AuxFileInfo) other;
      return this.type == auxFileInfo.type && Intrinsics.areEqual(this.name, auxFileInfo.name);
   }

   @Override
   public final int hashCode() {
      // Integer's hash is its value, so this equals name.hashCode() + 31 * type, and overflow
      // wraps silently.
      return this.name.hashCode() + (Integer.valueOf(this.type).hashCode() * 31);
   }

   @Override
   public final String toString() {
      return new StringBuilder("AuxFileInfo(type=").append(this.type).append(", name=").append(this.name).append(')').toString();
   }
}
