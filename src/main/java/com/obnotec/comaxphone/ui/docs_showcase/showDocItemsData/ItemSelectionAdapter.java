/*
 * Binds a document's items to rows showing the product name, barcode, quantity with size, a
 * 1-based row counter and, when enabled, buy price, discount and net price. Rows with a sidra code
 * show it in their own section. When the showcase document's type number reads "270", a row may
 * also get an underlined print link. Its click sends the item's conversion list, with supplier,
 * item, expiration date and reference, to the network manager's printConversionList.
 * setBlockedToPrices and setmValues only change fields, so the caller must notify the adapter
 * before bound rows change.
 */
package com.obnotec.comaxphone.ui.docs_showcase.showDocItemsData;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.IDocItem;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseDoc;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

public class ItemSelectionAdapter extends RecyclerView.Adapter<ItemSelectionAdapter.ViewHolder> {

    /**
     * Read by position on each bind; clearList empties this same list object, so the caller's list
     * is emptied too.
     */
    private List<IDocItem> mValues;
    /**
     * Supplies the type number and, for the print link, the reference, supplier code and store
     * code; there it is cast to EdiCertificateEntity or EntryCertificateEntity.
     */
    IShowcaseDoc mShowcaseDoc;
    /**
     * Used only to show the print toasts.
     */
    Context mContext;

    /**
     * Starts true, so the price section stays hidden unless setBlockedToPrices(false) is called
     * before rows are bound.
     */
    private boolean isBlockedToPrices = true;

