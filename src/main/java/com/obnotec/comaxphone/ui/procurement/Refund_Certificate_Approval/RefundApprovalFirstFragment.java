/*
 * Collects a supplier and a document number as the first step of refund certificate approval.
 * Pressing enter in the supplier field clears any chosen supplier and asks the host activity to
 * search. The host, which onAttach requires to implement OnFirstFragmentInteractionListener, hands
 * the chosen supplier back through setSupplier and later reads the result through getSupplierC and
 * getSelectedDoc.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.SupplierEntity;

public class RefundApprovalFirstFragment extends Fragment {

    EditText supplier_et;
    EditText doc_et;

    private OnFirstFragmentInteractionListener mListener;
    SupplierEntity mSupplier = null;

    public RefundApprovalFirstFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws, so mListener is
        // non-null by the time the key handler runs.
        if (context instanceof OnFirstFragmentInteractionListener) {
            mListener = (OnFirstFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSupListFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_approval_first, container, false);

        supplier_et = (EditText) view.findViewById(R.id.supplier_et);
        doc_et = (EditText) view.findViewById(R.id.doc_et);

        // Toggle the keyboard between numeric and text input
        supplier_et.setOnClickListener((v)->{
            // Only the plain number and text classes are toggled; any other input type is left as
            // it is.
            if (supplier_et.getInputType()== InputType.TYPE_CLASS_NUMBER){
                supplier_et.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            else if (supplier_et.getInputType() ==  InputType.TYPE_CLASS_TEXT){
                supplier_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        supplier_et.setOnKeyListener((v,keyCode, event)->{
            // Acting only on key up means one enter press starts one search rather than one for
            // key down and one for key up.
            if (event.getAction() != KeyEvent.ACTION_UP)
                return false;
            if (keyCode == KeyEvent.KEYCODE_ENTER){
                // Clearing the supplier before the search makes getSupplierC return "0" until the
                // host supplies a match through setSupplier.
                mSupplier = null;
                mListener.searchSupplier(supplier_et.getText().toString());
                return true;
            }
            return false;
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the chosen supplier's name back into the field when the fragment resumes.
        if (mSupplier!=null){
            supplier_et.setText(mSupplier.getName());
        }
    }

    /**
     * Needs a non-null supplier and a created view, since it reads the name and writes it to
     * supplier_et at once.
     */
    public void setSupplier(SupplierEntity supplier){
        mSupplier=supplier;
        supplier_et.setText(mSupplier.getName());
    }

    /**
     * Returns the chosen supplier's getStrC value, or "0" when none is chosen.
     */
    public String getSupplierC(){
        if (mSupplier != null)
            return mSupplier.getStrC();
        else
            return "0";
    }

    /**
     * Trimmed document number text, which may be empty.
     */
    public String getSelectedDoc() {
        return doc_et.getText().toString().trim();
    }

    public interface OnFirstFragmentInteractionListener{
        void searchSupplier(String searchTerms);
    }
}
