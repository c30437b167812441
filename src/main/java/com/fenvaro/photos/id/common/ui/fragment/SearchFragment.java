/*
 * Searches saved photos: a text field filters a result list that is fed by the database's
 * observeAllPhotos stream. The root view is inflated once and kept, so when the fragment's view is
 * recreated, onViewCreated only rewires the toolbar and re-observes the database with the existing
 * adapter. Each non-empty text change runs SearchResultFilter, and empty text restores the tips
 * layout. The keyboard's search action does the same and hides the keyboard, as does any
 * scroll-state change in the result list.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;

import app.base.PhotoBaseFragment;
import app.idphoto.adapter.SearchResultAdapter;
import app.idphoto.adapter.SearchResultFilter;
import app.idphoto.ui.SearchClearListener;
import app.idphoto.ui.SearchNavListener;
import app.videodetail.SearchResultObserver;

import cutout.OnSearchResultListener;

import app.window.WindowUtils;

import idphoto.ai.portrait.passport.R;

public class SearchFragment extends PhotoBaseFragment implements TextView.OnEditorActionListener, OnSearchResultListener, TextWatcher {
    public static final int INITIAL_POSITION = 0;
    public ConstraintLayout tipsLayout;
    public ConstraintLayout emptyResultLayout;
    public LinearLayout resultLayout;
    public AppCompatEditText searchView;
    public AppCompatImageView clearInputView;
    public SearchResultAdapter resultAdapter;
    public InputMethodManager inputMethodManager;
    /**
     * This comes from the keepFragment argument and is false when that argument is absent.
     */
    public boolean keepFragment = false;
    /**
     * This view is kept across view recreation. onViewCreated uses a non-null tipsLayout, not this
     * field, to detect that the kept views are already set up.
     */
    public View rootView;

    @Override
    public final int getDestinationId() {
        return R.id.search_fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call; later calls return the same view with its
        // listeners and adapter intact.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_search_layout, container, false);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus is requested on every resume; this relies on onViewCreated having assigned
        // searchView.
        searchView.requestFocus();
    }

    @Override
    public final void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The status bar is set to white on every start, not just the first.
            WindowUtils.setStatusBarColor(activity, android.R.color.white);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.search_toolbar);
        toolbar.setNavigationOnClickListener(new SearchNavListener( this));

        // A reused rootView is already wired up, so setup stops here. Only the toolbar listener
        // above and the database observer are set on every pass.
        if (tipsLayout != null) {
            Context reuseContext = getContext();
            // The old observer was bound to the previous view lifecycle owner and ended with it,
            // so the kept adapter needs a fresh observer on the new owner.
            if (reuseContext != null && resultAdapter != null) {
                ((IDPhotoDatabase) AppInitializer.getInstance(reuseContext)
                        .initializeComponent(IDPhotoDatabaseInitializer.class)).photoDao()
                        .observeAllPhotos().observe(getViewLifecycleOwner(), new SearchResultObserver(resultAdapter, 1));
            }
            return;
        }
        tipsLayout = view.findViewById(R.id.search_tips);
        emptyResultLayout = view.findViewById(R.id.search_empty_result_tips);
        resultLayout = view.findViewById(R.id.search_result);
        searchView = view.findViewById(R.id.search_view);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(this);
        // Focus is taken here so that the showSoftInput call at the end of this method targets
        // this field.
        searchView.requestFocus();
        searchView.setFocusable(true);
        clearInputView = view.findViewById(R.id.search_clear_input);
        clearInputView.setOnClickListener(new SearchClearListener(this));
        RecyclerView resultListView = view.findViewById(R.id.search_result_list);
        // Any scroll-state change, including a return to idle, hides the keyboard.
        resultListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                hideKeyboard();
            }
        });
        Context context = getContext();
        if (context != null) {
            resultListView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter gets this fragment as its OnSearchResultListener.
            resultAdapter = new SearchResultAdapter(context, this);
            resultListView.setAdapter(resultAdapter);
            ((IDPhotoDatabase) AppInitializer.getInstance(context)
                    .initializeComponent(IDPhotoDatabaseInitializer.class)).photoDao()
                    .observeAllPhotos().observe(getViewLifecycleOwner(), new SearchResultObserver(resultAdapter, 1));
            // This stays null without a context, and both keyboard calls check it before use.
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchView, 0);
        }
    }

    public final void hideKeyboard() {
        if (inputMethodManager != null) {
            // The keyboard is hidden through the search field's window token, whichever view
            // currently has focus.
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text shows the clear button and runs the filter, leaving the result layouts as
        // they are. Null or empty text brings back the tips, hides the clear button and the result
        // layouts, and runs no filter.
        if (s != null && s.length() != 0) {
            clearInputView.setVisibility(View.VISIBLE);
            SearchResultAdapter adapter = resultAdapter;
            if (adapter != null) {
                // A new SearchResultFilter is built on each change, each bound to the same
                // adapter.
                new SearchResultFilter(adapter).filter(s);
            }
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            clearInputView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            emptyResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            keepFragment = arguments.getBoolean("keepFragment", false);
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is the search IME action. Other actions return false, so default editor handling
        // continues, while true marks the search as consumed.
        if (actionId == 3 && v != null) {
            CharSequence text = v.getText();
            // An empty query resets the screen to the tips, just as clearing the text does in
            // onTextChanged.
            if (text == null || text.length() == 0) {
                tipsLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                emptyResultLayout.setVisibility(View.GONE);
            } else {
                SearchResultAdapter adapter = resultAdapter;
                if (adapter != null) {
                    new SearchResultFilter(adapter).filter(text);
                }
            }
            // The keyboard is hidden after a search whether or not the query was empty.
            hideKeyboard();
            return true;
        }
        return false;
    }
}
