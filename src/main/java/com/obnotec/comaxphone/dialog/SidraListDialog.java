/*
 * Full-screen, non-cancelable DialogFragment that lists JSON entries for one item (fields Sidra,
 * DClose and Yitra) and passes a tapped row's JSONObject to the listener. Callers create it with
 * newInstance, then call setList with the array, item and listener before it is shown, because
 * onCreateView reads all three. When showNonActiveSidra is true, a checkbox narrows the rows to
 * entries whose SwNoPail is 0, and it starts checked. The fragment keeps the full array while the
 * adapter's array is replaced on each checkbox change.
 */
package com.obnotec.comaxphone.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SidraListDialog extends DialogFragment implements View.OnClickListener {

    JSONArray list;
    ItemEntity itemEntity;
    OnSelectorSidraItemInteractionListener listener;
    boolean showNonActiveSidra = true;

    /**
     * Gives the dialog window a transparent background and the fullscreen flag; the dialog itself
     * is made non-cancelable as well as the fragment.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * getDialog can be null here, for example once setShowsDialog(false) has been applied in
     * onCreateView, so the window sizing is guarded.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The flag is kept in a plain field, not in fragment arguments, so a system-recreated instance
     * gets the default true; such an instance closes at once anyway, since it has no list.
     */
    public static SidraListDialog newInstance(boolean showNonActiveSidra) {
        SidraListDialog fragment = new SidraListDialog();
        fragment.showNonActiveSidra = showNonActiveSidra;
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without setList: it closes, and the
        // Sidra row opens it again.
        if (list == null) {
            // Dialog mode is switched off before dismissing, so no dialog window is built for a
            // fragment that returns no view.
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View v = inflater.inflate(R.layout.dialog_sidra_list, container, false);
        final RecyclerView list_view = (RecyclerView) v.findViewById(R.id.list);
        // Cancel closes the fragment without calling the listener.
        v.findViewById(R.id.cancel).setOnClickListener((view) -> dismiss());
        v.findViewById(R.id.actionBarNext).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.action_bar_textView_title)).setText("בחירת סדרה");
        // The adapter starts with the full array; when the checkbox is shown, setChecked(true)
        // below replaces it with the filtered one.
        ListAdapter adapter = new ListAdapter(list);

        list_view.setAdapter(adapter);
        ((TextView) v.findViewById(R.id.code_tv)).setText(itemEntity.getRBarCode().toString());
        ((TextView) v.findViewById(R.id.name_tv)).setText(itemEntity.getName());
        CheckBox cb = (CheckBox) v.findViewById(R.id.active_cb);
        // The checkbox is hidden by default and is shown only when newInstance was given true.
        cb.setVisibility(View.GONE);
        if (showNonActiveSidra) {
            cb.setVisibility(View.VISIBLE);
            // when checked, show only entries whose SwNoPail flag is 0
            cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                JSONArray array = new JSONArray();
                try {
                    for (int i = 0; i < list.length(); i++) {
                        // With SwNoPail values 0, 1 and 0, checked shows two rows and unchecked
                        // shows three; optInt gives 0 for a missing field, so such entries pass
                        // the filter.
                        if(!cb.isChecked())
                            array.put(list.optJSONObject(i));
                        else {
                            if(list.optJSONObject(i).optInt("SwNoPail")==0)
                                array.put(list.optJSONObject(i));
                        }
                    }
                }catch (Exception e){}
                adapter.setList(array);
                adapter.notifyDataSetChanged();
            });
            // This is set after the listener is attached so that, when the box starts unchecked,
            // the change fires and the filtered rows appear first.
            cb.setChecked(true);
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * Must be called before the view is created; the array, item and listener are stored as given.
     */
    public void setList(JSONArray list, ItemEntity itemEntity, OnSelectorSidraItemInteractionListener listener) {
        this.list = list;
        this.listener = listener;
        this.itemEntity = itemEntity;
    }

    public interface OnSelectorSidraItemInteractionListener {
        void onSidraSelected(JSONObject object);
    }

    /**
     * Binds each JSON entry to an item_sidra row; setList swaps the array, and the caller must
     * notify the adapter afterwards.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        JSONArray array;

        public ListAdapter(JSONArray array) {
            this.array = array;
        }

        public void setList(JSONArray array){
            this.array = array;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sidra, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // getJSONObject throws for a non-object element; the catch only logs it, and a
                // recycled row keeps the text it held before.
                holder.object = array.getJSONObject(position);
                holder.cause_name.setText(holder.object.optString("Sidra", ""));

                holder.expiration_date.setText(holder.object.optString("DClose", "").trim());
                // Yitra is rounded to a whole number, so 12.6 shows as "13"; a missing value shows
                // "0".
                holder.balance_tv.setText(String.format("%.0f", holder.object.optDouble("Yitra", 0.0d)));
                // The listener gets the object last bound to this holder. Selecting a row does not
                // dismiss the dialog here; that is left to the listener.
                holder.itemView.setOnClickListener(view -> listener.onSidraSelected(holder.object));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return array.length();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The object field is reassigned on each bind, so it always matches the row's current
         * position.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView cause_name;
            TextView expiration_date;
            TextView balance_tv;
            JSONObject object;

            public ViewHolder(View view) {
                super(view);
                cause_name = (TextView) view.findViewById(R.id.item_name);
                expiration_date = (TextView) view.findViewById(R.id.expiration_date);
                balance_tv = (TextView) view.findViewById(R.id.balance_tv);

            }
        }
    }
}
