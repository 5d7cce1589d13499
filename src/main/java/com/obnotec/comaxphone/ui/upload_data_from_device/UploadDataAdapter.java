/*
 * Binds DocUploadData rows into the upload_data_doc_list layout, showing each document type with
 * its saved and uploaded counts as text. The adapter keeps the list reference it is given rather
 * than a copy, so the owning activity refreshes it through updateReceiptsList, which rewrites that
 * list in place and redraws every row.
 */
package com.obnotec.comaxphone.ui.upload_data_from_device;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;

import java.util.List;

public class UploadDataAdapter extends RecyclerView.Adapter<UploadDataAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in; updateReceiptsList mutates it in place.
     */
    private List<DocUploadData> mData;
    private LayoutInflater mInflater;
    private DocType currentRunning = null;

    UploadDataAdapter(Context context, List<DocUploadData> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upload_data_doc_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // mItem keeps the bound row for holder code; the type label is whatever DocType.toString()
        // returns.
        holder.mItem = mData.get(position);
        holder.doc_type_tv.setText(mData.get(position).getDocType().toString());

        // Counts go through String.valueOf because an int passed to setText is taken as a string
        // resource id.
        holder.saved_doc_tv.setText(String.valueOf(mData.get(position).getSaved()));
        holder.uploaded_doc_tv.setText(String.valueOf(mData.get(position).getUploaded()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Clears before copying, so the argument must be a different list object from mData, or
     * clearing would empty both and nothing would be added. All rows are then redrawn, since no
     * positions are tracked.
     */
    public void updateReceiptsList(List<DocUploadData> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setCurrentRunning(DocType currentRunning) {
        this.currentRunning = currentRunning;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row views once, so binding only has to set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final View mView;
        public final TextView doc_type_tv;
        public final TextView saved_doc_tv;
        public final TextView uploaded_doc_tv;
        public DocUploadData mItem;
        public LinearLayout data_line;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            data_line = (LinearLayout) view.findViewById(R.id.data_line);
            doc_type_tv = (TextView) view.findViewById(R.id.doc_type_tv);
            saved_doc_tv = (TextView) view.findViewById(R.id.saved_doc_tv);
            uploaded_doc_tv = (TextView) view.findViewById(R.id.uploaded_doc_tv);
        }

        @Override
        public void onClick(View view) {
        }
    }


}
