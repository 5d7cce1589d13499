/*
 * Shows a full-screen, non-cancelable list of JSON entries for one item, and reports the entry the
 * user taps through a callback. A caller creates it with newInstance, passes the array, the item
 * and the callback with setList, and then shows it. The view reads those fields, shows the item's
 * barcode and name, and hands the array to an inner RecyclerView adapter. The adapter uses the
 * outer listener for row taps. A checkbox rebuilds the adapter's array from the full list each
 * time it changes, so the full list itself never changes.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Objects;

public class SidraListDialog extends DialogFragment implements View.OnClickListener {

    JSONArray list;
    OnSelectorSidraItemInteractionListener listener;
    ItemEntity itemEntity;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The transparent window background lets the layout's own background and edges show
        // instead of the default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Back and outside touches do not close it, so the cancel button is the way out without a
        // choice.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            int height = FrameLayout.LayoutParams.MATCH_PARENT;
            // The size is set here because the window exists and is attached by onStart; values
            // set earlier would be replaced by the default dialog sizing.
            Objects.requireNonNull(dialog.getWindow()).setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static SidraListDialog newInstance() {
        SidraListDialog fragment = new SidraListDialog();
        // Also set on the fragment, because DialogFragment applies its own cancelable flag to the
        // dialog it creates.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore) without setList: it closes, to be
        // opened again with its list.
        if (list == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        final View root = inflater.inflate(R.layout.dialog_sidra_list, container, false);
        RecyclerView listView = root.findViewById(R.id.list);
        View cancel_btn = root.findViewById(R.id.cancel);
        cancel_btn.setOnClickListener((v) -> dismiss());
        root.findViewById(R.id.actionBarNext).setVisibility(View.GONE);
        ((TextView) root.findViewById(R.id.action_bar_textView_title)).setText("בחירת סדרה");
        // The adapter starts with the unfiltered list; the setChecked call at the end of this
        // method replaces it with the filtered one.
        ListAdapter adapter = new ListAdapter(list);
        listView.setAdapter(adapter);
        ((TextView) root.findViewById(R.id.code_tv)).setText(itemEntity.getRBarCode().toString());
        ((TextView) root.findViewById(R.id.name_tv)).setText(itemEntity.getName());
        CheckBox active_cb = root.findViewById(R.id.active_cb);
        // When checked, only entries with SwNoPail == 0 are shown
        active_cb.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // Rebuilt from the full list on every change, so unchecking brings back every entry.
            // With SwNoPail values 0, 1 and 0, checked shows two rows and unchecked shows three.
            // optInt gives 0 for a missing key, so entries without the field are kept.
            JSONArray array = new JSONArray();
            // If an entry is not an object, optJSONObject returns null, the loop stops at that
            // entry, and only the entries already copied are shown.
            try {
                for (int i = 0; i < list.length(); i++) {
                    if (!active_cb.isChecked())
                        array.put(list.optJSONObject(i));
                    else {
                        if (list.optJSONObject(i).optInt("SwNoPail") == 0) {
                            array.put(list.optJSONObject(i));
                        }
                    }
                }
            } catch (Exception e) {

            }
            adapter.setList(array);
            adapter.notifyDataSetChanged();
        });
        // This runs the listener above only if the box starts unchecked, so the first display is
        // filtered.
        active_cb.setChecked(true);
        return root;
    }


    @Override
    public void onClick(View v) {
        // Closes the dialog without calling the listener.
        dismiss();
    }

    /**
     * It stores the references as given. It must be called before the view is created, or
     * onCreateView closes the dialog.
     */
    public void setList(JSONArray list, ItemEntity entity, OnSelectorSidraItemInteractionListener listener) {
        this.list = list;
        this.listener = listener;
        this.itemEntity = entity;
    }

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        JSONArray array;

        public ListAdapter(JSONArray array) {
            this.array = array;
        }

        public void setList(JSONArray array) {
            this.array = array;
        }

        @NonNull
        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sidra, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try {
                // holder.object is reassigned on every bind, so a recycled row's click handler
                // reports the entry now shown.
                holder.object = array.getJSONObject(position);
                holder.cause_name.setText(holder.object.optString("Sidra", ""));
                holder.expiration_date.setText(holder.object.optString("DClose", "").trim());
                // It rounds to a whole number in the default locale, so 12.6 shows as "13", and a
                // missing Yitra shows as "0".
                holder.balance_tv.setText(String.format("%.0f", holder.object.optDouble("Yitra", 0D)));
                holder.itemView.setOnClickListener(v -> {
                    listener.onSidraSelected(holder.object);
                });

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

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView cause_name, expiration_date, balance_tv;
            JSONObject object;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                cause_name = itemView.findViewById(R.id.item_name);
                expiration_date = itemView.findViewById(R.id.expiration_date);
                balance_tv = itemView.findViewById(R.id.balance_tv);
            }
        }
    }

    public interface OnSelectorSidraItemInteractionListener {
        /**
         * It receives the tapped entry's JSON object. The dialog stays open after the call.
         */
        void onSidraSelected(JSONObject object);
    }

}
