package com.selrolix.mdk.sensor;

import com.selrolix.SelroLixCore$TileCallback;

import java.util.ArrayList;

/**
 * Callback sink: loadTile fills caller-supplied holders and the request methods append to
 * caller-supplied lists.
 */
public final class TileLoader implements SelroLixCore$TileCallback
{
  // Output parameters
  public final L4.q_2 tileColumn;
  public final L4.q_2 tileRow;
  public final L4.q_2 zoomLevel;
  public final L4.q_2 tileSize;

  public final ArrayList buildingIds;
  public final ArrayList auxiliaryFiles;

  public TileLoader(L4.q_2 tileColumn, L4.q_2 tileRow, L4.q_2 zoomLevel, L4.q_2 tileSize, ArrayList buildingIds, ArrayList auxiliaryFiles)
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
    // Parameters arrive as level, column, row, size, an order that differs from the holder fields.
    tileColumn.a = column;
    tileRow.a = row;
    zoomLevel.a = level;
    tileSize.a = size;
  }

  @Override
  public final void requestBuilding(String buildingId)
  {
    L4.j_2.e(buildingId, "buildingId");
    buildingIds.add(buildingId);
  }

  @Override
  public final void requestAuxiliaryFile(int type, String auxFileName)
  {
    L4.j_2.e(auxFileName, "name");
    auxiliaryFiles.add(new AuxFileInfo(type, auxFileName));
  }
}
