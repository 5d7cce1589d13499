/*
 * Shows quantities from a comma-separated string as editable rows in a top-anchored dialog, then
 * lets the caller read the edited list and whether printing was chosen. The constructor splits the
 * string into qtyList and calls setContentView, which sizes the window and builds an
 * ItemConversionListAdapter over that same list. Edits flow into qtyList through the adapter's
 * watchers. Either button sets print and dismisses, so the caller reads qtyList and print after
 * dismissal.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemConversionListDialog extends Dialog implements View.OnClickListener {

    /**
     * Fractions of the screen size: the full width and 80% of the height, so a 1920-pixel-tall
     * screen gives a 1536-pixel-tall dialog.
     */
    private final double widthParam = 1;
    private double heightParams = 0.80;
    private Activity activity;
    private TextView action_bar_textView_title;
    private RecyclerView recyclerView;
    private ItemConversionListAdapter mAdapter;
    private int mColumnCount = 1;
    /**
     * The same list the adapter edits in place; after construction it holds at least 30 entries,
     * padded with empty strings.
     */
    public List<String> qtyList;
    private TextView ok_btn;
    private TextView ok_plus_print_btn;
    private Context mContext;
    /**
     * Set by the button pressed, true for ok-plus-print and false for ok; it stays false when the
     * dialog closes by an outside touch or back.
     */
    public boolean print;

    public ItemConversionListDialog(Activity activity, String qty) {
        super(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.activity = activity;
        // Splitting "2,6" gives ["2","6"], and an empty string gives one empty entry. The result
        // is wrapped in an ArrayList because Arrays.asList is fixed-size and the adapter appends
        // to the list.
        this.qtyList = new ArrayList<>(Arrays.asList(qty.split(",")));
        // The overridden setContentView below reads activity and qtyList, so both must be assigned
        // before this call.
        setContentView(R.layout.fragment_qty_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        Window p = getWindow();
        p.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        p.setWindowAnimations(R.style.PopUpAnimation);
        p.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(true);
        super.setContentView(layoutResID);
        int width;
        int height;

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        WindowManager.LayoutParams params = p.getAttributes();
        width = (int) (width * this.widthParam);
        int gravity;

        // With heightParams at 0.80 this branch runs: the height is scaled and the dialog is
        // pinned to top centre.
        if (this.heightParams > 0) {
            height = (int) (height * this.heightParams);
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            gravity = Gravity.NO_GRAVITY;
        }
        if (this.heightParams > 0) {
            p.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            p.getAttributes().windowAnimations = R.style.DialogAnimation;
            this.setCancelable(true);
            p.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Under top gravity, y moves the window 200 pixels down from the top edge.
        params.y = 200;
        params.x = 0;
        p.setAttributes(params);
        p.setGravity(gravity);
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        getWindow().setDimAmount(0);
        p.setLayout(width, height);
        action_bar_textView_title = findViewById(R.id.action_bar_textView_title);
        ok_btn = findViewById(R.id.ok_btn);
        ok_plus_print_btn = findViewById(R.id.ok_plus_print_btn);
        action_bar_textView_title.setText("מארזים");
        ok_btn.setOnClickListener(this);
        ok_plus_print_btn.setOnClickListener(this);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        Context context = getContext();
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter pads qtyList to 30 entries and writes edits into it, so qtyList matches the
        // fields when the dialog closes.
        mAdapter = new ItemConversionListAdapter(this.qtyList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void show() {
        // Asks for the soft keyboard to be visible when the window shows, so the focused first row
        // can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Any other view id leaves print unchanged but still dismisses the dialog.
        switch (v.getId()) {
            case R.id.ok_btn:
                print = false;
                break;
            case R.id.ok_plus_print_btn:
                print = true;
                break;
        }
        dismiss();
    }
}
