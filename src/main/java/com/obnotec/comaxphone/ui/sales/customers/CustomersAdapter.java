/*
 * Binds Customer items to RecyclerView rows and reports each row tap to the click listener,
 * together with the tapped customer and its position. The layout is fixed when the adapter is
 * built. The holder reads the extra address, phone and mail fields only when that layout is the
 * full customer row, which is the layout the factory supplies.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

public class CustomersAdapter extends CommonRecyclerAdapter<Customer> {


    /**
     * The constructor is private, so this factory is the way to build the adapter outside the
     * class; it selects the full row layout.
     */
    static CustomersAdapter getFullItemViewInstance(Context context, IOnItemClickListener listener) {
        return new CustomersAdapter(context, listener, R.layout.customer_list_item);
    }

    private final int layoutId;

    private CustomersAdapter(Context context, IOnItemClickListener listener,int id) {
        super(context, listener);
        layoutId = id;
    }

    @Override
    public CommonViewHolder<Customer> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerVH(inflater.inflate(layoutId, parent, false));
    }

    private class CustomerVH extends CommonViewHolder<Customer> implements View.OnClickListener {
        final TextView code, name, address, phone, mail;
        CustomerVH(View v) {
            super(v);
            code = v.findViewById(R.id.category_item_code);
            name = v.findViewById(R.id.category_item_name);
            // The fields are final, so both branches must assign all three; with any other layout
            // they stay null, and setItem skips them by the same layout check.
            if (layoutId == R.layout.customer_list_item) {
                address = v.findViewById(R.id.category_item_address);
                phone = v.findViewById(R.id.category_item_phone);
                mail = v.findViewById(R.id.category_item_mail);
            } else {
                address = null; phone = null; mail = null;
            }
            itemView.setOnClickListener(this);
        }
        @Override
        public void setItem(Customer c, int position) {
            // String.valueOf turns the code into text before it is set on the view.
            code.setText(String.valueOf(c.getKod()));
            name.setText(c.getName());
            if (layoutId == R.layout.customer_list_item) {
                address.setText(c.getAddress());
                phone.setText(c.getPelefon());
                mail.setText(c.getEmail());
            }
        }

        @Override
        public void onClick(View v) {
            if (CustomersAdapter.this.listener != null) {
                int position = getAdapterPosition();
                // getAdapterPosition returns a negative value when the row is not bound to an
                // adapter position, for example during a removal, so the tap is dropped instead of
                // indexing items with it.
                if (position < 0) return;
                CustomersAdapter.this.listener.onItemClicked(
                        CustomersAdapter.this.items.get(position),position);
            }
        }
    }
}
