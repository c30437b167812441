/*
 * Runs a four-page onboarding pager with matching indicator dots, a Next button that becomes Start
 * on the last page, and a Skip button. Each page change schedules an auto-advance 5 seconds later
 * on a main-thread handler, and that pending step is cancelled on manual advance, on the next page
 * change and when the view is destroyed. Finishing, whether from Start or Skip, records
 * appFirstStart=false and navigates home.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import app.base.PhotoBaseFragment;
import app.idphoto.adapter.ShootingIndicatorAdapter;
import app.idphoto.adapter.StartGuideAdapter;
import app.idphoto.ui.PageAdvanceRunnable;

import idphoto.ai.portrait.passport.R;

public class StartGuideFragment extends PhotoBaseFragment implements View.OnClickListener {

    public ViewPager2 viewPager;
    /**
     * removeCallbacksAndMessages(null) is used on it throughout, which clears every pending
     * auto-advance at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Mirrors the pager position: set in onPageSelected and bumped by the Next button.
     */
    public int currentPage = 0;

    @Override
    public final int getDestinationId() {
        return R.id.start_guide_fragment;
    }

    @Override
    public final int getStatusBarColor() {
        return R.color.idPhotos_home_status_color;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_guide_layout, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MaterialButton nextButton = view.findViewById(R.id.guide_next);
        nextButton.setOnClickListener(this);
        view.findViewById(R.id.guide_skip).setOnClickListener(this);

        RecyclerView indicatorList = view.findViewById(R.id.guide_indicator_list);
        // Four dots, one for each pager page 0–3.
        ShootingIndicatorAdapter indicatorAdapter = new ShootingIndicatorAdapter(4, R.drawable.start_indicator);
        indicatorList.setAdapter(indicatorAdapter);

        viewPager = view.findViewById(R.id.guide_view_pager);

        StartGuideAdapter adapter = new StartGuideAdapter();
        viewPager.setAdapter(adapter);

        Context context = getContext();

        if (context != null) {
            indicatorList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }

        indicatorAdapter.setSelectedPosition(0);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                indicatorAdapter.setSelectedPosition(position);
                // Page 3 is the last one, so the button reads Start there and Next on pages 0–2.
                if (position == 3) {
                    nextButton.setText(R.string.fenvaro_start);
                } else {
                    nextButton.setText(R.string.fenvaro_next);
                }

                // Cancels the previous page's timer so at most one advance is pending.
                handler.removeCallbacksAndMessages(null);

                // Auto-advance to the next page unless on the last one
                if (position < 3) {
                    // The runnable gets the current position and the pager and fires 5000 ms
                    // later; page 3 schedules nothing.
                    handler.postDelayed(new PageAdvanceRunnable(position, viewPager), 5000);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops any pending advance from touching the pager after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guide_next) {
            // On pages 0–2 Next moves forward; on page 3 it finishes the guide.
            if (currentPage < 3) {
                currentPage++;
                handler.removeCallbacksAndMessages(null);
                // This triggers onPageSelected, which resets the button text and schedules the
                // next timer.
                viewPager.setCurrentItem(currentPage, true);
            } else {
                finishGuide();
            }
        } else if (id == R.id.guide_skip) {
            finishGuide();
        }
    }

    public final void finishGuide() {
        Context context = getContext();
        if (context != null) {
            // Written to a private preferences file named after the package.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("appFirstStart", false)
                    .apply();
        }

        // Navigation happens even when there is no context and the flag was not saved.
        navigateSafely(R.id.action_start_guide_to_home, null);
    }
}
