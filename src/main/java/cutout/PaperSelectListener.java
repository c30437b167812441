package cutout;

/**
 * Told the position of the print paper picked in a paper list.
 */
public interface PaperSelectListener {
    void onPaperSelected(int position);
}
