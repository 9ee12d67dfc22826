/*
 * Stand-in for the native positioning core libSelroLixCore (JNI library behind
 * com.selrolix.SelroLixCore), which is not part of the project.
 *
 * It runs no positioning algorithm. It keeps what it is given (work folder, parameters,
 * configuration, calibration, the event listener, buildings, tiles and maps) and answers from it.
 * While a localization runs it turns the data written into it into the core's callbacks on the
 * registered listener:
 *  - a written location comes back as onLocationUpdated;
 *  - in universal localization the tile of a written location is asked for with onTileRequest,
 *    and the buildings of an added tile with onMapRequest;
 *  - a location inside a floor of a loaded building gives onBuildingChanged when the building
 *    changes, and onLevelChanged when the floor whose height (quota) is nearest to the written
 *    height changes (a floor switch);
 *  - geofences named in the configuration give onGeofenceEnter / onGeofenceExit;
 *  - emitters listed in a map file are registered with onRegisterEmitter when the map is added.
 *
 * The activation is not emulated: gipsGetActivationTime always reports 0 and
 * gipsSetActivationKey refuses every key.
 *
 * Files read here (all text, tab separated, written by the web API stand-in):
 *  <folder>/gipscore.cfg  key=value lines: version=N, calibration=MODE, param.N=V,
 *                         geofence=NAME,LAT,LON,RADIUS; a configuration parameter set with
 *                         gipsSetConfigParameter whose value has this form is applied the same way
 *  *.map   GIPSMAP 1 / building id name version level payload format /
 *          floor id name level width height heading quota c0..c5 payload format /
 *          aux type name / emitter kind uuid id
 *  *.tile  GIPSTILE 1 / tile zoom x y version / building id / aux type name
 * Status codes are (type << 16) | code, with the types SelroLixException.toCoreException maps.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define T_CALIBRATION 22
#define T_INVALID_CONFIG 28
#define T_FILE_NOT_FOUND 29
#define T_INVALID_FILE_VERSION 35
#define T_ALREADY_STARTED 56
#define T_NOT_STARTED 57
#define T_NOT_INITIALIZED 58
#define T_ACTIVATION_FAILED 59

#define MAX_PARAMS 64
#define MAX_CONFIG 64
#define MAX_FLOORS 32
#define MAX_BUILDINGS 64
#define MAX_TILES 256
#define MAX_GEOFENCES 32
#define MAX_LINE 2048
#define TILE_ZOOM 14

typedef struct {
    char id[128];
    int level;
    double quota;
    /* origin, top left and bottom right corners (longitude, latitude) */
    double olon, olat, tllon, tllat, brlon, brlat;
} Floor;

typedef struct {
    char uuid[128];
    int missing;
    int floorCount;
    Floor floors[MAX_FLOORS];
} Building;

typedef struct {
    int x, y;
    int added;
} Tile;

typedef struct {
    char name[128];
    double lat, lon, radius;
    int inside;
} Geofence;

static pthread_mutex_t lock;
static pthread_once_t lockOnce = PTHREAD_ONCE_INIT;

static int initialized;
static char folder[1024];
static char lastError[512] = "";
static int params[MAX_PARAMS];
static int configKeys[MAX_CONFIG];
static char *configValues[MAX_CONFIG];
static int configCount;
static int configVersion;
static int calibrationRequired;
static int calibratedMode;
static int calibrationVersion;
static int calibrationSize;
static jobject listener;

static Building buildings[MAX_BUILDINGS];
static int buildingCount;
static Building indoorMap;
static int indoorMapSet;
static Tile tiles[MAX_TILES];
static int tileCount;
static Geofence geofences[MAX_GEOFENCES];
static int geofenceCount;

/* 0 stopped, 1 indoor, 2 universal */
static int running;
static int currentBuilding = -2; /* index in buildings, -1 indoor map, -2 none */
static int currentLevel = -1000000;
static int lastTick;
static long sampleCount;

