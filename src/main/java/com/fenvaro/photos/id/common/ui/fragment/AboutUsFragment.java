/*
 * Runs the About screen: it shows the app version, three clickable rows and an optional gift icon
 * in the toolbar. onCreateView only inflates the layout. onViewCreated fills in the version, wires
 * the rows to this fragment and decides whether the gift view is shown. onClick routes each row by
 * its view id. onStart recolours the status bar whenever the fragment becomes visible.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleRegistry;

import idphoto.ai.portrait.passport.R;

import app.idphoto.ui.AboutUsNavListener;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import promotion.PromotionUtils;

import store.StoreUtils;

import app.window.WindowUtils;

public class AboutUsFragment extends Fragment implements View.OnClickListener {

    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us_layout, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        FragmentActivity hostActivity = getActivity();
        if (hostActivity != null) {
            // The status bar colour is set each time onStart runs. This step is skipped when getActivity()
            // returns null.
            WindowUtils.setStatusBarColor(hostActivity, R.color.idPhotos_about_toolbar_bg);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.about_toolbar);
        toolbar.setNavigationOnClickListener(new AboutUsNavListener(this));
        TextView textView = (TextView) view.findViewById(R.id.about_version);
        Context context = getContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            if (packageManager != null) {
                try {
                    // Flags 0 request basic package info. The version name gets a "V" prefix, so
                    // "1.2.3" shows as "V1.2.3".
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        String versionName = packageInfo.versionName;
                        textView.setText("V" + versionName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("AboutUsFragment", "NameNotFoundException");
                }
            }
        }
        ((ConstraintLayout) view.findViewById(R.id.about_update_layout)).setOnClickListener(this);
        ((ConstraintLayout) view.findViewById(R.id.about_privacy_layout)).setOnClickListener(this);
        ((ConstraintLayout) view.findViewById(R.id.about_rate_layout)).setOnClickListener(this);
        // The gift view is the action view of a toolbar menu item, not a view in the inflated
        // layout.
        GiftSwitchView giftSwitchView = (GiftSwitchView) toolbar.getMenu().findItem(R.id.action_gift_view).getActionView();
        LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) getViewLifecycleOwner().getLifecycle();
        // It observes the view lifecycle rather than the fragment's, so it follows the view being
        // created and destroyed.
        lifecycleRegistry.addObserver(giftSwitchView);
        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            // The gift is shown only when the store allows it and promotion is not disabled. In
            // every other case it is hidden with GONE, which frees its space in the toolbar.
            if (StoreUtils.canShowGift(currentActivity) && (!PromotionUtils.isPromotionDisabled())) {
                giftSwitchView.setVisibility(View.VISIBLE);
                PromotionUtils.showGift(currentActivity, giftSwitchView);
            } else  {
                giftSwitchView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Each row maps to one action: update starts an in-app update check, privacy opens
        // PrivacyActivity, and rate calls StoreUtils.rate.
        if (id == R.id.about_update_layout) {
            FragmentActivity activity = requireActivity();
            String str = PromotionUtils.defaultTag;
            // A new UpdateManager is created on every tap. requireActivity above throws if the
            // fragment is not attached.
            new UpdateManager().checkInAppUpdate(activity);
        } else if (id == R.id.about_privacy_layout) {
            Context context = getContext();
            if (context != null) {
                PrivacyActivity.start(context, true);
            }
        } else if (id == R.id.about_rate_layout) {
            FragmentActivity hostActivity = getActivity();
            StoreUtils.rate(hostActivity);
        }
    }
}
