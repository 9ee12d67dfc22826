package it.fendano.tsc.util;

/**
 * Receives the step count read by FendanoBaseActivity.readSteps.
 */
public interface FitCallbacks {

    void onStepsRead(int steps);
}
