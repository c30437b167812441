package listeners;

import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.AnnotationFragment;

/**
 * Kind 0: a tap on the annotated photo puts the focus back in the text input and shows the
 * keyboard.
 */
public final class AnnotationViewClickListener implements View.OnClickListener {
    public final AnnotationFragment fragment;
    public final int kind;

    public AnnotationViewClickListener(AnnotationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0 && fragment.inputEditText != null) {
            fragment.inputEditText.requestFocus();
            fragment.inputMethodManager.showSoftInput(fragment.inputEditText, 1);
        }
    }
}
