/*
 * Exposes one shared FastOutSlowInInterpolator for callers to reuse, built once in the static
 * initializer when the class first loads.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public final class AnimationConstants {
  /**
   * Assigned only in the static block, so every reader gets this same instance, already set,
   * because class initialization completes before any access.
   */
  public static final FastOutSlowInInterpolator interpolator;
  
  static {
    new LinearInterpolator();
    interpolator = new FastOutSlowInInterpolator();
    new FastOutLinearInInterpolator();
    new LinearOutSlowInInterpolator();
    new DecelerateInterpolator();
  }
}
