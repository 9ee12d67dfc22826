/* Stand-in for CameraView 1.x by otaliastudios (not served by Maven Central): only 2.x is served,
 * with another API. What a CameraView session takes, pictures or videos. */
package com.otaliastudios.cameraview;

public enum SessionType {
    PICTURE,
    VIDEO
}
