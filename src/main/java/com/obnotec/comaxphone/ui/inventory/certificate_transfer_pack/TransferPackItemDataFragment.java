/*
 * Shows a package's barcode and ordered amount beside an editable field pre-filled with its
 * collected amount. The host must call setPackageEntity before onCreateView reads it, and must
 * implement the listener checked in onAttach. It reads the edited value through getNewCmt, which
 * works only after the view exists because amount_et is assigned in onCreateView. Pressing Done on
 * the keyboard calls the host's performClick.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer_pack;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;

/**
 * Edits the collected amount of one package. setPackageEntity must be called before the view is
 * created; the host reads the typed amount through getNewCmt when Next is pressed.
 */
public class TransferPackItemDataFragment extends Fragment {

    private PackageEntity mPackageEntity;
    /**
     * Null until onCreateView runs; getNewCmt depends on it.
     */
    private EditText amount_et;
    private ITransferPackNewItemDataFragmentInteraction mListener;

    public TransferPackItemDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_pack_item_data, container, false);
        ((TextView) view.findViewById(R.id.barcode_tv)).setText(mPackageEntity.getBarKod());
        ((TextView) view.findViewById(R.id.amount_in_order_tv)).setText(String.valueOf(mPackageEntity.getAmountInOrder()));
        amount_et = view.findViewById(R.id.amount_et);
        // Pre-filling with the collected amount means confirming without typing keeps the existing
        // value.
        amount_et.setText(String.valueOf(mPackageEntity.getAmountInLikot()));
        // The Done key confirms the same way as the toolbar Next button.
        amount_et.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the Done action; any other action returns false so the
            // keyboard's default handling continues.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                return true;
            }
            return false;
        });
        // Focus goes to the amount so typing can start at once.
        amount_et.requestFocus();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ITransferPackNewItemDataFragmentInteraction) {
            mListener = (ITransferPackNewItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ITransferPackNewItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void setPackageEntity(PackageEntity packageEntity) {
        mPackageEntity = packageEntity;
    }

    /**
     * The typed amount; an empty field gives 0.
     */
    public int getNewCmt() {
        // Only surrounding whitespace is removed; example: " 12 " gives 12.
        String text = amount_et.getText().toString().trim();
        if (text.equals("")) {
            return 0;
        }
        // Integer.parseInt throws NumberFormatException for text that is not a whole number in int
        // range, such as "1.5".
        return Integer.parseInt(text);
    }

    public interface ITransferPackNewItemDataFragmentInteraction {
        void performClick();
    }
}
