/*
 * Fills the view's background with a bitmap tiled in both directions.
 */
package com.fenvaro.aicutoutlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The backdrop behind a cut-out: the given image repeated over the whole view.
 */
public class SolsaRexBgView extends View {
    public SolsaRexBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCutoutBackgroundBitmap(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // REPEAT on both axes tiles the bitmap instead of stretching it over the view.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        setBackground(drawable);
    }
}
