/*
 * A SeekBar that is its own change listener and forwards to its ProgressListener list: user drags
 * give onProgressChanged and onSeekValueChanged, and touch start and stop give onTrackingStarted
 * and onTrackingStopped. Changes made through setValue arrive with fromUser false and are not
 * forwarded.
 */
package com.fenvaro.photos.id.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import cutout.ProgressListener;

import java.util.ArrayList;

/**
 * A one-sided seek bar, 0 to max, that tells its progress listeners about the user's drags.
 */
public class IDPhotoSeekbar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    /** Created by the first listener to register. */
    public ArrayList<ProgressListener> listeners;

    public IDPhotoSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnSeekBarChangeListener call would replace this and stop all forwarding.
        setOnSeekBarChangeListener(this);
    }

    public int getValue() {
        return getProgress();
    }

    public void setValue(int value) {
        setProgress(value);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // listeners stays null until a list is created, so each callback checks it first.
        if (fromUser && listeners != null) {
            for (ProgressListener listener : listeners) {
                listener.onProgressChanged(progress);
                listener.onSeekValueChanged();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listeners != null) {
            for (ProgressListener listener : listeners) {
                listener.onTrackingStarted();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listeners != null) {
            for (ProgressListener listener : listeners) {
                listener.onTrackingStopped();
            }
        }
    }
}
