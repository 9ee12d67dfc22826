package com.selrolix;

/**
 * Types the callback passed to gipsLoadBuilding; the core calls these methods while it reads the
 * building file.
 */
public interface SelroLixCore$BuildingCallback {
    void loadBuilding(String id, String name, int number, int level, String addressLine, String region);

    void loadFloor(String id, String name, int level, float width, float height, float heading, float ehd, double[] coordinates, String auxFileName, String versionName);

    void requestAuxiliaryFile(int type, String auxFileName);
}
