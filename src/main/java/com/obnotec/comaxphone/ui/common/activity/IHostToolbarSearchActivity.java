/*
 * Public contract for hosts with a toolbar search field: hint and query, query, editor and key
 * listeners, input type, focus and select-all, keyboard, and the sort, menu and check box
 * controls. Members match FragmentActivityWithToolbarAndSearch by name and signature.
 */
package com.obnotec.comaxphone.ui.common.activity;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SearchView;
import android.widget.TextView;

public interface IHostToolbarSearchActivity extends IHostToolbarActivity {

    void setSearchHint(String searchHint);

    void setSearchHint(@StringRes int titleResId);

    void setOnSearchQueryTextListener(SearchView.OnQueryTextListener onQueryTextListener);

    void setOnSearchEditorActionListener(TextView.OnEditorActionListener onEditorActionListener);

    void setOnSearchKeyListener(View.OnKeyListener onKeyListener);

    void setQuery(String query, boolean submit);

    void setSearchViewVisibility(int visibility);

    /**
     * Declared as View, so an implementation may return the SearchView as a narrower type.
     */
    View getSearchView();

    void setInputType(int inputType);

    void closeKeyboard();

    void setSortBtnVisibility(int visibility);

    void setMenuBtnVisibility(int visibility);

    void focusOnSearchView();

    void selectedAllSearchEditText();

    void setOnCheckedChangeListener (CompoundButton.OnCheckedChangeListener checkedChangeListener);

    /**
     * May be a no-op; the base search activity leaves it empty.
     */
    void openItemsMenu();

}
