/*
 * Shows a two-entry menu on a vertical RecyclerView. onCreate inflates the layout, sets up the
 * toolbar, hides the search bar, builds the entries and hands them to
 * SurfaceConstructionMenuAdapter, which starts the chosen screen on a tap through
 * SurfaceConstructionItemMenu.openMenu. The toolbar setup has to run before setToolbarTitle or the
 * cancel listener, since it is what assigns toolbarTitle and toolbarCancel.
 */
package com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction_menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SurfaceConstructionMenuActivity extends BaseActivity {
    SurfaceConstructionMenuAdapter adapter;
    List<SurfaceConstructionItemMenu> menuList = new ArrayList<>();
    RecyclerView recycler;
    protected TextView toolbarTitle;
    protected View toolbarCancel;


    public static Intent getIntent(Context context) {
        return new Intent(context, SurfaceConstructionMenuActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface_construction_menu);
        // Runs right after setContentView because the toolbar views are looked up in this layout.
        initialToolBarSetup();
        recycler = (RecyclerView) findViewById(R.id.recycler);
        View search_ll = findViewById(R.id.search_ll);
        // The layout holds a search bar that this menu has no use for.
        search_ll.setVisibility(View.GONE);
        // The ids 1 and 2 must match the cases in SurfaceConstructionItemMenu.openMenu; rows
        // appear in the order added.
        menuList.add(new SurfaceConstructionItemMenu(1, "בניית משטח חדש", R.drawable.ic_stocktaking_type));
        menuList.add(new SurfaceConstructionItemMenu(2, "רשימת משטחים", R.drawable.ic_stocktaking_type));

        // The adapter copies menuList when it is built, so entries added to menuList later would
        // not show.
        adapter = new SurfaceConstructionMenuAdapter(menuList, this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only because setSupportActionBar was called
        // just before.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        findViewById(R.id.actionBarNext).setVisibility(View.GONE);

    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.surface_construction);
        // Both cancel and back simply finish, returning to the screen that opened this one.
        toolbarCancel.setOnClickListener(view -> finish());
    }

    public void setToolbarTitle(int resourceId) {
        toolbarTitle.setText(resourceId);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The view only supplies the window token whose soft keyboard is hidden; any view in that
     * window will do.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
