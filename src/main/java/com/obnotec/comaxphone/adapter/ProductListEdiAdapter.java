/*
 * Shows the products of an EDI document in a RecyclerView, where the user can enter a supplied
 * amount and pick a cause for each row. Three product lists are kept (productEntities, open and
 * deletedItems), and status picks which one is copied into temp, the list that is actually bound.
 * After any change to those lists, updateTmpList must run before notifyDataSetChanged. A parallel
 * QtyPrt list, sumPrt, holds the amount, cause and deposit sum for each product, matched by code;
 * addItems builds it and must run before rows are bound. Editing a row's amount or cause moves its
 * product from open into deletedItems, and the only constructor leaves listener null, so clicks go
 * to the IItemUpdate callback or to a built-in cause dialog.
 */
package com.obnotec.comaxphone.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.objects.QtyPrt;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.utils.Formatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductListEdiAdapter extends RecyclerView.Adapter<ProductListEdiAdapter.ViewHolder> {

    /**
     * Public and static, so all instances share it; setting it to ADAPTER_STATE_UPDATE skips the
     * cause check on the next focus loss of a supplier field, and onFocusChange then puts it back
     * to ADAPTER_STATE_REGULAR.
     */
    public static int MainStatus = 0;
    /**
     * Values of status: 0 binds open, 1 binds deletedItems, and any other value, such as
     * EDI_STATUS_REGULAR, binds productEntities.
     */
    private static final int EDI_STATUS_OPEN = 0;
    private static final int EDI_STATUS_DELETED = 1;
    public static final int EDI_STATUS_REGULAR = 2;
    public static final int ADAPTER_STATE_UPDATE = 555;
    private static final int ADAPTER_STATE_REGULAR = 0;
    private final List<String> causeList;
    private final List<Cause> causeEntities;
    private final Context context;
    private final LayoutInflater mLayoutInflater;
    /**
     * Null until addItems builds it; setItem and findProduct read it, so binding a row before
     * addItems throws.
     */
    private List<QtyPrt> sumPrt = null;
    /**
     * Reset and set by setItem for each row as it is bound, so this and prt_Store_Hasum describe
     * only the row bound last, not the whole list.
     */
    private int archiveStop_Buy = 0;
    private int prt_Store_Hasum = 0;
    /**
     * Defaults to 0, EDI_STATUS_OPEN, until setStatus is called.
     */
    private int status;
    /**
     * Snapshot of the list that status picks; onBindViewHolder and getItemCount read only this, so
     * it goes stale until updateTmpList copies again.
     */
    private final List<Product> temp = new ArrayList<>();
    private List<Product> productEntities;
    private List<Product> deletedItems;
    private List<Product> open;
    private final IItemUpdate dialog;
    /**
     * The caller's list from the constructor; when it is not null, every bind empties sumPrt and
     * refills it with this list's entries.
     */
    private final List<QtyPrt> prtSum;
    private boolean has_more_rows = false;
    /**
     * Compared with 1: when it is greater than 1, products with swDiversity 0 are locked to a
     * supplied amount of 0.
     */
    private final int prtGivun;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onSupplierClick(int position, String txt);

        void onAmountClick(int position, Product product);

        void onCauseClick(DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        final TextView name;
        final TextView qty;
        final TextView cause;
        final TextView causeKod;

        final EditText supak;
        final RelativeLayout cause_view;
        final LinearLayout item;
        /**
         * Read from the freshly inflated row so setItem can undo the red text and TYPE_NULL input
         * that a locked product leaves when the holder is bound again.
         */
        final ColorStateList nameColors;
        final int supakInputType;

        public ViewHolder(View itemView) {
            super(itemView);

            item = (LinearLayout) itemView.findViewById(R.id.category_item);
            name = (TextView) itemView.findViewById(R.id.name);
            cause = (TextView) itemView.findViewById(R.id.spiner_name);
            causeKod = (TextView) itemView.findViewById(R.id.spiner_name_kod);
            qty = (TextView) itemView.findViewById(R.id.qty);

            supak = (EditText) itemView.findViewById(R.id.provider);
            cause_view = (RelativeLayout) itemView.findViewById(R.id.spiner_name_view);
            nameColors = name.getTextColors();
            supakInputType = supak.getInputType();
            supak.setOnClickListener(this);
            supak.setOnFocusChangeListener(this);
            cause_view.setOnClickListener(this);
            qty.setOnClickListener(this);
        }

        /**
         * Binds one product: fills in name, ordered quantity and any stored amount and cause,
         * mirrors those into the product's QtyPrt entry, then applies the blocking rules, which
         * may turn the name red and lock the row.
         */
        public void setItem(Product product, int position) {
            // The supplier field carries the row position for onClick; the cause and quantity
            // views carry the Product itself, and onFocusChange reads the product back from
            // cause_view.
            supak.setTag(position);
            cause_view.setTag(product);
            qty.setTag(product);
            itemView.setTag(product.getCode());
            archiveStop_Buy = 0;
            prt_Store_Hasum = 0;
            // Restores the defaults first, since the holder may last have shown a blocked product.
            name.setTextColor(nameColors);
            supak.setInputType(supakInputType);
            qty.setClickable(true);

            name.setText(product.getName());
            qty.setText(Formatter.getInstance().formatValue(product.getCmt()));


            // findProduct returns sumPrt.size() when no code matches, so each bound product needs
            // an entry built by addItems, or get throws.
            QtyPrt qtyPrt = sumPrt.get(findProduct(product));

            if (product.getProvider() != 0) {
                supak.setText(Formatter.getInstance().formatValue(product.getProvider()));
                qtyPrt.setSupak(product.getProvider());
            } else {
                supak.setText("");
            }

            if (product.getCauseTxt() != null) {
                cause.setText(Formatter.getInstance().formatValue(product.getCauseTxt()));
                // getCause holds the cause code as a string, so it must parse as an integer here.
                qtyPrt.setCauseKod(Integer.valueOf(product.getCause()));
                qtyPrt.setCause(product.getCauseTxt());
            } else {
                cause.setText("");
            }

            if (archiveStop_Buy == 1) {
                supak.setText("0");
            }
            if (prt_Store_Hasum == 1) {
                supak.setText("0");
            }
            // True only when swDiversity is 0 and prtGivun is above 1: swDiversity 0 with prtGivun
            // 2 shows "0", while prtGivun 1 leaves the amount as it is.
            if (!(product.getSwDiversity() != 0 || (prtGivun <= 1))) {
                supak.setText("0");
            }

            // Runs after the QtyPrt updates above; sumPrt is emptied and refilled from prtSum, so
            // it ends up holding the constructor list's entries.
            if (prtSum != null) {
                sumPrt.clear();
                sumPrt.addAll(prtSum);
            }

            Date now = new Date();
            Date datePrtArch = getConvertedDate(product.getArchiveDate());
            Date datePrtStopBuy = getConvertedDate(product.getDateStop_Buy());

            // An archive date or a stop-buy date at or before now blocks the product.
            if ((datePrtArch != null && datePrtArch.compareTo(now) <= 0) || (datePrtStopBuy != null && datePrtStopBuy.compareTo(now) <= 0)) {
                // Archived or purchase stopped: blocked
                archiveStop_Buy = 1;
                // Each rule appends its own suffix, so a product that is both archived and
                // store-blocked reads as name / blocked / blocked.
                name.setText(name.getText() +" / "+ context.getResources().getString(R.string.blocked));
                name.setTextColor(Color.RED);
            }
            if (product.getPrtStoreBlocked() == 1) {
                prt_Store_Hasum = 1;
                name.setText(name.getText() +" / "+ context.getResources().getString(R.string.blocked));
                name.setTextColor(Color.RED);
            }
            // A locked row shows 0, accepts no typing and ignores quantity taps, and its swUpdate
            // flag is cleared, which makes the quantity handler skip it.
            if (!(product.getSwDiversity() != 0 || (prtGivun <= 1))
                    || archiveStop_Buy == 1 || prt_Store_Hasum == 1) {
                supak.setText("0");
                supak.setInputType(InputType.TYPE_NULL);
                qty.setClickable(false);
                product.setSwUpdate(false);
            }
            // Runs even when prtGivun is 1 or less, so the not_givoon suffix can appear on a row
            // that is still editable.
            if (product.getSwDiversity() == 0) {
                name.setText(name.getText() +" / "+ context.getResources().getString(R.string.not_givoon));
                name.setTextColor(Color.RED);
            }
        }

        /**
         * Handles the three tappable views: the supplier field reports its text, the cause area
         * opens a cause picker, and the quantity copies the ordered amount into the supplier
         * field.
         */
        @Override
        public void onClick(View view) {
            if (supak == view) {
                // The tag is the row's position in temp; with no listener, the product is taken
                // from the same position in the list that status picks, and the callback receives
                // that position plus one.
                int position = (int) view.getTag();
                String qty = supak.getText().toString();
                if (listener != null) {
                    listener.onSupplierClick(position, qty);
                } else {
                    Product prt;
                    if (status == EDI_STATUS_OPEN)
                        prt = open.get(position);
                    else if (status == EDI_STATUS_DELETED)
                        prt = deletedItems.get(position);
                    else
                        prt = productEntities.get(position);

                    dialog.setUpdateItem(prt, position + 1, true, qty);
                }
            }
            if (cause_view == view) {
                Product prt = (Product) view.getTag();

                if (listener != null) {
                    listener.onCauseClick((dialog, which) -> cause.setText(""),
                            (dialog, which) -> {
                                // which indexes both causeList and causeEntities, so the two lists
                                // must have the same order and size.
                                String spName = causeList.get(which);
                                int spNameKod = causeEntities.get(which).getCode();
                                cause.setText(spName);
                                causeKod.setText(String.valueOf(spNameKod));
                                int pos = findProduct(prt);
                                sumPrt.get(pos).setCauseKod(spNameKod);
                                sumPrt.get(pos).setCause(spName);
                                prt.setCauseTxt(spName);
                                prt.setCause(spNameKod + "");
                                // Index 0 keeps the current background, so an error border left by
                                // onFocusChange stays when the first cause is picked.
                                if (which != 0)
                                    cause.setBackgroundResource(R.drawable.bg_border_bottom_medium_gray);

                                // find returns deletedItems.size() for a missing product; in that
                                // case the product is added to deletedItems and removed from open,
                                // otherwise its entry there is replaced.
                                int prtPos = find(deletedItems, prt);
                                if (deletedItems.size() == 0 || prtPos >= deletedItems.size()) {
                                    deletedItems.add(prt);
                                    // move from open to deleted
                                    int openPos = find(open, prt);
                                    if (open.size() != 0 && openPos < open.size()) {
                                        open.remove(openPos);
                                    }
                                } else {
                                    deletedItems.set(prtPos, prt);
                                }

                                // The product must be in productEntities, because a missing code
                                // gives a position equal to the size and set throws.
                                int pos2 = find(productEntities, prt);
                                productEntities.set(pos2, prt);
                                updateTmpList();
                                notifyDataSetChanged();
                            });
                } else if (causeList != null) {

                    // Runs the same selection steps as the listener callback above, but in a plain
                    // AlertDialog, where cancel clears the cause text.
                    CharSequence[] items = causeList.toArray(new CharSequence[causeList.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setNegativeButton(R.string.cancel, (dialog1, which) -> cause.setText(""));
                    builder.setItems(items, (dialog1, which) -> {
                        String spName = causeList.get(which);
                        int spNameKod = causeEntities.get(which).getCode();
                        cause.setText(spName);
                        causeKod.setText(String.valueOf(spNameKod));
                        int pos = findProduct(prt);
                        sumPrt.get(pos).setCauseKod(spNameKod);
                        sumPrt.get(pos).setCause(spName);
                        prt.setCauseTxt(spName);
                        prt.setCause(spNameKod + "");
                        if (which != 0)
                            cause.setBackgroundResource(R.drawable.bg_border_bottom_medium_gray);

                        int prtPos = find(deletedItems, prt);
                        if (deletedItems.size() == 0 || prtPos >= deletedItems.size()) {
                            deletedItems.add(prt);
                            // move from open to deleted
                            int openPos = find(open, prt);
                            if (open.size() != 0 && openPos < open.size()) {
                                open.remove(openPos);
                            }
                        } else {
                            deletedItems.set(prtPos, prt);
                        }

                        int pos2 = find(productEntities, prt);
                        productEntities.set(pos2, prt);
                        updateTmpList();
                        notifyDataSetChanged();
                    });
                    AlertDialog dialog = builder.create();
                    // Sizes the dialog window to 200 by 300 pixels.
                    dialog.getWindow().setLayout(200, 300);
                    dialog.show();
                }
            }
            if (qty == view) {
                Product prt = (Product) view.getTag();

                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onAmountClick(position, prt);
                } else {
                    // Only unlocked rows copy the amount; setItem clears swUpdate on locked ones.
                    if (prt.isSwUpdate()) {
                        // Copies the qty text into supak and provider. Double.valueOf throws on
                        // empty or non-numeric text, so qty must hold a number here.
                        String supak1 = qty.getText().toString();
                        supak.setText(qty.getText());
                        prt.setProvider(Double.valueOf(supak1));

                        boolean added = false;
                        QtyPrt item = new QtyPrt();
                        item.setSupak(Double.valueOf(qty.getText().toString()));
                        item.setCode(prt.getCode());
                        item.setSwBonos(prt.isSwBonus());
                        item.setQty(prt.getCmt());
                        item.setMlay(prt.getStockEdiLinesC());
                        item.setMlayEDI_LinesC(prt.getMlayEDI_LinesC());
                        item.setName(prt.getName());
                        if (prt.isSwDeposit() == 1) {
                            // The deposit sum is the amount times getDepositCmt when isSwDeposit
                            // is 1, so an amount of 4 with a deposit of 0.3 gives 1.2; otherwise
                            // the sum is the amount itself.
                            item.setSumPikadon(Double.valueOf(supak1) * prt.getDepositCmt());
                        } else {
                            item.setSumPikadon(Double.valueOf(supak1));
                        }
                        item.setSwGivoon(prt.getSwDiversity());
                        String causeKod1 = causeKod.getText().toString();
                        // With no cause picked yet, the first cause entity's code is stored with
                        // empty text, so causeEntities must not be empty.
                        if (!causeKod1.isEmpty()) {
                            item.setCauseKod(Integer.valueOf(causeKod1));
                            item.setCause(cause.getText().toString());
                        } else {
                            item.setCauseKod(causeEntities.get(0).getCode());
                            item.setCause("");
                        }
                        // Every entry with the same code takes the new values; a new entry is
                        // appended only when none matched.
                        for (QtyPrt qtyPrt : sumPrt) {
                            if (qtyPrt.getCode().equals(item.getCode())) {
                                qtyPrt.setSupak(item.getSupak());
                                qtyPrt.setCauseKod(item.getCauseKod());
                                qtyPrt.setCause(item.getCause());
                                qtyPrt.setSumPikadon(item.getSumPikadon());
                                added = true;
                            }
                        }
                        if (!added) {
                            sumPrt.add(item);
                        }

                        // Moves the product from open to deletedItems as a cause pick does, but an
                        // entry already in deletedItems is left untouched.
                        int prtPos = find(deletedItems, prt);
                        if (deletedItems.size() == 0 || prtPos >= deletedItems.size()) {
                            deletedItems.add(prt);
                            // move from open to deleted
                            int openPos = find(open, prt);
                            if (open.size() != 0 && openPos < open.size()) {
                                open.remove(openPos);
                            }
                        }

                        int pos2 = find(productEntities, prt);
                        productEntities.get(pos2).setProvider(prt.getProvider());
                        updateTmpList();
                        notifyDataSetChanged();

                    }
                }
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Checks the amount only when the supplier field loses focus and MainStatus is not
            // ADAPTER_STATE_UPDATE; the flag is reset in either case.
            if (supak == v && !hasFocus) {
                if (MainStatus != ADAPTER_STATE_UPDATE) {
                    Product prt = (Product) cause_view.getTag();
                    String supak1 = supak.getText().toString();
                    // A cause is required when the amount is filled in and differs from the
                    // ordered quantity: with cmt 5, an entry of "3" and no cause shows the alert
                    // and the error border, while "5" or an empty field gives the gray border;
                    // non-numeric text makes Double.valueOf throw.
                    if (!(supak1.isEmpty() || Double.valueOf(supak1).equals(prt.getCmt())) && cause.getText().toString().isEmpty()) {
                        ExceptionDialog.showExceptionDialogOK(context, R.string.cause_required, R.string.alert);
                        cause.setBackgroundResource(R.drawable.bg_border_bottom_medium_error);
                    } else {
                        cause.setBackgroundResource(R.drawable.bg_border_bottom_medium_gray);
                    }
                }

                MainStatus = ADAPTER_STATE_REGULAR;
            }
        }
    }


    /**
     * Takes the cause names and cause entities as parallel lists, the prtGivun threshold and an
     * optional QtyPrt list; the three product lists start empty.
     */
    public ProductListEdiAdapter(Context context, IItemUpdate dialog, List<String> causeList, List<Cause> causeEntities,
                                 int prtGivoon, List<QtyPrt> sumPrt) {
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.productEntities = new ArrayList<>();
        this.deletedItems = new ArrayList<>();
        this.open = new ArrayList<>();
        this.causeList = causeList;
        this.causeEntities = causeEntities;
        this.prtGivun = prtGivoon;
        this.prtSum = sumPrt;
        this.dialog = dialog;
        this.listener = null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.prt_edi_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setItem(temp.get(position), position);
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and the click handlers later add to it;
     * setOpen likewise shares a list that they remove from.
     */
    public void setDeletedItems(List<Product> deletedItems) {
        this.deletedItems = deletedItems;
        updateTmpList();
        notifyDataSetChanged();
    }

    public void setOpen(List<Product> open) {
        this.open = open;
        updateTmpList();
        notifyDataSetChanged();
    }

    /**
     * Switches which list is bound, and temp is rebuilt at once.
     */
    public void setStatus(int status) {
        this.status = status;
        temp.clear();
        updateTmpList();
        notifyDataSetChanged();
    }

    private void updateTmpList() {
        temp.clear();
        if (status == EDI_STATUS_OPEN)
            temp.addAll(open);
        else if (status == EDI_STATUS_DELETED)
            temp.addAll(deletedItems);
        else
            temp.addAll(productEntities);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Linear search by product code that returns list.size() when no element matches, which
     * callers treat as not found.
     */
    private int find(List<Product> list, Product prt) {
        int position = 0;
        for (position = 0; position < list.size(); position++) {
            if (list.get(position).getCode().equals(prt.getCode())) {
                break;
            }
        }
        return position;
    }

    private int findProduct(Product prt) {
        int position = 0;
        for (position = 0; position < sumPrt.size(); position++) {
            if (sumPrt.get(position).getCode().equals(prt.getCode())) {
                break;
            }
        }
        return position;
    }

    /**
     * Returns null when parsing fails, and setItem then treats that date as absent.
     */
    private Date getConvertedDate(String strDate) {
        Date date = null;
        try {
            date = Formatter.parseDDMMYYYY(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Appends the new products to both productEntities and open and passes them to dialog.setOpen.
     * It then rebuilds sumPrt from every product, so earlier entries are replaced by fresh ones
     * with cause code 0, an empty cause and a deposit sum of 0.
     */
    public void addItems(List<Product> list) {
        if (productEntities == null)
            productEntities = new ArrayList<>();

        dialog.setOpen(list);
        this.productEntities.addAll(list);
        this.open.addAll(list);

        sumPrt = new ArrayList<>();
        for (Product p : productEntities) {
            QtyPrt item = new QtyPrt();
            item.setCode(p.getCode());
            item.setSwBonos(p.isSwBonus());
            item.setName(p.getName());
            item.setQty(p.getCmt());
            item.setMlay(p.getStockEdiLinesC());
            item.setMlayEDI_LinesC(p.getMlayEDI_LinesC());
            item.setSumPikadon(0D);
            item.setCauseKod(0);
            item.setCause("");
            sumPrt.add(item);
        }
        updateTmpList();
        notifyDataSetChanged();
    }

    public int getArchiveStop_Buy() {
        return archiveStop_Buy;
    }

    public int getPrt_Store_Hasum() {
        return prt_Store_Hasum;
    }

    /**
     * Returns the live list that row edits update, not a copy.
     */
    public List<QtyPrt> getSumPrt() {
        return sumPrt;
    }

    public List<Product> getPrt() {
        return productEntities;
    }

    public List<Product> getPrtOpen() {
        return open;
    }

    public List<Product> getPrtDelete() {
        return deletedItems;
    }

    /**
     * The flag is only stored here; nothing in the adapter reads it.
     */
    public boolean hasMoreRows() {
        return has_more_rows;
    }

    public void setHasMoreRows(boolean has_more_rows) {
        this.has_more_rows = has_more_rows;
    }

    @Override
    public int getItemCount() {
        return temp == null ? 0 : temp.size();
    }
}
