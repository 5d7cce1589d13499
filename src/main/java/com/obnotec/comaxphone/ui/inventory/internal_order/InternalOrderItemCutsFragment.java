/*
 * Shows the suppliers currently chosen as a cut, one per line, and a row that asks the listener to
 * open the supplier selector. The listener and supplier ids come only through setSupplier, not
 * through attachment, so setSupplier must be called before the view is created. When its view is
 * created the fragment shows the host's clear button and sets the cut title. On detach it hides
 * the button, restores the internal-order title and resets the search.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing 'Cut' object.
 * <p/>
 */
public class InternalOrderItemCutsFragment extends Fragment {

    /**
     * Set only by setSupplier. When it is null, clicks and toolbar updates are skipped.
     */
    IInternalOrderCutInteraction mListener;
    List<Long> supplierC = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_internal_order_cut, container, false);
        // With no suppliers, the label keeps the text from the layout.
        if (supplierC.size() > 0) {
            String usedSuppliers = "";
            // Each id is looked up through SupplierDataSource and formatted with the code_name
            // string, using the supplier's code and name. Lines are joined with a newline and no
            // trailing newline.
            for (Long c : supplierC) {
                SupplierEntity supplierEntity = SupplierDataSource.getInstance().findBySupplierC(c);
                if (usedSuppliers.length() > 0) {
                    usedSuppliers = usedSuppliers + "\n";
                }
                usedSuppliers = usedSuppliers + getContext().getString(R.string.code_name, supplierEntity.getKod(), supplierEntity.getSuppliersName());
            }
            ((TextView) view.findViewById(R.id.supplied_tv)).setText(usedSuppliers);
        }
        view.findViewById(R.id.supplier_ll).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.openSupplierSelector();
            }
        });
        // Runs on every view creation, so the host's toolbar is updated again each time the view
        // is rebuilt.
        if (mListener != null) {
            mListener.setClearButtonVisibility(View.VISIBLE);
            mListener.setToolbarTitle(R.string.choose_cut);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reverses the changes made in onCreateView and also resets the host's search state.
        if (mListener != null) {
            mListener.setClearButtonVisibility(View.GONE);
            mListener.setToolbarTitle(R.string.internal_order);
            mListener.resetSearch();
        }
    }

    /**
     * Copies the ids into this fragment's own list, replacing any earlier selection, and stores
     * the listener used for all callbacks.
     */
    public void setSupplier(List<Long> ssupplierC, IInternalOrderCutInteraction mListener) {
        this.supplierC.clear();
        this.supplierC.addAll(ssupplierC);
        this.mListener = mListener;
    }

    /**
     * Callbacks used by this fragment to open the supplier selector and
     * update the hosting screen's toolbar and search state.
     */
    public interface IInternalOrderCutInteraction {
        void openSupplierSelector();

        void setClearButtonVisibility(int clearButtonVisibility);

        void setToolbarTitle(int toolbarTitle);

        void resetSearch();

    }
}
