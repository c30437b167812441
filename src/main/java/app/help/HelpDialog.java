/*
 * Dialog that shows cutout help as a pager of three bundled images with a horizontal thumbnail
 * strip, plus one remote image loaded into helpImage with Glide. onCreate builds the views and
 * registers a connectivity receiver. Each connectivity broadcast either reveals the bundled views
 * with a toast when offline, or loads the image from the primary host. A failed primary load
 * stores a fallback URL and posts message 2, which HelpHandler turns into a load from the second
 * host. If that load also fails, HelpImageTarget posts message 1 to reveal the bundled views, and
 * dismiss unregisters the receiver and drops the handler.
 */
package app.help;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.help.ui.CutoutHelpAdapter;
import app.help.ui.HelpPagerAdapter;
import app.model.HelpData;
import i4.CutoutConstants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import idphoto.ai.portrait.passport.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;


public final class HelpDialog extends Dialog implements CutoutHelpAdapter.OnHelpSelectedListener {
    public Context context;
    /**
     * Rounded-corner options, built in onCreate and applied to every remote load.
     */
    public RequestOptions requestOptions;
    public View contentView;
    public RecyclerView recyclerView;
    public ViewPager viewPager;
    public AppCompatImageView helpImage;
    /**
     * Relative image path read from a string resource and appended to both hosts.
     */
    public String helpUri;
    /**
     * Set only after the primary load fails; message 2 does nothing while it is empty.
     */
    public String fallbackUri;
    public ArrayList helpItems = new ArrayList();
    /**
     * Their order sets the page order, and one HelpData is built for each entry.
     */
    public int[] helpImages = {R.drawable.cutout_help_1, R.drawable.cutout_help_2, R.drawable.cutout_help_3};
    public CutoutHelpAdapter thumbnailAdapter;
    public LayoutInflater inflater;
    /**
     * Created in onCreate and nulled in dismiss. Both Glide failure listeners check it, so
     * failures after dismiss post nothing.
     */
    public HelpHandler handler;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * True until the first connectivity broadcast says otherwise.
     */
    public boolean networkAvailable;

