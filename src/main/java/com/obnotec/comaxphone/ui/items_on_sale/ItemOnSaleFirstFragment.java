/*
 * Offers the first choice of how to look up items on sale. Each of five text views is mapped in
 * onClick to a sort code, which is sent to the host through IFirstFragmentInteraction.selectSort.
 * The host must implement that interface, and onAttach checks this before any click can arrive.
 */
package com.obnotec.comaxphone.ui.items_on_sale;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement
 * {@link IFirstFragmentInteraction} to handle interaction events.
 */
public class ItemOnSaleFirstFragment extends Fragment implements View.OnClickListener{

    TextView by_product;
    TextView by_sup;
    TextView by_dep;
    TextView by_group;
    TextView by_sub_group;
    IFirstFragmentInteraction mListener;

    public ItemOnSaleFirstFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_items_on_salse_first, container, false);

        // All five views share this fragment's onClick, which tells them apart by view id.
        by_product = (TextView) view.findViewById(R.id.by_product);
        by_sup = (TextView) view.findViewById(R.id.by_sup);
        by_dep = (TextView) view.findViewById(R.id.by_dep);
        by_group = (TextView) view.findViewById(R.id.by_group);
        by_sub_group = (TextView) view.findViewById(R.id.by_sub_group);

        by_product.setOnClickListener(this);
        by_sup.setOnClickListener(this);
        by_dep.setOnClickListener(this);
        by_group.setOnClickListener(this);
        by_sub_group.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attaching fail with a
        // RuntimeException, so onClick can rely on mListener being set.
        if (context instanceof IFirstFragmentInteraction) {
            mListener = (IFirstFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEDIItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    // Sort codes: 1 supplier, 2 department, 3 group, 4 sub group, 5 product
    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored; the activity's selectSort then replaces this
        // fragment, so no choice is stored here.
        switch (v.getId()) {
            case R.id.by_product:
                mListener.selectSort(5);
                break;
            case R.id.by_sup:
                mListener.selectSort(1);
                break;
            case R.id.by_dep:
                mListener.selectSort(2);
                break;
            case R.id.by_group:
                mListener.selectSort(3);
                break;
            case R.id.by_sub_group:
                mListener.selectSort(4);
                break;
        }
    }


    /**
     * Implemented by the hosting activity, whose selectSort loads the matching list and shows the
     * next screen.
     */
    public interface IFirstFragmentInteraction {
        void selectSort(int pos);
    }
}
