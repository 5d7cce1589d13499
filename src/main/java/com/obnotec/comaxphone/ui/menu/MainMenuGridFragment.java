/*
 * Shows menu categories in a two-column grid and up to three quick-access slots, and reports taps
 * to the hosting activity. Items must be passed to setItemsList before onCreateView runs, because
 * the grid adapter gets the category list held at view creation time. The quick-access slots are
 * also filled from that data during view creation. onAttach takes both callback interfaces from
 * the activity, and onDetach clears mListener. Each tap handler checks mListener, so taps are
 * dropped once the fragment is detached.
 */
package com.obnotec.comaxphone.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnGridListFragmentInteractionListener} and {@link OnQuickAccessClickListener}
 */
public class MainMenuGridFragment extends Fragment implements IMenuFragment {

    /**
     * Fixed at two, which sets the span count of the GridLayoutManager.
     */
    private int mColumnCount = 2;
    private OnGridListFragmentInteractionListener mListener;
    private OnQuickAccessClickListener onQuickAccessClickListener;

    /**
     * Replaced by setItemsList and read only when the view is created.
     */
    private ArrayList<MainMenuItemCategory> mCategories = new ArrayList<>();
    /**
     * Quick-access items with the last flagged item first, because setItemsList inserts each one
     * at index 0.
     */
    private ArrayList<MenuItem> mQuickAccessList = new ArrayList<>();

    /**
     * Items in the three slots; a null slot is shown as GONE.
     */
    MenuItem mQuick1;
    MenuItem mQuick2;
    MenuItem mQuick3;

    RecyclerView mRecyclerView;

    LinearLayout grid_menu_favourite1;
    LinearLayout grid_menu_favourite2;
    LinearLayout grid_menu_favourite3;

    TextView grid_menu_favourite1_tv;
    TextView grid_menu_favourite2_tv;
    TextView grid_menu_favourite3_tv;

    ImageView grid_menu_favourite1_iv;
    ImageView grid_menu_favourite2_iv;
    ImageView grid_menu_favourite3_iv;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment
     */
    public MainMenuGridFragment() {
    }

