/*
 * Binds native functions from the SelroLixCore library to one shared instance; the class has no
 * fields of its own, so all state lives on the native side. Apart from the two methods that return
 * a String, every call returns an int result, and gipsGetLastErrorMessage is a separate text
 * query. Several calls take arrays the native side can fill. Building and tile loading hand a
 * callback object to the library, and sensor samples, locations and poses are pushed in through
 * the gipsWrite methods.
 */
package com.selrolix;

public final class SelroLixCore {
    
    /**
     * Static initializers run in textual order, so this instance is created before the block below
     * loads the library. If System.loadLibrary can't find the library it throws
     * UnsatisfiedLinkError, class initialization fails, and neither this field nor any native
     * method can be used.
     */
    public static final SelroLixCore instance = new SelroLixCore();

    // Load native library
    static {
        System.loadLibrary("SelroLixCore");
    }

    public final native String gipsGetVersion();
    public final native int gipsGetBuildNumber();

    public final native int gipsInit(Object context, String externalFolder);
    public final native int gipsDispose();
    public final native String gipsGetLastErrorMessage();

    public final native int gipsSetActivationKey(byte[] key);
    public final native int gipsGetAuthenticationKey(byte[] key);

    public final native int gipsComputeCalibration(int info, byte[] data);
    public final native int gipsCheckCalibration(int[] data);
    public final native int gipsGetModelCalibrationVersion(int[] version);
    public final native int gipsSetModelCalibrationData(int info, byte[] data);
    public final native int gipsReloadConfiguration();
    public final native int gipsGetActivationTime(long[] time);
    public final native int gipsSetConfigParameter(int name, String value);
    public final native int gipsGetConfigurationVersion(int[] version);
    public final native int gipsSetParameter(int name, int value);
    public final native int gipsGetParameter(int[] value, int name);

    /**
     * The callback object is passed straight to native code, so the BuildingCallback methods are
     * called from inside this call rather than after it returns.
     */
    public final native int gipsLoadBuilding(String dbPath, SelroLixCore$BuildingCallback buildingCallback);
    public final native int gipsLoadTile(String city, SelroLixCore$TileCallback tileCallback);
    public final native int gipsLateAddTileFile(String path, int type, int zoomLevel, int subTile);
    public final native int gipsAddTileFile(String path, int type, int zoomLevel, int subTile);
    public final native int gipsAddMapFile(String path, String mapName);
    public final native int gipsSetIndoorMap(String mapName);

    public final native int gipsSetEventListener(Object listener);
    public final native int gipsStartIndoorLocalization(int locId);
    public final native int gipsStartUniversalLocalization();
    public final native int gipsStopIndoorLocalization();
    public final native int gipsStopUniversalLocalization();

    public final native int gipsWriteTick(int timestamp);
    public final native int gipsWriteInertialSensorData(int type, int timestamp, float x, float y, float z);
    public final native int gipsWriteEnvironmentalSensorData(int type, int timestamp, float value);
    public final native int gipsWriteRadioSensorData(int type, int timestamp, byte[] data);
    public final native int gipsWriteLocation(int type, double lat, double lon, float elat, float h, float eh, float speed, int acc);
    public final native int gipsWriteMarkerPose(int timestamp, int type, int markerId, float[] pose);
    public final native int gipsWriteCasualPose(int timestamp, int type, float[] pose);
    public final native int gipsWriteTrackingPose(int timestamp, int type, float[] pose);
    
    public final native int gipsReadAttitude(float[] heading, float[] quaternion);
    public final native int gipsSwitchFloor(int levelOffset);
}
