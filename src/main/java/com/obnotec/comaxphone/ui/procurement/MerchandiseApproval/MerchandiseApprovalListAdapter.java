/*
 * Binds merchandise approval certificates to list rows showing reference, date, supplier code and
 * name, amount and line count. Row taps go to the ICertificateListInteractionListener from
 * MerchandiseApprovalListFragment, but only when the cached getMesofon_SwKlita_ByMishtach setting
 * is not "1". The list is held by reference, so the fragment's in-place edits show once it calls
 * notifyDataSetChanged.
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.text.SimpleDateFormat;
import java.util.List;

class MerchandiseApprovalListAdapter extends RecyclerView.Adapter<MerchandiseApprovalListAdapter.ViewHolder> {

    MerchandiseApprovalListFragment.ICertificateListInteractionListener mListener;
    List<MerchandiseApprovalCertificateEntity> mValues;

    /**
     * The list is stored as given, not copied, so setCertificateList and reverseOrder in the
     * fragment change what this adapter binds.
     */
    public MerchandiseApprovalListAdapter(List<MerchandiseApprovalCertificateEntity> items, MerchandiseApprovalListFragment.ICertificateListInteractionListener listener) {
        mListener = listener;
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_edi_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        holder.mItem = mValues.get(position);
        holder.reference_tv.setText(mValues.get(position).getRef());
        holder.date_tv.setText(mValues.get(position).getDate());
        holder.supplier_tv.setText(mValues.get(position).getSpkCode() + " - " + mValues.get(position).getSpkName());
        // The amount goes through Double.valueOf and is shown with two decimals, e.g. 12.5 becomes
        // 12.50.
        holder.amount_tv.setText(String.format("%.2f", Double.valueOf(mValues.get(position).getAmount())));
        holder.lines_tv.setText(String.valueOf(mValues.get(position).getLinesCount()));

        // if sw is klita by mishtach - items are not clickable
        if (!Cache.getInstance().getMesofon_SwKlita_ByMishtach().equals("1")) {
            // Passes null for idToSearch because a tap selects the certificate itself.
            holder.mView.setOnClickListener(v -> {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onCertificateSelected(holder.mItem, null);
                }
            });
        }

        // Hides the amount block when the cached setting is "1".
        if (Cache.getInstance().getMasofon_NotShowQtyInConf250().equals("1")) {
            holder.amount_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row; mItem is reassigned on each
     * bind so the click lambda reports the certificate currently shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView reference_tv;
        public final TextView date_tv;
        public final TextView supplier_tv;
        public final TextView amount_tv;
        public final TextView lines_tv;
        public final LinearLayout amount_ll;
        public MerchandiseApprovalCertificateEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            reference_tv = (TextView) view.findViewById(R.id.reference_tv);
            date_tv = (TextView) view.findViewById(R.id.date_tv);
            supplier_tv = (TextView) view.findViewById(R.id.supplier_tv);
            amount_tv = (TextView) view.findViewById(R.id.amount_tv);
            lines_tv = (TextView) view.findViewById(R.id.lines_tv);
            amount_ll = (LinearLayout) view.findViewById(R.id.amount_ll);
        }

    }
}
