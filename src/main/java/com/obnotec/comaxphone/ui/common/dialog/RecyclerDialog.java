/*
 * Shows a searchable list in a dialog; subclasses supply the hint, the adapter and what a query
 * does. The constructor inflates the layout, wires the search box and then the RecyclerView. Text
 * typed in the box reaches the Search helper, which hands the query to searchByQuery. getHint and
 * getAdapter run from this constructor, so subclass overrides are called before the subclass's own
 * fields are assigned.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;

public abstract class RecyclerDialog<T> extends Dialog implements CommonRecyclerAdapter.IOnItemClickListener<T> {

    /**
     * Registered as both the query-text listener and the editor-action listener, so typing and
     * keyboard actions go through one helper; onSearchStart forwards each query to the subclass.
     */
    private final Search searcher = new Search(2000) {
        @Override
        public void onSearchStart(String query) {
            RecyclerDialog.this.searchByQuery(query);
        }
    };

    private final RecyclerView recycler;
    protected final View next;
    protected final View cancel;
    protected final TextView title;
    protected CommonRecyclerAdapter<T> adapter;
    protected final SearchView searchView;

    /**
     * The layout passed in must contain the searchView id, because setupSearchView dereferences
     * that view at once.
     */
    protected RecyclerDialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
        recycler = findViewById(R.id.list);
        next = findViewById(R.id.actionBarNext);
        cancel = findViewById(R.id.cancel);
        title = findViewById(R.id.action_bar_textView_title);
        searchView = findViewById(R.id.searchView);
        setupSearchView();
        setupRecycler();
    }

    private void setupSearchView() {
        // Keeping the field expanded shows the text box at once instead of a search icon only.
        searchView.setIconifiedByDefault(false);

        // The framework's internal plate view is looked up by name at runtime, and the background
        // step is skipped when it is not found.
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        int searchSrcTextId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        EditText searchContent = searchView.findViewById(searchSrcTextId);
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        searchContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.search_view_tx_size));

        searchView.setOnQueryTextListener(searcher);
        searchContent.setOnEditorActionListener(searcher);
        searchView.setQueryHint(getHint());
    }

    private void setupRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = getAdapter();
        recycler.setAdapter(adapter);
    }

    protected abstract void searchByQuery(String query);

    protected abstract CharSequence getHint();

    protected abstract CommonRecyclerAdapter getAdapter();


}
