package res;

import idphoto.ai.portrait.passport.R;

/**
 * The attribute arrays the specification classes read by index (res/values/c2_attrs.xml).
 */
public final class Styleable {
    public static final int[] Specific = R.styleable.Specific;
    public static final int[] SpecificCategory = R.styleable.SpecificCategory;
    public static final int[] SpecificIDPhoto = R.styleable.SpecificIDPhoto;
    public static final int[] SpecificPaper = R.styleable.SpecificPaper;

    private Styleable() {
    }
}
