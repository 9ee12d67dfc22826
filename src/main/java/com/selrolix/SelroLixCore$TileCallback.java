package com.selrolix;

/**
 * Types the callback passed to gipsLoadTile; the core calls these methods while it reads the tile
 * file.
 */
public interface SelroLixCore$TileCallback {
    void loadTile(int level, int column, int row, int size);

    void requestBuilding(String buildingId);

    void requestAuxiliaryFile(int type, String auxFileName);
}