static void initLock(void) {
    pthread_mutexattr_t attr;
    pthread_mutexattr_init(&attr);
    pthread_mutexattr_settype(&attr, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&lock, &attr);
}

static void enter(void) {
    pthread_once(&lockOnce, initLock);
    pthread_mutex_lock(&lock);
}

static void leave(void) {
    pthread_mutex_unlock(&lock);
}

static int fail(int type, int code, const char *message) {
    snprintf(lastError, sizeof lastError, "%s", message);
    return (type << 16) | (code & 0xffff);
}

static int ok(void) {
    lastError[0] = 0;
    return 0;
}

/* Splits a line at tabs in place; returns the number of fields. */
static int split(char *line, char **fields, int max) {
    int n = 0;
    char *p = line;
    size_t len = strlen(line);
    while (len > 0 && (line[len - 1] == '\n' || line[len - 1] == '\r')) line[--len] = 0;
    while (n < max) {
        fields[n++] = p;
        char *tab = strchr(p, '\t');
        if (!tab) break;
        *tab = 0;
        p = tab + 1;
    }
    return n;
}

static jstring newString(JNIEnv *env, const char *s) {
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

/* Calls a void method of the listener; returns nonzero when a Java exception is pending. */
static int callListener(JNIEnv *env, const char *name, const char *sig, ...) {
    if (!listener) return 0;
    jclass cls = (*env)->GetObjectClass(env, listener);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (!m) return 1;
    va_list args;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, listener, m, args);
    va_end(args);
    return (*env)->ExceptionCheck(env);
}

static void resetConfig(void) {
    for (int i = 0; i < configCount; i++) free(configValues[i]);
    configCount = 0;
    configVersion = 0;
    calibrationRequired = 0;
    geofenceCount = 0;
    memset(params, 0, sizeof params);
    /* sampling rates (Hz) of accelerometer, magnetometer and gyroscope */
    params[2] = 50;
    params[3] = 50;
    params[4] = 50;
}

/* Applies one "key=value" configuration line. */
static void applyConfigLine(char *line) {
    size_t len = strlen(line);
    while (len > 0 && (line[len - 1] == '\n' || line[len - 1] == '\r')) line[--len] = 0;
    char *eq = strchr(line, '=');
    if (!eq) return;
    *eq = 0;
    const char *key = line, *value = eq + 1;
    {
        if (strcmp(key, "version") == 0) {
            configVersion = atoi(value);
        } else if (strcmp(key, "calibration") == 0) {
            calibrationRequired = atoi(value);
        } else if (strncmp(key, "param.", 6) == 0) {
            int n = atoi(key + 6);
            if (n >= 0 && n < MAX_PARAMS) params[n] = atoi(value);
        } else if (strcmp(key, "geofence") == 0 && geofenceCount < MAX_GEOFENCES) {
            Geofence *g = &geofences[geofenceCount];
            char name[128];
            if (sscanf(value, "%127[^,],%lf,%lf,%lf", name, &g->lat, &g->lon, &g->radius) == 4) {
                snprintf(g->name, sizeof g->name, "%s", name);
                g->inside = 0;
                geofenceCount++;
            }
        }
    }
}

static int loadConfiguration(void) {
    char path[1200];
    char line[MAX_LINE];
    resetConfig();
    snprintf(path, sizeof path, "%s/gipscore.cfg", folder);
    FILE *f = fopen(path, "r");
    if (!f) return ok();
    while (fgets(line, sizeof line, f)) applyConfigLine(line);
    fclose(f);
    return ok();
}

