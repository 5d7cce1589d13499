/*
 * Binds transfer certificates to list rows and sends taps back to the host. Each row shows the
 * certificate's document number, date, total quantity, source store, line count, reference and
 * creating user. Tapping the row calls onListFragmentInteraction, and tapping its print button
 * calls onEntryListFragmentInteraction.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class TransferApprovalCertificateRecyclerViewAdapter extends RecyclerView.Adapter<TransferApprovalCertificateRecyclerViewAdapter.ViewHolder> {

    /**
     * The same list object the fragment filters in place. The adapter never changes it and reads
     * positions from it at bind time.
     */
    private final List<TransferCertificate> mValues;
    private final TransferApprovalCertificateListFragment.OnListFragmentInteractionListener mListener;

    public TransferApprovalCertificateRecyclerViewAdapter(List<TransferCertificate> items,
                                                          TransferApprovalCertificateListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_approval_certificate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The tap handlers below read holder.mItem when clicked rather than the position, so a
        // recycled row reports the certificate it was most recently bound to.
        holder.mItem = mValues.get(position);

        holder.transfer_certificate_id_tv.setText(mValues.get(position).getCertificate_Doc());
        holder.transfer_certificate_from_date_tv.setText(mValues.get(position).getCertificate_DateDoc());
        holder.transfer_certificate_quantity_tv.setText(mValues.get(position).getCertificate_TotCmt());
        holder.transfer_certificate_from_store_tv.setText(mValues.get(position).getCertificate_StoreNm());
        holder.list_item_transfer_certificate_lines_tv.setText(mValues.get(position).getCertificate_TotLines());
        holder.list_item_transfer_certificate_reference_tv.setText(mValues.get(position).getCertificate_Ref());
        holder.list_item_transfer_certificate_created_by_tv.setText(mValues.get(position).getCertificate_ByUser());

        holder.mView.setOnClickListener(v -> {
            // A null listener makes both taps do nothing.
            if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
            }
        });

        holder.print_btn.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onEntryListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Finds every row view once when the row is inflated, so binding only sets text and click
     * handlers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView transfer_certificate_id_tv;
        public final TextView transfer_certificate_from_date_tv;
        public final TextView transfer_certificate_quantity_tv;
        public final TextView transfer_certificate_from_store_tv;
        public final TextView list_item_transfer_certificate_lines_tv;
        public final TextView list_item_transfer_certificate_reference_tv;
        public final TextView list_item_transfer_certificate_created_by_tv;
        private final ImageButton print_btn;

        public TransferCertificate mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            print_btn = view.findViewById(R.id.print_btn);
            transfer_certificate_id_tv = view.findViewById(R.id.list_item_transfer_certificate_id_tv);
            transfer_certificate_from_date_tv = view.findViewById(R.id.list_item_transfer_certificate_from_date_tv);
            transfer_certificate_quantity_tv = view.findViewById(R.id.list_item_transfer_certificate_quantity_tv);
            transfer_certificate_from_store_tv = view.findViewById(R.id.list_item_transfer_certificate_from_store_tv);
            list_item_transfer_certificate_lines_tv = view.findViewById(R.id.list_item_transfer_certificate_lines_tv);
            list_item_transfer_certificate_reference_tv = view.findViewById(R.id.list_item_transfer_certificate_reference_tv);
            list_item_transfer_certificate_created_by_tv = view.findViewById(R.id.list_item_transfer_certificate_created_by_tv);
        }
    }

}
