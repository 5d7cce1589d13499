/*
 * Shows a list of products in a RecyclerView and records the quantities typed against them. The
 * layout given at construction picks the row style: product_list_item rows show only a name and
 * code, and every other layout adds an editable quantity plus department and group headers. Each
 * quantity row attaches a TextWatcher that adds, updates or removes an entry in sumPrt, keyed by
 * product code. The quantities passed to the constructor (prtSum) prefill matching rows and are
 * copied into sumPrt as each row is bound. Rows only exist after addItems, which also creates
 * sumPrt, so sumPrt is never null while a row is bound.
 */
package com.obnotec.comaxphone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.objects.QtyPrt;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> implements View.OnClickListener {
    private final Context context;
    /**
     * Scratch result of the watcher's search: true once some sumPrt entry with the wanted code is
     * found.
     */
    private Boolean flag;
    /**
     * Size of the most recent batch passed to addItems, not the total row count.
     */
    private Integer lenght = 0;
    private final LayoutInflater mLayoutInflater;
    private boolean has_more_rows = false;
    private final List<Product> productEntities;
    /**
     * One scratch entry shared by every row's binding and watcher, so it only stays valid until
     * the next bind or keystroke.
     */
    private QtyPrt qtyPrt;
    /**
     * Starting quantities from the caller, read during binding to prefill rows; may be null, which
     * skips the prefill.
     */
    private final List<QtyPrt> prtSum;
    /**
     * Quantities collected per product code. It is null until the first addItems call.
     */
    private List<QtyPrt> sumPrt = null;
    /**
     * Row layout: product_list_item has no qty or grp views, so any code that touches them first
     * checks this value.
     */
    private final int textViewResourceId;
    private final Boolean yesNo;

    public interface OnItemClickListener {
        void onItemClick(View view, int i, Product product);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dep;
        final EditText qty;
        final TextView grp;
        final TextView name;
        TextWatcher watcher;

        /**
         * Looks up views by layout. For product_list_item, qty and grp stay null and the code view
         * is reused as dep.
         */
        public ViewHolder(View itemView, int pos) {
            super(itemView);
            if (ProductListAdapter.this.textViewResourceId == R.layout.product_list_item) {
                this.name = (TextView) itemView.findViewById(R.id.product_item_name);
                this.dep = (TextView) itemView.findViewById(R.id.product_item_code);
                this.qty = null;
                this.grp = null;
                return;
            }
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.qty = (EditText) itemView.findViewById(R.id.qty);
            this.dep = (TextView) itemView.findViewById(R.id.dep);
            this.grp = (TextView) itemView.findViewById(R.id.grp);
        }

        /**
         * Binds one product. The previous product in the list is kept so department and group
         * headers appear only where they change.
         */
        public void setItem(final Product product, int position) {
            Product prtPrev;
            String sGrp = null;
            // The first row has no predecessor, so a nonzero department or group on it always
            // shows its header.
            if (position == 0) {
                prtPrev = null;
            } else {
                prtPrev = ProductListAdapter.this.productEntities.get(position - 1);
            }
            if (product != null) {
                this.name.setText(product.getName());
                // With the cache's edi flag set, the product's getCmt value is shown as the
                // quantity; later steps may overwrite it.
                if (Cache.getInstance().getEdi() && this.qty != null) {
                    this.qty.setText(Formatter.getInstance().formatValue(product.getCmt()));
                }
            }
            // When yesNo is false and the provider value is nonzero, that value becomes the shown
            // quantity and is recorded in sumPrt once per code.
            if (this.qty != null && ProductListAdapter.this.yesNo != null && !ProductListAdapter.this.yesNo && product.getProvider() != 0.0d) {
                this.qty.setText(String.valueOf(product.getProvider()));
                ProductListAdapter.this.qtyPrt = new QtyPrt();
                ProductListAdapter.this.qtyPrt.setQty(product.getProvider());
                ProductListAdapter.this.qtyPrt.setCode(product.getCode());
                ProductListAdapter.this.putQtyPrt(ProductListAdapter.this.qtyPrt);
            }
            if (ProductListAdapter.this.textViewResourceId == R.layout.product_list_item) {
                // This layout shows the code in the dep view and skips all quantity tracking.
                this.dep.setText(product.getCode());
            } else {
                // Every prtSum entry with this product's code sets the shown quantity and is
                // stored in sumPrt. If several match, the last one is what remains shown and kept.
                if (ProductListAdapter.this.prtSum != null) {
                    for (QtyPrt prt : ProductListAdapter.this.prtSum) {
                        if (product.getCode().equals(prt.getCode())) {
                            this.qty.setText(Formatter.getInstance().formatValue(prt.getQty()));
                            ProductListAdapter.this.putQtyPrt(prt);
                        }
                    }
                }
                // Holders are rebound, so the watcher from the previous bind is removed first;
                // otherwise edits would also be written under the old product's code.
                if (this.watcher != null) {
                    this.qty.removeTextChangedListener(this.watcher);
                }
                this.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Cleared text removes the sumPrt entry whose code equals
                        // product.getKod(). If several entries match, only the last one found is
                        // removed, and nothing happens when none match.
                        if (editable.toString().isEmpty()) {
                            ProductListAdapter.this.qtyPrt = new QtyPrt();
                            ProductListAdapter.this.qtyPrt.setCode(product.getKod());
                            ProductListAdapter.this.flag = false;
                            for (QtyPrt s : ProductListAdapter.this.sumPrt) {
                                if (s.getCode().equals(ProductListAdapter.this.qtyPrt.getCode())) {
                                    ProductListAdapter.this.flag = true;
                                    ProductListAdapter.this.qtyPrt = s;
                                }
                            }
                            if (ProductListAdapter.this.flag) {
                                ProductListAdapter.this.sumPrt.remove(ProductListAdapter.this.qtyPrt);
                                return;
                            }
                            return;
                        }
                        // Non-empty text is parsed and stored under product.getCode(). For
                        // example, typing "2.5" when sumPrt holds A:1 for code A changes that
                        // entry to 2.5; with no A entry, A:2.5 is appended.
                        ProductListAdapter.this.qtyPrt = new QtyPrt();
                        try {
                            // The parse runs before any list change, so text such as "." or "-"
                            // shows the dialog and leaves sumPrt as it was.
                            ProductListAdapter.this.qtyPrt.setQty(Double.parseDouble(editable.toString()));
                            ProductListAdapter.this.qtyPrt.setCode(product.getCode());
                            ProductListAdapter.this.flag = false;
                            for (QtyPrt s2 : ProductListAdapter.this.sumPrt) {
                                if (s2.getCode().equals(ProductListAdapter.this.qtyPrt.getCode())) {
                                    s2.setQty(ProductListAdapter.this.qtyPrt.getQty());
                                    ProductListAdapter.this.flag = true;
                                }
                            }
                            if (!ProductListAdapter.this.flag) {
                                ProductListAdapter.this.sumPrt.add(ProductListAdapter.this.qtyPrt);
                            }
                        } catch (NumberFormatException e) {
                            ExceptionDialog.showExceptionDialogOK(ProductListAdapter.this.context, R.string.cause_required, R.string.empty);
                        }
                    }
                };
                this.qty.addTextChangedListener(this.watcher);
            }
            // Header logic applies only to the grouped layouts and needs a non-null product.
            if (product != null && ProductListAdapter.this.textViewResourceId != R.layout.product_list_item) {
                Long dep = product.getDepartmentCode();
                // A null department code becomes null and counts as empty, which hides the
                // department header.
                String sDep = dep == null ? null : String.valueOf(dep);
                Long grp = product.getGroupCode();
                if (grp != null) {
                    sGrp = String.valueOf(grp);
                }
                if (!TextUtils.isEmpty(sDep) && !sDep.equals("0")) {
                    // Same department as the previous row: only the group header is decided here.
                    // It is shown when the group codes differ as text, e.g. previous 5/2 and this
                    // 5/3 gives a group header.
                    if (prtPrev != null && sDep.equals(String.valueOf(prtPrev.getDepartmentCode()))) {
                        // String.valueOf turns null group codes into "null", so two rows that both
                        // lack a group count as the same group.
                        if (!String.valueOf(grp).equals(String.valueOf(prtPrev.getGroupCode()))) {
                            this.grp.setVisibility(View.VISIBLE);
                            this.grp.setText(ProductListAdapter.this.context.getResources().getString(R.string.group_field) + " " + product.getGroupNm());
                            return;
                        }
                        this.grp.setVisibility(View.GONE);
                        return;
                    }
                    // A new department always shows its header. The group header then follows from
                    // this row's group code.
                    this.dep.setVisibility(View.VISIBLE);
                    this.dep.setText(ProductListAdapter.this.context.getResources().getString(R.string.department) + " " + product.getDepartmentNm());
                    if (!TextUtils.isEmpty(sGrp) && !sGrp.equals("0")) {
                        // grp is non-null here because sGrp passed the emptiness check; a matching
                        // previous group hides the repeated header.
                        if (prtPrev != null && grp.equals(prtPrev.getGroupCode())) {
                            this.grp.setVisibility(View.GONE);
                            return;
                        }
                        this.grp.setVisibility(View.VISIBLE);
                        this.grp.setText(ProductListAdapter.this.context.getResources().getString(R.string.group_field) + " " + product.getGroupNm());
                        return;
                    }
                    this.grp.setVisibility(View.GONE);
                    return;
                }
                // An empty or "0" department hides the department header and leaves the group view
                // as it was.
                this.dep.setVisibility(View.GONE);
            }
        }
    }

    /**
     * sum becomes prtSum for prefilling rows; yesNo is boxed into the Boolean field, so it is
     * never null.
     */
    public ProductListAdapter(Context context, int textViewResourceId, Dialog progress, List<QtyPrt> sum, boolean yesNo) {
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.productEntities = new ArrayList<Product>() {
        };
        this.textViewResourceId = textViewResourceId;
        this.prtSum = sum;
        this.yesNo = yesNo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.mLayoutInflater.inflate(this.textViewResourceId, parent, false);
        // Every row sends its clicks to this adapter's onClick.
        itemView.setOnClickListener(this);
        // viewType equals the adapter position (see getItemViewType) and is passed as pos.
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setItem(this.productEntities.get(position), position);
    }

    /**
     * Appends products and creates sumPrt on first use, keeping collected quantities.
     * lenght becomes the size of this batch only: 20 then 15 items gives 15, not 35.
     */
    public void addItems(List<Product> products) {
        this.productEntities.addAll(products);
        if (this.sumPrt == null) {
            this.sumPrt = new ArrayList();
        }
        this.lenght = products.size();
        notifyDataSetChanged();
    }

    /**
     * Replaces the first entry with the same code, or else appends. This keeps one entry per code
     * when entries are added only through this method.
     */
    private void putQtyPrt(QtyPrt entry) {
        for (int i = 0; i < this.sumPrt.size(); i++) {
            if (this.sumPrt.get(i).getCode().equals(entry.getCode())) {
                this.sumPrt.set(i, entry);
                return;
            }
        }
        this.sumPrt.add(entry);
    }

    public List<QtyPrt> getSumPrt() {
        return this.sumPrt;
    }

    public List<Product> getPrt() {
        return this.productEntities;
    }

    /**
     * Returns the last batch size, not getItemCount().
     */
    public Integer getSize() {
        return this.lenght;
    }

    public boolean hasMoreRows() {
        return this.has_more_rows;
    }

    public void setHasMoreRows(boolean has_more_rows) {
        this.has_more_rows = has_more_rows;
    }

    @Override
    public int getItemCount() {
        return this.productEntities == null ? 0 : this.productEntities.size();
    }

    public Product getlastItem() {
        // On an empty list this throws IndexOutOfBoundsException.
        return this.productEntities.get(this.productEntities.size() - 1);
    }

    public Product getItem(int pos) {
        return this.productEntities.get(pos);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView hands a pooled holder back only to
        // the same position.
        return position;
    }
}
