/*
 * Drives a screen that edits an ID photo held in an IDPhotoChangeBgView: picking a background
 * color, setting a border width and color, and placing text elements, then saving the result.
 * onViewCreated wires the views and loads the photo, position and matrix from the fragment
 * arguments. onPbDecoded later restores the adapters and the border seek bar from a decoded save
 * message. A bottom panel switches between color, border and text sub panels. Text steps store the
 * wanted panel in bottomTransition and then either apply it through restoreBottomPanel or first
 * hide the soft keyboard. Saving opens the base class's DPI picker, and updateDpi probes memory
 * for large outputs, lets SaveTipsDialog offer a lower DPI, and runs ChangeBgTask on a background
 * thread.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.bean.MatrixValues;
import com.fenvaro.photos.id.common.data.specific.Specific;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$AnnotationSavePb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$BackgroundColorPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$ChangeBgSavePb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificSavePb;
import com.fenvaro.photos.id.common.widgets.ChangeBgIDPhoto;
import com.fenvaro.photos.id.common.widgets.IDPhotoChangeBgView;
import com.fenvaro.photos.id.common.widgets.TextElement;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.protobuf.GeneratedMessageLite;

import app.idphoto.adapter.BackgroundColorAdapter;
import app.idphoto.adapter.BorderColorAdapter;
import app.idphoto.adapter.TextColorAdapter;
import app.base.BaseIdPhotoFragment;
import cutout.OnBackgroundColorSelectedListener;
import app.idphoto.ChangeBgTask;
import app.idphoto.StorageConfig;
import app.dialog.LoadingDialog;
import app.dialog.PhotoEditBackDialog;
import app.dialog.SaveTipsDialog;
import event.SpecificUpdateEvent;
import idphoto.ai.portrait.passport.R;
import app.ipc.BitmapAidl;
import listener.DecodePbFileListener;
import app.idphoto.ui.ChangeBgCallback;
import app.idphoto.ui.KeyboardLayoutListener;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

/**
 * Acts as the listener for its toolbar, bottom bar, seek bar, color adapters, text input, text
 * elements, pb decoder and save tips dialog, so its callbacks all meet in shared fields such as
 * idPhotoView, bottomTab, pendingTextMode and specificPhoto.
 */
