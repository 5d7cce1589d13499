/*
 * Shows a full-width dialog listing an item's stock locations from a JSON array, where the user
 * ticks rows and confirms. The constructor stores the array, the item and the listener, then calls
 * the overridden setContentView. That method sizes the window, fills the header from the item and
 * hands the same JSONArray to UpdateItemLocationListAdapter. The adapter writes each tick into the
 * row's SwChoose field, and onClick later reads those same objects to build the result. Both
 * buttons set the static UpdateItemLocationActivity.IsMikumExistsOk flag before the dialog is
 * closed or the result is passed on.
 */
package com.obnotec.comaxphone.ui.marlog.update_item_location;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateItemLocationDialog extends Dialog {

    private ItemEntity itemEntity;
    /**
     * Fraction of the screen height given to the dialog; any value above zero also selects the
     * top-anchored layout branch in setContentView.
     */
    private double heightParams = 1.0f;
    /**
     * Fraction of the screen width; at 1.0 the dialog spans the whole display width.
     */
    private final double widthParam = 1.0f;

    private UpdateItemLocationDialog.OnLocationListInteractionListener mListener;

    private UpdateItemLocationListAdapter mAdapter;
    private Context mContext;

    /**
     * Rows of the location list, shared by reference with the adapter, which edits their SwChoose
     * fields in place.
     */
    private JSONArray mItem;

    public UpdateItemLocationDialog(Context context, OnLocationListInteractionListener listener, JSONArray item, ItemEntity itemEntity) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.mContext = context;
        this.mItem = item;
        this.itemEntity = itemEntity;
        this.mListener = listener;

        // The fields above must be assigned before this call, because the overridden
        // setContentView reads mContext, itemEntity and mItem.
        setContentView(R.layout.fragment_update_item_location_list);
    }

    /**
     * Runs window setup, sizing and view binding as soon as the layout is set, so it depends on
     * the constructor having set every field first.
     */
    @Override
    public void setContentView(int layoutResID) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setWindowAnimations(R.style.PopUpAnimation);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable( new ColorDrawable( android.graphics.Color.TRANSPARENT ) );
        setCanceledOnTouchOutside(true);
        super.setContentView(layoutResID);

        Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        WindowManager.LayoutParams params = window.getAttributes();
        width = (int) (width * widthParam);

        int gravity = Gravity.NO_GRAVITY;
        // With heightParams at 1.0 this branch always runs: a 1920-pixel-high display gives a
        // 1920-pixel window anchored top-centre with a translucent status bar.
        if (heightParams > 0.0f) {
            height = (int) (height * heightParams);
            gravity = Gravity.TOP | Gravity.CENTER;

            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
            setCancelable(true);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Moves the window 200 pixels down from the top edge chosen by the gravity.
        params.y = 200;
        params.x = 0;
        window.setAttributes(params);
        window.setGravity(gravity);
        // No dimming behind the dialog; with the transparent background only the layout's own
        // views show.
        getWindow().setDimAmount(0f);
        window.setLayout(width, height);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        TextView itemCodeTv = (TextView) findViewById(R.id.code_tv);
        TextView itemNameTv = (TextView) findViewById(R.id.name_tv);

        itemCodeTv.setText(String.valueOf(itemEntity.getRBarCode()));
        itemNameTv.setText(String.valueOf(itemEntity.getName()));

        findViewById(R.id.cancel).setVisibility(View.GONE);
        findViewById(R.id.actionBarNext).setVisibility(View.GONE);

        if(UpdateItemLocationActivity.MODE == UpdateItemLocationActivity.LIKUT){
            ((TextView)findViewById(R.id.action_bar_textView_title)).setText(R.string.update_item_location_likut);
        } else {
            ((TextView)findViewById(R.id.action_bar_textView_title)).setText(R.string.update_item_location_achsana);
        }
        ((Button) findViewById(R.id.cancel_btn)).setOnClickListener( v-> {
            // Marks the choice as refused before closing; the OK path sets the same flag to true
            // instead.
            UpdateItemLocationActivity.IsMikumExistsOk = false;
            dismiss();
        });
        ((Button) findViewById(R.id.ok_btn)).setOnClickListener(this::onClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same mItem instance, so ticks made in the list are what onClick
        // reads.
        recyclerView.setAdapter(mAdapter = new UpdateItemLocationListAdapter(mItem, itemEntity));
    }

    /**
     * Copies each ticked row into a new object and reports the array through the listener, which
     * also receives this dialog because nothing here dismisses it. An exception on one row is
     * swallowed and only that row is skipped. For example, three rows with SwChoose true on rows 0
     * and 2 give a two-entry result.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ok_btn) {
            JSONArray result = new JSONArray();

            for(int i = 0; i < mItem.length(); i++) {
                try {
                    if(mItem.getJSONObject(i).optBoolean("SwChoose", false)) {
                        JSONObject newObject = new JSONObject();
                        // A missing FromMikumC becomes 0 and a missing TotCmt 0.0; CmtToTransfer
                        // starts equal to the row's full TotCmt.
                        newObject.put("C", mItem.getJSONObject(i).optLong("FromMikumC", 0));
                        newObject.put("TotCmt", mItem.getJSONObject(i).optDouble("TotCmt", 0));
                        newObject.put("CmtToTransfer", mItem.getJSONObject(i).optDouble("TotCmt", 0));
                        result.put(newObject);
                    }
                } catch (Exception ignored) {
                }
            }

            UpdateItemLocationActivity.IsMikumExistsOk = true;
            mListener.okClick(result, this);
        }
    }

    /**
     * Gets the chosen rows together with the dialog, so the receiver decides when to dismiss it.
     */
    public interface OnLocationListInteractionListener {
        void okClick(JSONArray result, Dialog dialog);
    }
}
