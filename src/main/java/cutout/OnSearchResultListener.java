package cutout;

/**
 * The search screen as the listener of its results: a row opens or returns its specification.
 */
public interface OnSearchResultListener {
}