    @Override
    public final void dismiss() {
        super.dismiss();
        // Nulling the receiver after unregistering it keeps a second dismiss from unregistering it
        // again.
        if (this.connectivityReceiver != null) {
            Context context = this.context;
            if (context != null) {
                context.unregisterReceiver(this.connectivityReceiver);
                this.connectivityReceiver = null;
            }
        }
        if (this.handler != null) {
            // Passing null removes every pending message, so neither the fallback load nor the
            // reveal runs after dismiss.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView = this.inflater.inflate(R.layout.dialog_help, null);
        // Feature 1 is the no-title window. Features must be requested before setContentView adds
        // content, or the platform throws.
        this.requestWindowFeature(1);
        this.setContentView(this.contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 85% of the screen width, e.g. 918 px on a 1080 px wide screen, and -2 lets
        // the height wrap the content.
        layoutParams.width = (int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        layoutParams.height = -2;
        // Gravity 17 centres the window. Further down, color 0 gives it a transparent background
        // and flag 1024 makes it fullscreen.
        window.setGravity(17);
        window.setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setFlags(1024, 1024);
        this.recyclerView = (RecyclerView) this.contentView.findViewById(R.id.cutout_help_recycler);
        this.viewPager = (ViewPager) this.contentView.findViewById(R.id.cutout_help_view_pager);
        this.helpImage = (AppCompatImageView) this.contentView.findViewById(R.id.iv_help);
        // A 20 dp corner radius converted to pixels, which every Glide load shares through
        // requestOptions.
        RoundedCorners bitmapTransform = new RoundedCorners(CutoutConstants.dpToPx(this.context, 20.0f));
        this.requestOptions = new RequestOptions().transform(bitmapTransform);
        this.handler = new HelpHandler(this);
        this.helpUri = this.getContext().getString(R.string.ai_help_uri);
        // One HelpData is built per drawable, and the same list feeds both the pager and the
        // thumbnail adapter.
        for (int i = 0; i < this.helpImages.length; i++) {
            int imageRes = this.helpImages[i];
            HelpData helpData = new HelpData(imageRes);
            this.helpItems.add(helpData);
        }
        Context dialogContext = this.getContext();
        ArrayList helpItems = this.helpItems;
        HelpPagerAdapter helpPagerAdapter = new HelpPagerAdapter(dialogContext, helpItems);
        this.viewPager.setAdapter(helpPagerAdapter);
        this.getContext();
        // Orientation 0 is horizontal, and the layout is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), 0, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.thumbnailAdapter = new CutoutHelpAdapter(this.context);
        this.recyclerView.setAdapter(this.thumbnailAdapter);
        CutoutHelpAdapter cutoutHelpAdapter = this.thumbnailAdapter;
        ArrayList items = this.helpItems;
        // The thumbnail adapter's list is cleared and refilled from helpItems before it redraws.
        if (items != null) {
            cutoutHelpAdapter.items.clear();
            cutoutHelpAdapter.items.addAll(items);
            cutoutHelpAdapter.notifyDataSetChanged();
        }
        this.thumbnailAdapter.listener = this;
        ViewPager pager = this.viewPager;
        // Keeps the thumbnail highlight in step with the selected page.
        HelpPageChangeListener pageChangeListener = new HelpPageChangeListener(this);
        pager.addOnPageChangeListener(pageChangeListener);
        // Every remote load starts from this receiver's broadcasts; onCreate itself loads no
        // remote image.
        if (this.context != null) {
            this.connectivityReceiver = new ConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.connectivityReceiver, intentFilter);
        }
    }

    public HelpDialog(Context context) {
        super(context);
        this.networkAvailable = true;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // Message 1 shows the local help views, message 2 loads the image from the fallback host.
    public static final class HelpHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the dialog alive; messages that
         * arrive after the dialog is collected are dropped.
         */
        public final WeakReference<HelpDialog> dialogRef;

        public HelpHandler(HelpDialog helpDialog) {
            // Bound to the main looper, so handleMessage may touch views.
            super(Looper.getMainLooper());
            this.dialogRef = new WeakReference<>(helpDialog);
        }

        @Override
        public final void handleMessage(Message msg) {
            HelpDialog helpDialog = this.dialogRef.get();
            if (helpDialog != null) {
                int what = msg.what;
                // Message 2 is ignored while fallbackUri is empty, and values other than 1 and 2
                // do nothing.
                if (what != 1) {
                    if (what == 2 && !TextUtils.isEmpty(helpDialog.fallbackUri)) {
                        String url = helpDialog.fallbackUri;
                        // HelpImageTarget handles a failure of this fallback load by posting
                        // message 1.
                        Glide.with(helpDialog.context).load(url).placeholder(R.drawable.cutout_help_1).apply(helpDialog.requestOptions).listener(new HelpImageTarget(helpDialog)).into(helpDialog.helpImage);
                    }
                } else {
                    helpDialog.recyclerView.setVisibility(0);
                    helpDialog.viewPager.setVisibility(0);
                }
            }
        }
    }

    /**
     * An inner class, so it reads and writes the dialog's fields directly.
     */
    public final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent with no action throws NullPointerException here.
            Objects.requireNonNull(action);
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                HelpDialog helpDialog = HelpDialog.this;
                ConnectivityManager connectivityManager;
                NetworkInfo activeNetworkInfo;
                boolean available;
                // True only when the context, the connectivity service, an active network and its
                // isAvailable check are all present; any missing step counts as offline.
                if (context != null && (connectivityManager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService("connectivity")) != null
                        && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null
                        && activeNetworkInfo.isAvailable()) {
                    available = true;
                } else {
                    available = false;
                }
                helpDialog.networkAvailable = available;
                Log.e("HelpDialog", new StringBuilder("onReceive =").append(HelpDialog.this.networkAvailable).toString());
                // When offline, reveal the bundled pager and thumbnails, show a toast and start no
                // load.
                if (!HelpDialog.this.networkAvailable) {
                    HelpDialog.this.recyclerView.setVisibility(View.VISIBLE);
                    HelpDialog.this.viewPager.setVisibility(View.VISIBLE);
                    Toast.makeText(HelpDialog.this.context, "Please check if the network is available!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The primary URL is a fixed host prefix followed by helpUri.
                StringBuilder urlBuilder = new StringBuilder("https://cdn.appmaker.example/photolib/");
                urlBuilder.append(HelpDialog.this.helpUri);
                String url = urlBuilder.toString();
                RequestBuilder<Drawable> request = Glide.with(HelpDialog.this.context).load(url).apply(HelpDialog.this.requestOptions).placeholder(R.drawable.cutout_help_1);
                RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the image into the view itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A null handler means the dialog was dismissed, so no fallback is tried.
                        if (HelpDialog.this.handler != null) {
                            StringBuilder fallbackBuilder = new StringBuilder("https://photo.appmaker.example/photolib/");
                            fallbackBuilder.append(HelpDialog.this.helpUri);
                            HelpDialog.this.fallbackUri = fallbackBuilder.toString();
                            // Removing first keeps at most one message 2 queued when several loads
                            // fail. Posting through the handler also moves the next load out of
                            // Glide's callback, where Glide does not allow a load to be started.
                            HelpDialog.this.handler.removeMessages(2);
                            HelpDialog.this.handler.sendEmptyMessageDelayed(2, 10);
                        }
                        return false;
                    }
                };
                request.listener(listener).into(HelpDialog.this.helpImage);
            }
        }
    }
}
