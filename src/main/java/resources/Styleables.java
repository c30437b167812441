package resources;

import idphoto.ai.portrait.passport.R;

/**
 * The attribute array of the root tag of the specification files (res/values/c2_attrs.xml).
 */
public final class Styleables {
    public static final int[] specifications = R.styleable.Specifications;

    private Styleables() {
    }
}
