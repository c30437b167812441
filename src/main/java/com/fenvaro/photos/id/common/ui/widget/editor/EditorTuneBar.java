/*
 * Lets the user tune a photo with nine filter adjustments, one at a time, through a menu and a
 * slider running to 100. A menu tap reaches onAdjustmentSelected, which switches the current
 * adjustment and resyncs slider and label from its stored value. Slider moves arrive through
 * onProgressChanged or onSeekValueChanged. setNewValue turns them into a value, and setValue
 * writes it into the filter's named parameters. Sharpness uses an IDPhotoSeekbar and every other
 * adjustment a DoubleSideSeekbar, with useTuneSeekBar recording which one is live. The list is
 * filled in onFinishInflate, so setIdPhoto registers adjustments only when called after inflation.
 */
package com.fenvaro.photos.id.common.ui.widget.editor;

import cutout.ProgressListener;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Range;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.id.common.ui.widget.DoubleSideSeekbar;
import com.fenvaro.photos.id.common.ui.widget.IDPhotoSeekbar;
import com.fenvaro.photos.id.common.widgets.IDPhotoView;

import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import filter.Adjustment;
import filter.IntensityAdjustment;
import filter.BrightnessAdjustment;
import filter.TemperatureAdjustment;
import filter.ContrastAdjustment;
import filter.ExposureAdjustment;
import filter.HighlightShadowAdjustment;
import filter.HueAdjustment;
import filter.SaturationAdjustment;
import filter.SharpnessAdjustment;

import adapter.TuneMenuAdapter;

public class EditorTuneBar extends ConstraintLayout implements TuneMenuAdapter.Listener, View.OnClickListener, ProgressListener {
    /**
     * Raw list of Adjustment objects in menu order, also handed to TuneMenuAdapter. It stays empty
     * until onFinishInflate.
     */
    public final ArrayList adjustments;
    public Adjustment currentAdjustment;
    /**
     * String resource id of the current adjustment's title, used as the label prefix.
     */
    public int currentTitle;
    public AppCompatTextView currentTitleProgressTextView;
    public AppCompatImageView currentTitleProgressTextViewReset;

    public DoubleSideSeekbar doubleSideSeekBar;
    public TuneMenuAdapter menuAdapter;
    public ConstraintLayout seekBarLinearLayout;
    public IDPhotoSeekbar tuneSeekBar;
    /**
     * True while the sharpness slider is the visible one. It decides which slider is read and
     * written.
     */
    public boolean useTuneSeekBar;