public class ChangeBackgroundFragment extends BaseIdPhotoFragment
        implements Toolbar.OnMenuItemClickListener, View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener,
        OnBackgroundColorSelectedListener, SeekBar.OnSeekBarChangeListener, BorderColorAdapter.OnColorSelectedListener, TextWatcher, TextElement.Tag, TextColorAdapter.ColorSelectionListener, DecodePbFileListener, SaveTipsDialog.SaveTipsListener {
    public static final int DEFAULT_FLAG = 0;

    public ConstraintLayout bottomView;
    public BottomNavigationView bottomBar;
    public ConstraintLayout colorLayout;
    public ConstraintLayout borderLayout;

    public IDPhotoChangeBgView idPhotoView;
    public RecyclerView textColorList;
    public ConstraintLayout textLayout;
    public ConstraintLayout textInputLayout;
    public ConstraintLayout textEditLayout;
    public AppCompatEditText textInput;
    public String defaultHint;
    public View rootView;
    public InputMethodManager inputMethodManager;
    public TextColorAdapter textColorAdapter;
    public AppCompatImageView textCancelIcon;
    /**
     * Starts at 300, but onCreate replaces it with the stored size. initSpecificPhoto uses it to
     * turn pixels into millimetres, and onConfirm overwrites it with a lower DPI that fits in
     * memory.
     */
    public int defaultDpi = 300;
    /**
     * Must stay in ascending order: onConfirm scans it from the last entry down and probes only
     * the entries that come after the current DPI in that scan.
     */
    public int[] dpiOptions = {300, 350, 450, 600};

    public ConstraintLayout resetLayout;
    public AppCompatImageView borderResetIcon;

    public AppCompatTextView borderProgressText;
    public AppCompatSeekBar borderSeekBar;
    public BorderColorAdapter borderColorAdapter;
    public BackgroundColorAdapter backgroundColorAdapter;
    public int textState;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Output spec used for saving. It stays null until the arguments supply one or
     * initSpecificPhoto builds it, and onConfirm replaces it when a lower DPI is chosen.
     */
    public SpecificIDPhoto specificPhoto;


    // Selected bottom tab: 1 = background color, 2 = border
    public int bottomTab = 1;
    /**
     * Cached localized prefix, so updateBorderLabel can build text such as the label, a space and
     * 12.
     */
    public String frameLabel;

    // Back handling for the text sub panels and the color / border panels
    public PhotoEditBackDialog backDialog;
    public final PhotoEditBackDialog.PhotoEditBackCallback photoEditBackCallback = new PhotoEditBackDialog.PhotoEditBackCallback() {
        @Override
        public final void onLeave() {
            // Disables the back callback before navigating up, so no further back press reaches
            // this fragment's panel logic while it leaves.
            backPressedCallback.setEnabled(false);
            hideKeyboard();

            androidx.navigation.Navigation.findNavController(requireActivity(), R.id.fragment_container).navigateUp();
        }
    };

    /**
     * pendingTextMode says what the open text panel is for. TEXT_RESET means a new, unconfirmed
     * element that back or cancel deletes, TEXT_EDIT means an element already confirmed, and -1
     * means no text panel is open. bottomTransition is separate: it holds the panel
     * restoreBottomPanel should show next and is cleared to -1 after each call.
     */
    public int pendingTextMode = -1;
    private static final int TEXT_RESET = 0;
    private static final int TEXT_EDIT = 1;
    private static final int TEXT_EDIT_RESET = 2;
    private static final int TEXT_EDIT_COLOR = 3;
    public int bottomTransition = -1;
    public int lastWindowHeight;
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            // Back steps out of the text sub panels before leaving the screen: the input panel
            // closes first, then the edit panel, and only then does the screen navigate up.
            if (isAdded()) {
                if (textInputLayout.getVisibility() == View.VISIBLE) {
                    // A new element that was never confirmed is discarded together with the panel.
                    if (pendingTextMode == TEXT_RESET) {
                        resetBottomPanel();
                        idPhotoView.removeSelectedElement();
                    } else if (pendingTextMode == TEXT_EDIT) {
                        // Returns to the edit panel. With the keyboard up, only the keyboard is
                        // hidden here, and bottomTransition stays set for a later
                        // restoreBottomPanel call.
                        bottomTransition = TEXT_EDIT;
                        if (isKeyboardShowing()) {
                            hideKeyboard();
                        } else {
                            restoreBottomPanel();
                        }
                    }
                } else if (textEditLayout.getVisibility() == View.VISIBLE) {
                    // From the edit panel, back closes the text panels and keeps the element, only
                    // deselecting it.
                    resetBottomPanel();
                    if (idPhotoView != null) {
                        idPhotoView.deselectElement();
                    }
                } else {
                    // With no text panel open, back leaves the screen.
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity != null) {
                        androidx.navigation.Navigation.findNavController(fragmentActivity, R.id.fragment_container).navigateUp();
                    }
                }

            } else {
                // When the fragment is not added, the callback disables itself so
                // activity.onBackPressed reaches the next handler instead of coming back here,
                // then enables itself again.
                setEnabled(false);
                ComponentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                setEnabled(true);
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the 300 default with the size kept in StorageConfig.
        defaultDpi = StorageConfig.getInstance().size;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the view is recreated, so the edits
        // on the photo survive. onDestroy drops it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_change_background_layout, container, false);
        }
        return rootView;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity fragmentActivity = getActivity();
        // The back dialog is built with the attaching context, before any view exists.
        backDialog = new PhotoEditBackDialog(context, photoEditBackCallback);
        if (fragmentActivity != null) {
            // ADJUST_RESIZE lets the layout shrink above the soft keyboard while text is typed.
            // onDestroy switches back to ADJUST_PAN.
            fragmentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            OnBackPressedCallback onBackPressedCallback = backPressedCallback;
            fragmentActivity.getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes what onAttach set: the back callback is removed from the dispatcher and the soft
        // input mode returns to ADJUST_PAN.
        backPressedCallback.setEnabled(false);
        backPressedCallback.remove();
        rootView = null;
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }


    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A cached root view comes back with its widgets already wired, so setup runs only once.
        if (idPhotoView != null) {
            return;
        }

        Toolbar toolbar = view.findViewById(R.id.change_bg_toolbar);
        toolbar.setOnMenuItemClickListener(this);
        // The toolbar's up arrow leaves directly, without stepping out of the text panels as the
        // back callback does.
        toolbar.setNavigationOnClickListener(v -> {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                androidx.navigation.Navigation.findNavController(fragmentActivity, R.id.fragment_container).navigateUp();
            }
        });

        idPhotoView = view.findViewById(R.id.change_bg_editor_view);
        idPhotoView.setDecodePbFileListener(this);
        idPhotoView.setTextEditCallback(this);

        bottomView = view.findViewById(R.id.change_bg_bottom_view);
        bottomBar = view.findViewById(R.id.change_bg_bottom_bar);
        ViewCompat.setElevation(bottomBar, 0.0F);
        // The color tab is selected before the listener is attached, so this first selection does
        // not reach onNavigationItemSelected.
        bottomBar.setSelectedItemId(R.id.change_bg_color);
        bottomBar.setOnNavigationItemSelectedListener(this);

        colorLayout = view.findViewById(R.id.change_bg_color_layout);
        RecyclerView backgroundColorList = view.findViewById(R.id.idPhotos_editor_background_list);
        borderLayout = view.findViewById(R.id.change_bg_border_layout);

        resetLayout = view.findViewById(R.id.change_bg_reset_layout);
        resetLayout.setOnClickListener(this);
        borderResetIcon = view.findViewById(R.id.border_progress_reset);

        borderProgressText = view.findViewById(R.id.border_progress_txt);
        frameLabel = getResources().getString(R.string.fenvaro_frame);
        // The border starts at zero until onPbDecoded restores a saved size.
        borderProgressText.setText(frameLabel + " 0");

        borderSeekBar = view.findViewById(R.id.change_bg_frame_seekBar);
        borderSeekBar.setOnSeekBarChangeListener(this);
        RecyclerView borderColorList = view.findViewById(R.id.change_bg_border_color_list);

        // The sub scenes of Text feature
        view.findViewById(R.id.change_bg_txt_keyboard).setOnClickListener(this);
        view.findViewById(R.id.change_bg_txt_copy).setOnClickListener(this);
        view.findViewById(R.id.change_bg_txt_confirm).setOnClickListener(this);
        view.findViewById(R.id.change_bg_text_input_clear).setOnClickListener(this);

        textCancelIcon = view.findViewById(R.id.change_bg_txt_cancel);
        textCancelIcon.setOnClickListener(this);

        defaultHint = getString(R.string.idPhotos_change_bg_input_hint);
        idPhotoView.setDefaultString(defaultHint);
        textLayout = view.findViewById(R.id.change_bg_text_layout);
        textColorList = view.findViewById(R.id.change_bg_txt_color_list);
        textInputLayout = view.findViewById(R.id.change_bg_text_input_layout);
        textEditLayout = view.findViewById(R.id.change_bg_text_edit_layout);
        textInput = view.findViewById(R.id.change_bg_text_input);
        textInput.addTextChangedListener(this);
        textInput.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        Context context = getContext();
        if (context != null) {
            backgroundColorAdapter = new BackgroundColorAdapter(context);
            backgroundColorAdapter.colorListener = this;
            // Index 0 is selected up front; onPbDecoded may move the selection to a saved color.
            backgroundColorAdapter.selectedIndex = 0;
            backgroundColorAdapter.previousIndex = 0;
            backgroundColorAdapter.notifyDataSetChanged();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            backgroundColorList.setAdapter(backgroundColorAdapter);
            backgroundColorList.setLayoutManager(linearLayoutManager);

            borderColorAdapter = new BorderColorAdapter(context);
            borderColorAdapter.colorListener = this;
            LinearLayoutManager borderLinearManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            borderColorList.setAdapter(borderColorAdapter);
            borderColorList.setLayoutManager(borderLinearManager);

            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Text interface
            textColorAdapter = new TextColorAdapter(context, this);
            // Text colors are laid out six per row.
            GridLayoutManager textColorLayoutManager = new GridLayoutManager(context, 6);
            textColorList.setAdapter(textColorAdapter);
            textColorList.setLayoutManager(textColorLayoutManager);
        }

        // Read the data passed in the fragment arguments
        Bundle arguments = getArguments();
        if (arguments != null) {
            BitmapAidl bitmapBinder = null;
            IBinder binder = arguments.getBinder("bitmapBinder");
            // A binder is used only if it is a BitmapAidl.Stub instance in this process. Any other
            // binder is ignored, and no bitmap is loaded from it.
            if (binder instanceof BitmapAidl.Stub) {
                bitmapBinder = (BitmapAidl.Stub) binder;
            }

            IDPhotoItem idPhotoItem = arguments.getParcelable("idPhotoItem");
            RectF positionRectF = arguments.getParcelable("positionRectF");
            MatrixValues matrixArray = arguments.getParcelable("matrixArray");
            if (positionRectF != null) {
                idPhotoView.setPositionRectF(positionRectF);
            }
            if (matrixArray != null) {
                idPhotoView.setPositionMatrix(matrixArray);
            }

            Specific specific = arguments.getParcelable("specific");
            // A Specific of another type is ignored. specificPhoto then stays null, and
            // initSpecificPhoto builds one at save time.
            if (specific instanceof SpecificIDPhoto) {
                specificPhoto = (SpecificIDPhoto) specific;
            }

            // update bitmaps

            if (bitmapBinder != null && idPhotoItem != null) {
                // getBitmap goes through the binder and may throw RemoteException. The error is
                // only printed, and because both calls share one try block, the item is then not
                // set either.
                try {
                    idPhotoView.setOriginBitmap(bitmapBinder.getBitmap());
                    idPhotoView.setPhotoItem(idPhotoItem);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (bitmapBinder != null) {
                try {
                    idPhotoView.setOriginBitmap(bitmapBinder.getBitmap());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (idPhotoItem != null) {
                idPhotoView.setPhotoItem(idPhotoItem);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        // Reopens the input panel over the edit panel for the selected element. pendingTextMode is
        // left as it is, so a confirmed element is still kept on cancel or back.
        if (viewId == R.id.change_bg_txt_keyboard) {
            textColorList.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
            textCancelIcon.setImageResource(R.mipmap.ic_text_close);
            textInputLayout.setVisibility(View.VISIBLE);
            textInput.requestFocus();
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            }

        } else if (viewId == R.id.change_bg_txt_copy) {
            if (idPhotoView != null) {
                // Copying needs a loaded photo and throws otherwise. The copy joins textElements
                // and becomes the active element, and the original loses its selection.
                ChangeBgIDPhoto idPhoto = idPhotoView.idPhoto;
                if (idPhoto == null) {
                    throw new IllegalStateException("IDPhoto is null");
                }
                TextElement selected = idPhoto.activeTextElement;
                if (selected != null) {
                    TextElement copy = new TextElement(selected);
                    idPhoto.activeTextElement.setSelected(false);
                    idPhoto.textElements.add(copy);
                    idPhoto.activeTextElement = copy;
                }
                idPhotoView.postInvalidate();
            }
        } else if (viewId == R.id.change_bg_txt_confirm) {
            // Confirming typed text marks the element as kept (TEXT_EDIT) and moves to the edit
            // panel, with the color list synced to the text color. Confirming from the edit panel
            // closes every text panel and deselects the element.
            if (textInputLayout.getVisibility() == View.VISIBLE) {
                pendingTextMode = TEXT_EDIT;
                bottomTransition = TEXT_EDIT_COLOR;
                if (isKeyboardShowing()) {
                    hideKeyboard();
                } else {
                    restoreBottomPanel();
                }
            } else {
                resetBottomPanel();
                if (idPhotoView != null) {
                    idPhotoView.deselectElement();
                }
            }
        } else if (viewId == R.id.change_bg_text_input_clear) {
            // Clearing the field first fires onTextChanged with an empty string. The hint is then
            // written to the element, replacing that empty text.
            textInput.setText("");
            if (idPhotoView != null) {
                idPhotoView.setText(defaultHint);
            }
        } else if (viewId == R.id.change_bg_txt_cancel) {
            // Cancel while retyping a kept element only returns to the edit panel. Anywhere else
            // it closes the text panels and deletes the selected element, which covers both an
            // unconfirmed new element and the delete icon on the edit panel.
            if (pendingTextMode == TEXT_EDIT && textInputLayout.getVisibility() == View.VISIBLE) {
                bottomTransition = TEXT_EDIT_RESET;
                if (isKeyboardShowing()) {
                    hideKeyboard();
                } else {
                    restoreBottomPanel();
                }
            } else {
                resetBottomPanel();
                if (idPhotoView != null) {
                    idPhotoView.removeSelectedElement();
                }
            }

        } else if (viewId == R.id.change_bg_reset_layout) {
            // The reset icon is visible only when the border is non-zero, so a reset click at zero
            // does nothing.
            if (borderResetIcon.getVisibility() == View.VISIBLE) {
                updateBorderLabel(0);
                borderSeekBar.setProgress(0);
                if (idPhotoView != null) {
                    idPhotoView.setBorderSize(0);
                }
            }
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.key_id_photos_save) {
            showDpiPicker();
        }
        // Reports the click as not consumed, even after opening the picker.
        return false;
    }

    @Override
    public final void updateDpi(Context context) {
        // specificPhoto is built lazily here, so idPhotoView must already hold a photo.
        if (this.specificPhoto == null) {
            initSpecificPhoto();
        }
        boolean overMemory = false;
        int dpi = this.specificPhoto.dpi;

        // Probe whether bitmaps of the target size still fit in memory
        if (dpi > 300) {
            Bitmap srcBitmap = idPhotoView.getIDPhoto().photoBitmap;
            try {
                Bitmap bitmap = Bitmap.createBitmap(specificPhoto.pixelWidth, specificPhoto.pixelHeight, Bitmap.Config.ARGB_8888);
                ByteBuffer buffer = ByteBuffer.allocate(srcBitmap.getWidth() * srcBitmap.getHeight() * 4);
                bitmap.recycle();
                buffer.clear();
            } catch (OutOfMemoryError e) {
                System.gc();
                overMemory = true;
            }
        }

        if (overMemory) {
            // The dialog gets the DPI that failed. Its onConfirm and onCancel callbacks in this
            // class then either look for a lower DPI or save anyway.
            SaveTipsDialog saveTipsDialog = new SaveTipsDialog(context, dpi);
            saveTipsDialog.listener = this;
            saveTipsDialog.show();
        } else {
            runChangeBgTask(context);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user reach the view. setProgress calls from code, as in onPbDecoded
        // and the reset button, give fromUser false and update only the seek bar.
        if (fromUser) {
            updateBorderLabel(progress);
            if (idPhotoView != null) {
                idPhotoView.setBorderSize(progress);
            }
        }
    }

    /**
     * Keeps the label, the reset button state and the reset icon in step with one progress value.
     * onClick checks the icon's visibility before resetting.
     */
    public final void updateBorderLabel(int progress) {
        borderProgressText.setText(frameLabel + " " + progress);
        resetLayout.setSelected(progress != 0);
        borderResetIcon.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onBackgroundColorSelected(BackgroundColor color) {
        if (idPhotoView != null) {
            idPhotoView.setBackgroundColor(color);
        }
    }

    @Override
    public final void onColorSelected(int color) {
        if (idPhotoView != null) {
            idPhotoView.setBorderColor(color);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change pushes the whole current text to the selected element, so the photo preview
        // follows the typing.
        if (s != null) {
            String text = s.toString();
            if (idPhotoView != null) {
                idPhotoView.setText(text);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    /**
     * Asks for the main bottom panel. With the keyboard up it only hides the keyboard and leaves
     * bottomTransition at TEXT_RESET for a later restoreBottomPanel call.
     */
    public final void resetBottomPanel() {
        bottomTransition = TEXT_RESET;
        if (isKeyboardShowing()) {
            hideKeyboard();
        } else {
            restoreBottomPanel();
        }
    }

    /**
     * Applies the panel named in bottomTransition, then clears it to -1, so a second call with no
     * new request changes nothing.
     */
    public final void restoreBottomPanel() {
        if (bottomTransition == TEXT_RESET) {
            textLayout.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);

            pendingTextMode = -1;
            // Restores whichever of the color or border tabs was active before text editing. If
            // setSelectedItemId reaches onNavigationItemSelected, the bottomTab guard there makes
            // that call a no-op.
            if (bottomTab == 2) {
                borderLayout.setVisibility(View.VISIBLE);
                bottomBar.setSelectedItemId(R.id.change_bg_border);
            } else if (bottomTab == 1) {
                colorLayout.setVisibility(View.VISIBLE);
                bottomBar.setSelectedItemId(R.id.change_bg_color);
            }
            textCancelIcon.setImageResource(R.mipmap.ic_text_close);

        } else if (bottomTransition == TEXT_EDIT) {
            textColorList.setVisibility(View.VISIBLE);
            textEditLayout.setVisibility(View.VISIBLE);
            textInputLayout.setVisibility(View.GONE);
            textCancelIcon.setImageResource(R.mipmap.ic_text_delete);

        } else if (bottomTransition == TEXT_EDIT_COLOR) {
            textInputLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.VISIBLE);
            textColorList.setVisibility(View.VISIBLE);
            textCancelIcon.setImageResource(R.mipmap.ic_text_delete);

            // Select the current text color in the color list
            TextColorAdapter adapter = textColorAdapter;
            int textColor = idPhotoView.getTextColor();
            int[] colors = adapter.colors;
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == textColor) {
                    adapter.selectedIndex = i;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else if (bottomTransition == TEXT_EDIT_RESET) {
            textInputLayout.setVisibility(View.GONE);
            textColorList.setVisibility(View.VISIBLE);
            textEditLayout.setVisibility(View.VISIBLE);
            textCancelIcon.setImageResource(R.mipmap.ic_text_delete);
        }

        bottomTransition = -1;
    }

    @Override
    public final void showDpiPicker() {
        // Hides the keyboard, and does nothing more while the leave-confirmation dialog is
        // showing.
        hideKeyboard();
        if (backDialog.isDialogShowing()) {
            return;
        }
        super.showDpiPicker();
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.change_bg_color) {
            // Selecting the tab that is already current is ignored, so repeated taps do not flip
            // the panels.
            if (bottomTab != 1) {
                bottomTab = 1;
                borderLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
            }
        } else if (itemId == R.id.change_bg_border) {
            if (bottomTab != 2) {
                bottomTab = 2;
                colorLayout.setVisibility(View.GONE);
                borderLayout.setVisibility(View.VISIBLE);
            }
        } else if (itemId == R.id.change_bg_add_text) {
            // A new element starts as unconfirmed, so back or cancel before confirming deletes it.
            pendingTextMode = TEXT_RESET;

            bottomBar.setVisibility(View.GONE);
            borderLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            textColorList.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            textInputLayout.setVisibility(View.VISIBLE);

            textInput.requestFocus();
            textInput.setFocusable(true);
            // This also fires onTextChanged, which sends an empty string to idPhotoView before the
            // new element is added.
            textInput.setText("");
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            }

            // Add a new TextElement and focus it
            if (idPhotoView != null) {
                String hint = defaultHint;
                if (idPhotoView.idPhoto == null) {
                    throw new IllegalStateException("IDPhoto is null");
                }
                // The close and scale handle icons are loaded once and reused for later elements
                // created here.
                if (idPhotoView.closeIcon == null) {
                    Context context = idPhotoView.getContext();
                    if (context != null) {
                        idPhotoView.closeIcon = ContextCompat.getDrawable(context, R.drawable.ic_text_box_close);
                        idPhotoView.scaleIcon = ContextCompat.getDrawable(context, R.drawable.ic_text_box_scale);
                    }
                }
                ChangeBgIDPhoto idPhoto = idPhotoView.idPhoto;
                Drawable closeDrawable = idPhotoView.closeIcon;
                Drawable scaleDrawable = idPhotoView.scaleIcon;
                idPhoto.activeTextStyle = this;
                TextElement element = new TextElement(hint);
                element.startHandle = closeDrawable;
                element.endHandle = scaleDrawable;
                // The element starts with the hint text and is fitted into the photo's image
                // bounds. The previously active element loses its selection, so only the new one
                // is active.
                element.fitInto(idPhoto.imageBounds);
                element.tag = this;
                TextElement current = idPhoto.activeTextElement;
                if (current != null) {
                    current.setSelected(false);
                }
                idPhoto.activeTextElement = element;
                idPhoto.textElements.add(element);
                idPhotoView.postInvalidate();
            }
        }
        // Returns true for every item, so the tapped tab, including add text, shows as selected.
        return true;
    }

    @Override
    public final int getDestinationId() {
        return R.id.change_background_fragment;
    }

    /**
     * Builds a spec from the loaded photo. Width comes from the photo bitmap. Height comes from
     * idPhoto.index when the photo has an annotation, and from the bitmap otherwise. A missing
     * bitmap gives 0.
     */
    public final void initSpecificPhoto() {
        ChangeBgIDPhoto idPhoto = idPhotoView.getIDPhoto();
        this.specificPhoto = new SpecificIDPhoto("ChangeBackground", 4);
        this.specificPhoto.categoryKey = "ChangeBackground";
        this.specificPhoto.dpi = defaultDpi;
        this.specificPhoto.titleRes = R.string.idPhotos_photo_edit;

        Bitmap bitmap = idPhoto.photoBitmap;
        int pixelWidth = (bitmap != null) ? bitmap.getWidth() : 0;
        int pixelHeight;
        if (idPhoto.hasAnnotation) {
            pixelHeight = idPhoto.index;
        } else {
            Bitmap heightBitmap = idPhoto.photoBitmap;
            pixelHeight = (heightBitmap != null) ? heightBitmap.getHeight() : 0;
        }
        this.specificPhoto.pixelWidth = pixelWidth;
        this.specificPhoto.pixelHeight = pixelHeight;

        // Convert pixels to millimetres at the current DPI
        int dpi = defaultDpi;
        float mmWidthFloat = (pixelWidth * 1.0f) / dpi * 25.4f;
        BigDecimal bigDeca = new BigDecimal(Float.toString(mmWidthFloat));
        specificPhoto.mmWidth = Float.parseFloat(bigDeca.setScale(1, 1).toString());

        float mmHeightFloat = (pixelHeight * 1.0f) / dpi * 25.4f;
        BigDecimal bigDecb = new BigDecimal(Float.toString(mmHeightFloat));
        specificPhoto.mmHeight = Float.parseFloat(bigDecb.setScale(1, 1).toString());
    }

    @Override
    public final int getDpi() {
        // Prefers the spec's DPI once a spec exists.
        if (specificPhoto != null) {
            return specificPhoto.dpi;
        }
        return super.getDpi();
    }

    /**
     * Shows the loading dialog on the calling thread, then runs ChangeBgTask on a new plain
     * thread. ChangeBgCallback gets the fragment, the dialog and the context for handling the
     * result.
     */
    public final void runChangeBgTask(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        if (specificPhoto == null) {
            initSpecificPhoto();
        }
        Thread thread = new Thread(new ChangeBgTask(context, idPhotoView.getIDPhoto(), specificPhoto, new ChangeBgCallback(this, loadingDialog, context))
        );
        thread.start();
    }

    @Override
    public final void setDpi(int dpi) {
        if (specificPhoto == null) {
            initSpecificPhoto();
        }
        // applyDpi comes from the base class and is applied to the lazily built spec.
        applyDpi(specificPhoto, dpi);
    }

    @Override
    public final void onPbDecoded(GeneratedMessageLite generatedMessageLite) {
        // Restores the controls from one of three save message types, and ignores any other type.
        // Only the UI changes here: setProgress is not from the user, so onProgressChanged does
        // not resize the border in the view.
        int borderColor;
        if (generatedMessageLite instanceof IDPhotosPb$SpecificSavePb) {
            IDPhotosPb$SpecificSavePb savePb = (IDPhotosPb$SpecificSavePb) generatedMessageLite;

            IDPhotosPb$BackgroundColorPb bgColor = savePb.getBgColor();
            BackgroundColor backgroundColor = new BackgroundColor(bgColor);
            if (backgroundColorAdapter != null) {
                backgroundColorAdapter.selectColor(backgroundColor);
            }

            borderColor = savePb.getBorderColor();
            if (borderColorAdapter != null) {
                borderColorAdapter.selectColor(borderColor);
            }

            int borderSize = savePb.getBorderSize();
            borderSeekBar.setProgress(borderSize);
            updateBorderLabel(borderSize);

        } else if (generatedMessageLite instanceof IDPhotosPb$ChangeBgSavePb) {
            IDPhotosPb$ChangeBgSavePb savePb = (IDPhotosPb$ChangeBgSavePb) generatedMessageLite;
            IDPhotosPb$BackgroundColorPb backgroundColor = savePb.getBackgroundColor();
            BackgroundColor backgroundColor2 = new BackgroundColor(backgroundColor);
            if (backgroundColorAdapter != null) {
                backgroundColorAdapter.selectColor(backgroundColor2);
            }

            borderColor = savePb.getBorderColor();
            if (borderColorAdapter != null) {
                borderColorAdapter.selectColor(borderColor);
            }

            int borderSize = savePb.getBorderSize();
            borderSeekBar.setProgress(borderSize);
            updateBorderLabel(borderSize);

        } else if (generatedMessageLite instanceof IDPhotosPb$AnnotationSavePb) {
            IDPhotosPb$AnnotationSavePb savePb = (IDPhotosPb$AnnotationSavePb) generatedMessageLite;
            IDPhotosPb$BackgroundColorPb backgroundColor = savePb.getBackgroundColor();
            BackgroundColor backgroundColor2 = new BackgroundColor(backgroundColor);

            // For annotation saves, a plain color of 0 leaves the current background selection
            // unchanged, and so does a border color of 0. Gradients are always restored.
            if (backgroundColor2.isGradient || (!backgroundColor2.isGradient && backgroundColor2.color != 0)) {
                if (backgroundColorAdapter != null) {
                    backgroundColorAdapter.selectColor(backgroundColor2);
                }
            }

            int borderColor2 = savePb.getBorderColor();
            if (borderColor2 != 0) {
                if (borderColorAdapter != null) {
                    borderColorAdapter.selectColor(borderColor2);
                }
            }
            int borderSize = savePb.getBorderSize();
            borderSeekBar.setProgress(borderSize);
            updateBorderLabel(borderSize);
        }
    }


    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor view
     * height. For a decor view 2400 px tall the limit is 1600, so a frame bottom of 1500 counts as
     * open. With no activity it reports closed.
     */
    public final boolean isKeyboardShowing() {
        Activity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            View decorView = fragmentActivity.getWindow().getDecorView();
            int height = decorView.getHeight();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            return ((rect.bottom < height * 2 / 3));
        }
        return false;
    }

    public final void hideKeyboard() {
        if (inputMethodManager != null) {
            // Uses bottomView's window token, so the view must already exist.
            inputMethodManager.hideSoftInputFromWindow(bottomView.getWindowToken(), 0);
        }
    }

    @Override
    public final void onStoragePermissionGranted() {
        // Resumes the save flow once storage access is granted.
        Context context = getContext();
        if (context != null) {
            updateDpi(context);
        }
    }

    @Override
    public final void onCancel() {
        // Declining the lower DPI offered by SaveTipsDialog still saves, at the current DPI.
        Context context = getContext();
        if (context != null) {
            runChangeBgTask(context);
        }
    }

    @Override
    public final void onConfirm() {
        // Accepting the SaveTipsDialog offer searches for a lower DPI that fits in memory. The
        // working spec is built from specificPhoto's proto form and is assigned to specificPhoto
        // only once a DPI passes the probe.
        int dpi = specificPhoto.dpi;
        int[] dpiOptions = this.dpiOptions;
        int length = dpiOptions.length;

        SpecificIDPhoto specificIDPhoto = new SpecificIDPhoto(specificPhoto.toProto().getSpecific(),
                specificPhoto.toProto());

        // Try the DPI options below the current one, from high to low, until one fits in memory
        boolean lessThanCurrentDpi = false;
        // The scan runs from the end of dpiOptions, and lessThanCurrentDpi turns on at the entry
        // equal to the current DPI, so only later, lower entries are probed. At 450 DPI, 600 is
        // skipped, 450 sets the flag, 350 is probed first and 300 next.
        for (--length; length > -1; --length) {
            int targetDpi = dpiOptions[length];
            if (lessThanCurrentDpi) {
                Bitmap srcBitmap = idPhotoView.getIDPhoto().photoBitmap;
                // Pixel sizes scale by targetDpi over the current DPI and are truncated. From 450
                // to 300 DPI the scale is 1.5, so 900 px becomes 600.
                float scale = 1.0f * specificIDPhoto.dpi / targetDpi;
                int pixelWidth = (int) (specificIDPhoto.pixelWidth / scale);
                int pixelHeight = (int) (specificIDPhoto.pixelHeight / scale);
                // The millimetre sizes stay as they are, since scaling the pixels with the DPI
                // keeps the print size; they are only cut to one decimal again.
                float mmWidth = (float) specificIDPhoto.mmWidth;
                float mmHeight = (float) specificIDPhoto.mmHeight;

                boolean overMemory = false;
                try {
                    Bitmap bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
                    ByteBuffer buffer = ByteBuffer.allocate(srcBitmap.getWidth() * srcBitmap.getHeight() * 4);
                    bitmap.recycle();
                    buffer.clear();
                } catch (OutOfMemoryError e) {
                    Log.i("ChangeBgFragment", "checkLowerDpi " + e.getMessage());
                    overMemory = true;
                }

                if (!overMemory) {
                    specificIDPhoto.pixelWidth = pixelWidth;
                    specificIDPhoto.pixelHeight = pixelHeight;

                    BigDecimal bigDecimal = new BigDecimal(Float.toString(mmWidth));
                    specificIDPhoto.mmWidth = Float.parseFloat(bigDecimal.setScale(1, 1).toString());

                    BigDecimal bigDecimal1 = new BigDecimal(Float.toString(mmHeight));
                    specificIDPhoto.mmHeight = Float.parseFloat(bigDecimal1.setScale(1, 1).toString());

                    specificIDPhoto.dpi = targetDpi;
                    // defaultDpi follows the chosen DPI, so a later initSpecificPhoto starts from
                    // it.
                    defaultDpi = targetDpi;
                }

                if (!overMemory) {
                    specificPhoto = specificIDPhoto;

                    SpecificUpdateEvent specificUpdateEvent = new SpecificUpdateEvent();
                    specificUpdateEvent.photo = specificIDPhoto;
                    // Subscribers to SpecificUpdateEvent on the default EventBus get the new spec
                    // before saving starts.
                    org.greenrobot.eventbus.EventBus.getDefault().post(specificUpdateEvent);

                    Context context = getContext();
                    if (context != null) {
                        runChangeBgTask(context);
                    }
                    // The first lower DPI that fits ends the search.
                    return;
                }
            }

            if (dpi == targetDpi) {
                lessThanCurrentDpi = true;
            }
        }
    }
}
