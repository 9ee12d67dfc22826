package it.fendano.tsc;

import android.app.Application;

import net.gotev.uploadservice.UploadService;

/**
 * Application class. Prepares what every screen needs before the first one starts: the session
 * store and the namespace of the upload service.
 */
public class FendanoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every session accessor reads the stored session data, which only exists after init.
        ApplicationSession.getInstance().init(this);
        // The upload service (gotev 3.x) tags its intents and broadcasts with this namespace.
        UploadService.NAMESPACE = BuildConfig.APPLICATION_ID;
    }
}
