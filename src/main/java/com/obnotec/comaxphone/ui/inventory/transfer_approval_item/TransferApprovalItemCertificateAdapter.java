/*
 * Binds a list of TransferCertificate objects to rows of the item_transfer_approval_certificate
 * layout in a RecyclerView. The constructor keeps the caller's list itself, not a copy, so the
 * owner changes that list and then notifies the adapter. Each bound row stores its certificate in
 * the holder and fills eight text views from it. A tap on the whole row reports the certificate as
 * selected, and a tap on the print button reports it for printing, both through the listener given
 * at construction.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval_item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.inventory.transfer_approval.TransferCertificate;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays {@link TransferCertificate} items and makes calls to the
 * specified {@link TransferApprovalItemCertificateListFragment.OnListFragmentInteractionListener}.
 */
public class TransferApprovalItemCertificateAdapter extends RecyclerView.Adapter<TransferApprovalItemCertificateAdapter.ViewHolder> {

    /**
     * The owner's list; getItemCount and onBindViewHolder read it directly, so positions follow
     * whatever the owner last put in it.
     */
    private final List<TransferCertificate> mValues;
    /**
     * May be null; both click handlers check it before each call, so a row tapped while no
     * listener is set does nothing.
     */
    private final TransferApprovalItemCertificateListFragment.OnListFragmentInteractionListener mListener;

    public TransferApprovalItemCertificateAdapter(List<TransferCertificate> items, TransferApprovalItemCertificateListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_approval_certificate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click handlers read holder.mItem when clicked, not when bound, so they report the
        // certificate last bound to this row even after it is recycled for another position.
        holder.mItem = mValues.get(position);
        holder.transfer_certificate_id_tv.setText(holder.mItem.getCertificate_Doc());
        holder.transfer_certificate_from_date_tv.setText(holder.mItem.getCertificate_DateDoc());
        holder.transfer_certificate_quantity_tv.setText(holder.mItem.getCertificate_TotCmt());
        holder.transfer_certificate_from_store_tv.setText(holder.mItem.getCertificate_StoreNm());

        holder.list_item_transfer_certificate_lines_tv.setText(holder.mItem.getCertificate_TotLines());
        holder.list_item_transfer_certificate_reference_tv.setText(holder.mItem.getCertificate_Ref());
        holder.list_item_transfer_certificate_created_by_tv.setText(holder.mItem.getCertificate_ByUser());

        // Set visible on every bind whatever the reference A value is, so every row shows that
        // line.
        holder.list_item_transfer_certificate_ref_a_ll.setVisibility(View.VISIBLE);
        holder.list_item_transfer_certificate_ref_a.setText(holder.mItem.getmCertificate_RefA());

        // Each bind replaces the row's click listeners; a view holds only one click listener, so
        // listeners from earlier bindings do not stack up.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onDocSelectedFragmentInteraction(holder.mItem);
                }
            }
        });

        holder.print_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onDocPrintFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets text and
     * listeners; mItem is the only field that changes after construction.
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
        public final TextView list_item_transfer_certificate_ref_a;
        public final LinearLayout list_item_transfer_certificate_ref_a_ll;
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
            list_item_transfer_certificate_ref_a = view.findViewById(R.id.list_item_transfer_certificate_ref_a);
            list_item_transfer_certificate_ref_a_ll = view.findViewById(R.id.list_item_transfer_certificate_ref_a_ll);
        }
    }
}
