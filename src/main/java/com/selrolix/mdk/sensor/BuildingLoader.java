package com.selrolix.mdk.sensor;

import com.selrolix.SelroLixCore$BuildingCallback;
import com.selrolix.mdk.spatial.Coordinates;
import com.selrolix.mdk.spatial.Floor;

import java.util.ArrayList;

/**
 * Callback sink: building fields go into caller-supplied holders and floors and files are appended
 * to caller-supplied lists, read after the core call.
 */
public final class BuildingLoader implements SelroLixCore$BuildingCallback
{
  public final L4.s_2 buildingId;
  public final L4.s_2 buildingName;
  public final L4.q_2 buildingNumber;
  public final L4.s_2 addressLine;
  public final L4.s_2 region;
  public final ArrayList floors;
  public final ArrayList auxiliaryFiles;

  public BuildingLoader(L4.s_2 buildingId, L4.s_2 buildingName, L4.q_2 buildingNumber, L4.s_2 addressLine, L4.s_2 region, ArrayList floors, ArrayList auxiliaryFiles)
  {
    this.buildingId = buildingId;
    this.buildingName = buildingName;
    this.buildingNumber = buildingNumber;
    this.addressLine = addressLine;
    this.region = region;
    this.floors = floors;
    this.auxiliaryFiles = auxiliaryFiles;
  }

  @Override
  public final void loadBuilding(String id, String name, int number, int level, String addressLine, String region)
  {
    L4.j_2.e(id, "id");
    L4.j_2.e(name, "name");

    // Each call overwrites the previous values; level is not stored, and addressLine and region
    // are not null-checked.
    buildingId.a = id;
    buildingName.a = name;
    buildingNumber.a = number;
    this.addressLine.a = addressLine;
    this.region.a = region;
  }

  @Override
  public final void loadFloor(String id, String name, int level, float width, float height, float heading, float ehd, double[] coordinates, String auxFileName, String versionName)
  {
    L4.j_2.e(id, "id");
    L4.j_2.e(name, "name");
    L4.j_2.e(coordinates, "coordinates");
    // The coordinates array needs at least six entries; each Coordinates takes the odd index
    // first, pairing 3 with 2, 1 with 0, and 5 with 4.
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
    L4.j_2.e(auxFileName, "name");
    auxiliaryFiles.add(new AuxFileInfo(type, auxFileName));
  }
}
