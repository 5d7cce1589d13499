/*
 * Lists the surface entries scanned for one order line, with one row per ordered unit. Rows below
 * mValues.size() show a stored quantity and a delete button; the rest take barcode input. Enter in
 * an input row calls findPlaston, which looks up the package through the network manager. It
 * rejects a different item or a surface already listed, then either runs checkPlaston or adds the
 * surface directly. checkPlaston can ask for confirmation and then the manager password before
 * addSurface. The surface list is the caller's list and is changed in place.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.OrderGathering7SurfaceItemDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGathering7SurfaceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ItemQtyListAdapter extends RecyclerView.Adapter<ItemQtyListAdapter.ViewHolder> {

    private Context context;
    /**
     * The order line being filled: its getItemC must match each scanned package, and getAmrInOrder
     * sets the row count.
     */
    private OrderGatheringItemEntity itemEntity;
    /**
     * The caller's list, changed by addSurface and by the delete buttons.
     */
    private List<OrderGathering7SurfaceItemEntity> mValues;
    OrderGathering7SurfaceItemDataSource surfaceItemDataSource;
    /**
     * Created once in the constructor and shown around each network request.
     */
    WaitDialog waitDialog;


    public ItemQtyListAdapter(Context context, OrderGatheringItemEntity itemEntity, List<OrderGathering7SurfaceItemEntity> orderGathering7ItemEntities, OrderGathering7SurfaceItemDataSource surfaceItemDataSource) {
        this.context = context;
        mValues = orderGathering7ItemEntities;
        this.itemEntity = itemEntity;
        this.surfaceItemDataSource = surfaceItemDataSource;
        waitDialog = new WaitDialog(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_gathering_qty_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Cleared first because holders are recycled, and an input row may reuse a row that showed
        // a quantity.
        holder.qty_et.setText("");

        if (position < mValues.size()) {
            // Three decimals in the default locale; making it unfocusable keeps stored rows
            // read-only.
            holder.qty_et.setText(String.format("%.3f", mValues.get(position).getQty()));
            holder.qty_et.setFocusable(false);

            holder.delete_btn.setVisibility(View.VISIBLE);
            holder.delete_btn.setOnClickListener(v -> {
                // notifyDataSetChanged rebinds every row, so later entries move up one row and
                // each gets a new listener for its new position.
                mValues.remove(position);
                notifyDataSetChanged();
            });


        } else {
            holder.qty_et.setFocusable(true);

            holder.delete_btn.setVisibility(View.GONE);
            // Acts only on the Enter key release. Returning false lets the key go on to default
            // handling. The field is cleared before the lookup.
            holder.qty_et.setOnKeyListener((v, keyCode, event) -> {

                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String barcodeText = holder.qty_et.getText().toString().trim();
                    holder.qty_et.setText("");
                    findPlaston(barcodeText, holder.qty_et);
                }
                return false;
            });

            // Only the first empty row takes focus, so the next scan goes there.
            if (position == mValues.size()) {
                holder.qty_et.setFocusable(true);
                holder.qty_et.requestFocus();
            }
        }
    }

    /**
     * Text shorter than 19 characters gets an error on the field and no request. Up to 22
     * characters, the lookup code is substring(0, 5); longer text uses substring(3, 7). Example: a
     * 20-character barcode sends characters 0 to 4, and a 24-character one sends characters 3 to
     * 6.
     */
    private void findPlaston(String barcodeText, EditText qty_et) {
        if (barcodeText.equals("") || barcodeText.length() < 19) {
            qty_et.requestFocus();
            qty_et.setError("פורמט לא תקין");
            return;
        }
        int start;
        int end;
        if (barcodeText.length() <= 22) {
            start = 0;
            end = 5;
        } else {
            start = 3;
            end = 7;
        }
        // Shown before the request and dismissed in both callbacks.
        waitDialog.show();
        String watCode = barcodeText.substring(start, end);

        getNetworkManager().findItemPackage(watCode, barcodeText, true,
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject item) {
                        waitDialog.dismiss();
                        waitDialog.dismiss();
                        // optLong gives 0 when ItemId is absent or not a number, so the item check
                        // then fails unless the line's code is 0.
                        long itemId = item.optLong("ItemId", 0);
                        if (itemId != itemEntity.getItemC()) {
                            MessageDialog.showDialog(context, R.string.item_not_same);
                            return;
                        }
                        long workOrderLinesC = item.optLong("WorkOrderLinesC", 0);
                        // A surface whose WorkOrderLinesC already appears in the list shows a
                        // message and adds nothing.
                        for (OrderGathering7SurfaceItemEntity entity : mValues) {
                            if (entity.getSurfaceId().equals(workOrderLinesC)) {
                                MessageDialog.showDialog(context, R.string.surface_is_caned);
                                return;
                            }
                        }

                        // checkSurface starts true and turns false after the first failed check,
                        // so later scans skip straight to addSurface.
                        if (checkSurface)
                            checkPlaston(itemId, barcodeText, qty_et, item, workOrderLinesC);
                        else addSurface(barcodeText, qty_et, item, workOrderLinesC);
                    }

                    // On failure the field is cleared, focused and selected so the user can scan
                    // again.
                    @Override
                    public void onError(Throwable t, String msg) {
                        waitDialog.dismiss();
                        qty_et.setText("");
                        qty_et.requestFocus();
                        qty_et.selectAll();
                        MessageDialog.showDialog(context, msg);
                    }
                });
    }

    boolean checkSurface = true;

    /**
     * Sends WorkOrder (0 if absent) and the item id to checkSurface. On success it builds a
     * message from workOrderCode, cntPlaston and the manufacturing date and asks yes or no. Only
     * yes leads to the password prompt; no adds nothing. On error the surface is added with no
     * prompt.
     */
    protected void checkPlaston(Long itemId, String barcodeText, EditText qty_et, JSONObject item, Long workOrderLinesC) {
        waitDialog.show();
        int workOrderCode = item.optInt("WorkOrder", 0);
        getNetworkManager().checkSurface(workOrderCode, itemId, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                waitDialog.dismiss();
                String workOrderCode = object.optString("workOrderCode", "");
                int count = object.optInt("cntPlaston", 0);
                String manufacturingDate = object.optString("manufacturingDate", "");
                // The date text needs at least 10 characters, with two slashes before any space.
                // Otherwise the substring or the split indexing throws inside the callback.
                manufacturingDate = manufacturingDate.substring(0, 10);
                String[] split = manufacturingDate.split(" ");
                String s = split[0];
                split = s.split("/");

                manufacturingDate = split[0] + "/" + split[1] + "/" + split[2];

                String message = "שים לב ! לפריט " + itemEntity.getItemName() + " קיימים מלאי מפקודה ישנה יותר " + workOrderCode + ". מתאריך " + manufacturingDate + " . סה''כ כמות פלסטונים:" + count;

                YesNoDialog.showYesNoDialogStr(context, message, R.string.manager_password, R.string.cancel,
                        (dialog, confirmed) -> {

                            if (confirmed) {
                                enterPassword(barcodeText, qty_et, item, workOrderLinesC);
                            }
                        }, false, false, false);


            }

            @Override
            public void onError(Throwable t, String msg) {
                waitDialog.dismiss();
                // One failed check turns off checking for every later scan in this adapter.
                checkSurface = false;
                addSurface(barcodeText, qty_et, item, workOrderLinesC);
            }
        });

    }

    /**
     * Shows a prompt that cannot be cancelled by tapping outside. On confirm, the trimmed input is
     * compared with passwordManager(), computed at that moment. A match adds the surface. A
     * mismatch shows an alert whose callback reopens the prompt, so the loop ends only on a
     * correct entry or cancel.
     */
    private void enterPassword(String barcodeText, EditText qty_et, JSONObject item, Long workOrderLinesC) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText catSearchEditText = new EditText(context);
        catSearchEditText.requestFocus();
        builder.setMessage(R.string.enter_password);
        builder.setView(catSearchEditText);
        builder.setPositiveButton("אישור", ((dialog, which) -> {

            String managerPassword = passwordManager();

            if (managerPassword.equals(catSearchEditText.getText().toString().trim())) {
                addSurface(barcodeText, qty_et, item, workOrderLinesC);
            } else {
                Utils.showAlert(context, R.string.wrong_password, (alert) -> enterPassword(barcodeText, qty_et, item, workOrderLinesC));
            }
        }));
        builder.setNegativeButton("ביטול", (dialog, which) -> dialog.dismiss()
        );
        builder.setCancelable(false);
        builder.show();
    }

    // Manager password: today's "ddMM" with the 2nd and 3rd characters swapped
    private String passwordManager() {
        // Uses the device clock and the default time zone, so the value changes at local midnight.
        Date date = new Date();
        String format = new SimpleDateFormat("ddMM").format(date);
        char[] ch = format.toCharArray();

        char temp = ch[1];
        ch[1] = ch[2];
        ch[2] = temp;

        String pass = new String(ch);

        return pass;
    }

    /**
     * Builds an entry from the trimmed barcode, PlastoneQuantity (0 if absent), the order line
     * code and WorkOrderLinesC. It appends the entry to mValues, then rebinds so its row turns
     * read-only and the next empty row takes focus.
     */
    private void addSurface(String barcodeText, EditText qty_et, JSONObject item, Long workOrderLinesC) {
        Double plastoneQuantity = item.optDouble("PlastoneQuantity", 0);
        OrderGathering7SurfaceItemEntity surfaceItem = new OrderGathering7SurfaceItemEntity();
        surfaceItem.setBarcodeSurface(barcodeText.trim());
        surfaceItem.setQty(plastoneQuantity);
        surfaceItem.setOrderLineC(itemEntity.getOrderLineC());
        surfaceItem.setSurfaceId(workOrderLinesC);
        mValues.add(surfaceItem);

        // Updates the scanned field right away; the rebind below sets it again from mValues.
        qty_et.setText(String.format("%.3f", plastoneQuantity));
        qty_et.setFocusable(false);

        notifyDataSetChanged();
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public int getItemCount() {
        // One row per ordered unit, rounded to a whole number through "%.0f": 3.0 gives 3 rows and
        // 2.6 gives 3. Entries beyond that count are not shown.
        return Integer.parseInt(String.format("%.0f", itemEntity.getAmrInOrder()));
    }

    /**
     * Holds the row's quantity field, its container and the delete button, looked up once per
     * inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public OrderGatheringItemEntity mItem;
        public final EditText qty_et;
        public final LinearLayout qty_ll;
        public final ImageView delete_btn;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            qty_et = mView.findViewById(R.id.qty_et);
            qty_ll = mView.findViewById(R.id.qty_ll);
            delete_btn = mView.findViewById(R.id.delete_btn);

        }
    }

}
