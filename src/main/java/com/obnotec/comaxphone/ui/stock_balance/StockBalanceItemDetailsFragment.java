/*
 * Shows one item's barcode, name and balances from a StockBalance handed over by newInstance, and
 * passes a tap on the company-balance row to the host. The host must implement
 * ItemDetailsInteractionListener, which onAttach checks; the reference is dropped on detach.
 * Values are read only in onCreateView, so the object must be filled before the view is created.
 * When mStockBalance is null, the fields keep their layout text.
 */
package com.obnotec.comaxphone.ui.stock_balance;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class StockBalanceItemDetailsFragment extends Fragment {
    private ItemDetailsInteractionListener mListener;
    /**
     * Package-private and shared by reference with the activity; it is not saved in arguments, so
     * a fragment made with the empty constructor has none.
     */
    StockBalance mStockBalance;

    private LinearLayout stock_balance_customer_orders_ll;
    private LinearLayout stock_balance_supplier_orders_ll;
    private LinearLayout stock_balance_company_ll;
    private TextView stock_balance_barcode_tv;
    private TextView stock_balance_name_tv;
    private TextView stock_balance_company_balance_tv;
    private TextView stock_balance_store_balance_tv;
    private TextView stock_balance_conversion_balance_tv;
    private TextView stock_balance_customer_orders_tv;
    private TextView stock_balance_supplier_orders_tv;
    private TextView stock_balance_after_balance_tv;


    /**
     * The framework needs a public no-argument constructor to re-create fragments.
     */
    public StockBalanceItemDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the object directly instead of in a Bundle, so it survives only as long as this
     * instance.
     */
    public static StockBalanceItemDetailsFragment newInstance(StockBalance stockBalance) {
        StockBalanceItemDetailsFragment fragment = new StockBalanceItemDetailsFragment();
        fragment.setStockBalance(stockBalance);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_stock_balance_item_details, container, false);

        stock_balance_customer_orders_ll = view.findViewById(R.id.stock_balance_customer_orders_ll);
        stock_balance_supplier_orders_ll = view.findViewById(R.id.stock_balance_supplier_orders_ll);
        stock_balance_company_ll = view.findViewById(R.id.stock_balance_company_ll);
        stock_balance_barcode_tv = view.findViewById(R.id.stock_balance_barcode_tv);
        stock_balance_name_tv = view.findViewById(R.id.stock_balance_name_tv);
        stock_balance_company_balance_tv = view.findViewById(R.id.stock_balance_company_balance_tv);
        stock_balance_store_balance_tv = view.findViewById(R.id.stock_balance_store_balance_tv);
        stock_balance_conversion_balance_tv = view.findViewById(R.id.stock_balance_conversion_balance_tv);
        stock_balance_customer_orders_tv = view.findViewById(R.id.stock_balance_customer_orders_tv);
        stock_balance_supplier_orders_tv = view.findViewById(R.id.stock_balance_supplier_orders_tv);
        stock_balance_after_balance_tv = view.findViewById(R.id.stock_balance_after_balance_tv);


        // Without a balance, every field keeps its layout text and both order rows stay visible.
        if(mStockBalance != null){
            stock_balance_barcode_tv.setText(mStockBalance.getBarcode());
            stock_balance_name_tv.setText(mStockBalance.getName());
            // Two decimals, e.g. 3.456 is shown as "3.46".
            stock_balance_company_balance_tv.setText(String.format("%.2f", mStockBalance.getCompanyBalance()));
            stock_balance_store_balance_tv.setText(String.format("%.2f", mStockBalance.getStoreBalance()));
            stock_balance_conversion_balance_tv.setText(String.format("%.2f", mStockBalance.getConversionBalance()));
            stock_balance_after_balance_tv.setText(String.format("%.2f", mStockBalance.getAfterBalance()));

            // A zero count hides the whole row. A non-zero count is rounded half-up to a whole
            // number, so 2.5 shows "3" and 2.4 shows "2". Negative counts are shown too.
            if(mStockBalance.getCustomerOrders() != 0)
                stock_balance_customer_orders_tv.setText(String.format("%.0f",mStockBalance.getCustomerOrders()));
            else
                stock_balance_customer_orders_ll.setVisibility(View.GONE);

            if(mStockBalance.getSupplierOrders() != 0)
                stock_balance_supplier_orders_tv.setText(String.format("%.0f",mStockBalance.getSupplierOrders()));
            else
                stock_balance_supplier_orders_ll.setVisibility(View.GONE);
            }

        // onAttach runs before onCreateView and has already set mListener, so it is non-null while
        // the fragment is attached.
        stock_balance_company_ll.setOnClickListener(v-> mListener.onCompanyBalanceClick());
        return view;
    }

    /**
     * Forwards the uri only while a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails as soon as the fragment attaches, not
        // later on a click.
        if (context instanceof ItemDetailsInteractionListener) {
            mListener = (ItemDetailsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ItemDetailsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        mListener = null;
    }
    /**
     * A new object only appears the next time onCreateView runs; views already built are not
     * refreshed.
     */
    public void setStockBalance(StockBalance mStockBalance) {
        this.mStockBalance = mStockBalance;
    }

    /**
     * Implemented by the host activity: onCompanyBalanceClick opens the per-store list, and
     * onFragmentInteraction is the callback for onButtonPressed.
     */
    public interface ItemDetailsInteractionListener {
        void onCompanyBalanceClick();
        void onFragmentInteraction(Uri uri);

    }
}
