/*
 * Runs the ID-photo camera screen: it opens a shared CooCamera singleton, shows its preview in a
 * TextureView, and turns a shutter tap into a JPEG that is handed on with the fragment's
 * arguments. The inner CameraCallback answers the camera's questions about its surface, camera id
 * and sizes, and receives the opened camera and the captured bytes. Surface and size values that
 * arrive before the preview objects exist are parked in the pending fields. cameraFacing is read
 * from SharedPreferences in onAttach and written back in onDestroy. onClick keeps the flash,
 * countdown and grid-line state on the selected and activated flags of their buttons.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;

import app.base.PhotoBaseFragment;
import app.detector.FaceDetector;
import ui.CameraInitTask;
import ui.CameraReleaseTask;
import app.gallery.adapter.FlashStopTask;
import app.idphoto.ui.FragmentActionRunnable;

import com.fenvaro.camera.common.ui.FlashView;
import com.fenvaro.lib.cameracompat.CameraCapabilities;
import com.fenvaro.lib.cameracompat.CameraParameters;
import com.fenvaro.lib.cameracompat.CameraProxy;
import com.fenvaro.lib.cameracompat.CameraSize;
import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.photos.id.common.data.specific.Specific;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.JpegData;
import com.fenvaro.photos.id.common.ui.widget.CameraFaceView;
import com.google.android.play.core.appupdate.i_2;

import idphoto.ai.portrait.passport.R;
import permission.PermissionHelper;
import preview.PreviewController;
import preview.SurfaceCallback;
import util.ArrayLists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class CameraFragment extends PhotoBaseFragment implements View.OnClickListener {

    /**
     * Used both as the zero int default and as a list index and action argument below.
     */
    public static final int DEFAULT_VALUE = 0;
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public View rootView;
    public TextureView previewView;
    public CameraFaceView faceView;

    public FlashView frontFlash;
    /**
     * Starts at -1, which reaches neither of the 0 or 1 cases checked when the shutter is tapped.
     */
    public int detectedFaceCount = -1;
    public CooCamera camera = null;
    public ImageButton shutterButton;
    public AppCompatTextView countdownText;
    public AppCompatImageView countdownButton;
    public AppCompatImageView flashButton;
    public AppCompatImageView cameraSwitchButton;
    public ConstraintLayout topBar;
    /**
     * Camera id to open; the default of 1 is replaced in onAttach by the saved value, and the
     * switch button cycles it between 0 and 1.
     */
    public int cameraFacing = 1;
    /**
     * Set to 1 or 0, and onClick chooses its flash path by it: 1 shows the frontFlash view before
     * capture, any other value writes the flash mode into the camera parameters.
     */
    public int flashSupported = 1;
    public FaceDetector cameraConfig;
    public SurfaceCallback surfaceCallback;
    public PreviewController previewController;
    public CameraCapabilities.FlashMode flashSetting = CameraCapabilities.FlashMode.OFF;
    public SharedPreferences preferences;
    public CountdownTimer countdownTimer;
    /**
     * The pending width, height and surface hold the values from onSurfaceTextureAvailable when
     * surfaceCallback is still null.
     */
    public int pendingWidth = DEFAULT_VALUE;
    public int pendingHeight = DEFAULT_VALUE;
    public SurfaceTexture pendingSurfaceTexture;
    public SpecificIDPhoto selectedSpecific;
    public SurfaceTexture surfaceTexture;
    public AppCompatImageView gridLinesButton;
    /**
     * Preview size chosen in onConfigure while previewController is still null.
     */
    public CameraSize pendingPreviewSize;
    public boolean cameraStarted = false;
    public AppCompatTextView selectedSpecificText;
    /**
     * One instance per fragment, installed on CooCamera.instance in onCreate.
     */
    public final CameraCallback cameraCallback = new CameraCallback();

    public final class CameraCallback implements CooCamera.Callback {
        public final CameraFragment fragment = CameraFragment.this;

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        @Override
        public Rect getPreviewRect() {
            Rect rect = new Rect();
            previewView.getDrawingRect(rect);
            return rect;
        }

        @Override
        public int getCameraId() {
            // The proxy count decides only whether any camera exists at all; the id returned is
            // always cameraFacing, clamped below.
            int numberOfCameras = camera.cameraProxy.getNumberOfCameras();
            int cameraId = numberOfCameras > 0 ? 0 : -1;
            if (cameraId == -1) {
                throw new IllegalArgumentException("No camera found.");
            } else {
                // Fall back to the first camera when the saved one no longer exists
                if (cameraFacing > numberOfCameras - 1) {
                    cameraFacing = 0;
                }

                CameraProxy cameraProxy = camera.cameraProxy;
                // Refreshes flashSupported for the chosen camera, or sets 0 when there is no
                // proxy.
                flashSupported = cameraProxy != null ? cameraProxy.getFacing(cameraFacing) : DEFAULT_VALUE;
                return cameraFacing;
            }
        }

        @Override
        public void onPreviewStarted() {

        }

        @Override
        public void onExposureChanged() {

        }

        @Override
        public void onPreviewStopped() {

        }

        @Override
        public void onFocusStarted() {

        }

        @Override
        public void onFaceDetected() {

        }

        @Override
        public void onShutter() {

        }

        @Override
        public void onRecordingStarted() {

        }

        @Override
        public void onFocusFinished() {

        }

        @Override
        public void onRecordingStopped() {

        }

        @Override
        public void onZoomChanged() {

        }

        @Override
        public void onCameraClosed() {

        }

        @Override
        public void onCaptureFailed() {

        }

        @Override
        public void onCameraSwitched() {

        }

        @Override
        public void onSettingsChanged() {

        }

        @Override
        public void onCameraReleased() {

        }

        @Override
        public void onCameraError() {

        }

        @Override
        public Context getContext() {
            // The application context is handed out, not the fragment's own context;
            // requireContext throws if the fragment is not attached.
            return requireContext().getApplicationContext();
        }

        @Override
        public void onCameraCreated(CooCamera cooCamera) {
            camera = cooCamera;
        }

        @Override
        public void onCameraOpened() {
            // cameraStarted is set before the preview starts.
            cameraStarted = true;
            camera.startPreview();
        }

        @Override
        public void onPictureTaken(final byte[] jpegData) {
            // Only the frontFlash path started a flash for this capture, so only that path posts a
            // task to stop it, on the main thread.
            if (flashSupported == 1 && flashSetting == CameraCapabilities.FlashMode.ON) {
                mainHandler2.post(new FlashStopTask(this));
            }

            // The orientation is read from the JPEG's EXIF block and kept with the bytes.
            int exif = ArrayLists.getOrientation(ArrayLists.parseExif(jpegData));
            final JpegData jpegDataObj = new JpegData(jpegData, exif);
            // When the fragment has arguments, the same Bundle is reused, so the "jpegData" entry
            // is added to the arguments themselves.
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            final Bundle bundle = args;
            // The JpegData is stored as a binder object, not as a byte array in the Bundle.
            args.putBinder("jpegData", new JpegDataHolder(jpegDataObj));

            // The next step runs on the main thread, because this callback may arrive on another
            // thread.
            mainHandler2.post(new FragmentActionRunnable(this, bundle, DEFAULT_VALUE));

        }

        @Override
        public void onConfigure(CooCamera.SizeConfig config) {
            CameraCapabilities capabilities = camera.getCapabilities();
            // Preview sizes are copied before sorting, so the capabilities' own list keeps its
            // order; the sort order comes from CameraSize's compareTo.
            List<CameraSize> sizes = new ArrayList<>(Objects.requireNonNull(capabilities).previewSizes);
            Collections.sort(sizes);
            List<CameraSize> pictureSizes = new ArrayList<>(capabilities.pictureSizes);
            // The picture size is the first entry of the unsorted picture list; an empty list
            // throws here.
            CameraSize pictureSize = pictureSizes.get(DEFAULT_VALUE);

            CameraSize previewSize = null;

            // Smallest matching preview size of at most 1638400 pixels
            for (CameraSize size : sizes) {
                if (size.aspectRatio != 3) {
                    continue;
                }
                Point previewSizePoint = size.dimension;
                if (previewSizePoint.x * previewSizePoint.y <= 1638400) {
                    previewSize = size;
                    break;
                }
            }

            // No matching size throws a NullPointerException with this message, and the camera
            // gets no configuration.
            Objects.requireNonNull(previewSize, "Can not find match Preview Size");
            Point previewSizePoint = previewSize.dimension;
            int previewWidth = previewSizePoint.x;
            int previewHeight = previewSizePoint.y;
            config.previewWidth = previewWidth;
            config.previewHeight = previewHeight;
            Point pictureSizePoint = pictureSize.dimension;
            config.pictureWidth = pictureSizePoint.x;
            config.pictureHeight = pictureSizePoint.y;
            // 256 is ImageFormat.JPEG
            config.pictureFormat = 256;
            // With a controller, its config gets the new preview size right away; without one, the
            // size is kept in pendingPreviewSize.
            if (previewController != null) {
                PreviewController controller = previewController;
                controller.config.previewWidth = previewWidth;
                controller.config.previewHeight = previewHeight;
            } else {
                pendingPreviewSize = new CameraSize(previewWidth, previewHeight);
            }

        }
    }

    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Once surfaceCallback exists, surfaces go straight to it and the pending fields are
            // left alone.
            if (surfaceCallback != null) {
                SurfaceCallback callback = surfaceCallback;
                callback.onSurfaceAvailable(surface, width, height);
            } else {
                // Keep the surface until the preview renderer is ready
                pendingSurfaceTexture = surface;
                pendingWidth = width;
                pendingHeight = height;
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.d("CameraFragment", "onSurfaceTextureDestroyed");
            // Returning true lets TextureView release the SurfaceTexture itself after this call.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    @Override
    public int getDestinationId() {
        return R.id.camera_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Camera release is handed to the object returned by i_2.f() rather than run inline in
        // onDestroy.
        i_2.f().execute(new CameraReleaseTask(this));
        // apply writes the preference in the background; preferences was set in onAttach, which
        // runs before this.
        preferences.edit().putInt("cameraFacing", cameraFacing).apply();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the layout is inflated once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_camera, container, false);
            rootView.setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        preferences = context.getSharedPreferences(context.getPackageName(), 0);
        // Read here, before onCreate and any camera open, so getCameraId sees the saved facing; 1
        // is used when nothing is saved.
        cameraFacing = preferences.getInt("cameraFacing", 1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CooCamera.Callback callback = cameraCallback;
        // Every fragment shares one CooCamera; creating a new fragment replaces its callback and
        // lifecycle owner, so later events reach the newest fragment.
        if (CooCamera.instance == null) {
            CooCamera.instance = new CooCamera();
        }

        CooCamera.instance.callback = callback;
        CooCamera.instance.lifecycleOwner = this;
        // The camera's lifecycle observer follows this fragment's lifecycle from here on.
        getLifecycle().addObserver(CooCamera.instance.lifecycleObserver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // previewView is null only on the first call, because rootView is reused; the wiring below
        // therefore runs once per fragment.
        if (previewView == null) {
            if (getContext() == null) {
                return;
            }

            previewView = view.findViewById(R.id.previewView);
            previewView.setSurfaceTextureListener(surfaceTextureListener);
            faceView = view.findViewById(R.id.camera_face_view);
            faceView.setFaceContourResources(R.drawable.ic_img_face_guide);
            faceView.setFaceLineResources(R.drawable.ic_img_auxiliary_line);
            countdownText = view.findViewById(R.id.camera_countdown_txt);
            shutterButton = view.findViewById(R.id.shutterBtn);
            shutterButton.setOnClickListener(this);
            cameraSwitchButton = view.findViewById(R.id.cameraSwitchBtn);
            cameraSwitchButton.setOnClickListener(this);
            view.findViewById(R.id.camera_cancel).setOnClickListener(this);
            topBar = view.findViewById(R.id.camera_top_bar);
            countdownButton = view.findViewById(R.id.camera_count_down);
            countdownButton.setOnClickListener(this);
            flashButton = view.findViewById(R.id.camera_flash);
            flashButton.setOnClickListener(this);
            view.findViewById(R.id.camera_capture_guide).setOnClickListener(this);
            gridLinesButton = view.findViewById(R.id.cammera_grid_lines);
            gridLinesButton.setOnClickListener(this);
            // The face view and grid button start flipped from their layout state, and the
            // grid-line click flips both again, so they always change together.
            faceView.setSelected(!faceView.isSelected());
            gridLinesButton.setSelected(!gridLinesButton.isSelected());
            selectedSpecificText = view.findViewById(R.id.camera_selected_specific);
            frontFlash = view.findViewById(R.id.camera_front_flash);

            if (getArguments() != null) {
                Specific specific = getArguments().getParcelable("specific");
                if (specific instanceof SpecificIDPhoto) {
                    selectedSpecific = (SpecificIDPhoto) specific;
                    // The label is the fixed prefix string followed directly by the specific's
                    // title, with no separator added.
                    String text = getString(R.string.idPhotos_camera_selected_specific) + getString(selectedSpecific.titleRes);
                    selectedSpecificText.setText(text);
                }
            }

            // Camera setup is handed off with the view's context once the views are wired.
            i_2.f().execute(new CameraInitTask(this, view.getContext()));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the frontFlash path needs the permission check; the parameter flash path keeps its
        // setting.
        if (flashSupported == 1) {
            FragmentActivity activity = getActivity();
            boolean hasPermission = activity != null ? PermissionHelper.hasPermission(activity) : false;

            // An ON setting survives a resume only when permission is granted; in every other case
            // it is reset to OFF, so the button never stays lit without permission.
            if ((flashSetting == CameraCapabilities.FlashMode.ON ? 1 : 0) != 0 && hasPermission) {
                flashButton.setActivated(true);
            } else {
                flashSetting = CameraCapabilities.FlashMode.OFF;
                flashButton.setActivated(false);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.setFlags(1024, 1024);
            window.setStatusBarColor(0);
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running countdown is cancelled on pause and the controls it hid are shown again, so no
        // picture is taken while the screen is away.
        CountdownTimer timer = countdownTimer;
        if (timer != null) {
            timer.cancel();
            countdownText.setVisibility(View.GONE);
            showControls();
            shutterButton.setSelected(false);
        }

        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            // Clears the full-screen flag set in onStart and restores the home colors for the next
            // screen.
            window.clearFlags(1024);
            window.setNavigationBarColor(ContextCompat.getColor(activity, R.color.idPhotos_home_navigation_color));
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.idPhotos_home_navigation_color));
            View decorView = window.getDecorView();
            // Clear SYSTEM_UI_FLAG_HIDE_NAVIGATION
            int systemUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(systemUiVisibility & -3);
        }
    }

    @Override
    public void onClick(View view) {
        boolean isSelected = view.isSelected();
        boolean isActivated = view.isActivated();
        CameraCapabilities.FlashMode off = CameraCapabilities.FlashMode.OFF;
        CameraCapabilities.FlashMode on = CameraCapabilities.FlashMode.ON;
        int id = view.getId();
        if (id == R.id.shutterBtn) {
            // Face count 1 and 0 each show a tip and block capture; any other value, including the
            // initial -1, goes on to capture.
            if (detectedFaceCount == 1) {
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, R.string.face_load_error_twoface_tips, Toast.LENGTH_SHORT).show();
                }
            } else if (detectedFaceCount == DEFAULT_VALUE) {
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, R.string.face_load_error_noface_tips, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A selected shutter means a countdown is running; an unselected one starts a
                // capture or a countdown.
                if (!isSelected) {
                    if (camera != null) {
                        boolean isCountdownActivated = countdownButton.isActivated();
                        boolean isCountdownSelected = countdownButton.isSelected();
                        // With either countdown state set, countdownTimer was created by the
                        // countdown button, so start is safe; the picture is taken in onFinish.
                        if (isCountdownActivated || isCountdownSelected) {
                            topBar.setVisibility(View.INVISIBLE);
                            cameraSwitchButton.setVisibility(View.GONE);
                            gridLinesButton.setVisibility(View.GONE);
                            selectedSpecificText.setVisibility(View.GONE);
                            shutterButton.setSelected(true);
                            countdownTimer.start();
                        } else {
                            if (flashSupported == 1) {
                                if (flashSetting == on) {
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        frontFlash.setVisibility(View.VISIBLE);
                                        // If the frontFlash cannot be started, the capture is
                                        // dropped.
                                        if (!frontFlash.startFlash(activity)) {
                                            return;
                                        }
                                    }
                                }
                            }

                            camera.takePicture();
                        }
                    }

                    // An unselected shutter ends here; the code below runs only for a second tap,
                    // which cancels the countdown.
                    return;
                }

                countdownText.setVisibility(View.GONE);
                CountdownTimer timer = countdownTimer;
                if (timer != null) {
                    timer.cancel();
                }

                view.setSelected(false);
                showControls();
            }
        } else {
            FragmentActivity activity;
            if (id == R.id.cameraSwitchBtn) {
                // Cycles 0 to 1 to 0; id 0 always gets the parameter flash path and id 1 the
                // frontFlash path.
                cameraFacing++;
                cameraFacing %= 2;
                if (cameraFacing == 0) {
                    flashSupported = DEFAULT_VALUE;
                } else if (cameraFacing == 1) {
                    flashSupported = 1;
                    activity = getActivity();
                    boolean hasPermission = activity != null && PermissionHelper.hasPermission(activity);
                    // Without permission the frontFlash setting is cleared, so the new camera does
                    // not start with an unusable flash.
                    if (!hasPermission) {
                        flashSetting = off;
                        flashButton.setActivated(false);
                        flashButton.setSelected(false);
                    }
                }

                if (camera != null) {
                    // When cameraLock has no permits left, one is returned before the camera is
                    // closed and reopened.
                    if (camera.cameraLock.availablePermits() == 0) {
                        camera.cameraLock.release();
                    }

                    // Reopen the camera with the newly selected id
                    synchronized (camera.lock) {
                        // switchingCamera is set and the close and open run while holding
                        // camera.lock, and only when the shared instance exists.
                        if (CooCamera.instance != null) {
                            camera.switchingCamera = true;
                            camera.closeCamera(false);
                            camera.openCamera();
                        }
                    }
                }
            } else if (id == R.id.camera_cancel) {
                Navigation.findNavController(requireView()).navigateUp();
            } else {
                CameraParameters params;
                if (id == R.id.camera_count_down) {
                    // Cycles through off, 3 seconds and 10 seconds
                    if (!isSelected && !isActivated) {
                        view.setSelected(true);
                        countdownTimer = new CountdownTimer(3000L);
                        countdownText.setText(String.valueOf(3));
                    } else if (isSelected && !isActivated) {
                        view.setActivated(true);
                        countdownTimer = new CountdownTimer(10000L);
                        countdownText.setText(String.valueOf(10));
                    } else if (isSelected) {
                        view.setSelected(false);
                        view.setActivated(false);
                        countdownTimer = null;
                    }
                } else if (id == R.id.camera_flash) {
                    if (flashSupported == 1) {
                        activity = getActivity();
                        if (activity != null) {
                            // The setting follows the tap at once, but the button is lit only when
                            // permission is granted; otherwise a request is made and onResume
                            // later resets the setting to OFF if still denied.
                            if (!isActivated) {
                                flashSetting = on;
                            } else {
                                flashSetting = off;
                            }

                            boolean hasPermission = PermissionHelper.hasPermission(activity);
                            if (hasPermission) {
                                view.setActivated(!isActivated);
                            } else {
                                PermissionHelper.requestPermission(activity);
                            }
                        }
                    } else {
                        // Cycles through off, on and auto
                        if (isSelected && isActivated) {
                            view.setSelected(false);
                            view.setActivated(false);
                            flashSetting = off;
                        } else if (!isSelected && !isActivated) {
                            view.setActivated(true);
                            flashSetting = on;
                        } else if (isActivated) {
                            view.setSelected(true);
                            flashSetting = CameraCapabilities.FlashMode.AUTO;
                        }

                        // The new mode is written into the current parameters and pushed back to
                        // the camera, if a proxy and its parameters exist.
                        CameraProxy cameraProxy = camera.cameraProxy;
                        params = cameraProxy != null ? cameraProxy.getParameters() : null;
                        if (params != null) {
                            params.flashMode = flashSetting;
                            cameraProxy = camera.cameraProxy;
                            if (cameraProxy != null) {
                                cameraProxy.setParameters(params, true);
                            }
                        }
                    }
                } else if (id == R.id.camera_capture_guide) {
                    // The current arguments, including the selected specific, are passed on to the
                    // guide.
                    navigateWithAd(R.id.action_camera_to_shooting_guide, getArguments());
                } else if (id == R.id.cammera_grid_lines) {
                    faceView.setSelected(!faceView.isSelected());
                    view.setSelected(!view.isSelected());
                }
            }
        }
    }

    /**
     * Shows again the four views hidden when a countdown starts at the shutter.
     */
    public final void showControls() {
        topBar.setVisibility(View.VISIBLE);
        cameraSwitchButton.setVisibility(View.VISIBLE);

        gridLinesButton.setVisibility(View.VISIBLE);
        selectedSpecificText.setVisibility(View.VISIBLE);
    }

    /**
     * Ticks once per second and takes the picture when the time runs out.
     */
    public final class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Adds 1 so the display counts down from the full value: with 3000 ms, a tick at 2999
            // ms shows 2999 / 1000 + 1 = 3.
            int countdown = (int) ((millisUntilFinished / (long) 1000) + 1);
            countdownText.setVisibility(View.VISIBLE);
            String text = String.valueOf(countdown);
            countdownText.setText(text);
        }

        @Override
        public void onFinish() {
            countdownText.setVisibility(View.GONE);
            // The picture is taken without the frontFlash step that a direct shutter tap performs.
            camera.takePicture();
        }
    }
}
