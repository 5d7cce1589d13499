/*
 * Lists the suppliers passed in the arguments in a ListView. A tap sends the tapped supplier's
 * code, as a string, to ExpressProcurementAct.getDataFromSupplierOrderProcFrag, which opens the
 * procurement step with it. The host has to be ExpressProcurementAct for that cast to work.
 */
package com.obnotec.comaxphone.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.adapter.SupplierListAdapterExpress;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.activity.ExpressProcurementAct;
import com.obnotec.comaxphone.ui.common.fragment.BaseFragment;

import java.util.ArrayList;

@Deprecated
public class SupplierOrderProcExpressFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Filled from the arguments in onCreateView.
     */
    private ArrayList<Supplier> supplier;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_order_proc_express, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // Reads the list stored by newInstance under the key "miltipleSuppliers", spelled the
            // same way in both places.
            supplier = (ArrayList<Supplier>) args.getSerializable("miltipleSuppliers");
        }

        ListView list = (ListView) view.findViewById(R.id.list);
        // The adapter receives a separate list holding the same Supplier objects.
        ArrayList<Supplier> productEntities = new ArrayList<>();
        productEntities.addAll(supplier);


        SupplierListAdapterExpress productListAdapterExpress = new SupplierListAdapterExpress(getActivity(), R.id.category_item_code, null, R.layout.item_company);
        productListAdapterExpress.addItems(productEntities);
        list.setAdapter(productListAdapterExpress);

        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        Supplier item = (Supplier) a.getItemAtPosition(position);
        // String.valueOf turns the supplier code into the string later sent, encrypted, with the
        // recommendation request.
        String sup = String.valueOf(item.getCode());

        ((ExpressProcurementAct) getActivity()).getDataFromSupplierOrderProcFrag(sup);
    }

    public static SupplierOrderProcExpressFragment newInstance(ArrayList<Supplier> supplierEntities) {
        SupplierOrderProcExpressFragment f = new SupplierOrderProcExpressFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView.
        args.putSerializable("miltipleSuppliers", supplierEntities);
        f.setArguments(args);
        return f;
    }
}
