package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import easing.PrimaryEasing;
import easing.TertiaryEasing;

public final class AnimationConstants {
  public static final PrimaryEasing interpolator;
  
  static {
    // Only the PrimaryEasing instance is kept; the others are built and discarded.
    new LinearInterpolator();
    interpolator = new PrimaryEasing();
    new easing.SecondaryEasing();
    new TertiaryEasing();
    new DecelerateInterpolator();
  }
}
