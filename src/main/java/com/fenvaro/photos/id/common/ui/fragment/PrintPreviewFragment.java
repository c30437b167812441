/*
 * Shows how many copies of an ID photo fit on a chosen paper size, and lets the user change the
 * paper, rotate the sheet and step a spacing count before printing. onViewCreated registers the
 * back callback on every view creation, but it wires the cached view only once. That one-time
 * setup starts a "print" HandlerThread served by renderHandler and reads the paper and photo item
 * from the arguments, navigating up if either is missing. It also feeds the database's paper list
 * into a selectable adapter. spacingCount and the enabled state of the up and down buttons are
 * kept in step by onPaperSelected, rotation and the spacing buttons. Two animated panels, paper
 * list and spacing, slide in and out, and printBitmap hands a bitmap to PrintHelper.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.print.PrintHelper;
import androidx.startup.AppInitializer;

import app.base.PhotoBaseFragment;
import app.home.listener.MenuItemClickListener;
import app.idphoto.adapter.PrintPaperAdapter;
import app.idphoto.ui.ActionClickListener;
import app.idphoto.ui.PaperFilterObserver;
import app.idphoto.ui.PrintAlphaAnimator;
import app.idphoto.ui.PrintRenderHandler;
import app.idphoto.ui.PrintTranslationAnimator;
import app.idphoto.ui.PrintVisibilityAnimator;
import app.print.PrintLayout;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;
import com.fenvaro.photos.id.common.widgets.print.PrintPreView;

import cutout.PaperSelectListener;

import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;

public class PrintPreviewFragment extends PhotoBaseFragment implements View.OnClickListener, PaperSelectListener {
    public PrintPreView previewView;
    public ConstraintLayout paperLayout;
    public ConstraintLayout spacingLayout;
    public View maskView;
    /**
     * onPaperSelected reads this list by adapter position. A null list or an out-of-range position
     * leaves the current paper unchanged.
     */
    public ArrayList paperList;
    public TextView paperSizeText;
    public View contentView;
    /**
     * Bound to the looper of the "print" HandlerThread, not the main thread. onDestroy quits that
     * looper.
     */
    public Handler uiHandler;
    public final Handler mainHandler6 = new Handler(Looper.getMainLooper());

    public AppCompatImageView spacingUpButton;
    public AppCompatImageView spacingDownButton;
    public IDPhotoItem photoItem;
    /**
     * Spacing count shown to the user. It starts at 1 and the down button never takes it below 1.
     */
    public int spacingCount = 1;
    public AppCompatTextView spacingSizeText;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final int getDestinationId() {
        return R.id.print_preview_fragment;
    }

    /**
     * Closes an open panel first (paper list, then spacing); only with both closed does it
     * navigate up and disable itself.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            // The mask is visible only while the paper list panel is open.
            if (maskView.getVisibility() == View.VISIBLE) {
                togglePaperLayout(false);
            } else if (spacingLayout.getVisibility() == View.VISIBLE) {
                toggleSpacingLayout(false);
            } else {
                Navigation.findNavController(requireView()).navigateUp();
                // Disabling the callback after navigating up lets any further back presses go to
                // other handlers.
                setEnabled(false);
            }
        }
    };

    /**
     * Handles messages on the "print" thread, where it is installed as the handler's callback.
     */
    public final PrintRenderHandler renderHandler = new PrintRenderHandler(this);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            // Re-enabled on every view creation because onDestroy disables it. It is tied to the
            // view lifecycle owner, so it is removed when the view is destroyed.
            backCallback.setEnabled(true);
            activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
        }
        // The view is cached, so a set paperSizeText means the one-time wiring below has already
        // run. The render thread is therefore started once per fragment instance.
        if (paperSizeText != null) {
            return;
        }
        spacingCount = 1;
        HandlerThread renderThread = new HandlerThread("print");
        renderThread.start();
        uiHandler = new Handler(renderThread.getLooper(), renderHandler);
        Toolbar toolbar = view.findViewById(R.id.print_preview_toolbar);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 1));
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this, 2));
        paperSizeText = view.findViewById(R.id.print_preview_paper_size);
        previewView = view.findViewById(R.id.print_preview);

        ConstraintLayout bottomLayout = view.findViewById(R.id.print_preview_bottom);
        spacingLayout = view.findViewById(R.id.print_preview_spacing);
        spacingLayout.setOnClickListener(this);
        spacingUpButton = view.findViewById(R.id.print_preview_spacing_up);
        spacingUpButton.setOnClickListener(this);

        spacingDownButton = view.findViewById(R.id.print_preview_spacing_down);
        spacingDownButton.setOnClickListener(this);
        // spacingCount starts at 1, so the down button starts disabled.
        spacingDownButton.setEnabled(false);

        View spacingCloseButton = view.findViewById(R.id.print_preview_spacing_close);
        spacingCloseButton.setOnClickListener(this);

        boolean shouldBack = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            SpecificPaper printPaper = bundle.getParcelable("printPaper");
            if (printPaper != null) {
                updatePaperSizeText(printPaper);
                previewView.setPaper(printPaper);
            } else {
                shouldBack = true;
            }
            photoItem = bundle.getParcelable("idPhotoItem");
            if (photoItem != null) {
                previewView.setPhotoItem(photoItem);
            } else {
                shouldBack = true;
            }
            // This local shadows the field and holds copies per paper, not spacing. With fewer
            // than 2 copies there is nothing to space. calculateCopiesPerPaper returns 2 when
            // paper or photo is missing, so the up button stays enabled in that case.
            int spacingCount = calculateCopiesPerPaper(printPaper);
            if (spacingCount < 2) {
                spacingUpButton.setEnabled(false);
            }
        } else {
            shouldBack = true;
        }
        // Navigation is requested but the rest of the view is still wired, with a possibly null
        // photoItem passed to the adapter.
        if (shouldBack) {
            Navigation.findNavController(requireView()).navigateUp();
        }
        View rotateLayout = view.findViewById(R.id.print_preview_rotate_layout);
        rotateLayout.setOnClickListener(this);
        View changeLayout = view.findViewById(R.id.print_preview_change_layout);
        changeLayout.setOnClickListener(this);
        View intervalLayout = view.findViewById(R.id.print_preview_interval_layout);
        intervalLayout.setOnClickListener(this);
        RecyclerView printList = view.findViewById(R.id.print_list);
        PrintPaperAdapter adapter = new PrintPaperAdapter(photoItem);
        adapter.listener = this;
        printList.setAdapter(adapter);
        spacingSizeText = view.findViewById(R.id.print_preview_spacing_size);
        Context context = getContext();
        if (context != null) {
            spacingSizeText.setText(getString(R.string.idPhotos_print_preview_spacing_text, String.valueOf(spacingCount)));
            printList.setLayoutManager(new LinearLayoutManager(context));
            // AppInitializer creates the database component once and returns the same instance on
            // later calls. The observer is bound to the view lifecycle, so it stops with the view.
            IDPhotoDatabase database = (IDPhotoDatabase) AppInitializer.getInstance(context).initializeComponent(IDPhotoDatabaseInitializer.class);
            database.photoDao().observePapers().observe(getViewLifecycleOwner(), new PaperFilterObserver(this, adapter));
        }
        maskView = view.findViewById(R.id.print_mask);
        maskView.setOnClickListener(this);
        paperLayout = view.findViewById(R.id.print_paper_layout);
    }

    @Override
    public final void onPaperSelected(int position) {
        // The panel closes on any selection, even one that is then ignored as out of range.
        togglePaperLayout(false);
        if (paperList != null && position >= 0 && position < paperList.size()) {
            SpecificPaper printPaper = (SpecificPaper) paperList.get(position);
            updatePaperSizeText(printPaper);
            // A new paper resets spacing to 1 and portrait orientation. It also flags the layout
            // for a full recompute on the next layout pass.
            spacingCount = 1;
            spacingDownButton.setEnabled(false);
            int width = calculateCopiesPerPaper(printPaper);
            if (width < 2) {
                spacingUpButton.setEnabled(false);
            } else {
                spacingUpButton.setEnabled(true);
            }
            spacingSizeText.setText(getString(R.string.idPhotos_print_preview_spacing_text, String.valueOf(spacingCount)));
            PrintLayout layout = previewView.layout;
            layout.paper = printPaper;
            layout.spacing = 1;
            layout.landscape = false;
            layout.needsLayout = true;
            previewView.requestLayout();
            previewView.postInvalidate();
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.print_preview_rotate_layout) {
            // toggle the orientation and recompute how many copies fit
            PrintLayout layout = previewView.layout;
            layout.needsLayout = true;
            // Flips the orientation; computeGrid must run before count is read.
            layout.landscape ^= true;
            layout.spacing = 1;
            layout.computeGrid();
            int copies = layout.count;
            previewView.requestLayout();
            previewView.postInvalidate();
            // The view's spacing is reset to match the count of 1 shown below.
            previewView.setSpacing(1);
            spacingCount = 1;
            spacingDownButton.setEnabled(false);
            spacingSizeText.setText(getString(R.string.idPhotos_print_preview_spacing_text, String.valueOf(spacingCount)));
            // For example, if the rotated grid fits only 1 copy, the up button is disabled. At 2
            // or more it is enabled.
            spacingUpButton.setEnabled(copies >= 2);
        } else if (id == R.id.print_preview_change_layout) {
            togglePaperLayout(true);
        } else if (id == R.id.print_preview_interval_layout) {
            toggleSpacingLayout(true);
        } else if (id == R.id.print_mask) {
            togglePaperLayout(false);
        } else if (id == R.id.print_preview_spacing_close) {
            toggleSpacingLayout(false);
        } else if (id == R.id.print_preview_spacing_up) {
            Context context = getContext();
            if (context != null) {
                spacingCount++;
                if (previewView != null) {
                    // The value setSpacing returns decides whether another step up is allowed. For
                    // example, after going from 1 to 2, a return of 1 disables up while down
                    // becomes enabled.
                    int spacing = previewView.setSpacing(spacingCount);
                    if (spacing < 2) {
                        spacingUpButton.setEnabled(false);
                    }
                }
                spacingSizeText.setText(getString(R.string.idPhotos_print_preview_spacing_text, String.valueOf(spacingCount)));
                if (spacingCount > 1) {
                    spacingDownButton.setEnabled(true);
                }
            }
        } else if (id == R.id.print_preview_spacing_down) {
            Context context = getContext();
            if (context != null) {
                // The count only decreases while above 1. After a step down, a further step up is
                // allowed again.
                if (spacingCount > 1) {
                    spacingCount--;
                    spacingSizeText.setText(getString(R.string.idPhotos_print_preview_spacing_text, String.valueOf(spacingCount)));
                    if (previewView != null) {
                        previewView.setSpacing(spacingCount);
                    }
                    spacingUpButton.setEnabled(true);
                }
                if (spacingCount < 2) {
                    spacingDownButton.setEnabled(false);
                }
            }
        }
    }

    public final void togglePaperLayout(boolean show) {
        // Height is read at call time, and an unmeasured panel reports 0, which gives no slide.
        // When showing, the panel moves from its height to 0 while the mask fades from 0 to 0.6
        // alpha. Hiding reverses both, and each animation lasts 500 ms.
        int height = paperLayout.getHeight();
        float start = show ? height : 0;
        float end = show ? 0f : height;
        ValueAnimator translationAnimator = ValueAnimator.ofFloat(start, end);
        PrintTranslationAnimator painter = new PrintTranslationAnimator(this, height, show);
        translationAnimator.addUpdateListener(painter);
        ValueAnimator animator = ValueAnimator.ofFloat(show ? 0f : 0.6f, show ? 0.6f : 0f);
        PrintAlphaAnimator printAlphaAnimator = new PrintAlphaAnimator(this, show);
        animator.addUpdateListener(printAlphaAnimator);
        translationAnimator.setDuration(500);
        animator.setDuration(500);
        translationAnimator.start();
        animator.start();
    }

    public final void toggleSpacingLayout(boolean show) {
        // Same slide as the paper panel but without the mask. The listener also handles the
        // panel's visibility.
        int height = spacingLayout.getHeight();
        float start = show ? height : 0;
        float end = show ? 0f : height;
        ValueAnimator spacingAnimator = ValueAnimator.ofFloat(start, end);
        PrintVisibilityAnimator printVisibilityAnimator = new PrintVisibilityAnimator(this, height, show);
        spacingAnimator.addUpdateListener(printVisibilityAnimator);
        spacingAnimator.setDuration(500);
        spacingAnimator.start();
    }

    /**
     * Counts whole copies by integer division in each direction. For example, a 1800 by 1200 pixel
     * paper with a 413 by 531 photo gives 4 across and 2 down, so 8. photoItem.rotation is passed
     * as the argument to the paper's pixel-size methods. A zero pixelWidth or pixelHeight throws
     * ArithmeticException, and a missing paper or photo returns 2.
     */
    public final int calculateCopiesPerPaper(SpecificPaper printPaper) {
        int printCount = 2;
        if (printPaper != null) {
            if (photoItem != null) {
                int resolution = photoItem.rotation;
                int photoWidth = photoItem.pixelWidth;
                int photoHeight = photoItem.pixelHeight;
                int paperWidth = printPaper.toPixelWidth(resolution);
                int paperHeight = printPaper.toPixelHeight(resolution);
                int widthCount = paperWidth / photoWidth;
                int heightCount = paperHeight / photoHeight;
                printCount = heightCount * widthCount;
            }
        }
        return printCount;
    }

    public final void printBitmap(Bitmap bitmap) {
        Context context = getActivity();
        if (context != null) {
            PrintHelper helper = new PrintHelper(context);
            // SCALE_MODE_FIT scales the whole bitmap to fit inside the page without cropping.
            helper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            String title = photoItem.title;
            // PrintHelper sets a portrait page for a square or tall bitmap, landscape otherwise,
            // in colour.
            helper.printBitmap(title, bitmap);
        }
    }

    public final void updatePaperSizeText(SpecificPaper printPaper) {
        String title = getString(printPaper.titleRes);
        String content;
        // Papers with a nonzero inch width are labelled with inch sizes, and others with
        // millimetre sizes. Both take the form title(size).
        if(printPaper.inchWidth != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(title);
            builder.append("(");
            builder.append(printPaper.getInchSizeText());
            builder.append(")");
            content = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(title);
            builder.append("(");
            builder.append(printPaper.getMmSizeText());
            builder.append(")");
            content = builder.toString();
        }
        paperSizeText.setText(content);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_print_preview, container, false);
        }
        return contentView;
    }

    /**
     * Stops the render thread, drops the cached view and disables backCallback; onViewCreated sets it again.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // quitSafely lets messages that are already due run, then ends the render thread's
            // loop.
            uiHandler.getLooper().quitSafely();
        }
        if (contentView != null) {
            contentView = null;
        }
        backCallback.setEnabled(false);
    }
}
