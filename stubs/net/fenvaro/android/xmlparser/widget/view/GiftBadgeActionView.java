package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * STAND-IN for the maker's gift menu action view (net.fenvaro.android.xmlparser, served by no
 * registry): a gift icon with a round badge that counts the gifts on offer.
 */
public class GiftBadgeActionView extends FrameLayout {
    private final ImageView giftImageView;
    public final TextView badgeTextView;

    public GiftBadgeActionView(Context context) {
        this(context, null);
    }

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        giftImageView = new ImageView(context);
        giftImageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(giftImageView, new LayoutParams(size, size));
        badgeTextView = new TextView(context);
        badgeTextView.setTextColor(Color.WHITE);
        badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeTextView.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.RED);
        badgeTextView.setBackground(badge);
        badgeTextView.setVisibility(View.GONE);
        int badgeSize = (int) (16 * density);
        addView(badgeTextView, new LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.END));
    }

    public void setGiftImage(int resId) {
        giftImageView.setImageResource(resId);
    }
}
