/*
 * Shows a single message view that starts with the item-not-exist text; setMsg can replace it with
 * another string resource id.
 */
package com.obnotec.comaxphone.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class ErrorFragment extends Fragment {
    private TextView error_tv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_no_item, container, false);
        error_tv = view.findViewById(R.id.msg);
        error_tv.setText(R.string.item_not_exist);
        return view;
    }

    /**
     * onCreateView must have run first, because error_tv is assigned only there.
     */
    public void setMsg(int msg) {
        error_tv.setText(msg);
    }
}
