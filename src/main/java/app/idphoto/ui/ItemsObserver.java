package app.idphoto.ui;

import android.view.View;

import androidx.appcompat.widget.k_2;
import androidx.lifecycle.Observer;

import com.fenvaro.photos.id.common.ui.fragment.MyIdPhotosFragment;

import java.util.List;

/**
 * Hands the saved photos to the My ID photos list and shows the empty state when there are none.
 * The first list with photos asks for the screen's ad: a banner while the native ad loads, where
 * the layout leaves room for it.
 */
public final class ItemsObserver implements Observer {
    public final MyIdPhotosFragment fragment;
    public boolean adRequested;

    public ItemsObserver(MyIdPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object arg) {
        List list = (List) arg;
        fragment.photoAdapter.items = list;
        fragment.photoAdapter.notifyDataSetChanged();
        fragment.emptyLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        if (!list.isEmpty() && !adRequested && fragment.nativeAd == null) {
            adRequested = true;
            if (fragment.bannerVisible) {
                k_2.c(fragment, fragment.bannerAdLayout);
                fragment.adPending = true;
            }
            k_2.f(fragment, fragment.bannerAdLayout, fragment.adCallback);
        }
    }
}
