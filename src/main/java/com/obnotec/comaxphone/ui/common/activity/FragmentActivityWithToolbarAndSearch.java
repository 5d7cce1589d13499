/*
 * Adds a search field plus sort, menu, check box and edit controls to the toolbar fragment host.
 * onCreate binds these views after the toolbar is ready, using platform ids to reach the
 * SearchView's inner plate and text field. The inner field starts as text input and flips between
 * text and number input when tapped. The field selects its text on tap and shortly after gaining
 * focus, so typing replaces the old query. Callers attach search behaviour through
 * setOnSearchQueryTextListener and setOnSearchEditorActionListener, for example a Search instance,
 * which implements both listener types.
 */
package com.obnotec.comaxphone.ui.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public abstract class FragmentActivityWithToolbarAndSearch<T> extends FragmentActivityToolbar<T> {

    protected SearchView searchView;
    protected EditText searchEditText;
    protected CheckBox checkbox;
    protected ImageButton menu_ib;
    protected ImageButton reverse_order_ib;

    protected TextView edit_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSearchView();
    }

    private void setupSearchView() {
        searchView = findViewById(R.id.searchView);

        // Keeps the field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        // Looks up the platform's plate id by name; if missing, lookup gives 0, no view is found
        // and the background is left alone.
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
        int searchViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // The text field is found the same way but not checked for null, so it is assumed present.
        searchEditText = (EditText) searchView.findViewById(searchViewId);
        // getDimension returns pixels, hence the pixel unit, so the size is not scaled again.
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_view_tx_size));
        reverse_order_ib = (ImageButton) findViewById(R.id.reverse_order_ib);
        checkbox = (CheckBox) findViewById(R.id.check_box);
        menu_ib = (ImageButton) findViewById(R.id.menu_ib);
        // Starts as text input; tapping the field toggles between text and number input
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setOnClickListener(v -> {
            // Only plain text and plain number types are toggled; any other type set through
            // setInputType is left as is on tap.
            if(searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER){
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT){
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            selectedAllSearchEditText();
        });
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                // Posted 100 ms later, so the select-all runs after focus handling has settled.
                new Handler().postDelayed(this::selectedAllSearchEditText , 100);
            }
        });
        edit_btn = (TextView) findViewById(R.id.edit_btn);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_toolbat_search;
    }

    public void setSearchHint(String searchHint) {
        searchView.setQueryHint(searchHint);
    }

    public void setSearchHint(int titleResId) {
        searchView.setQueryHint(getString(titleResId));
    }

    public void setOnSearchQueryTextListener(SearchView.OnQueryTextListener onQueryTextListener) {
        searchView.setOnQueryTextListener(onQueryTextListener);
    }

    public void setOnSearchEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        searchEditText.setOnEditorActionListener(onEditorActionListener);
    }

    public void setOnSearchKeyListener(View.OnKeyListener onKeyListener) {
        searchView.setOnKeyListener(onKeyListener);
    }

    public void setQuery(String query, boolean submit) {
        // With submit true, the attached query listener's onQueryTextSubmit is called as well.
        searchView.setQuery(query, submit);
    }

    public void setSearchViewVisibility(int visibility) {
        searchView.setVisibility(visibility);
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void setInputType(int inputType) {
        searchEditText.setInputType(inputType);
    }

    public void closeKeyboard() {
        // Only changes the window's soft input mode; it does not hide the keyboard through the
        // input method manager.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void setSortBtnVisibility(int visibility) {
        reverse_order_ib.setVisibility(visibility);
    }

    public void setMenuBtnVisibility(int visibility) {
        menu_ib.setVisibility(visibility);
    }

    public void focusOnSearchView() {
        searchEditText.requestFocus();
    }

    public void selectedAllSearchEditText() {
        searchEditText.selectAll();
    }
    /**
     * Empty hook; subclasses override it to show their menu.
     */
    public void openItemsMenu() {
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        checkbox.setOnCheckedChangeListener(checkedChangeListener);
    }
    public void setEditBtnVisibility(int visibility) {
        edit_btn.setVisibility(visibility);
    }

    public void setOnEditBtnListener(View.OnClickListener onClickListener) {
        edit_btn.setOnClickListener(onClickListener);
    }


}
