/* Stand-in for CameraView 1.x by otaliastudios (not served by Maven Central): only 2.x is served,
 * with another API. Which camera a CameraView uses. */
package com.otaliastudios.cameraview;

public enum Facing {
    BACK,
    FRONT
}
