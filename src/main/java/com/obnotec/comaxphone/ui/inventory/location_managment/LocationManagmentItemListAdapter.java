/*
 * Binds a list of ItemEntity rows for one location into a RecyclerView. Each row shows the item
 * name and either its alternative item code or its barcode. Tapping a row passes the item to the
 * selection listener. When the cached work type is "1", each row also shows a delete control. It
 * asks for confirmation, calls the network manager's deleteLocation with the warehouse branch, the
 * item and this location, and on success removes the item from the list.
 */
package com.obnotec.comaxphone.ui.inventory.location_managment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

public class LocationManagmentItemListAdapter extends RecyclerView.Adapter<LocationManagmentItemListAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied, so a successful delete also removes the item from
     * the list the caller passed in.
     */
    private final List<ItemEntity> mValues;
    private final LocationManagmentItemSelectionFragment.OnItemSelectionListInteractionListener mListener;
    private Context mContext;
    /**
     * This location is sent with every delete request from this adapter.
     */
    ItemLocation location;

    public LocationManagmentItemListAdapter(Context context,
                                            List<ItemEntity> items, ItemLocation location,
                                            LocationManagmentItemSelectionFragment.OnItemSelectionListInteractionListener listener) {
        mValues = items;
        mListener = listener;
        mContext = context;
        this.location = location;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_managment_item_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The holder keeps the bound item, so the click handlers act on the item in this row
        // rather than a captured position.
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getName());
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1)
            holder.code.setText(mValues.get(position).getAlternativeItem());
        else
            holder.code.setText(String.valueOf(mValues.get(position).getRBarCode()));

        // The control is hidden on every bind, because recycled holders may still be visible from
        // an earlier row. It is shown again only in the branch below.
        holder.del_location_tv.setVisibility(View.GONE);

        // The delete control appears only when getMesofon_Mlay_SwWorkMikumType() returns exactly
        // the string "1".
        if (Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("1")) {
            holder.del_location_tv.setVisibility(View.VISIBLE);

            holder.del_location_tv.setOnClickListener(view -> {
                // The confirmation is only offered while a listener is attached, even though the
                // delete path itself never calls the listener.
                if (null != mListener) {
                    YesNoDialog.showYesNoDialogStr(mContext, "האם לבטל שיוך למיקום?", (dialog, which) -> {
                        if (which) {
                            // The wait dialog stays open until the request reports success or
                            // error. Both callbacks dismiss it.
                            WaitDialog waitDialog = new WaitDialog(mContext);
                            waitDialog.show();
                            ComaxPhoneApplication.getInstance().getNetworkManager().deleteLocation(
                                    Cache.getInstance().getWarehouse().getBranchC(),
                                    holder.mItem.getStrC(),
                                    location,
                                    new IRequestResultListener() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            waitDialog.dismiss();
                                            // The item is removed by object and the whole list is
                                            // rebound, so positions stay consistent after the
                                            // removal.
                                            mValues.remove(holder.mItem);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onError(Throwable t, String errorMessage) {
                                            // On error the wait dialog closes, the message is
                                            // shown, and the list stays as it was.
                                            waitDialog.dismiss();
                                            Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                                        }
                                    });
                        }
                    });
                }
            });

        }
        // A row tap is ignored when no listener is attached.
        holder.mView.setOnClickListener(view -> {
            if (null != mListener) {
                mListener.onItemSelectionListInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * The three TextViews are looked up once per inflated row and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name, code, del_location_tv;
        public ItemEntity mItem;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            this.name = view.findViewById(R.id.transferNameVal);
            this.code = view.findViewById(R.id.transferBarcodeVal);
            this.del_location_tv = view.findViewById(R.id.del_location_tv);
        }

    }

}
