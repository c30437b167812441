package styleable;

import idphoto.ai.portrait.passport.R;

/**
 * Attribute arrays of the app's own views, in the index order their constructors read.
 */
public final class StyleableArrays {
    public static final int[] ID_PHOTO_VIEW = R.styleable.IDPhotoView;
}
