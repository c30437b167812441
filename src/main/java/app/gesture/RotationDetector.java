/*
 * Keeps two-finger rotation state for a host that must be an ImageEditView.EditHost. reset ends
 * tracking. If a rotation was under way, it also disables the edit view's rotation handler when
 * rotation is active and marks the rotation as ended.
 */
package app.gesture;

import android.view.MotionEvent;

import s2.ImageEditView;

public final class RotationDetector {
    public boolean tracking;
    public final Host host;
    public boolean rotating;
    public float firstX;
    public float firstY;
    public float secondX;
    public float secondY;
    public float previousAngle;

    public RotationDetector(Host host) {
        this.host = host;
    }

    public final void reset() {
        if (!tracking) {
            return;
        }
        tracking = false;

        if (rotating) {
            // The cast throws ClassCastException for any other kind of Host.
            ImageEditView imageEditView = ((ImageEditView.EditHost) host).imageEditView;
            if (imageEditView.rotationActive) {
                imageEditView.rotationHandler.enabled = false;
            }
            imageEditView.rotationActive = false;
            imageEditView.rotationEnded = true;

            rotating = false;
        }
    }

    // Angle in degrees of the line from the first pointer to the second.
    public final float computeAngle(MotionEvent event) {
        // atan2 yields a range of -180 to 180 degrees. For example, a second pointer straight
        // below the first gives 90.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface Host {
    }
}
