/*
 * Receives building data from the core through callbacks and writes it into Ref holders and lists
 * that the caller created. The caller keeps those objects and reads them after the callbacks
 * finish. loadBuilding overwrites the five single-value holders, so only the last call's values
 * remain. loadFloor and requestAuxiliaryFile append, so repeated calls accumulate.
 */
package com.selrolix.mdk.sensor;

import com.selrolix.SelroLixCore$BuildingCallback;
import com.selrolix.mdk.spatial.Coordinates;
import com.selrolix.mdk.spatial.Floor;

import java.util.ArrayList;

public final class BuildingLoader implements SelroLixCore$BuildingCallback
{
  public final kotlin.jvm.internal.Ref.ObjectRef buildingId;
  public final kotlin.jvm.internal.Ref.ObjectRef buildingName;
  public final kotlin.jvm.internal.Ref.IntRef buildingNumber;
  public final kotlin.jvm.internal.Ref.ObjectRef addressLine;
  public final kotlin.jvm.internal.Ref.ObjectRef region;
  public final ArrayList floors;
  public final ArrayList auxiliaryFiles;

  public BuildingLoader(kotlin.jvm.internal.Ref.ObjectRef buildingId, kotlin.jvm.internal.Ref.ObjectRef buildingName, kotlin.jvm.internal.Ref.IntRef buildingNumber, kotlin.jvm.internal.Ref.ObjectRef addressLine, kotlin.jvm.internal.Ref.ObjectRef region, ArrayList floors, ArrayList auxiliaryFiles)
  {
    this.buildingId = buildingId;
    this.buildingName = buildingName;
    this.buildingNumber = buildingNumber;
    this.addressLine = addressLine;
    this.region = region;
    this.floors = floors;
    this.auxiliaryFiles = auxiliaryFiles;
  }

  /**
   * Only id and name are null-checked; a null addressLine or region is stored as given.
   */
  @Override
  public final void loadBuilding(String id, String name, int number, int level, String addressLine, String region)
  {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");

    buildingId.element = id;
    buildingName.element = name;
    buildingNumber.element = number;
    this.addressLine.element = addressLine;
    this.region.element = region;
  }

  @Override
  public final void loadFloor(String id, String name, int level, float width, float height, float heading, float ehd, double[] coordinates, String auxFileName, String versionName)
  {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coordinates, "coordinates");
    // The coordinates array is read in pairs with the higher index first: elements 3 and 2 form
    // the first Coordinates, 1 and 0 the second, and 5 and 4 the third. Example: [a, b, c, d, e,
    // f] gives (d, c), (b, a), (f, e). An array shorter than six elements throws
    // ArrayIndexOutOfBoundsException.
    var floor = new Floor(
      id,
      name,
      level,
      width,
      height,
      heading,
      ehd,
      new Coordinates(coordinates[3], coordinates[2]),
      new Coordinates(coordinates[1], coordinates[0]),
      new Coordinates(coordinates[5], coordinates[4]),
      auxFileName,
      versionName);
    floors.add(floor);
  }

  @Override
  public final void requestAuxiliaryFile(int type, String auxFileName)
  {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(auxFileName, "name");
    // Each request adds a new AuxFileInfo; duplicate names are not filtered.
    auxiliaryFiles.add(new AuxFileInfo(type, auxFileName));
  }
}
