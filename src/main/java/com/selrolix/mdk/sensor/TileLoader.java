/*
 * Receives tile data from the core through callbacks and writes it into holders and lists that the
 * caller created. loadTile overwrites four int holders, so the last call wins. requestBuilding and
 * requestAuxiliaryFile append to their lists, keeping duplicates and call order.
 */
package com.selrolix.mdk.sensor;

import com.selrolix.SelroLixCore$TileCallback;

import java.util.ArrayList;

public final class TileLoader implements SelroLixCore$TileCallback
{
  // Output parameters
  public final kotlin.jvm.internal.Ref.IntRef tileColumn;
  public final kotlin.jvm.internal.Ref.IntRef tileRow;
  public final kotlin.jvm.internal.Ref.IntRef zoomLevel;
  public final kotlin.jvm.internal.Ref.IntRef tileSize;

  public final ArrayList buildingIds;
  public final ArrayList auxiliaryFiles;

  public TileLoader(kotlin.jvm.internal.Ref.IntRef tileColumn, kotlin.jvm.internal.Ref.IntRef tileRow, kotlin.jvm.internal.Ref.IntRef zoomLevel, kotlin.jvm.internal.Ref.IntRef tileSize, ArrayList buildingIds, ArrayList auxiliaryFiles)
  {
    this.tileColumn = tileColumn;
    this.tileRow = tileRow;
    this.zoomLevel = zoomLevel;
    this.tileSize = tileSize;
    this.buildingIds = buildingIds;
    this.auxiliaryFiles = auxiliaryFiles;
  }

  @Override
  public final void loadTile(int level, int column, int row, int size)
  {
    // The signature takes level first, but level is stored in zoomLevel; column, row and size go
    // to their matching holders.
    tileColumn.element = column;
    tileRow.element = row;
    zoomLevel.element = level;
    tileSize.element = size;
  }

  @Override
  public final void requestBuilding(String buildingId)
  {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buildingId, "buildingId");
    // Ids are appended in the order the callback supplies them.
    buildingIds.add(buildingId);
  }

  @Override
  public final void requestAuxiliaryFile(int type, String auxFileName)
  {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(auxFileName, "name");
    auxiliaryFiles.add(new AuxFileInfo(type, auxFileName));
  }
}
