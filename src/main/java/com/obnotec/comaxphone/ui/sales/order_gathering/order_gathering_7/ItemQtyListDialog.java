/*
 * Shows a dialog listing the package (surface) entries for one order-gathering item in a
 * RecyclerView. The constructor stores the item, the package list and the data source, then calls
 * the overridden setContentView. That override sets the window flags, sizes and places the window
 * from the display metrics, wires the title and the close button, and builds the adapter from the
 * stored fields. show asks for the soft keyboard before the dialog appears.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.OrderGathering7SurfaceItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGathering7SurfaceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

import java.util.List;

public class ItemQtyListDialog extends Dialog {
    private Context mContext;
    /**
     * Multiplier applied to the screen width; 1.0 keeps the full width.
     */
    private final double widthParam = 1.0;// 1=full screen
    /**
     * Fraction of the screen height. Any positive value shrinks the window and anchors it to the
     * top centre; on a 1920 px tall screen, 0.8 gives 1536 px.
     */
    private double heightParams = 0.8;

    /**
     * A value of 1 or less selects a single-column LinearLayoutManager; a higher value selects a
     * grid with that many columns.
     */
    private int mColumnCount = 1;

    OrderGathering7SurfaceItemDataSource surfaceItemDataSource;

    private TextView action_bar_textView_title;
    private TextView cancel;
    private RecyclerView recyclerView;
    OrderGatheringItemEntity mItemEntity;
    private List<OrderGathering7SurfaceItemEntity> packageList;
    private ItemQtyListAdapter mAdapter;

    public ItemQtyListDialog(Context context, OrderGatheringItemEntity itemEntity,
                             List<OrderGathering7SurfaceItemEntity> packageList,
                             OrderGathering7SurfaceItemDataSource surfaceItemDataSource) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        mContext = context;
        mItemEntity = itemEntity;
        this.packageList = packageList;
        this.surfaceItemDataSource = surfaceItemDataSource;
        // Must stay after the field assignments, because the overridden setContentView reads
        // mContext and passes the item, the list and the data source to the adapter.
        setContentView(R.layout.fragment_qty_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        // These window flags are applied before the layout is inflated so they take effect for the
        // first layout pass.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setWindowAnimations(R.style.PopUpAnimation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(true);
        super.setContentView(layoutResID);

        // Get the screen height and width
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Despite the names, both values are physical pixels from DisplayMetrics, not dp.
        int dpHeight = outMetrics.heightPixels;
        int dpWidth = outMetrics.widthPixels;

        WindowManager.LayoutParams params = getWindow().getAttributes();

        int w_width = (int) (dpWidth * widthParam);
        int w_height = dpHeight;
        // Zero means no gravity. It is replaced whenever heightParams is positive.
        int gravity = 0x00;
        // Example: on a 1080x1920 display the window becomes 1080 x 1536 px, pinned to the top and
        // centred horizontally.
        if (heightParams > 0) {
            w_height = (int) (w_height * heightParams);
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            setCancelable(true);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // With TOP gravity, y pushes the window 200 px down from the top edge; x 0 keeps it
        // centred.
        params.y = 200;
        params.x = 0;
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        getWindow().setGravity(gravity);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        getWindow().setDimAmount(0.00f);
        getWindow().setLayout(w_width, w_height);

        action_bar_textView_title = findViewById(R.id.action_bar_textView_title);
        // The ok_btn view is kept as cancel; its only action is to dismiss the dialog.
        cancel = findViewById(R.id.ok_btn);

        action_bar_textView_title.setText("ליקוט פריט");

        cancel.setOnClickListener(view -> {
            dismiss();
        });

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        Context context = getContext();
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter receives the item, the package list and the data source; this class does
        // nothing else with them after construction.
        mAdapter = new ItemQtyListAdapter(getContext(), mItemEntity, packageList, surfaceItemDataSource);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void show() {
        // Asks for the soft keyboard to be shown when the dialog window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setTitle("gfdgd");
        super.show();
    }

}
