/*
 * Shows a splash screen and moves to home only when two things are both done: a fixed delay has
 * passed and the session check has run. onCreate posts the delayed runnable and checks Google Play
 * services. onResume runs the session check once. Each side sets its own flag and then calls
 * startApplication, so the second of the two calls is the one that opens home.
 */
package it.fendano.tsc.activity;

import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import it.fendano.tsc.ApplicationSession;
import it.fendano.tsc.R;
import it.fendano.tsc.common.utility.Log;

public class SplashActivity extends FendanoBaseActivity {

    /**
     * Delay in milliseconds, so home opens no sooner than 3 seconds after onCreate.
     */
    private static int SPLASH_TIME_OUT = 3000;

    private String mRedirectTo;
    private boolean timeoutExpired = false;
    private boolean taskCompleted = false;
    private final Handler mHandler = new Handler();
    private Runnable mSplashRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        mSplashRunnable = () -> {
            timeoutExpired = true;
            startApplication();
        };
        // The handler is created on the main thread, so the runnable and onResume both run there
        // and update the two flags one after the other.
        mHandler.postDelayed(mSplashRunnable, SPLASH_TIME_OUT);
        if (getIntent().hasExtra("it.fendano.tsc.APP_SECTION"))
            mRedirectTo = getIntent().getStringExtra("it.fendano.tsc.APP_SECTION");
        initDefaultApplicationSettings();
    }

    private void initDefaultApplicationSettings() {
        isGooglePlayServicesAvailable();
    }

    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A dialog is shown only for errors the user can resolve; in every failing case the
            // method returns false.
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 2404)
                        .show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending timeout so startApplication is not called after the activity is
        // destroyed.
        mHandler.removeCallbacks(mSplashRunnable);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // taskCompleted stops the session check from running again when the activity resumes
        // later.
        if (!taskCompleted) {
            executeSplashTask();
        }
    }

    private void executeSplashTask() {
        // Without autologin, the session is logged out before the login check runs.
        if (!ApplicationSession.getInstance().isAutologin()) {
            ApplicationSession.getInstance().doLogout();
        }

        // Both branches end the same way: they mark the task done and try to start. For example,
        // if this runs on the first resume, startApplication does nothing until the runnable fires
        // at 3000 ms.
        if (ApplicationSession.getInstance().isLoggedIn()) {
            taskCompleted = true;
            startApplication();
        } else {
            ApplicationSession.getInstance().doLogout();
            taskCompleted = true;
            startApplication();
        }
    }

    // Proceeds only once both the splash timeout and the session check have finished.
    private void startApplication() {
        if (taskCompleted && timeoutExpired) {
            Log.log("START APPLICATION");
            redirectToHome();
        }
    }
}
