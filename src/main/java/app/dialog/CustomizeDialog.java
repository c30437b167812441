/*
 * Builds and runs a dialog where the user types a custom photo width and height in pixels,
 * millimetres or inches, and turns that entry into a SpecificIDPhoto for the CutoutCallback. The
 * current unit lives in unitType. The radio group changes it, and isValidSize, the range labels
 * and the edit hints all follow it. Text and focus listeners track which field is being edited and
 * flag it when it is out of range. The OK button is enabled only while both fields hold in-range
 * numbers. On OK, the entered size is converted into the other units using dpi.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import cutout.CutoutCallback;

import idphoto.ai.portrait.passport.R;

import java.math.BigDecimal;
import java.util.regex.PatternSyntaxException;

import app.idphoto.StorageConfig;

public final class CustomizeDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener, TextWatcher {
    public AlertDialog dialog;
    /**
     * Field that currently has focus, set by onFocusChange. Both edits share one TextWatcher whose
     * callback does not say which field changed, so onTextChanged only validates and highlights
     * through this reference when it is non-null.
     */
    public EditText focusedEdit;
    public AppCompatEditText heightEdit;
    public AppCompatTextView heightRange;
    public AppCompatTextView heightUnit;
    public AppCompatTextView okButton;
    public AppCompatEditText widthEdit;
    public AppCompatTextView widthRange;
    public AppCompatTextView widthUnit;
    /**
     * Preset read by show(). When it is non-null, its requiredSizeType picks the unit and its
     * stored sizes prefill the fields. onClick replaces it with the newly built custom photo, so a
     * later show() prefills the last confirmed entry.
     */
    public SpecificIDPhoto selectedPhoto = null;
    public RadioGroup unitGroup;
    // 4 = px, 8 = mm, 2 = inches
    public int unitType;
    public CutoutCallback callback;
    /**
     * Pixels per inch used for every unit conversion on OK. The constructor replaces this 300
     * default with StorageConfig's size whenever a context is given.
     */
    public int dpi = 300;

    /**
     * Views are only inflated and wired when context is non-null. The other methods use the view
     * fields without null checks, so a non-null context is a precondition for using this dialog.
     */
    public CustomizeDialog(Context context, CutoutCallback cb) {
        this.focusedEdit = null;
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_customize_layout, (ViewGroup) null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            this.dialog = builder.create();
            this.dialog.setCanceledOnTouchOutside(false);
            // The initial labels and hints show the pixel range because unitType starts as pixels
            // below. updateUnitLabels rebuilds them on every unit change.
            StringBuilder sb = new StringBuilder("(320~1920)");
            sb.append(context.getString(R.string.idPhotos_dialog_customize_unit_px));
            String str = "320~1920";
            this.widthEdit = (AppCompatEditText) view.findViewById(R.id.dialog_customize_width_edit);
            this.widthEdit.setOnFocusChangeListener(this);
            this.widthEdit.addTextChangedListener(this);
            this.widthEdit.setHint(str);
            this.widthUnit = (AppCompatTextView) view.findViewById(R.id.dialog_customize_width_unit);
            this.widthRange = (AppCompatTextView) view.findViewById(R.id.dialog_customize_width_range);
            this.widthRange.setText(sb.toString());
            this.heightEdit = (AppCompatEditText) view.findViewById(R.id.dialog_customize_height_edit);
            this.heightEdit.setOnFocusChangeListener(this);
            this.heightEdit.addTextChangedListener(this);
            this.heightEdit.setHint(str);
            this.heightUnit = (AppCompatTextView) view.findViewById(R.id.dialog_customize_height_unit);
            this.heightRange = (AppCompatTextView) view.findViewById(R.id.dialog_customize_height_range);
            this.heightRange.setText(sb.toString());
            this.unitGroup = (RadioGroup) view.findViewById(R.id.dialog_customize_radio_group);
            this.unitGroup.setOnCheckedChangeListener(this);
            View cancelButton = (AppCompatTextView) view.findViewById(R.id.dialog_customize_cancel);
            this.okButton = (AppCompatTextView) view.findViewById(R.id.dialog_customize_ok);
            cancelButton.setOnClickListener(this);
            this.okButton.setOnClickListener(this);
            // OK starts disabled because both fields start empty. updateOkState enables it once
            // both hold valid sizes.
            this.okButton.setEnabled(false);
            this.unitType = 4;
            this.callback = cb;
            this.dpi = StorageConfig.getInstance().size;

        }
    }

    /**
     * Bounds are inclusive: in pixel mode 320 and 1920 pass, while 319.9 fails. An unrecognised
     * unitType rejects every size. These ranges match the range strings that updateUnitLabels
     * writes.
     */
    public final boolean isValidSize(double size) {
        int i = this.unitType;
        if (i == 4) {
            return size >= 320.0d && size <= 1920.0d;
        }
        if (i == 8) {
            return size >= 20.0d && size <= 150.0d;
        }
        if (i != 2) {
            return false;
        }
        return size >= 1.07d && size <= 6.0d;
    }

    /**
     * Rebuilds the unit suffixes, the bracketed range label and both edit hints for the current
     * unitType. For an unrecognised unitType, the pixel range label and hint are applied while the
     * unit suffixes are left unchanged.
     */
    public final void updateUnitLabels() {
        String pixels = "320~1920";
        Context context = this.unitGroup.getContext();
        if (context != null) {
            String str = "(" + pixels + ")" + context.getString(R.string.idPhotos_dialog_customize_unit_px);
            int i = this.unitType;
            if (i == 4) {
                str = "(" + pixels + ")" + context.getString(R.string.idPhotos_dialog_customize_unit_px);
                String px = context.getString(R.string.idPhotos_dialog_customize_unit_px);
                this.widthUnit.setText(px);
                this.heightUnit.setText(px);
            } else if (i == 8) {
                pixels = "20~150";
                str = "(" + pixels + ")" + context.getString(R.string.idPhotos_dialog_customize_unit_mm);
                String mm = context.getString(R.string.idPhotos_dialog_customize_unit_mm);
                this.widthUnit.setText(mm);
                this.heightUnit.setText(mm);
            } else if (i == 2) {
                pixels = "1.07~6.0";
                str = "(" + pixels + ")" + context.getString(R.string.idPhotos_dialog_customize_unit_inches);
                String inches = context.getString(R.string.idPhotos_dialog_customize_unit_in);
                this.widthUnit.setText(inches);
                this.heightUnit.setText(inches);
            }
            this.widthRange.setText(str);
            this.widthEdit.setHint(pixels);
            this.heightRange.setText(str);
            this.heightEdit.setHint(pixels);
        }
    }

    /**
     * Enables and selects OK only when both fields are non-empty and both parse to in-range values
     * for the current unit; for example, 413 and 531 in pixel mode. In every other case both flags
     * are cleared.
     */
    public final void updateOkState() {
        Editable widthText = this.widthEdit.getText();
        Editable heightText = this.heightEdit.getText();
        if (widthText != null && heightText != null) {
            String widthString = widthText.toString();
            String heightString = heightText.toString();
            if (TextUtils.isEmpty(widthString) || TextUtils.isEmpty(heightString)) {
                this.okButton.setEnabled(false);
                this.okButton.setSelected(false);
                return;
            }
            boolean isOkValid = isValidSize(Double.parseDouble(widthString)) && isValidSize(Double.parseDouble(heightString));
            this.okButton.setEnabled(isOkValid);
            this.okButton.setSelected(isOkValid);
            return;
        }
        this.okButton.setEnabled(false);
        this.okButton.setSelected(false);
    }

    /**
     * Prefills the fields from selectedPhoto before showing the dialog. The radio button is
     * checked before setText, so the onCheckedChanged it can trigger updates unitType before the
     * text-change callbacks validate the new values.
     */
    public final void show() {
        if (this.selectedPhoto != null) {
            String widthStr = "";
            String heightStr = "";
            int i = this.selectedPhoto.requiredSizeType;
            if (i == 4) {
                widthStr = String.valueOf(this.selectedPhoto.pixelWidth);
                heightStr = String.valueOf(this.selectedPhoto.pixelHeight);
                this.unitGroup.check(R.id.dialog_customize_unit_px);
            } else if (i == 8) {
                widthStr = String.valueOf(this.selectedPhoto.mmWidth);
                heightStr = String.valueOf(this.selectedPhoto.mmHeight);
                this.unitGroup.check(R.id.dialog_customize_unit_mm);
            } else if (i == 2) {
                widthStr = String.valueOf(this.selectedPhoto.inchWidth);
                heightStr = String.valueOf(this.selectedPhoto.inchHeight);
                this.unitGroup.check(R.id.dialog_customize_unit_inches);
            }
            this.widthEdit.setText(widthStr);
            // The cursor is placed at the end of each prefilled value, so further typing appends
            // to it.
            this.widthEdit.setSelection(widthStr.length());
            this.heightEdit.setText(heightStr);
            this.heightEdit.setSelection(heightStr.length());
            // Called explicitly so that labels match the unit even when the radio button was
            // already checked and no change callback fired.
            updateUnitLabels();
        }
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /**
     * Switches unitType, then revalidates the existing text under the new unit without clearing
     * it. For example, 400 typed in pixel mode becomes out of range after switching to millimetres
     * (20~150), so the width range label appears and the field is marked selected.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getContext() == null) {
            return;
        }
        if (checkedId == R.id.dialog_customize_unit_px) {
            this.unitType = 4;
        } else if (checkedId == R.id.dialog_customize_unit_mm) {
            this.unitType = 8;
        } else if (checkedId == R.id.dialog_customize_unit_inches) {
            this.unitType = 2;
        }
        updateUnitLabels();
        updateOkState();
        // A range label is visible only for a non-empty, out-of-range value. Empty or null text
        // hides it.
        Editable widthText = this.widthEdit.getText();
        Editable heightText = this.heightEdit.getText();
        if (widthText == null) {
            this.widthRange.setVisibility(AppCompatTextView.INVISIBLE);
        } else {
            String widthString = widthText.toString();
            if (!TextUtils.isEmpty(widthString)) {
                boolean valid = isValidSize(Double.parseDouble(widthString));
                this.widthRange.setVisibility(valid ? AppCompatTextView.INVISIBLE : View.VISIBLE);
                this.widthEdit.setSelected(!valid);
            } else {
                this.widthRange.setVisibility(AppCompatTextView.INVISIBLE);
            }
        }
        if (heightText == null) {
            this.heightRange.setVisibility(AppCompatTextView.INVISIBLE);
            return;
        }
        String widthString2 = heightText.toString();
        if (TextUtils.isEmpty(widthString2)) {
            this.heightRange.setVisibility(AppCompatTextView.INVISIBLE);
            return;
        }
        boolean valid2 = isValidSize(Double.parseDouble(widthString2));
        this.heightRange.setVisibility(valid2 ? AppCompatTextView.INVISIBLE : View.VISIBLE);
        this.heightEdit.setSelected(!valid2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_customize_cancel) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } else if (id == R.id.dialog_customize_ok) {
            Editable widthText = this.widthEdit.getText();
            Editable heightText = this.heightEdit.getText();
            if (widthText != null && heightText != null) {
                String widthString = widthText.toString();
                String heightString = heightText.toString();
                if (!TextUtils.isEmpty(widthString) && !TextUtils.isEmpty(heightString)) {
                    // Parsing happens only after both fields are confirmed non-empty. The OK
                    // button is clickable only after updateOkState has accepted both values as
                    // numbers in range.
                    float width = Float.parseFloat(widthString);
                    float height = Float.parseFloat(heightString);
                    // A new photo object is built on every confirmation. The fields for the chosen
                    // unit receive the typed values, and the pixel size is derived from dpi.
                    this.selectedPhoto = new SpecificIDPhoto("Customize", this.unitType);
                    this.selectedPhoto.titleRes = R.string.fenvaro_custom;
                    this.selectedPhoto.categoryKey = "Custom";
                    this.selectedPhoto.dpi = this.dpi;
                    this.selectedPhoto.setBackgroundColor(Color.WHITE);
                    int i = this.unitType;
                    if (i == 4) {
                        this.selectedPhoto.pixelWidth = (int) width;
                        this.selectedPhoto.pixelHeight = (int) height;
                        // Pixels to millimetres: 413 px at 300 dpi gives 413 / 300 * 25.4 ≈ 34.97.
                        // The BigDecimal with scale 1 and ROUND_DOWN truncates this to 34.9.
                        this.selectedPhoto.mmWidth = Float.parseFloat(new BigDecimal(Float.toString((width / ((float) this.dpi)) * 25.4F)).setScale(1, BigDecimal.ROUND_DOWN).toString());
                        this.selectedPhoto.mmHeight = Float.parseFloat(new BigDecimal(Float.toString((height / ((float) this.dpi)) * 25.4F)).setScale(1, BigDecimal.ROUND_DOWN).toString());
                        this.selectedPhoto.requiredSizeType = 4;
                    } else if (i == 8) {
                        this.selectedPhoto.mmWidth = width;
                        this.selectedPhoto.mmHeight = height;
                        // Millimetres to pixels, truncated by the int cast: 35 mm at 300 dpi gives
                        // 35 / 25.4 * 300 ≈ 413.4, which becomes 413. The inch fields are not set
                        // in this branch.
                        this.selectedPhoto.pixelWidth = (int) ((width / 25.4F) * ((float) this.dpi));
                        this.selectedPhoto.pixelHeight = (int) ((height / 25.4F) * ((float) this.dpi));
                        this.selectedPhoto.requiredSizeType = 8;
                    } else if (i == 2) {
                        this.selectedPhoto.inchWidth = width;
                        this.selectedPhoto.inchHeight = height;
                        // Inches to pixels: 2 in at 300 dpi gives 600. The millimetre fields are
                        // not set in this branch.
                        this.selectedPhoto.pixelWidth = (int) (width * this.dpi);
                        this.selectedPhoto.pixelHeight = (int) (height * this.dpi);
                        this.selectedPhoto.requiredSizeType = 2;
                    }
                    if (this.callback != null) {
                        this.callback.onSizeSelected(this.selectedPhoto);
                    }
                }
            }
            // The dialog closes on OK even when a field was empty and no photo was produced.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * A field flagged invalid (selected) keeps its activated state; otherwise activation follows
     * focus. A focus loss clears focusedEdit, so text changes made while no edit has focus only
     * refresh the OK button.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!v.isSelected()) {
            v.setActivated(hasFocus);
        }
        if ((v instanceof EditText) && hasFocus) {
            this.focusedEdit = (EditText) v;
        } else {
            this.focusedEdit = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (this.focusedEdit == null || sequence == null) {
            updateOkState();
            return;
        }
        boolean valid;
        String value = sequence.toString();
        // A lone dot is cleared. The setText call re-enters onTextChanged with empty text before
        // this call continues with the emptied value.
        if (value.equals(".")) {
            value = "";
            this.focusedEdit.setText("");
        }
        // In pixel mode, a non-integer entry is cut at its first dot; for example, 412.5 becomes
        // 412 and .5 becomes empty. setText re-enters this method with the shortened text, and the
        // cursor is then moved to its end.
        if (!TextUtils.isEmpty(value) && this.unitType == 4) {
            boolean isInteger = true;
            try {
                Integer.parseInt(value);
            } catch (NumberFormatException ignored) {
                isInteger = false;
            }
            if (!isInteger) {
                try {
                    String[] split = value.split("\\.");
                    if (split.length > 0) {
                        this.focusedEdit.setText(split[0]);
                        this.focusedEdit.setSelection(split[0].length());
                    }
                } catch (PatternSyntaxException e) {
                    Log.e("CustomizeDialog", "PatternSyntaxException: " + e.getMessage());
                }
            }
        }
        // Empty text counts as valid here, so a field being cleared is not flagged. The OK button
        // still stays disabled through updateOkState.
        if (!TextUtils.isEmpty(value)) {
            valid = isValidSize(Double.parseDouble(value));
        } else {
            valid = true;
        }
        this.focusedEdit.setSelected(!valid);
        this.focusedEdit.setActivated(valid);
        // The shared listener tells the two fields apart by view id to pick which range label to
        // toggle.
        int id = this.focusedEdit.getId();
        if (id == R.id.dialog_customize_width_edit) {
            this.widthRange.setVisibility(valid ? AppCompatTextView.INVISIBLE : View.VISIBLE);
        } else if (id == R.id.dialog_customize_height_edit) {
            this.heightRange.setVisibility(valid ? AppCompatTextView.INVISIBLE : View.VISIBLE);
        }
        updateOkState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