    public ItemSelectionAdapter(Context mContext, IShowcaseDoc mShowcaseDoc, List<IDocItem> items) {
        this.mValues = items;
        this.mShowcaseDoc = mShowcaseDoc;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transfer_selection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.name.setText(mValues.get(position).getProductName());
        holder.code.setText(mValues.get(position).getBarcode());
        // EDI items show their supplied count in place of the quantity; either value is joined to
        // the size with a tab.
        if (mValues.get(position) instanceof EdiItemEntity) {
            EdiItemEntity tempItem = ((EdiItemEntity) mValues.get(position));
            holder.amount.setText(String.valueOf(tempItem.getSupplied()) + "\t" + tempItem.getSize());
        } else {
            holder.amount.setText(String.valueOf(mValues.get(position).getQuantity()) + "\t" + mValues.get(position).getSize());
        }
        // The counter is the position plus one, so the first row shows 1.
        holder.counter.setText(String.valueOf(position + 1));
        if (this.isBlockedToPrices) {
            holder.prices_ll.setVisibility(View.GONE);
        } else {
            holder.prices_ll.setVisibility(View.VISIBLE);
            holder.item_buy_price_tv.setText(String.valueOf(mValues.get(position).getBuyPrice()));
            holder.item_discount_tv.setText(String.valueOf(mValues.get(position).getDiscount()));
            // Net price applies the line discount as a percent of the buy price, e.g. 50.0 with a
            // discount of 20 gives 50.0 * 80 / 100 = 40.00.
            holder.item_price_net_tv.setText(String.format("%.2f", (mValues.get(position).getBuyPrice() * (100.0 - mValues.get(position).getDiscount()) / 100.0)));
        }
        // An empty sidra code hides the section; the code must be non-null, since equals is called
        // on it.
        if (!holder.mItem.getSidraCode().equals("")) {
            holder.sidra_ll.setVisibility(View.VISIBLE);
            holder.item_sidra_tv.setText(holder.mItem.getSidraCode());
        } else {
            holder.sidra_ll.setVisibility(View.GONE);
        }
        // The doc type number is compared as text. Inside this branch an EDI certificate must hold
        // EdiItemEntity items, and any other document must be an EntryCertificateEntity with
        // EntryCertificateItemEntity items, because the casts below assume exactly these classes.
        if ("270".equals(this.mShowcaseDoc.getDocTypeNumber().toString())) {
            String ref, expirationDateValue, storeC;
            Long supplierC, itemC;
            String conversionListValue;
            if (this.mShowcaseDoc.getDocType() == DocType.EDI_CERTIFICATE) {
                EdiCertificateEntity entity1 = (EdiCertificateEntity) this.mShowcaseDoc;
                ref = entity1.getRef();
                supplierC = entity1.getSupplierC();

                EdiItemEntity entity2 = (EdiItemEntity) holder.mItem;
                conversionListValue = entity2.getConversionList();
                itemC = entity2.getItem_C();
                expirationDateValue = entity2.getExpirationDate();
                storeC = entity1.getStoreC();
            } else {
                EntryCertificateEntity entity1 = (EntryCertificateEntity) this.mShowcaseDoc;
                ref = entity1.getRef();
                supplierC = entity1.getSupplierC();

                EntryCertificateItemEntity entity2 = (EntryCertificateItemEntity) holder.mItem;
                conversionListValue = entity2.getConversionList();
                itemC = entity2.getItem_C();
                expirationDateValue = entity2.getExpirationDate();
                storeC = entity1.getStoreC();
            }
            // These values are fixed at bind time, so a click prints what the row held when it was
            // bound.
            final String Ref = ref;
            final String ExpirationDate = expirationDateValue;
            final Long Item_C = itemC;
            final Long SupplierC = supplierC;

            // The cached setting for the document's store decides whether the link is set up; only
            // the value "1" turns it on.
            if (Cache.getInstance().getMesofon_270_SwInsMishtahim(storeC).equals("1")

            ) {
                holder.print_line_tv.setVisibility(View.VISIBLE);
                // OR-ing in the underline flag keeps the text view's other paint flags.
                holder.print_line_tv.setPaintFlags(holder.print_line_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.print_line_tv.setOnClickListener(view -> {
                    // An empty conversion list sends nothing to print and only shows a toast.
                    if (conversionListValue.equals("")) {
                        Toast.makeText(mContext, "אין משטח להדפסה", Toast.LENGTH_SHORT).show();

                    } else {
                        // Sends the bound conversion list together with the document's supplier,
                        // the item code, the expiration date and the reference, then confirms with
                        // a toast.
                        ComaxPhoneApplication.getInstance().getNetworkManager().printConversionList(conversionListValue, SupplierC, Item_C, ExpirationDate, Ref);
                        Toast.makeText(mContext, "משטח נשלח להדפסה", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Replaces the list reference without notifying the RecyclerView.
     */
    public void setmValues(List<IDocItem> mValues) {
        this.mValues = mValues;
    }

    public void setBlockedToPrices(boolean blockedToPrices) {
        isBlockedToPrices = blockedToPrices;
    }


    /**
     * Clears in place, which also empties the list the caller passed in, and does not notify the
     * RecyclerView.
     */
    public void clearList() {
        mValues.clear();
    }

    /**
     * Looks up each row view once when the row is inflated; mItem changes on every bind and is
     * read by the sidra and print code.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private final TextView name;
        private final TextView code;
        private final TextView amount;
        private final TextView counter;
        private final LinearLayout sidra_ll;
        private final TextView item_sidra_tv;
        private final TextView item_buy_price_tv;
        private final TextView item_discount_tv;
        private final LinearLayout prices_ll;
        private final TextView item_price_net_tv;
        private final TextView print_line_tv;
        public IDocItem mItem;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = ((TextView) view.findViewById(R.id.transferNameVal));
            code = ((TextView) view.findViewById(R.id.transferBarcodeVal));
            amount = ((TextView) view.findViewById(R.id.transferAmountVal));
            counter = ((TextView) view.findViewById(R.id.list_counter));
            sidra_ll = ((LinearLayout) view.findViewById(R.id.sidra_ll));
            item_sidra_tv = ((TextView) view.findViewById(R.id.item_sidra_tv));
            item_buy_price_tv = ((TextView) view.findViewById(R.id.item_buy_price_tv));
            item_discount_tv = ((TextView) view.findViewById(R.id.item_discount_tv));
            prices_ll = ((LinearLayout) view.findViewById(R.id.prices_ll));
            item_price_net_tv = ((TextView) view.findViewById(R.id.item_price_net_tv));
            print_line_tv = ((TextView) view.findViewById(R.id.print_line_tv));
        }
    }

}
