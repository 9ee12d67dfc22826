/* Stand-in for CircleProgressView by eralpyesilyurt (not served by Maven Central): hears the steps
 * and the end of CircleProgressView.setProgressWithAnimation. */
package com.eralp.circleprogressview;

public interface ProgressAnimationListener {

    void onValueChanged(float value);

    void onAnimationEnd();
}
