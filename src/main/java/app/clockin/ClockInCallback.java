/*
 * Callback for a clock-in flow that reports completion and integer status changes to the listener.
 */
package app.clockin;

public interface ClockInCallback {

    void onFinished();

    void onStatusChanged(int status);

}
