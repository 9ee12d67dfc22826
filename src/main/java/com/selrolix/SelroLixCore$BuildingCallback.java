package com.selrolix;

/**
 * Declares no methods; it only types the callback passed to gipsLoadBuilding.
 */
public interface SelroLixCore$BuildingCallback {
}
