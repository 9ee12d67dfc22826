package com.selrolix;

/**
 * Declares no methods; it only types the callback passed to gipsLoadTile.
 */
public interface SelroLixCore$TileCallback {
}