/* Reads a map file into b; with a callback object, reports it through the BuildingCallback. */
static int readMap(JNIEnv *env, const char *path, Building *b, jobject callback) {
    char line[MAX_LINE];
    char *fd[20];
    FILE *f = fopen(path, "r");
    if (!f) return fail(T_FILE_NOT_FOUND, 1, "Map file not found");
    if (!fgets(line, sizeof line, f) || split(line, fd, 20) < 2 || strcmp(fd[0], "GIPSMAP") != 0 || atoi(fd[1]) != 1) {
        fclose(f);
        return fail(T_INVALID_FILE_VERSION, 1, "Not a map file");
    }
    jclass cls = callback ? (*env)->GetObjectClass(env, callback) : NULL;
    memset(b, 0, sizeof *b);
    while (fgets(line, sizeof line, f)) {
        int n = split(line, fd, 20);
        if (n >= 7 && strcmp(fd[0], "building") == 0) {
            snprintf(b->uuid, sizeof b->uuid, "%s", fd[1]);
            if (cls) {
                jmethodID m = (*env)->GetMethodID(env, cls, "loadBuilding",
                    "(Ljava/lang/String;Ljava/lang/String;IILjava/lang/String;Ljava/lang/String;)V");
                (*env)->CallVoidMethod(env, callback, m, newString(env, fd[1]), newString(env, fd[2]),
                    atoi(fd[3]), atoi(fd[4]), newString(env, fd[5]), newString(env, fd[6]));
            }
        } else if (n >= 17 && strcmp(fd[0], "floor") == 0) {
            double c[6];
            for (int i = 0; i < 6; i++) c[i] = atof(fd[9 + i]);
            if (b->floorCount < MAX_FLOORS) {
                Floor *fl = &b->floors[b->floorCount++];
                snprintf(fl->id, sizeof fl->id, "%s", fd[1]);
                fl->level = atoi(fd[3]);
                fl->quota = atof(fd[8]);
                /* array layout of BuildingCallback.loadFloor: top left, origin, bottom right as
                   (latitude, longitude) pairs */
                fl->tllat = c[0]; fl->tllon = c[1];
                fl->olat = c[2]; fl->olon = c[3];
                fl->brlat = c[4]; fl->brlon = c[5];
            }
            if (cls) {
                jmethodID m = (*env)->GetMethodID(env, cls, "loadFloor",
                    "(Ljava/lang/String;Ljava/lang/String;IFFFF[DLjava/lang/String;Ljava/lang/String;)V");
                jdoubleArray arr = (*env)->NewDoubleArray(env, 6);
                (*env)->SetDoubleArrayRegion(env, arr, 0, 6, c);
                (*env)->CallVoidMethod(env, callback, m, newString(env, fd[1]), newString(env, fd[2]),
                    atoi(fd[3]), (jfloat) atof(fd[4]), (jfloat) atof(fd[5]), (jfloat) atof(fd[6]),
                    (jfloat) atof(fd[8]), arr, newString(env, fd[15]), newString(env, fd[16]));
            }
        } else if (n >= 3 && strcmp(fd[0], "aux") == 0 && cls) {
            jmethodID m = (*env)->GetMethodID(env, cls, "requestAuxiliaryFile", "(ILjava/lang/String;)V");
            (*env)->CallVoidMethod(env, callback, m, atoi(fd[1]), newString(env, fd[2]));
        }
        if (env && (*env)->ExceptionCheck(env)) break;
    }
    fclose(f);
    if (cls) (*env)->DeleteLocalRef(env, cls);
    return ok();
}

/* Registers the emitters listed in a map file with the listener. */
static void registerEmitters(JNIEnv *env, const char *path) {
    char line[MAX_LINE];
    char *fd[8];
    FILE *f = fopen(path, "r");
    if (!f) return;
    while (fgets(line, sizeof line, f)) {
        int n = split(line, fd, 8);
        if (n >= 4 && strcmp(fd[0], "emitter") == 0) {
            if (callListener(env, "onRegisterEmitter", "(ILjava/lang/String;I)V", atoi(fd[1]),
                    newString(env, fd[2]), atoi(fd[3]))) break;
        }
    }
    fclose(f);
}

static Tile *findTile(int x, int y) {
    for (int i = 0; i < tileCount; i++)
        if (tiles[i].x == x && tiles[i].y == y) return &tiles[i];
    return NULL;
}

