/*
 * Lists surfaces fetched from the server, filtered by status. Three buttons switch between open,
 * all and closed; each clears the list and the chosen item, and loadSurfaceList fetches rows
 * through the network manager with the current status, item id and date. Open and all show a
 * barcode search box whose text filters the fetched rows on the device, while closed needs a date
 * and an item, the item resolved from local item data by itemSearcher. Deleting an open row goes
 * through OnDeleteSurfaceClicked, which cancels it on the server and reloads, and waitDialog
 * covers each request.
 */
package com.obnotec.comaxphone.ui.inventory.surface_construction.surface_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class SurfaceListActivity extends BaseActivity implements SurfaceListAdapter.ISurfaceInteractionListener {
    /**
     * viewFormat parses the text the date field shows (dd/MM/yyyy) and saveFormat writes the date
     * sent to the server (MM/dd/yy).
     */
    private DateFormat viewFormat, saveFormat;
    SurfaceListAdapter adapter;
    /**
     * Static, so every instance of this screen shares the chosen status; the value is passed
     * unchanged to getSurfaces as the status code.
     */
    protected static int SELECTED_STATUS;
    protected static final int STATUS_ALL = 2;
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;

    WaitDialog waitDialog;
    FrameLayout list_fl;
    protected LinearLayout search_ll;
    protected LinearLayout search_view_ll;
    EditText item_et;

    EditText date_et;
    /**
     * Item id for the closed-surface search; 0 means no item has been resolved, and
     * onSearchClocedSurface refuses to search while it is 0.
     */
    Long itemC = 0l;
    ImageButton search_btn;
    RecyclerView recycler;
    SearchView search_view;
    EditText searchEditText;

    List<SurfaceItem> surfaceList = new ArrayList<>();
    ItemDataSource dataSource = new ItemDataSource();


    public static Intent getIntent(Context context) {
        return new Intent(context, SurfaceListActivity.class);
    }

    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected LinearLayout closed_lines_ratio_ll;
    protected Button status_open_btn;
    protected Button status_all_btn;
    protected Button status_closed_btn;

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status buttons, search views and list frame looked up below are all found in this
        // layout.
        setContentView(R.layout.activity_surface_construction_menu);
        initialToolBarSetup();

        recycler = findViewById(R.id.recycler);
        closed_lines_ratio_ll = findViewById(R.id.closed_lines_ratio_ll);
        search_ll = findViewById(R.id.search_ll);
        search_view_ll = findViewById(R.id.search_view_ll);

        status_all_btn = findViewById(R.id.status_all_btn);
        status_closed_btn = findViewById(R.id.status_closed_btn);
        status_open_btn = findViewById(R.id.status_open_btn);

        list_fl = findViewById(R.id.list_fl);

        date_et = findViewById(R.id.date_et);
        item_et = findViewById(R.id.item_et);
        search_btn = findViewById(R.id.search_btn);
        search_view = findViewById(R.id.search_view);


        // The adapter copies surfaceList when built; every later update goes through
        // adapter.setItems.
        adapter = new SurfaceListAdapter(surfaceList, (SurfaceListAdapter.ISurfaceInteractionListener) this, this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        closed_lines_ratio_ll.setVisibility(View.VISIBLE);

        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing rejects impossible values such as month 13 instead of rolling them
        // into the next year.
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yy");
        saveFormat.setLenient(false);
        // Closed mode hides the barcode search and the list, shows the date and item fields and
        // clears them; nothing loads until the search button is pressed.
        status_closed_btn.setOnClickListener(view -> {
            SELECTED_STATUS = STATUS_CLOSED;
            itemC = 0l;
            search_view_ll.setVisibility(View.GONE);
            search_ll.setVisibility(View.VISIBLE);
            list_fl.setVisibility(View.GONE);
            item_et.setText("");
            adapter.setItems(new ArrayList<>());
            date_et.setText("");

            status_all_btn.setBackgroundColor(getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getColor(R.color.gray_d9));
            status_closed_btn.setBackgroundColor(Color.WHITE);

        });

        // All and open modes show the barcode search box, hide the date and item fields and reload
        // straight away with itemC reset to 0.
        status_all_btn.setOnClickListener(view -> {
            SELECTED_STATUS = STATUS_ALL;
            itemC = 0l;
            search_view_ll.setVisibility(View.VISIBLE);
            search_ll.setVisibility(View.GONE);
            adapter.setItems(new ArrayList<>());
            list_fl.setVisibility(View.VISIBLE);

            status_closed_btn.setBackgroundColor(getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(Color.WHITE);
            loadSurfaceList();

        });
        status_open_btn.setOnClickListener(view -> {
            SELECTED_STATUS = STATUS_OPEN;
            itemC = 0l;
            search_view_ll.setVisibility(View.VISIBLE);
            adapter.setItems(new ArrayList<>());
            search_ll.setVisibility(View.GONE);
            list_fl.setVisibility(View.VISIBLE);

            status_closed_btn.setBackgroundColor(getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(Color.WHITE);
            loadSurfaceList();

        });
        // The date and item fields stay hidden until closed mode is picked.
        search_ll.setVisibility(View.GONE);
        // Must be created before the click below, which calls loadSurfaceList and shows this
        // dialog.
        waitDialog = new WaitDialog(this);
        // Starts in open mode, which also sets the button colours and loads the first list.
        status_open_btn.performClick();
        setSurfaceSearcher();
        // Releasing Enter looks up the typed item; any other key event, including Enter going
        // down, clears itemC so an edited field no longer counts as resolved until the lookup
        // succeeds. Returning false lets the field still handle the key itself.
        item_et.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                itemSearcher(item_et.getText().toString());
            } else {
                itemC = 0l;
            }
            return false;
        });
        search_btn.setOnClickListener(view -> {
            onSearchClocedSurface();
        });
        // The date field is filled only through the picker, which onSearchClocedSurface and
        // loadSurfaceList also reopen when the date is empty or unparsable.
        date_et.setOnClickListener(view -> {
            DatePickerFragment.showDatePickerFragment(date_et);
        });
        // Finds a view inside search_view by resource name and keeps it in searchEditText; this is
        // the only place that field is set.
        int searchEditId = search_view.getContext().getResources().getIdentifier("android:id/search_view", null, null);
        searchEditText = (EditText) search_view.findViewById(searchEditId);

    }

    public void setSurfaceSearcher() {
        search_view.setQueryHint(getString(R.string.scan_or_type_barcode));
        // Submitting reloads with the query as barcode filter; clearing the text reloads with no
        // filter, and other edits do not reload. Returning false keeps the default handling of
        // both events.
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                loadSurfaceList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().length() == 0) {
                    loadSurfaceList();
                }
                return false;
            }
        });

    }


    /**
     * Looks the typed value up in the local item data. On a match it keeps the first item's id in
     * itemC, writes that item's barcode back into the field, selected so the next scan replaces
     * it, and reloads; with no match it shows an alert and itemC stays 0.
     */
    public void itemSearcher(String itemV) {
        itemC = 0l;
        dataSource.getItemsBulkEQ_All(0, itemV,
                new ItemAsyncListener() {
                    @Override
                    public void onSuccess(Bulk<ItemEntity> items) {
                        items.getEntities();
                        if (items.getEntities().size() > 0) {
                            itemC = items.getEntities().get(0).getC();
                            item_et.setText(String.valueOf(items.getEntities().get(0).getBarKod()));
                            item_et.requestFocus();
                            item_et.selectAll();
                            loadSurfaceList();
                        } else
                            Utils.showAlert(SurfaceListActivity.this, R.string.item_not_exist, item_et);
                    }
                });
    }

    /**
     * The date is checked before the item: an empty date opens the picker instead of searching,
     * and only then does a missing item raise an alert.
     */
    private void onSearchClocedSurface() {
        if (date_et.getText().toString().trim().equals("")) {
            date_et.performClick();
            return;
        }
        if (itemC == 0) {
            Utils.showAlert(this, R.string.enter_item_code);
            return;
        }
        loadSurfaceList();
    }

    private void loadSurfaceList() {
        waitDialog.show();
        // The barcode text applies only outside closed mode; closed mode sends item and date
        // instead.
        String searchText = SELECTED_STATUS != STATUS_CLOSED ? search_view.getQuery().toString() : "";
        String date = "";
        if (SELECTED_STATUS == STATUS_CLOSED) {
            try {
                // An unparsable date stops the search and reopens the picker.
                Date newDate = viewFormat.parse(date_et.getText().toString().trim());
                date = saveFormat.format(newDate) != null ? saveFormat.format(newDate) : "";
            } catch (Exception e) {
                waitDialog.dismiss();
                date_et.performClick();
                return;
            }
        }

        String finalSearchText = searchText;
        // In open and all modes itemC is normally 0 and date is empty, so the request varies only
        // by status there.
        getNetworkManager().getSurfaces(SELECTED_STATUS, itemC, date, new IRequestResultListener<List<SurfaceItem>>() {
            @Override
            public void onSuccess(List<SurfaceItem> result) {
                waitDialog.dismiss();
                surfaceList.clear();
                // The filter is a case-sensitive substring match on the barcode: query "12" keeps
                // barcodes "A123" and "512" but drops "1-2".
                if (!finalSearchText.equals("")) {
                    List<SurfaceItem> filteredList = result.stream()
                            .filter(i -> i.barcode.contains(finalSearchText))
                            .collect(Collectors.toList());
                    surfaceList.addAll(filteredList);
                } else
                    surfaceList.addAll(result);
                // surfaceList is copied into the adapter's own list, so clearing it on the next
                // load does not empty the screen early.
                adapter.setItems(surfaceList);
                list_fl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable error, String message) {
                Utils.showAlert(SurfaceListActivity.this, R.string.server_error);
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void OnDeleteSurfaceClicked(SurfaceItem surfaceItem) {
        waitDialog.show();
        // Sends the row id; on success the reload takes over the dialog, showing it again and
        // dismissing it when done.
        getNetworkManager().cancelSurface(surfaceItem.getC(), new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                loadSurfaceList();
            }

            @Override
            public void onError(Throwable error, String message) {
                waitDialog.dismiss();
                Utils.showAlert(SurfaceListActivity.this, R.string.server_error);
            }
        });
    }

    /**
     * Same toolbar wiring as the menu screen; it assigns toolbarTitle and toolbarCancel, which the
     * methods below need.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        findViewById(R.id.actionBarNext).setVisibility(View.GONE);

    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.surface_list);
        toolbarCancel.setOnClickListener(view -> finish());
    }

    public void setToolbarTitle(int resourceId) {
        toolbarTitle.setText(resourceId);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Back finishes the screen straight away, with no confirmation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Hides the soft keyboard of the window that holds the given view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
