/*
 * Lists the products passed in the arguments in a ListView. A tap sends the tapped product's code
 * and kod, as strings, to ExpressProcurementAct.retrieveDataFromProductListFrag. The host activity
 * has to be ExpressProcurementAct for that cast to work.
 */
package com.obnotec.comaxphone.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.adapter.ProductListAdapterExpress;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.ui.activity.ExpressProcurementAct;

import java.util.ArrayList;

@Deprecated
public class ProductsListProcurementExpressFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Hold the values from the last tap only.
     */
    private String productCode, KodItem;
    private ArrayList<Product> product, productEntities;

    private ListView list;
    private ProductListAdapterExpress productListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products_list_procurement_express, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // Reads the list stored by newInstance under "multipleProductEntities".
            product = (ArrayList<Product>) args.getSerializable("multipleProductEntities");
        }
        list = (ListView) view.findViewById(R.id.list_frag_express);
        // The adapter receives a separate list holding the same Product objects, so the argument
        // list itself is not handed to it.
        productEntities = new ArrayList<>();
        productEntities.addAll(product);


        productListAdapter = new ProductListAdapterExpress(getActivity(), R.id.category_item_code, null, R.layout.item_company);
        productListAdapter.addItems(productEntities);
        list.setAdapter(productListAdapter);

        list.setOnItemClickListener(this);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home item is consumed with no action, so it does not reach the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        Product item = (Product) a.getItemAtPosition(position);
        // String.valueOf turns the code and kod into the string form the activity expects,
        // whatever their stored type.
        productCode = String.valueOf(item.getCode());
        KodItem = String.valueOf(item.getKod());

        ((ExpressProcurementAct) getActivity()).retrieveDataFromProductListFrag(productCode, KodItem);
    }


    public static ProductsListProcurementExpressFragment newInstance(ArrayList<Product> productEntities) {
        ProductsListProcurementExpressFragment f = new ProductsListProcurementExpressFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView.
        args.putSerializable("multipleProductEntities", productEntities);
        f.setArguments(args);
        return f;
    }
}