static Tile *addTile(int x, int y) {
    Tile *t = findTile(x, y);
    if (!t && tileCount < MAX_TILES) {
        t = &tiles[tileCount++];
        t->x = x;
        t->y = y;
        t->added = 0;
    }
    return t;
}

static int findBuilding(const char *uuid) {
    for (int i = 0; i < buildingCount; i++)
        if (strcmp(buildings[i].uuid, uuid) == 0) return i;
    return -1;
}

static int floorContains(const Floor *f, double lon, double lat) {
    double dTlLat = f->tllat - f->olat, dTlLon = f->tllon - f->olon;
    double dBrLat = f->brlat - f->olat, dBrLon = f->brlon - f->olon;
    double det = dTlLon * dBrLat - dTlLat * dBrLon;
    double dLat = lat - f->olat, dLon = lon - f->olon;
    double u = (dTlLon * dLat - dTlLat * dLon) / det;
    double v = (dLon * dBrLat - dLat * dBrLon) / det;
    return u > 0 && u < 1 && v > 0 && v < 1;
}

/* Floor of b under (lon, lat) whose quota is nearest to height; NULL when outside. */
static const Floor *floorAt(const Building *b, double lon, double lat, double height) {
    const Floor *best = NULL;
    for (int i = 0; i < b->floorCount; i++) {
        const Floor *f = &b->floors[i];
        if (!floorContains(f, lon, lat)) continue;
        if (!best || (!isnan(height) && fabs(f->quota - height) < fabs(best->quota - height))) best = f;
    }
    return best;
}

static void tileOf(double lon, double lat, int *x, int *y) {
    double scale = pow(2.0, TILE_ZOOM);
    double latRad = lat * M_PI / 180.0;
    *x = (int) ((lon + 180.0) / 360.0 * scale);
    *y = (int) (scale - (1.0 - log(1.0 / cos(latRad) + tan(latRad)) / M_PI) / 2.0 * scale);
}

static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
    double r = 6371000.0, p1 = lat1 * M_PI / 180, p2 = lat2 * M_PI / 180;
    double dp = p2 - p1, dl = (lon2 - lon1) * M_PI / 180;
    double a = sin(dp / 2) * sin(dp / 2) + cos(p1) * cos(p2) * sin(dl / 2) * sin(dl / 2);
    return 2 * r * atan2(sqrt(a), sqrt(1 - a));
}

/* ---- JNI entry points ---- */

#define FN(name) JNICALL Java_com_selrolix_SelroLixCore_##name

JNIEXPORT jstring FN(gipsGetVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "5.0.0-standin");
}

JNIEXPORT jint FN(gipsGetBuildNumber)(JNIEnv *env, jobject self) {
    return 1;
}

JNIEXPORT jint FN(gipsInit)(JNIEnv *env, jobject self, jobject context, jstring externalFolder) {
    enter();
    const char *s = (*env)->GetStringUTFChars(env, externalFolder, NULL);
    snprintf(folder, sizeof folder, "%s", s);
    (*env)->ReleaseStringUTFChars(env, externalFolder, s);
    buildingCount = 0;
    tileCount = 0;
    indoorMapSet = 0;
    running = 0;
    calibratedMode = 0;
    calibrationVersion = 0;
    calibrationSize = 0;
    initialized = 1;
    int rc = loadConfiguration();
    leave();
    return rc;
}

JNIEXPORT jint FN(gipsDispose)(JNIEnv *env, jobject self) {
    enter();
    if (listener) (*env)->DeleteGlobalRef(env, listener);
    listener = NULL;
    initialized = 0;
    running = 0;
    buildingCount = 0;
    tileCount = 0;
    leave();
    return ok();
}

JNIEXPORT jstring FN(gipsGetLastErrorMessage)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, lastError);
}

JNIEXPORT jint FN(gipsSetActivationKey)(JNIEnv *env, jobject self, jbyteArray key) {
    return fail(T_ACTIVATION_FAILED, 1, "Activation is not available in this core");
}

