package actions;

import android.app.Activity;
import android.view.View;

/**
 * A toolbar's navigation click on a full-screen viewer: it leaves as the back key does.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
