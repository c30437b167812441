package cutout;

/**
 * Hears which paper of the print paper list was picked (the saved screen and the print preview).
 */
public interface PaperSelectListener {
    void onPaperSelected(int position);
}