JNIEXPORT jint FN(gipsGetAuthenticationKey)(JNIEnv *env, jobject self, jbyteArray key) {
    jsize n = (*env)->GetArrayLength(env, key);
    jbyte buf[64];
    /* a fixed key derived from the work folder */
    unsigned h = 2166136261u;
    for (const char *p = folder; *p; p++) h = (h ^ (unsigned char) *p) * 16777619u;
    for (int i = 0; i < 64; i++) {
        h = h * 1103515245u + 12345u;
        buf[i] = (jbyte) (h >> 16);
    }
    (*env)->SetByteArrayRegion(env, key, 0, n < 64 ? n : 64, buf);
    return ok();
}

JNIEXPORT jint FN(gipsComputeCalibration)(JNIEnv *env, jobject self, jint info, jbyteArray data) {
    jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
    /* records of 17 bytes followed by the 0xFF end marker */
    if (n < 18) return fail(T_CALIBRATION, 1, "Not enough calibration data");
    enter();
    calibratedMode = info;
    calibrationSize = n;
    leave();
    return ok();
}

JNIEXPORT jint FN(gipsCheckCalibration)(JNIEnv *env, jobject self, jintArray out) {
    enter();
    jint need = (calibrationRequired != 0 && calibratedMode != calibrationRequired) ? calibrationRequired : 0;
    leave();
    (*env)->SetIntArrayRegion(env, out, 0, 1, &need);
    return ok();
}

JNIEXPORT jint FN(gipsGetModelCalibrationVersion)(JNIEnv *env, jobject self, jintArray out) {
    jint v = calibrationVersion;
    (*env)->SetIntArrayRegion(env, out, 0, 1, &v);
    return ok();
}

JNIEXPORT jint FN(gipsSetModelCalibrationData)(JNIEnv *env, jobject self, jint info, jbyteArray data) {
    enter();
    calibrationVersion = data ? info : 0;
    leave();
    return ok();
}

JNIEXPORT jint FN(gipsReloadConfiguration)(JNIEnv *env, jobject self) {
    enter();
    int rc = initialized ? loadConfiguration() : fail(T_NOT_INITIALIZED, 1, "Core not initialized");
    leave();
    return rc;
}

JNIEXPORT jint FN(gipsGetActivationTime)(JNIEnv *env, jobject self, jlongArray time) {
    jlong zero = 0;
    (*env)->SetLongArrayRegion(env, time, 0, 1, &zero);
    return ok();
}

JNIEXPORT jint FN(gipsSetConfigParameter)(JNIEnv *env, jobject self, jint name, jstring value) {
    enter();
    int i;
    for (i = 0; i < configCount; i++) if (configKeys[i] == name) break;
    if (i == configCount) {
        if (configCount == MAX_CONFIG) { leave(); return fail(T_INVALID_CONFIG, 1, "Too many parameters"); }
        configCount++;
        configKeys[i] = name;
        configValues[i] = NULL;
    }
    free(configValues[i]);
    configValues[i] = NULL;
    if (value) {
        const char *s = (*env)->GetStringUTFChars(env, value, NULL);
        configValues[i] = strdup(s);
        (*env)->ReleaseStringUTFChars(env, value, s);
        /* a value of the form key=value is a configuration line */
        char line[MAX_LINE];
        snprintf(line, sizeof line, "%s", configValues[i]);
        applyConfigLine(line);
    }
    leave();
    return ok();
}

JNIEXPORT jint FN(gipsGetConfigurationVersion)(JNIEnv *env, jobject self, jintArray out) {
    jint v = configVersion;
    (*env)->SetIntArrayRegion(env, out, 0, 1, &v);
    return ok();
}

JNIEXPORT jint FN(gipsSetParameter)(JNIEnv *env, jobject self, jint name, jint value) {
    if (name < 0 || name >= MAX_PARAMS) return fail(T_INVALID_CONFIG, 2, "Unknown parameter");
    enter();
    params[name] = value;
    leave();
    return ok();
}

