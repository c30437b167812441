/*
 * Hosts the photo editor's bottom panel, where a BottomNavigationView switches among four panes:
 * the tune bar, background colours, beauty presets, and a frame border slider with a colour list.
 * Each pane's listener forwards its choice to the attached IDPhotoView as background colour,
 * border colour or border padding. The beauty item and tune adjustments are registered with that
 * view's gpuImageProc. The photo view may be attached with setIdPhoto before or after inflation.
 * onFinishInflate and setIdPhoto each check for the half they need before using it, so whichever
 * runs second completes the wiring.
 */
package com.fenvaro.photos.id.common.ui.widget.editor;

import cutout.OnBackgroundColorSelectedListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.idphoto.adapter.BackgroundColorAdapter;
import app.idphoto.adapter.BeautyAdapter;
import app.idphoto.adapter.BorderColorAdapter;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.widgets.IDPhotoView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import idphoto.ai.portrait.passport.R;

import androidx.core.view.ViewCompat;

import filter.BeautyItem;

public class EditorBottomBar extends ConstraintLayout implements BottomNavigationView.OnNavigationItemSelectedListener, OnBackgroundColorSelectedListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, BorderColorAdapter.OnColorSelectedListener {
    public BackgroundColorAdapter backgroundColorAdapter;
    public ConstraintLayout backgroundLayout;
    public BeautyItem beautyItem;
    public ConstraintLayout beautyLayout;
    public AppCompatImageView borderClearImageView;
    public AppCompatTextView borderProgressTextView;
    public AppCompatSeekBar borderSeekBar;
    public ConstraintLayout borderLayout;
    public ConstraintLayout borderClearLayout;
    /**
     * Index of the visible pane: 0 tune, 1 background, 2 beauty, 3 border. It starts at 0.
     */
    public int currentTab;
    public IDPhotoView idPhotoView;
    /**
     * Label prefix loaded from R.string.fenvaro_frame in onFinishInflate and joined with the
     * border progress.
     */
    public String idphotoText;
    public EditorTuneBar tuneBar;

