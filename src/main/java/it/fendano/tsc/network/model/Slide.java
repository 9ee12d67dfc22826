package it.fendano.tsc.network.model;

import java.io.Serializable;

/**
 * An entry of a menu item's slide list. The app reads no field of it.
 */
public class Slide implements Serializable {
}