JNIEXPORT jint FN(gipsGetParameter)(JNIEnv *env, jobject self, jintArray value, jint name) {
    if (name < 0 || name >= MAX_PARAMS) return fail(T_INVALID_CONFIG, 2, "Unknown parameter");
    jint v = params[name];
    (*env)->SetIntArrayRegion(env, value, 0, 1, &v);
    return ok();
}

JNIEXPORT jint FN(gipsLoadBuilding)(JNIEnv *env, jobject self, jstring dbPath, jobject callback) {
    Building b;
    const char *path = (*env)->GetStringUTFChars(env, dbPath, NULL);
    int rc = readMap(env, path, &b, callback);
    (*env)->ReleaseStringUTFChars(env, dbPath, path);
    return rc;
}

JNIEXPORT jint FN(gipsLoadTile)(JNIEnv *env, jobject self, jstring city, jobject callback) {
    char line[MAX_LINE];
    char *fd[8];
    const char *path = (*env)->GetStringUTFChars(env, city, NULL);
    FILE *f = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, city, path);
    if (!f) return fail(T_FILE_NOT_FOUND, 2, "Tile file not found");
    if (!fgets(line, sizeof line, f) || split(line, fd, 8) < 2 || strcmp(fd[0], "GIPSTILE") != 0 || atoi(fd[1]) != 1) {
        fclose(f);
        return fail(T_INVALID_FILE_VERSION, 2, "Not a tile file");
    }
    jclass cls = (*env)->GetObjectClass(env, callback);
    while (fgets(line, sizeof line, f)) {
        int n = split(line, fd, 8);
        if (n >= 5 && strcmp(fd[0], "tile") == 0) {
            jmethodID m = (*env)->GetMethodID(env, cls, "loadTile", "(IIII)V");
            (*env)->CallVoidMethod(env, callback, m, atoi(fd[1]), atoi(fd[2]), atoi(fd[3]), atoi(fd[4]));
        } else if (n >= 2 && strcmp(fd[0], "building") == 0) {
            jmethodID m = (*env)->GetMethodID(env, cls, "requestBuilding", "(Ljava/lang/String;)V");
            (*env)->CallVoidMethod(env, callback, m, newString(env, fd[1]));
        } else if (n >= 3 && strcmp(fd[0], "aux") == 0) {
            jmethodID m = (*env)->GetMethodID(env, cls, "requestAuxiliaryFile", "(ILjava/lang/String;)V");
            (*env)->CallVoidMethod(env, callback, m, atoi(fd[1]), newString(env, fd[2]));
        }
        if ((*env)->ExceptionCheck(env)) break;
    }
    fclose(f);
    (*env)->DeleteLocalRef(env, cls);
    return ok();
}

/* Keeps the tile and asks the listener for the maps of the buildings it names. */
static int addTileFile(JNIEnv *env, jstring jpath, jint type, jint x, jint y) {
    char line[MAX_LINE];
    char *fd[8];
    enter();
    Tile *t = addTile(x, y);
    if (t) t->added = 1;
    if (!jpath) { leave(); return ok(); }
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    FILE *f = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!f) { leave(); return fail(T_FILE_NOT_FOUND, 3, "Tile file not found"); }
    while (fgets(line, sizeof line, f)) {
        int n = split(line, fd, 8);
        if (n >= 2 && strcmp(fd[0], "building") == 0 && findBuilding(fd[1]) < 0) {
            if (callListener(env, "onMapRequest", "(Ljava/lang/String;)V", newString(env, fd[1]))) break;
        }
    }
    fclose(f);
    leave();
    return ok();
}

JNIEXPORT jint FN(gipsLateAddTileFile)(JNIEnv *env, jobject self, jstring path, jint type, jint zoomLevel, jint subTile) {
    return addTileFile(env, path, type, zoomLevel, subTile);
}

JNIEXPORT jint FN(gipsAddTileFile)(JNIEnv *env, jobject self, jstring path, jint type, jint zoomLevel, jint subTile) {
    return addTileFile(env, path, type, zoomLevel, subTile);
}

