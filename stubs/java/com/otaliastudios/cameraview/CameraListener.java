/* Stand-in for CameraView 1.x by otaliastudios (not served by Maven Central): only 2.x is served,
 * with another API. Hears what a CameraView produces. */
package com.otaliastudios.cameraview;

import java.io.File;

public abstract class CameraListener {

    /** A video capture ended; video is the file given to startCapturingVideo. */
    public void onVideoTaken(File video) {
    }
}
