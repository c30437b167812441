package callback;

import cutout.CutoutCallback;

/**
 * The specifications screen as the caller of CustomizeDialog: a custom size opens its detail.
 */
public interface SpecificationsCallback extends CutoutCallback {
}
