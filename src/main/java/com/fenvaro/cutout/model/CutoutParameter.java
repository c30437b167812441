package com.fenvaro.cutout.model;

import com.fenvaro.aicutoutlib.view.MySolsaRexView;

import java.util.ArrayList;

import app.cutout.CutoutState;

/**
 * What a cut-out was made with: AI on or off, the brush strokes over it, the mode, the background
 * and the shape, so that the cut-out dialog can reopen it for more editing.
 */
public class CutoutParameter {
    public boolean useAi;
    public boolean isWhiteBackground;
    public boolean isReset;
    public int operateMode;
    public int shapePosition;
    public int shapeTitlePosition;
    public ArrayList<MySolsaRexView.Stroke> pathList = new ArrayList<>();
    public CutoutState cutoutState;

    public boolean isUseAi() {
        return useAi;
    }
}
