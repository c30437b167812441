/*
 * Builds a list row entirely in code. The row has an icon at the start edge, a check mark at the
 * end edge, a vertical title/subtitle column between them, and a thin divider along the bottom.
 * The constructor calls initViews once, and the public fields hold the created children.
 */
package com.fenvaro.photos.id.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.k_2;

import idphoto.ai.portrait.passport.R;

public class TrimCategoryChildItem extends RelativeLayout {
    public AppCompatImageView checkView;
    public View dividerView;
    public AppCompatImageView iconView;
    public AppCompatTextView subtitleText;
    public AppCompatTextView titleText;

    public TrimCategoryChildItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    /**
     * Creates the children and returns true. If getContext() is null it returns false and builds
     * nothing. Icon, check, title, subtitle and divider are each created only while their field is
     * still null. The LinearLayout column, however, is created and added on every call, and title
     * and subtitle go only into the column made by the call that creates them.
     */
    public final boolean initViews() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // The k_2.j results for 32 and 16 are used as pixel values: 32 for the icon's width and
        // height, 16 for the start and end margins shared by all children.
        int iconSize = k_2.j(context, 32);
        int margin = k_2.j(context, 16);
        if (this.iconView == null) {
            AppCompatImageView appCompatImageView = new AppCompatImageView(context);
            this.iconView = appCompatImageView;
            // Ids are generated because the column and divider below position themselves against
            // the icon and check ids. Both views must therefore exist before those rules are
            // added.
            appCompatImageView.setId(View.generateViewId());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            // Rules 20 and 15 are RelativeLayout ALIGN_PARENT_START and CENTER_VERTICAL.
            layoutParams.addRule(20);
            layoutParams.addRule(15);
            layoutParams.setMarginStart(margin);
            this.iconView.setLayoutParams(layoutParams);
            addView(this.iconView);
        }
        if (this.checkView == null) {
            int checkSize = k_2.j(context, 20);
            AppCompatImageView appCompatImageView2 = new AppCompatImageView(context);
            this.checkView = appCompatImageView2;
            appCompatImageView2.setId(View.generateViewId());
            this.checkView.setScaleType(ImageView.ScaleType.CENTER);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(checkSize, checkSize);
            // Rule 21 is ALIGN_PARENT_END. The check is square and vertically centred at the end
            // edge, and its drawable is centred without scaling.
            layoutParams2.addRule(21);
            layoutParams2.addRule(15);
            layoutParams2.setMarginEnd(margin);
            this.checkView.setLayoutParams(layoutParams2);
            this.checkView.setImageResource(R.drawable.check_resource_drawable);
            addView(this.checkView);
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(View.generateViewId());
        // Orientation 1 is vertical. The WRAP_CONTENT (-2) column sits END_OF (17) the icon and
        // START_OF (16) the check, so its room is bounded by the two.
        linearLayout.setOrientation(1);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams3.addRule(15);
        layoutParams3.addRule(17, this.iconView.getId());
        layoutParams3.addRule(16, this.checkView.getId());
        layoutParams3.setMarginStart(margin);
        layoutParams3.setMarginEnd(margin);
        linearLayout.setLayoutParams(layoutParams3);
        addView(linearLayout);
        if (this.titleText == null) {
            AppCompatTextView appCompatTextView = new AppCompatTextView(context, null);
            this.titleText = appCompatTextView;
            appCompatTextView.setTextColor(Color.parseColor("#2A3245"));
            // Unit 2 is sp and text direction 5 follows the locale. A single line ellipsized at
            // the end keeps a long title from wrapping.
            this.titleText.setTextSize(2, 13.0f);
            this.titleText.setSingleLine();
            this.titleText.setTextDirection(5);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
            this.titleText.setLayoutParams(layoutParams4);
            this.titleText.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(this.titleText);
        }
        if (this.subtitleText == null) {
            AppCompatTextView appCompatTextView2 = new AppCompatTextView(context, null);
            this.subtitleText = appCompatTextView2;
            appCompatTextView2.setTextColor(Color.parseColor("#8A9BB4"));
            // Unlike the title, the subtitle has no single-line limit, so it may wrap onto several
            // lines.
            this.subtitleText.setTextSize(2, 11.0f);
            this.subtitleText.setTextDirection(5);
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
            this.subtitleText.setLayoutParams(layoutParams5);
            linearLayout.addView(this.subtitleText);
        }
        if (this.dividerView == null) {
            View view = new View(context);
            this.dividerView = view;
            view.setBackgroundColor(Color.parseColor("#E1E4E8"));
            // The divider is full width (-1) and its height comes from k_2.j for 1.
            // ALIGN_PARENT_BOTTOM (12) plus END_OF the icon makes it start after the icon, not at
            // the row's edge.
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-1, k_2.j(context, 1));
            layoutParams6.addRule(12);
            layoutParams6.addRule(17, this.iconView.getId());
            layoutParams6.setMarginStart(margin);
            layoutParams6.setMarginEnd(margin);
            this.dividerView.setLayoutParams(layoutParams6);
            addView(this.dividerView);
            return true;
        }
        return true;
    }
}