    public EditorBottomBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.currentTab = 0;
    }

    /**
     * Syncs the border UI and the photo to a progress value. Example: 12 shows the prefix followed
     * by " 12", marks the reset area selected, makes the reset icon VISIBLE (0) and sets padding
     * 12. A value of 0 hides the icon as GONE (8) and clears the selection. onFinishInflate must
     * have run first, because these views are used without null checks.
     */
    public final void updateFrameBorderProgressReset(int progress) {
        this.borderProgressTextView.setText(this.idphotoText + " " + progress);
        this.borderClearLayout.setSelected(progress != 0);
        this.borderClearImageView.setVisibility(progress == 0 ? 8 : 0);
        IDPhotoView iDPhotoView = this.idPhotoView;
        if (iDPhotoView != null) {
            iDPhotoView.setIdPhotoPadding(progress);
        }
    }

    @Override // app.idphoto.adapter.BorderColorAdapter.OnColorSelectedListener
    public final void onColorSelected(int color) {
        IDPhotoView iDPhotoView = this.idPhotoView;
        if (iDPhotoView != null) {
            iDPhotoView.setIdPhotoBorderColor(color);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // setProgress does not report fromUser, so onProgressChanged skips this reset. The label,
        // icon and padding are therefore updated here directly.
        if (view.getId() == R.id.border_progress_reset) {
            this.borderSeekBar.setProgress(0);
            updateFrameBorderProgressReset(0);
        }
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The layout's children exist only from this point, so every lookup and listener hookup
        // happens here rather than in the constructor.
        this.idphotoText = getResources().getString(R.string.fenvaro_frame);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.idPhotos_editorBottomNavi);
        ViewCompat.setElevation(bottomNavigationView, 0.0f);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        EditorTuneBar editorTuneBar = (EditorTuneBar) findViewById(R.id.idPhotos_editorTuneBar);
        this.tuneBar = editorTuneBar;
        // If the photo was attached before inflation, setIdPhoto could not reach the tune bar, so
        // the photo is handed on here.
        IDPhotoView iDPhotoView = this.idPhotoView;
        if (iDPhotoView != null) {
            editorTuneBar.setIdPhoto(iDPhotoView);
        }
        this.backgroundLayout = (ConstraintLayout) findViewById(R.id.idPhotos_editor_background_layout);
        RecyclerView backgroundList = (RecyclerView) findViewById(R.id.idPhotos_editor_background_list);
        this.borderLayout = (ConstraintLayout) findViewById(R.id.idPhotos_editor_border_layout);
        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) findViewById(R.id.idPhotos_frame_seekBar);
        this.borderSeekBar = appCompatSeekBar;
        appCompatSeekBar.setOnSeekBarChangeListener(this);
        this.borderClearLayout = (ConstraintLayout) findViewById(R.id.border_reset_layout);
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(R.id.border_progress_reset);
        this.borderClearImageView = appCompatImageView;
        appCompatImageView.setOnClickListener(this);
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.border_progress_txt);
        this.borderProgressTextView = appCompatTextView;
        // The initial label matches a slider progress of 0.
        appCompatTextView.setText(this.idphotoText + " 0");
        RecyclerView borderColorList = (RecyclerView) findViewById(R.id.idPhotos_editor_border_color_list);
        // Created once per inflation from the app's assets. The beauty adapter shares it, and it
        // goes to the photo's processor once a photo is attached.
        this.beautyItem = new BeautyItem(getContext().getAssets());
        if (this.idPhotoView != null) {
            this.idPhotoView.gpuImageProc.addAlgorithm(this.beautyItem);
        }
        this.beautyLayout = (ConstraintLayout) findViewById(R.id.idPhotos_editor_beauty_layout);
        RecyclerView beautyList = (RecyclerView) findViewById(R.id.editor_beauty_recycler);
        beautyList.setAdapter(new BeautyAdapter(this.beautyItem));
        Context context = getContext();
        if (context != null) {
            // Orientation 0 makes both colour strips horizontal. The beauty presets use a
            // six-column grid.
            backgroundList.setLayoutManager(new LinearLayoutManager(context, 0, false));
            BackgroundColorAdapter backgroundColorAdapter = new BackgroundColorAdapter(context);
            this.backgroundColorAdapter = backgroundColorAdapter;
            backgroundColorAdapter.colorListener = this;
            backgroundList.setAdapter(backgroundColorAdapter);
            if (this.idPhotoView != null) {
                // Marks the photo's current background colour in the list when the photo was
                // attached before inflation.
                this.backgroundColorAdapter.selectColor(this.idPhotoView.getIdPhotoBackgroundColor());
            }
            borderColorList.setLayoutManager(new LinearLayoutManager(context, 0, false));
            BorderColorAdapter borderColorAdapter = new BorderColorAdapter(context);
            borderColorAdapter.colorListener = this;
            borderColorList.setAdapter(borderColorAdapter);
            beautyList.setLayoutManager(new GridLayoutManager(context, 6));
        }
    }

    @Override // com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.idPhotos_editorTune) {
            if (this.currentTab != 0) {
                this.currentTab = 0;
                this.tuneBar.setVisibility(0);
                this.backgroundLayout.setVisibility(8);
                this.borderLayout.setVisibility(8);
                this.beautyLayout.setVisibility(8);
            }
        } else if (itemId == R.id.idPhotos_editorBackground) {
            if (this.currentTab != 1) {
                this.currentTab = 1;
                this.backgroundLayout.setVisibility(0);
                this.tuneBar.setVisibility(8);
                this.borderLayout.setVisibility(8);
                this.beautyLayout.setVisibility(8);
            }
        } else if (itemId == R.id.idPhotos_editorBeauty) {
            if (this.currentTab != 2) {
                this.currentTab = 2;
                this.beautyLayout.setVisibility(0);
                this.backgroundLayout.setVisibility(8);
                this.tuneBar.setVisibility(8);
                this.borderLayout.setVisibility(8);
            }
        } else if (itemId == R.id.idPhotos_editorBorder && this.currentTab != 3) {
            this.currentTab = 3;
            this.borderLayout.setVisibility(0);
            this.backgroundLayout.setVisibility(8);
            this.tuneBar.setVisibility(8);
            this.beautyLayout.setVisibility(8);
        }
        return true;
    }

    /**
     * Before inflation only the field is stored, since tune bar, adapter and beauty item are all
     * still null. After inflation the view must be non-null, because its background colour and
     * gpuImageProc are read without checks.
     */
    public void setIdPhoto(IDPhotoView iDPhotoView) {
        this.idPhotoView = iDPhotoView;
        EditorTuneBar editorTuneBar = this.tuneBar;
        if (editorTuneBar != null) {
            editorTuneBar.setIdPhoto(iDPhotoView);
        }
        BackgroundColorAdapter backgroundColorAdapter = this.backgroundColorAdapter;
        if (backgroundColorAdapter != null) {
            backgroundColorAdapter.selectColor(iDPhotoView.getIdPhotoBackgroundColor());
        }
        // Registers the beauty adjustment with the photo's processor, next to the tune
        // adjustments. Before inflation finishes, onFinishInflate registers it instead.
        if (this.beautyItem != null) {
            this.idPhotoView.gpuImageProc.addAlgorithm(this.beautyItem);
        }
    }

    @Override // cutout.OnBackgroundColorSelectedListener
    public final void onBackgroundColorSelected(BackgroundColor backgroundColor) {
        IDPhotoView iDPhotoView = this.idPhotoView;
        if (iDPhotoView != null) {
            iDPhotoView.setIdPhotoBackgroundColor(backgroundColor);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are applied here. Programmatic resets are handled by onClick calling
        // updateFrameBorderProgressReset itself.
        if (fromUser) {
            updateFrameBorderProgressReset(progress);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
