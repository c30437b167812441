/*
 * Shows ID-photo specifications as a four-column grid of category tabs above a vertical list of
 * category headers and sizes, and keeps the selected tab in step with the list's scroll position.
 * Each time the view is created, it queues a history query on an activity-scoped HistoryViewModel
 * and feeds the results to a CategoryListObserver. The inflated view, adapters and scroll listener
 * are built once and reused when the view is recreated. Picking a size or tapping the search hint
 * leaves the screen through navigateWithAd.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import callback.SpecificationsCallback;
import cutout.SpecificationsListener;

import app.base.PhotoBaseFragment;
import viewmodel.HistoryQueryTask;
import app.history.HistoryViewModel;
import app.idphoto.adapter.SpecificationsAdapter;
import app.idphoto.adapter.SpecificationsTableAdapter;
import app.idphoto.ui.CategoryListObserver;
import app.idphoto.ui.NavigateClickListener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.k_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.id.common.data.specific.Specific;
import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import idphoto.ai.portrait.passport.R;

public class SpecificationsFragment extends PhotoBaseFragment implements SpecificationsTableAdapter.TableSelectionListener, SpecificationsListener, SpecificationsCallback, View.OnClickListener {
    /**
     * Fixed at 0 by the static block below.
     */
    public static final int defaultIndex;
    public RecyclerView recyclerView;
    public SpecificationsTableAdapter categoryAdapter;
    public SpecificationsAdapter listAdapter;
    public View rootView;
    public LinearLayoutManager linearLayoutManager;
    /**
     * When false, the next scroll callback skips tab syncing and sets this back to true, so
     * exactly one scroll event is swallowed.
     */
    public boolean scrollEnabled = true;
    public FrameLayout adContainer;
    /**
     * The last size passed to onSizeSelected.
     */
    public SpecificIDPhoto selectedPhoto;

    @Override
    public final int getDestinationId() {
        return R.id.specifications_fragment;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity rather than the fragment, so other fragments in the same activity
        // get the same HistoryViewModel instance.
        HistoryViewModel historyViewModel = new ViewModelProvider(requireActivity(), getDefaultViewModelProviderFactory()).get(HistoryViewModel.class);

        // The query runs on the database's query executor instead of the calling thread, and
        // loadHistory is called right after it is queued.
        HistoryQueryTask queryTask = new HistoryQueryTask(historyViewModel, new String[]{"SpecificCategory", "IDPhotoSpecific"});
        historyViewModel.database.getQueryExecutor().execute(queryTask);
        historyViewModel.loadHistory(R.string.idPhotos_historical_choice);

        // Registered on every view creation, before the early return below, because each new view
        // lifecycle owner needs its own observation even when the cached view is reused.
        historyViewModel.results.observe(getViewLifecycleOwner(), observer);

        // The view is cached across recreation; set it up only once
        if (recyclerView != null)
            return;

        Toolbar toolbar = view.findViewById(R.id.specifications_toolbar);
        toolbar.setNavigationOnClickListener(new NavigateClickListener(this, 0));

        RecyclerView recyclerView2 = view.findViewById(R.id.specifications_table);

        recyclerView = view.findViewById(R.id.specifications_recyclerView);

        view.findViewById(R.id.specifications_search_hint)
                .setOnClickListener(this);

        adContainer = view.findViewById(R.id.specifics_ad);
        // Paired with k_2.h on the same container in onDestroy.
        k_2.c(this, adContainer);

        Context context = getContext();
        // Without a context no adapters or scroll listener are created, and linearLayoutManager
        // stays null.
        if (context != null) {
            categoryAdapter = new SpecificationsTableAdapter(context);
            categoryAdapter.listener = this;
            // Four category tabs per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            recyclerView2.setAdapter(categoryAdapter);
            recyclerView2.setLayoutManager(gridLayoutManager);

            linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            listAdapter = new SpecificationsAdapter(context);
            listAdapter.listener = this;
            recyclerView.setAdapter(listAdapter);
            // Keeps up to 100 off-screen rows built, so scrolling back does not rebind them.
            recyclerView.setItemViewCacheSize(100);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (scrollEnabled) {
                        // The first visible row picks the tab: a category header is used directly,
                        // and a size row is mapped to its category through categoryKey.
                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                            Specific specific = listAdapter.getSpecificAt(firstVisibleItemPosition);
                            Specific category = null;
                            if (specific instanceof SpecificCategory) {
                                category = (SpecificCategory) specific;
                            } else if (specific instanceof SpecificIDPhoto) {
                                SpecificIDPhoto photo = (SpecificIDPhoto) specific;
                                if (categoryAdapter.categories != null) {
                                    for (int i = 0; i < categoryAdapter.categories.size(); i++) {
                                        SpecificCategory temp = categoryAdapter.categories.get(i).category;
                                        // Only the first tab whose key matches is taken.
                                        if (photo.categoryKey.equals(temp.key)) {
                                            category = temp;
                                            break;
                                        }
                                    }
                                }
                            }

                            // The tab index is found by key and stays 0 when no tab matches, e.g.
                            // tabs [history, A, B] with a first visible size of category "B"
                            // select index 2.
                            if (category != null) {
                                String categoryKey = category.key;
                                int index = 0;
                                if (categoryAdapter.categories != null) {
                                    for (int i = 0; i < categoryAdapter.categories.size(); i++) {
                                        if (categoryKey.equals(categoryAdapter.categories.get(i).category.key)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                                if (index < 0) index = 0;
                                categoryAdapter.setSelectedPosition(index);
                            }
                        }

                        // Runs after the first-row check, so when the last visible row is the
                        // "history" header, tab 0 replaces whatever tab was just chosen.
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                            Specific last = listAdapter.getSpecificAt(lastVisibleItemPosition);
                            if (last instanceof SpecificCategory && "history".equals(((SpecificCategory) last).key)) {
                                categoryAdapter.setSelectedPosition(0);
                            }
                        }
                    } else {
                        scrollEnabled = true;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.specifications_search_hint) {
            Bundle bundle = new Bundle();
            // The target receives keepFragment=true.
            bundle.putBoolean("keepFragment", true);
            navigateWithAd(R.id.action_specifications_to_search, bundle);
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once and returned again on later calls, which is why onViewCreated can
        // find recyclerView already set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_specifications, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adContainer is null if setup in onViewCreated never ran.
        if (adContainer != null) {
            k_2.h(this, adContainer);
        }
        // Drops the cached view so it is not reused after destruction; recyclerView and the
        // adapters are not cleared here.
        rootView = null;
    }

    @Override
    public final void onSizeSelected(SpecificIDPhoto specific) {
        selectedPhoto = specific;
        Bundle bundle = new Bundle();
        // Sent to the destination as a Parcelable under "specific".
        bundle.putParcelable("specific", specific);
        navigateWithAd(R.id.action_specifications_to_specific, bundle);
    }

    static {
        defaultIndex = 0;
    }

    /**
     * Built during construction with this fragment, so it is non-null by the time onViewCreated
     * registers it.
     */
    public final CategoryListObserver observer = new CategoryListObserver(this);
}
