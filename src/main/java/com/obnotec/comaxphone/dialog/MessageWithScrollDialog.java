/*
 * Shows a non-cancelable dialog with a header and a scrolling list of barcode/name rows, closed
 * only by its OK button. The constructor builds the whole layout at once, so the caller can create
 * it, call setMessage with a header and strings, and then show it. Each string is split on commas:
 * the first field fills the barcode view and the second the name view.
 */
package com.obnotec.comaxphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class MessageWithScrollDialog extends Dialog implements View.OnClickListener {
    private RecyclerView list;
    private TextView header_tv;
    private String answer = null;

    /**
     * Layout and view lookups happen here rather than in onCreate, so setMessage can be called
     * before the dialog is shown; setCancelable(false) stops back presses and outside touches from
     * closing it.
     */
    public MessageWithScrollDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.dialog_msg_with_scroll);
        header_tv = (TextView) findViewById(R.id.header_tv);
        list = (RecyclerView) findViewById(R.id.list);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    /**
     * Each call installs a new adapter over the given list, which is held by reference, so later
     * changes to listTxt appear only once the rows are bound again.
     */
    public void setMessage(String header, List<String> listTxt) {
        header_tv.setText(header);
        list.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_dialog, parent, false);
                return new MsgViewHolder(v);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                MsgViewHolder myHolder = (MsgViewHolder) holder;
                // each entry is "barcode,name"
                String[]str=listTxt.get(position).split(",", -1);
                // The -1 limit keeps trailing empty fields, so "123," shows an empty name.
                // "123,Milk,1L" shows "Milk" and drops "1L". A string with no comma yields a
                // single field, and reading str[1] then throws.
                myHolder.item_barcode_tv.setText(str[0]);
                myHolder.item_name_tv.setText(str[1]);
            }
            @Override
            public int getItemCount() {
                return listTxt.size();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public String getAnswer() {
        return answer;
    }

    class MsgViewHolder extends RecyclerView.ViewHolder {
        public final TextView item_name_tv;
        public final TextView item_barcode_tv;

        public MsgViewHolder(View itemView) {
            super(itemView);
            item_name_tv = (TextView) itemView.findViewById(R.id.item_name_tv);
            item_barcode_tv = (TextView) itemView.findViewById(R.id.item_barcode_tv);
        }
    }

    /**
     * Only the OK button's id dismisses; clicks from other views routed here are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            dismiss();
        }
    }
}