    public EditorTuneBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.useTuneSeekBar = false;
        this.currentTitle = R.string.fenvaro_contrast;
        this.adjustments = new ArrayList();
    }

    /**
     * Maps progress linearly onto 0..upper of the adjustment's range, ignoring the range's lower
     * bound. Example: progress 50 with upper 1.0 gives 0.5, and a negative progress gives a
     * negative value. setValue runs only when the result differs from the stored value, which for
     * contrast and sharpness is the 0.3-scaled one.
     */
    private void setNewValue(int progress) {
        Range<Float> range = this.currentAdjustment.getRange();
        this.currentAdjustment.prepare();
        float floatValue = range.getUpper().floatValue();
        float floatValue2 = ((progress * 1.0f) / 100.0f) * (floatValue - 0.0f);
        if (this.currentAdjustment.value != floatValue2) {
            setValue(floatValue2);
        }
    }

    /**
     * Stores the value and sets the matching filter parameter; the stored value and the parameter
     * differ per type. Example: contrast 1.0 stores 0.3 and sets contrast 1.3, brightness 1.0
     * stores 1.0 and sets 0.2, and saturation 1.0 sets 2.0. A type not listed here gets only the
     * adapter refresh.
     */
    private void setValue(float value) {
        Adjustment adjustment = this.currentAdjustment;
        if (adjustment instanceof ContrastAdjustment) {
            ContrastAdjustment contrastAdjustment = (ContrastAdjustment) adjustment;
            float scaled = value * 0.3f;
            contrastAdjustment.value = scaled;
            contrastAdjustment.gpuFilter.setFloat("contrast", scaled + 1.0f);
        } else if (adjustment instanceof SharpnessAdjustment) {
            SharpnessAdjustment sharpnessAdjustment = (SharpnessAdjustment) adjustment;
            float scaled = value * 0.3f;
            sharpnessAdjustment.value = scaled;
            sharpnessAdjustment.gpuFilter.setFloat("sharpness", scaled);
        } else if (adjustment instanceof BrightnessAdjustment) {
            BrightnessAdjustment brightnessAdjustment = (BrightnessAdjustment) adjustment;
            brightnessAdjustment.value = value;
            brightnessAdjustment.gpuFilter.setFloat("brightness", value * 0.2f);
        } else if (adjustment instanceof SaturationAdjustment) {
            SaturationAdjustment saturationAdjustment = (SaturationAdjustment) adjustment;
            saturationAdjustment.value = value;
            saturationAdjustment.gpuFilter.setFloat("saturation", value + 1.0f);
        } else if (adjustment instanceof ExposureAdjustment) {
            ExposureAdjustment exposureAdjustment = (ExposureAdjustment) adjustment;
            exposureAdjustment.value = value;
            exposureAdjustment.gpuFilter.setFloat("exposure", value);
        } else if (adjustment instanceof TemperatureAdjustment) {
            TemperatureAdjustment temperatureAdjustment = (TemperatureAdjustment) adjustment;
            temperatureAdjustment.value = value;
            temperatureAdjustment.gpuFilter.setFloat("temperature", value);
        } else if (adjustment instanceof HueAdjustment) {
            HueAdjustment hueAdjustment = (HueAdjustment) adjustment;
            hueAdjustment.value = value;
            hueAdjustment.hueFilter.setFloat("hueAdjust", value);
        } else if (adjustment instanceof IntensityAdjustment) {
            IntensityAdjustment intensityAdjustment = (IntensityAdjustment) adjustment;
            intensityAdjustment.value = value;
            intensityAdjustment.gpuFilter.setFloat("intensity", value);
        } else if (adjustment instanceof HighlightShadowAdjustment) {
            HighlightShadowAdjustment highlightShadowAdjustment = (HighlightShadowAdjustment) adjustment;
            highlightShadowAdjustment.value = value;
            // Positive values lower highlights and leave shadows at 0; negative values lift
            // shadows and keep highlights at 1. Example: 2 gives highlights 0.6 and shadows 0,
            // while -2 gives highlights 1 and shadows 0.4.
            float scaled = 0.2f * value;
            float highlights = scaled > 0.0f ? 1.0f - scaled : 1.0f;
            float shadows = scaled < 0.0f ? Math.abs(scaled) : 0.0f;
            highlightShadowAdjustment.gpuFilter.setFloat("highlights", highlights);
            highlightShadowAdjustment.gpuFilter.setFloat("shadows", shadows);
        }
        // Redraws every menu item after each change.
        this.menuAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a slider change. It hides the reset icon (GONE) at 0 and shows it otherwise, applies
     * the value, then rewrites the label. It never moves the sliders itself.
     */
    public final void updateProgressTextAndSeekBars(int progress) {
        if (progress == 0) {
            this.seekBarLinearLayout.setSelected(false);
            this.currentTitleProgressTextViewReset.setVisibility(8);
        } else {
            this.seekBarLinearLayout.setSelected(true);
            this.currentTitleProgressTextViewReset.setVisibility(0);
        }
        setNewValue(progress);
        updateTextViewProgress();
    }

    /**
     * Shows the slider that fits the current adjustment and makes the other INVISIBLE (4), which
     * keeps its layout space. It then reverses setNewValue to set the slider position and reset
     * state from the stored value.
     */
    public final void updateSeekBar() {
        if (this.currentAdjustment instanceof SharpnessAdjustment) {
            this.doubleSideSeekBar.setVisibility(4);
            this.tuneSeekBar.setVisibility(0);
            this.useTuneSeekBar = true;
        } else {
            this.doubleSideSeekBar.setVisibility(0);
            this.tuneSeekBar.setVisibility(4);
            this.useTuneSeekBar = false;
        }
        Range<Float> range = this.currentAdjustment.getRange();
        this.currentAdjustment.prepare();
        // Inverse of setNewValue, truncated by the int cast. Example: value 0.5 with upper 1.0
        // gives 50.
        int progress = (int) (((this.currentAdjustment.value - 0.0f) * 100.0f) / (range.getUpper().floatValue() - 0.0f));
        Adjustment adjustment = this.currentAdjustment;
        // contrast and sharpness store the value scaled by 0.3
        if ((adjustment instanceof ContrastAdjustment) || (adjustment instanceof SharpnessAdjustment)) {
            // Dividing by 0.3 recovers the slider position. Math.round keeps a quotient that lands
            // just below a whole number from dropping by one. Example: stored 0.15 with upper 1.0
            // gives 15 / 0.3 = 50.
            progress = Math.round(((this.currentAdjustment.value - 0.0f) * 100.0f) / (range.getUpper().floatValue() - 0.0f) / 0.3f);
        }
        if (progress == 0) {
            this.seekBarLinearLayout.setSelected(false);
            this.currentTitleProgressTextViewReset.setVisibility(8);
        } else {
            this.seekBarLinearLayout.setSelected(true);
            this.currentTitleProgressTextViewReset.setVisibility(0);
        }
        if (this.useTuneSeekBar) {
            this.tuneSeekBar.setValue(progress);
        } else {
            this.doubleSideSeekBar.setValue(progress);
        }
    }

    /**
     * Recomputes progress from the stored value the same way updateSeekBar does and shows it after
     * the title, e.g. the contrast title followed by " 50".
     */
    public final void updateTextViewProgress() {
        Range<Float> range = this.currentAdjustment.getRange();
        this.currentAdjustment.prepare();
        int progress = (int) (((this.currentAdjustment.value - 0.0f) * 100.0f) / (range.getUpper().floatValue() - 0.0f));
        // contrast and sharpness store the value scaled by 0.3
        if ((this.currentAdjustment instanceof ContrastAdjustment) || (this.currentAdjustment instanceof SharpnessAdjustment)) {
            progress = Math.round(((this.currentAdjustment.value - 0.0f) * 100.0f) / (range.getUpper().floatValue() - 0.0f) / 0.3f);
        }
        this.currentTitleProgressTextView.setText(getResources().getString(this.currentTitle) + " " + progress);
    }

    @Override
    public final void onSeekValueChanged() {
        // Applies the live slider's value only; the label and reset state are not updated here.
        setNewValue(this.useTuneSeekBar ? this.tuneSeekBar.getValue() : this.doubleSideSeekBar.getValue());
    }


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Acts only while the reset icon is VISIBLE (0), that is, while progress is nonzero. It
        // applies 0 first, then moves the live slider to 0.
        if (view.getId() == R.id.adjust_txt_layout && this.currentTitleProgressTextViewReset.getVisibility() == 0) {
            updateProgressTextAndSeekBars(0);
            if (this.useTuneSeekBar) {
                this.tuneSeekBar.setValue(0);
            } else {
                this.doubleSideSeekBar.setValue(0);
            }
        }
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Insertion order is the menu order. Index 0, contrast, becomes current, matching the
        // constructor's default title.
        this.adjustments.add(new ContrastAdjustment());
        this.adjustments.add(new SharpnessAdjustment());
        this.adjustments.add(new BrightnessAdjustment());
        this.adjustments.add(new SaturationAdjustment());
        this.adjustments.add(new HighlightShadowAdjustment());
        this.adjustments.add(new ExposureAdjustment());
        this.adjustments.add(new HueAdjustment());
        this.adjustments.add(new TemperatureAdjustment());
        this.adjustments.add(new IntensityAdjustment());
        this.currentAdjustment = (Adjustment) this.adjustments.get(0);
        DoubleSideSeekbar doubleSideSeekbar = (DoubleSideSeekbar) findViewById(R.id.idPhotos_tuneSeekBar);
        this.doubleSideSeekBar = doubleSideSeekbar;
        doubleSideSeekbar.addListener(this);
        // Both sliders are capped at 100, the same divisor setNewValue uses.
        this.doubleSideSeekBar.setMax(100);
        IDPhotoSeekbar iDPhotoSeekbar = (IDPhotoSeekbar) findViewById(R.id.idPhotos_tune_seekBar);
        this.tuneSeekBar = iDPhotoSeekbar;
        // The seek bar's listener list may be null, so it is created before this bar adds itself.
        if (iDPhotoSeekbar.listeners == null) {
            iDPhotoSeekbar.listeners = new ArrayList<>();
        }
        this.tuneSeekBar.listeners.add(this);
        this.tuneSeekBar.setMax(100);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.idPhotos_tuneMenuRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        TuneMenuAdapter tuneMenuAdapter = new TuneMenuAdapter(getContext(), this.adjustments);
        this.menuAdapter = tuneMenuAdapter;
        tuneMenuAdapter.listener = this;
        recyclerView.setAdapter(tuneMenuAdapter);
        this.seekBarLinearLayout = (ConstraintLayout) findViewById(R.id.adjust_txt_layout);
        this.currentTitleProgressTextView = (AppCompatTextView) findViewById(R.id.adjust_progress_txt);
        this.currentTitleProgressTextViewReset = (AppCompatImageView) findViewById(R.id.adjust_progress_reset);
        this.seekBarLinearLayout.setOnClickListener(this);
        // Once every view is looked up, this syncs slider, reset state and label to the initial
        // adjustment.
        updateSeekBar();
        updateTextViewProgress();
    }

    /**
     * Adds every adjustment to the photo's gpuImageProc. A null view throws NullPointerException
     * from requireNonNull before any adjustment is added.
     */
    public void setIdPhoto(IDPhotoView iDPhotoView) {
        ArrayList arrayList = this.adjustments;
        Objects.requireNonNull(iDPhotoView);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            iDPhotoView.gpuImageProc.addAlgorithm((Adjustment) it.next());
        }
    }

    @Override // adapter.TuneMenuAdapter.Listener
    public final void onAdjustmentSelected(Adjustment adjustment) {
        this.currentAdjustment = adjustment;
        this.currentTitle = adjustment.titleRes;
        updateSeekBar();
        updateTextViewProgress();
    }

    @Override
    public final void onProgressChanged(int progress) {
        updateProgressTextAndSeekBars(progress);
    }

    @Override
    public final void onReset() {
    }
}