    @SuppressWarnings("unused")
    public static MainMenuGridFragment newInstance(String categoryCode) {
        Bundle args = new Bundle();
        // The code is stored under "category_code", and nothing in this class reads it back.
        args.putString("category_code", categoryCode);
        MainMenuGridFragment fragment = new MainMenuGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainmenugridfragment_list, container, false);
        // Set the adapter
        Context context = view.getContext();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);

        mRecyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        // The adapter gets the current mCategories list, so setItemsList must run before this
        // point for the categories to appear.
        mRecyclerView.setAdapter(new MainMenuGridRecyclerViewAdapter(mCategories, mListener));

        grid_menu_favourite1 = (LinearLayout) view.findViewById(R.id.grid_menu_favourite1);
        grid_menu_favourite2 = (LinearLayout) view.findViewById(R.id.grid_menu_favourite2);
        grid_menu_favourite3 = (LinearLayout) view.findViewById(R.id.grid_menu_favourite3);

        // All slots start hidden, and updateQuickAccessDisplay below shows only the filled ones.
        grid_menu_favourite1.setVisibility(View.GONE);
        grid_menu_favourite2.setVisibility(View.GONE);
        grid_menu_favourite3.setVisibility(View.GONE);

        grid_menu_favourite1_tv = (TextView) view.findViewById(R.id.grid_menu_favourite1_tv);
        grid_menu_favourite2_tv = (TextView) view.findViewById(R.id.grid_menu_favourite2_tv);
        grid_menu_favourite3_tv = (TextView) view.findViewById(R.id.grid_menu_favourite3_tv);

        grid_menu_favourite1_iv = (ImageView) view.findViewById(R.id.grid_menu_favourite1_iv);
        grid_menu_favourite2_iv = (ImageView) view.findViewById(R.id.grid_menu_favourite2_iv);
        grid_menu_favourite3_iv = (ImageView) view.findViewById(R.id.grid_menu_favourite3_iv);

        grid_menu_favourite1.setOnClickListener(v -> {
            // mListener and onQuickAccessClickListener are set together in onAttach, so this check
            // also blocks calls after onDetach has cleared mListener.
            if (mListener != null) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                onQuickAccessClickListener.onQuickAccessClick(mQuick1);
            }
        });

        grid_menu_favourite2.setOnClickListener(v -> {
            if (mListener != null) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                onQuickAccessClickListener.onQuickAccessClick(mQuick2);
            }
        });

        grid_menu_favourite3.setOnClickListener(v -> {
            if (mListener != null) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                onQuickAccessClickListener.onQuickAccessClick(mQuick3);
            }
        });

        // Runs after every slot view is looked up, because updateQuickAccessDisplay touches those
        // views whether or not a slot holds an item.
        updateQuickAccessDisplay();

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks either interface throws a RuntimeException, so the
        // fragment cannot run without both callbacks.
        if (context instanceof OnGridListFragmentInteractionListener) {
            mListener = (OnGridListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGridListFragmentInteractionListener");
        }
        if (context instanceof OnQuickAccessClickListener) {
            onQuickAccessClickListener = (OnQuickAccessClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnQuickAccessClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only mListener is cleared, but the tap handlers check it before using
        // onQuickAccessClickListener.
        mListener = null;
    }

    @Override
    public void setItemsList(List<MenuItem> itemsList) {
        // The cast needs an ArrayList; any other List type throws ClassCastException.
        mCategories = MenuItem.toCategories((ArrayList<MenuItem>) itemsList);
        for (MenuItem item : itemsList) {
            if (item.isQuickAccess) {
                // Inserting at index 0 reverses the order: flagged items A, B, C end up as C, B,
                // A, so C fills the first slot.
                mQuickAccessList.add(0, item);
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnGridListFragmentInteractionListener {
        /**
         * Receives the category whose grid cell was tapped.
         */
        void onGridListFragmentInteraction(MainMenuItemCategory item);
    }

    public interface OnQuickAccessClickListener {
        /**
         * Receives the MenuItem held by the quick-access slot that was tapped.
         */
        void onQuickAccessClick(MenuItem item);
    }

    /**
     * Fills up to three slots from mQuickAccessList. With more than three entries the first three
     * fill them. An empty list leaves them unchanged.
     */
    public void updateQuickAccessDisplay() {

        if (!mQuickAccessList.isEmpty()) {
            // Example: with two entries, slot 1 gets entry 0 and slot 2 gets entry 1, and slot 3
            // keeps its previous value. With five entries, only the first three are used.
            switch (mQuickAccessList.size()) {
                case 1:
                    mQuick1 = mQuickAccessList.get(0);

                    break;

                case 2:
                    mQuick1 = mQuickAccessList.get(0);
                    mQuick2 = mQuickAccessList.get(1);

                    break;

                default:
                    mQuick1 = mQuickAccessList.get(0);
                    mQuick2 = mQuickAccessList.get(1);
                    mQuick3 = mQuickAccessList.get(2);

                    break;
            }
        }

        // Needs the views bound in onCreateView; calling this earlier throws NullPointerException.
        // Element 0 of getTitleAndIcon goes to the label and element 1 to the icon.
        if (mQuick1 != null) {
            grid_menu_favourite1.setVisibility(View.VISIBLE);
            grid_menu_favourite1_tv.setText(mQuick1.getTitleAndIcon()[0]);
            grid_menu_favourite1_iv.setImageResource(mQuick1.getTitleAndIcon()[1]);
        } else {
            grid_menu_favourite1.setVisibility(View.GONE);
        }

        if (mQuick2 != null) {
            grid_menu_favourite2.setVisibility(View.VISIBLE);
            grid_menu_favourite2_tv.setText(mQuick2.getTitleAndIcon()[0]);
            grid_menu_favourite2_iv.setImageResource(mQuick2.getTitleAndIcon()[1]);
        } else {
            grid_menu_favourite2.setVisibility(View.GONE);
        }

        if (mQuick3 != null) {
            grid_menu_favourite3.setVisibility(View.VISIBLE);
            grid_menu_favourite3_tv.setText(mQuick3.getTitleAndIcon()[0]);
            grid_menu_favourite3_iv.setImageResource(mQuick3.getTitleAndIcon()[1]);
        } else {
            grid_menu_favourite3.setVisibility(View.GONE);
        }
    }
}
