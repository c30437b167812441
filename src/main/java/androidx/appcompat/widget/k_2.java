package androidx.appcompat.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.callback.AdCallback;
import permission.PermissionCallback;

/**
 * App helpers of the ID-photo screens (the app's own code under a shrunk name): their banner and
 * native ads, dp and sp sizes, the date in saved file names, and the storage permission that
 * printing and sharing need.
 */
public final class k_2 {

    /** Shows a banner ad in layout. */
    public static void c(Fragment fragment, FrameLayout layout) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            AdsHelper.getInstance(activity.getApplication()).showBannerAd(activity, layout);
        }
    }

    /** Loads a native ad into layout; callback hears how it went. */
    public static void f(Fragment fragment, FrameLayout layout, AdCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            AdsHelper helper = AdsHelper.getInstance(activity.getApplication());
            AdsHelper.loadNativeAd(helper, activity, helper.adSources.listIterator(), layout, 0, "", -1, callback);
        }
    }

    /** Destroys the banner ad in layout. */
    public static void h(Fragment fragment, FrameLayout layout) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            AdsHelper.getInstance(activity.getApplication()).destroyBannerAd(layout);
        }
    }

    /** Takes the native ad's view out of layout; its holder is released by the screen. */
    public static void i(Fragment fragment, FrameLayout layout) {
        layout.removeAllViews();
    }

    public static int j(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int t(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** The day of millis as yyyyMMdd. */
    public static String m(long millis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }

    /**
     * Asks for the storage permission that printing and sharing a saved photo need before Android
     * 10, when it is missing. Returns true when it asked: callback then hears the answer. False
     * means the caller may go on at once.
     */
    public static boolean s(Fragment fragment, PermissionCallback callback) {
        Context context = fragment.getContext();
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        PermissionRequest request = new PermissionRequest();
        request.callback = callback;
        fragment.getChildFragmentManager().beginTransaction().add(request, PermissionRequest.TAG).commit();
        return true;
    }

    /** A fragment without a view that makes one permission request and hands on the answer. */
    public static final class PermissionRequest extends Fragment {
        static final String TAG = "k_2.PermissionRequest";
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (callback != null) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
