/*
 * Shows five swipeable shooting-guide pictures with tips, a row of indicator dots that tracks the
 * current page, a gift button in the toolbar that may be hidden, and a take-photo button. onCreate
 * reads an optional "specific" argument, and onViewCreated wires the pager, the indicator and the
 * buttons. On each page change the main-thread handler's queue is cleared before the next delayed
 * advance is posted, and both destroy callbacks clear that queue as well. The take-photo button
 * either goes on to the specifications screen or, when a spec was passed in, goes back to the
 * screen that passed it.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.base.PhotoBaseFragment;
import store.StoreUtils;
import app.idphoto.adapter.ShootingAdapter;
import app.idphoto.adapter.ShootingIndicatorAdapter;
import app.idphoto.ui.NavigateClickListener;
import app.idphoto.ui.PageAdvanceRunnable;
import promotion.PromotionUtils;

import com.fenvaro.photos.id.common.data.specific.Specific;

import idphoto.ai.portrait.passport.R;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * 拍摄指南界面
 */
public class ShootingGuideLineFragment extends PhotoBaseFragment implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Specific specific;
    /**
     * Guide pictures in display order. They go to the adapter alongside tipStrings, and this
     * array's length sets both the number of indicator dots and the modulo used on page positions.
     */
    public final int[] guideImages = {
            R.drawable.img_shooting_guide_01,
            R.drawable.img_shooting_guide_02,
            R.drawable.img_shooting_guide_03,
            R.drawable.img_shooting_guide_04,
            R.drawable.img_shooting_guide_05
    };
    public final int[] tipStrings = {
            R.string.idPhotos_shooting_tips1,
            R.string.idPhotos_shooting_tips2,
            R.string.idPhotos_shooting_tips3,
            R.string.idPhotos_shooting_tips4,
            R.string.idPhotos_shooting_tips5
    };

    @Override
    public int getStatusBarColor() {
        return R.color.idPhotos_shooting_bg;
    }

    @Override
    public int getDestinationId() {
        return R.id.shooting_guide_fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shooting_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.shooting_toolbar);
        toolbar.setNavigationOnClickListener(new NavigateClickListener(ShootingGuideLineFragment.this, 0));

        //需要显示礼品按钮
        GiftSwitchView giftSwitchView = (GiftSwitchView) toolbar.getMenu().findItem(R.id.action_gift_view).getActionView();
        // The view observes the view lifecycle rather than the fragment's, so it follows each view
        // instance this fragment creates.
        getViewLifecycleOwner().getLifecycle().addObserver(giftSwitchView);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The gift shows only when the store check allows it and promotions are not disabled.
            // With no attached activity, the visibility is left as inflated.
            if (StoreUtils.canShowGift(activity) && !PromotionUtils.isPromotionDisabled()) {
                giftSwitchView.setVisibility(View.VISIBLE);
                PromotionUtils.showGift(activity, giftSwitchView);
            } else {
                giftSwitchView.setVisibility(View.GONE);
            }
        }

        ViewPager2 viewPager2 = view.findViewById(R.id.shooting_view_page);
        ShootingAdapter adapter = new ShootingAdapter(getContext());
        adapter.imageResIds = guideImages;
        adapter.textResIds = tipStrings;
        adapter.notifyDataSetChanged();
        viewPager2.setAdapter(adapter);
        viewPager2.setCurrentItem(DEFAULT_INDEX);
        RecyclerView recyclerView = view.findViewById(R.id.shooting_indicator_list);
        int itemCount = adapter.imageResIds.length;
        ShootingIndicatorAdapter indicatorAdapter = new ShootingIndicatorAdapter(itemCount, R.drawable.shooting_indicator);
        recyclerView.setAdapter(indicatorAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The first dot is selected here by hand because the page callback is only registered
        // afterwards.
        indicatorAdapter.setSelectedPosition(DEFAULT_INDEX);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Clearing first leaves a single pending advance, so a manual swipe restarts the
                // 5000 ms wait instead of adding a second advance.
                handler.removeCallbacksAndMessages(null);
                // With five pictures, position 7 maps to dot 2 and position 5 maps to dot 0.
                int newPosition = (position % adapter.imageResIds.length);//剔除循环位置
                indicatorAdapter.setSelectedPosition(newPosition);
                //自动滚动轮播图
                handler.postDelayed(new PageAdvanceRunnable(position, viewPager2), 5000); // 重置轮播
            }
        });

        view.findViewById(R.id.shooting_take_photo).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no spec in the arguments, the button moves forward to the specifications screen.
        // With a spec, as when SpecificFragment opens this guide from its menu, it pops back to
        // that screen.
        if (id == R.id.shooting_take_photo) {
            if (specific == null) {
                navigateWithAd(R.id.action_shooting_guide_to_specifications, null);
            } else {
                Navigation.findNavController(requireView()).navigateUp();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This runs before any view exists so that onClick can pick its route. A missing key
            // leaves specific null.
            specific = bundle.getParcelable("specific");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A queued page advance holds the pager, so it is dropped along with the view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is cleared again so nothing stays on the main looper once the fragment itself
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