JNIEXPORT jint FN(gipsAddMapFile)(JNIEnv *env, jobject self, jstring jpath, jstring mapName) {
    enter();
    const char *name = (*env)->GetStringUTFChars(env, mapName, NULL);
    int i = findBuilding(name);
    if (i < 0) {
        if (buildingCount == MAX_BUILDINGS) {
            (*env)->ReleaseStringUTFChars(env, mapName, name);
            leave();
            return fail(T_INVALID_CONFIG, 3, "Too many maps");
        }
        i = buildingCount++;
    }
    Building *b = &buildings[i];
    int rc = 0;
    if (!jpath) {
        memset(b, 0, sizeof *b);
        b->missing = 1;
    } else {
        const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
        rc = readMap(env, path, b, NULL);
        if (rc == 0) registerEmitters(env, path);
        (*env)->ReleaseStringUTFChars(env, jpath, path);
    }
    snprintf(b->uuid, sizeof b->uuid, "%s", name);
    (*env)->ReleaseStringUTFChars(env, mapName, name);
    leave();
    return rc;
}

JNIEXPORT jint FN(gipsSetIndoorMap)(JNIEnv *env, jobject self, jstring mapName) {
    enter();
    int rc = 0;
    indoorMapSet = 0;
    if (mapName) {
        const char *path = (*env)->GetStringUTFChars(env, mapName, NULL);
        rc = readMap(env, path, &indoorMap, NULL);
        if (rc == 0) {
            indoorMapSet = 1;
            registerEmitters(env, path);
        }
        (*env)->ReleaseStringUTFChars(env, mapName, path);
    }
    leave();
    return rc;
}

JNIEXPORT jint FN(gipsSetEventListener)(JNIEnv *env, jobject self, jobject l) {
    enter();
    if (listener) (*env)->DeleteGlobalRef(env, listener);
    listener = l ? (*env)->NewGlobalRef(env, l) : NULL;
    leave();
    return ok();
}

static int start(int mode) {
    if (!initialized) return fail(T_NOT_INITIALIZED, 2, "Core not initialized");
    if (running) return fail(T_ALREADY_STARTED, 1, "Localization already started");
    running = mode;
    currentBuilding = -2;
    currentLevel = -1000000;
    for (int i = 0; i < geofenceCount; i++) geofences[i].inside = 0;
    return ok();
}

static int stop(int mode) {
    if (running != mode) return fail(T_NOT_STARTED, 1, "Localization not started");
    running = 0;
    return ok();
}

JNIEXPORT jint FN(gipsStartIndoorLocalization)(JNIEnv *env, jobject self, jint locId) {
    enter();
    int rc = indoorMapSet ? start(1) : fail(T_FILE_NOT_FOUND, 4, "No indoor map set");
    leave();
    return rc;
}

JNIEXPORT jint FN(gipsStartUniversalLocalization)(JNIEnv *env, jobject self) {
    enter();
    int rc = start(2);
    leave();
    return rc;
}

JNIEXPORT jint FN(gipsStopIndoorLocalization)(JNIEnv *env, jobject self) {
    enter();
    int rc = stop(1);
    leave();
    return rc;
}

JNIEXPORT jint FN(gipsStopUniversalLocalization)(JNIEnv *env, jobject self) {
    enter();
    int rc = stop(2);
    leave();
    return rc;
}

JNIEXPORT jint FN(gipsWriteTick)(JNIEnv *env, jobject self, jint timestamp) {
    lastTick = timestamp;
    return ok();
}

JNIEXPORT jint FN(gipsWriteInertialSensorData)(JNIEnv *env, jobject self, jint type, jint timestamp, jfloat x, jfloat y, jfloat z) {
    sampleCount++;
    return ok();
}

JNIEXPORT jint FN(gipsWriteEnvironmentalSensorData)(JNIEnv *env, jobject self, jint type, jint timestamp, jfloat value) {
    sampleCount++;
    return ok();
}

JNIEXPORT jint FN(gipsWriteRadioSensorData)(JNIEnv *env, jobject self, jint type, jint timestamp, jbyteArray data) {
    sampleCount++;
    return ok();
}

