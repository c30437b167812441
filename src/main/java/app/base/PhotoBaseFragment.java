/*
 * Base fragment that supplies runtime permission handling, guarded navigation and ad-deferred
 * navigation. Storage requests use request code 2 and camera requests code 3.
 * onRequestPermissionsResult inspects the outcome and may set a show-dialog flag, after which the
 * request methods show PermissionDenyDialog instead of asking the system again; onAttach loads
 * those flags and onDetach saves them. navigateWithAd either navigates at once or stores the
 * action and Bundle for onResume to replay through navigateSafely, which only acts while the
 * controller sits on this fragment's destination.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavAction;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.dialog.PermissionDenyDialog;
import app.permission.PermissionRationale;
import app.util.PermissionChecker;
import app.window.WindowUtils;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PhotoBaseFragment extends Fragment {
    public static final int NO_REQUEST = 0;
    /**
     * True from the moment navigateWithAd shows an ad until the next onResume replays the stored
     * navigation.
     */
    public boolean hasPendingNavigation = false;
    public int pendingRequestCode;
    public Bundle pendingBundle;
    public NavController navController;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, requestStoragePermission shows the deny dialog rather than the system prompt; the
     * camera flag below works the same way for requestCameraPermission.
     */
    public boolean showStoragePermissionDialog = false;
    public boolean showCameraPermissionDialog = false;
    public final PermissionDenyListener permissionDialogListener = new PermissionDenyListener(this);

    public int getStatusBarColor() {
        return android.R.color.white;
    }

    /**
     * Subclasses return their navigation destination id. navigateSafely compares it with the
     * current destination, so the default -1 blocks navigation unless some destination has id -1.
     */
    public int getDestinationId() {
        return -1;
    }

    public void onCameraPermissionGranted() {
        // empty implementation
    }

    public void onStoragePermissionGranted() {
        // empty implementation
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Denied permissions are split by PermissionRationale.shouldShowRationale: those needing a
        // rationale go to rationalList, and the rest go to denyList.
        List<String> denyList = new ArrayList<>();
        List<String> rationalList = new ArrayList<>();
        FragmentActivity activity = getActivity();
        // Without an activity both lists stay empty, so the result is handled like a full grant
        // and checked again below.
        if (activity != null) {
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (PermissionRationale.shouldShowRationale(activity, permissions[i])) {
                        rationalList.add(permissions[i]);
                    } else {
                        denyList.add(permissions[i]);
                    }
                }
            }
        }

        boolean denied = denyList.size() > 0;
        // Any entry in denyList sets the matching flag, so the next request opens the deny dialog.
        if (denied) {
            if (requestCode == 2) {
                showStoragePermissionDialog = true;
            } else if (requestCode == 3) {
                showCameraPermissionDialog = true;
            }
        } else if (rationalList.size() <= 0) {
            // Reached only when nothing landed in either list. If every denial needs a rationale,
            // nothing happens: [GRANTED, DENIED] with a rationale for the second leaves denyList
            // empty and rationalList with one entry, so no branch runs.
            if (requestCode == 2) {
                if (hasStoragePermission()) {
                    onStoragePermissionGranted();
                } else {
                    // Setting the flag first makes the following requestStoragePermission show the
                    // dialog instead of asking the system again.
                    showStoragePermissionDialog = true;
                    requestStoragePermission();
                }
            } else if (requestCode == 3) {
                // From here on, denied holds whether the camera permission is granted, and it
                // stays false when there is no context.
                denied = false;
                Context context = getContext();
                if (context != null) {
                    String[] permissions1 = new String[]{"android.permission.CAMERA"};
                    denied = PermissionChecker.hasPermissions(permissions1, context);
                }

                if (denied) {
                    onCameraPermissionGranted();
                } else {
                    showCameraPermissionDialog = true;
                    requestCameraPermission();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before navigating, so a later onResume cannot replay the same navigation.
        if (hasPendingNavigation) {
            hasPendingNavigation = false;
            navigateSafely(pendingRequestCode, pendingBundle);
            pendingBundle = null;
            pendingRequestCode = -1;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            WindowUtils.setStatusBarColor(activity, this.getStatusBarColor());
            WindowUtils.setLightStatusBar(activity, false);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // The controller is found from the activity's fragment_container host; without an
            // activity it stays null and navigateSafely does nothing.
            this.navController = Navigation.findNavController(activity, R.id.fragment_container);
        }

    }

    public final boolean hasStoragePermission() {
        boolean hasPermission = false;
        Context context = getContext();
        if (context != null) {
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"};
            hasPermission = PermissionChecker.hasPermissions(permissions, context);
        }

        return hasPermission;
    }

    public final void navigateSafely(int requestCode, Bundle bundle) {
        NavController controller = this.navController;
        if (controller != null) {
            NavDestination currentDestination = controller.getCurrentDestination();
            // A call made after the controller has left this fragment's destination is ignored
            // rather than navigating from the wrong place.
            if (currentDestination != null && currentDestination.getId() == this.getDestinationId()) {
                NavDestination curNode;
                NavController controller1 = this.navController;
                // Actions are looked up on the last back-stack entry's destination, or on the
                // graph itself when the back stack is empty.
                if (controller1.getBackStack().isEmpty()) {
                    curNode = controller1.getGraph();
                } else {
                    curNode = ((NavBackStackEntry) controller1.getBackStack().getLast()).getDestination();
                }
                if (curNode == null) {
                    throw new IllegalStateException("no current navigation node");
                }

                // requestCode is tried first as an action id on the current node; if no action
                // matches, it is used directly as a destination id.
                NavAction action = curNode.getAction(requestCode);
                NavOptions navOptions = null;
                Bundle actionArgs = null;
                int navDest;
                if (action != null) {
                    navOptions = action.getNavOptions();
                    navDest = action.getDestinationId();
                    Bundle defaultArg = action.getDefaultArguments();
                    if (defaultArg != null) {
                        actionArgs = new Bundle();
                        actionArgs.putAll(defaultArg);
                    }
                } else {
                    navDest = requestCode;
                }

                // The caller's Bundle is applied after the action defaults, so its keys win:
                // defaults {mode=1} plus bundle {mode=2} give mode=2.
                if (bundle != null) {
                    actionArgs = actionArgs != null ? actionArgs : new Bundle();
                    actionArgs.putAll(bundle);
                }

                // Destination 0 is allowed only for a pop-only action whose popUpTo is not -1.
                if (navDest == 0 && navOptions != null && navOptions.getPopUpTo() != -1) {
                    controller1.popBackStack(navOptions.getPopUpTo(), navOptions.isPopUpToInclusive());
                } else if (navDest == 0) {
                    throw new IllegalArgumentException("Destination id == 0 can only be used in conjunction with a valid navOptions.popUpTo");
                } else {
                    // The target is searched in the current node if it is a graph, otherwise in
                    // its parent graph.
                    NavGraph graph = curNode instanceof NavGraph ? (NavGraph) curNode : curNode.getParent();
                    NavDestination destination = graph.findNode(navDest);
                    if (destination == null) {
                        String dest = displayName(navDest);
                        if (action != null) {
                            throw new IllegalArgumentException("Navigation destination " + dest + " referenced from action " + displayName(requestCode) + " cannot be found from the current destination " + curNode);
                        } else {
                            throw new IllegalArgumentException("Navigation action/destination " + dest + " cannot be found from the current destination " + curNode);
                        }
                    } else {
                        controller1.navigate(navDest, actionArgs, navOptions);
                    }
                }
            }
        }

    }

    /**
     * Used only for error messages: gives the resource name for an id, or its decimal value when
     * no resource has that id.
     */
    private String displayName(int id) {
        try {
            return getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return Integer.toString(id);
        }
    }

    public final void navigateWithAd(int actionId, Bundle bundle) {
        Activity activity = this.getActivity();
        // Without an activity no ad is shown and no navigation happens.
        if (activity != null) {
            AdsHelper instance = AdsHelper.getInstance(activity.getApplication());
            Objects.requireNonNull(instance);

            // When an ad is shown, navigation is deferred until the fragment resumes
            hasPendingNavigation = instance.showInterstitialAd(activity, "", null);

            if (!hasPendingNavigation) {
                navigateSafely(actionId, bundle);
            } else {
                // The caller's Bundle reference is kept as is, not copied, until onResume replays the
                // navigation.
                pendingRequestCode = actionId;
                pendingBundle = bundle;
            }
        }
    }

    public final void requestCameraPermission() {
        if (showCameraPermissionDialog) {
            // The dialog is built with type 1 here and type 0 for storage, and it is shown only if
            // it was created and is not already visible.
            PermissionDenyDialog dialog = new PermissionDenyDialog(getContext(), 1, permissionDialogListener);
            Dialog dialog1 = dialog.dialog;
            if (dialog1 != null && !dialog1.isShowing()) {
                dialog.dialog.show();
            }
        } else {
            String[] permissions = new String[]{"android.permission.CAMERA"};
            // Code 3 is what onRequestPermissionsResult matches to its camera branch.
            requestPermissions(permissions, 3);
        }

    }

    public final void requestStoragePermission() {
        if (showStoragePermissionDialog) {
            PermissionDenyDialog dialog = new PermissionDenyDialog(getContext(), 0, permissionDialogListener);
            Dialog dialog2 = dialog.dialog;
            if (dialog2 != null && !dialog2.isShowing()) {
                dialog.dialog.show();
            }
        } else {
            String[] permission = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            // Code 2 routes the system's answer to the storage branch of
            // onRequestPermissionsResult.
            requestPermissions(permission, 2);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The flags are read from a preferences file named after the package, and onDetach writes them
        // back. A denial therefore keeps routing requests to the dialog across sessions.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        showStoragePermissionDialog = sharedPreferences.getBoolean("showStoragePermissionDialog", false);
        showCameraPermissionDialog = sharedPreferences.getBoolean("showCameraPermissionDialog", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle pendingBundle = this.pendingBundle;
        if (pendingBundle != null) {
            // Clearing also empties the Bundle object the caller handed to navigateWithAd.
            pendingBundle.clear();
            this.pendingBundle = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Context context = getContext();
        // With no context the flags are not saved, and the stored values stay as they were.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("showStoragePermissionDialog", showStoragePermissionDialog)
                    .putBoolean("showCameraPermissionDialog", showCameraPermissionDialog).apply();
        }
    }
}
