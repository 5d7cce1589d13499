/*
 * Shows the current user's settings: the name, whether the user is super, the allowed stores, the
 * selected store, the buy-price permission, an id, the app version code and device identifiers.
 * When the view is created, the fragment finds its views and gives them a bundled Arial typeface.
 * Once the activity exists, it configures the host toolbar and asks the host for setup data, which
 * returns through setupView. For a user who is not super, setupView creates the store list adapter
 * and requests branches, and those arrive later through setBranches.
 */
package com.obnotec.comaxphone.ui.definitions;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

public class DefinitionFragment extends HostedBaseFragment<IDefinitionFragmentHost> implements View.OnClickListener, IDefinitionFragment {


    /**
     * These value views are filled by setupView. The matching label views stay local to setup
     * because they are only styled once.
     */
    private TextView userName, type, store_txt, display_store_val,serial_tv,uuid_tv,
    price, tvNumOfID, tvNumOfVersionCode,printer_test_tv;
    private RecyclerView store;
    /**
     * This is created only in setupView for a user who is not super. setBranches uses it, so
     * branches must not arrive before that path has run.
     */
    private StoreAllowedListAdapter adapter;
    private View displayStoreRow;
    /**
     * Loaded in setup and reused for the toolbar title in onActivityCreated, so the view must be
     * created first.
     */
    private Typeface tf;
    private LinearLayout printerTestRow;


    public static DefinitionFragment newInstance() {
        return new DefinitionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_definition, container, false);

        setup(v);

        return v;
    }


    /**
     * Finds every view and applies the typeface, with labels in bold and values in regular style.
     */
    private void setup(View v) {

        displayStoreRow = v.findViewById(R.id.displayStoreRow);

        TextView userName_static = v.findViewById(R.id.text_userName_static);
        TextView type_static = v.findViewById(R.id.text_static_type);
        TextView store_static = v.findViewById(R.id.text_static_store_access);
        TextView display_store_static = v.findViewById(R.id.text_static_display_store);
        TextView price_static = v.findViewById(R.id.text_static_price);
        TextView id_static = v.findViewById(R.id.text_static_uniq_id);
        serial_tv = v.findViewById(R.id.serial_tv);
        uuid_tv = v.findViewById(R.id.uuid_tv);

        printerTestRow = v.findViewById(R.id.printerTestRow);
        printer_test_tv = v.findViewById(R.id.printer_test_tv);

        userName = v.findViewById(R.id.user);
        type = v.findViewById(R.id.type);
        store = v.findViewById(R.id.store);
        store_txt = v.findViewById(R.id.store_txt);
        display_store_val = v.findViewById(R.id.display_store_val);
        price = v.findViewById(R.id.price);

        tvNumOfID = v.findViewById(R.id.tvNumOfID);
        tvNumOfVersionCode = v.findViewById(R.id.tvNumOfVersionCode);


        // Reads arial.ttf from the app assets each time the view is created.
        tf = Typeface.createFromAsset(getActivity().getAssets(), "arial.ttf");


        userName_static.setTypeface(tf, Typeface.BOLD);
        type_static.setTypeface(tf, Typeface.BOLD);
        store_static.setTypeface(tf, Typeface.BOLD);
        display_store_static.setTypeface(tf, Typeface.BOLD);
        price_static.setTypeface(tf, Typeface.BOLD);
        id_static.setTypeface(tf, Typeface.BOLD);


        userName.setTypeface(tf);
        type.setTypeface(tf);
        store_txt.setTypeface(tf);
        display_store_val.setTypeface(tf);
        price.setTypeface(tf);
        tvNumOfID.setTypeface(tf);
        tvNumOfVersionCode.setTypeface(tf);
        serial_tv.setTypeface(tf);
        uuid_tv.setTypeface(tf);
        printer_test_tv.setTypeface(tf);

        // With a single argument, setTextSize uses scaled pixels.
        type.setTextSize(20);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so tf is already loaded.
        host.setToolbarTitle(R.string.definitions);
        host.setToolbarTitleTypeface(tf, Typeface.BOLD);
        host.setOnNextButtonVisibility(View.GONE);
        // The fragment listens for cancel, and onClick routes that button to host.finish.
        host.setOnCancelListener(this);
        // Starts the data flow: the host forwards the request to the presenter, which calls back
        // into setupView.
        host.getSetupData();
    }

    @Override
    public void onClick(View v) {
        // display_store_val only gets this listener when setupView has a store to show.
        switch (v.getId()) {
            case R.id.cancel:
                host.finish();
                break;
            case R.id.display_store_val:
                host.proceedToBranches();
                break;
        }
    }

    @Override
    public void setBranches(List<IBranch> list) {
        // Branches arrive in a single reply, so the adapter is told that no further rows follow
        // before the items are added.
        adapter.setHasMoreRows(false);
        adapter.addItems(list);
    }

    @Override
    public void setupView(DefinitionsPramsDTO dto) {

        tvNumOfID.setText(dto.uid);
        tvNumOfVersionCode.setText(String.valueOf(Utils.getApplicationVersionCode(ComaxPhoneApplication.getInstance())));
        userName.setText(dto.userName);
        // A super user sees a fixed all-stores text instead of the list. Other users get a list
        // that fills once the branch request completes.
        if (dto.aSuper) {

            type.setText(R.string.supper);
            store_txt.setVisibility(View.VISIBLE);
            store.setVisibility(View.GONE);
            store_txt.setText(R.string.alll);

        } else {

            type.setText(R.string.normal);
            store.setVisibility(View.VISIBLE);
            // The adapter is given no click listener, so store rows only display.
            adapter = new StoreAllowedListAdapter(getActivity(), null);
            // The request goes out before the adapter is attached, but the adapter already exists,
            // so a later setBranches has a target.
            host.getBranches();
            store.setLayoutManager(new LinearLayoutManager(getActivity()));
            store.setAdapter(adapter);
        }
        if (dto.blockToBuyPrices)
            price.setText(R.string.allowed);
        else
            price.setText(R.string.no_allowed);


        // With a store set, its code and name are shown, the row is made visible, and tapping the
        // value opens branch selection. Without one, the value shows the empty string resource and
        // the row keeps its layout visibility.
        if (dto.store != null) {

            display_store_val.setText(getString(R.string.code_name, dto.store.getCode(), dto.store.getName()));
            displayStoreRow.setVisibility(View.VISIBLE);
            display_store_val.setOnClickListener(this);

        } else display_store_val.setText(R.string.empty);

        // The device serial and unique id come from the cache, not from the DTO.
        serial_tv.setText(getCache().getManufacturerSerial());
        uuid_tv.setText(getCache().getUniqueDeviceId());
        printer_test_tv.setText(R.string.press_to_test_printer);

        printerTestRow.setOnClickListener(v -> {
        });
    }



}