JNIEXPORT jint FN(gipsWriteLocation)(JNIEnv *env, jobject self, jint type, jdouble lat, jdouble lon, jfloat elat, jfloat h, jfloat eh, jfloat speed, jint acc) {
    enter();
    if (!running) { leave(); return ok(); }
    if (running == 2) {
        int x, y;
        tileOf(lon, lat, &x, &y);
        if (!findTile(x, y)) {
            addTile(x, y);
            if (callListener(env, "onTileRequest", "(III)V", TILE_ZOOM, x, y)) { leave(); return 0; }
        }
    }
    /* the building and floor under the written position */
    int building = -2;
    const Floor *floor = NULL;
    if (running == 1) {
        floor = floorAt(&indoorMap, lon, lat, h);
        if (floor) building = -1;
    } else {
        for (int i = 0; i < buildingCount && !floor; i++) {
            if (buildings[i].missing) continue;
            floor = floorAt(&buildings[i], lon, lat, h);
            if (floor) building = i;
        }
    }
    if (building != currentBuilding) {
        currentBuilding = building;
        const char *uuid = building == -1 ? indoorMap.uuid : building >= 0 ? buildings[building].uuid : NULL;
        if (callListener(env, "onBuildingChanged", "(Ljava/lang/String;)V", newString(env, uuid))) { leave(); return 0; }
    }
    if (floor && floor->level != currentLevel) {
        currentLevel = floor->level;
        if (callListener(env, "onLevelChanged", "(I)V", floor->level)) { leave(); return 0; }
    }
    int level = floor ? currentLevel : 0;
    if (callListener(env, "onLocationUpdated", "(IDDIFFFII)V", type, lat, lon, level, elat, h, speed,
            floor ? 1 : 0, 0)) { leave(); return 0; }
    for (int i = 0; i < geofenceCount; i++) {
        Geofence *g = &geofences[i];
        double d = distanceMeters(lat, lon, g->lat, g->lon);
        int inside = d <= g->radius;
        if (inside != g->inside) {
            g->inside = inside;
            if (callListener(env, inside ? "onGeofenceEnter" : "onGeofenceExit", "(Ljava/lang/String;F)V",
                    newString(env, g->name), (jfloat) d)) break;
        }
    }
    leave();
    return ok();
}

JNIEXPORT jint FN(gipsWriteMarkerPose)(JNIEnv *env, jobject self, jint timestamp, jint type, jint markerId, jfloatArray pose) {
    sampleCount++;
    return ok();
}

JNIEXPORT jint FN(gipsWriteCasualPose)(JNIEnv *env, jobject self, jint timestamp, jint type, jfloatArray pose) {
    sampleCount++;
    return ok();
}

JNIEXPORT jint FN(gipsWriteTrackingPose)(JNIEnv *env, jobject self, jint timestamp, jint type, jfloatArray pose) {
    sampleCount++;
    return ok();
}

JNIEXPORT jint FN(gipsReadAttitude)(JNIEnv *env, jobject self, jfloatArray first, jfloatArray second) {
    if (!running) return fail(T_NOT_STARTED, 2, "Localization not started");
    /* no attitude is computed: an identity quaternion, heading 0 with unknown accuracy */
    jfloatArray arrays[2] = { first, second };
    for (int i = 0; i < 2; i++) {
        jsize n = (*env)->GetArrayLength(env, arrays[i]);
        if (n == 4) {
            jfloat q[4] = { 1, 0, 0, 0 };
            (*env)->SetFloatArrayRegion(env, arrays[i], 0, 4, q);
        } else if (n >= 1) {
            jfloat heading = 0;
            (*env)->SetFloatArrayRegion(env, arrays[i], 0, 1, &heading);
        }
    }
    return ok();
}

JNIEXPORT jint FN(gipsSwitchFloor)(JNIEnv *env, jobject self, jint levelOffset) {
    enter();
    currentLevel = levelOffset;
    leave();
    return ok();
}
