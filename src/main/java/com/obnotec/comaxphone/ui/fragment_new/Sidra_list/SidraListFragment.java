package com.obnotec.comaxphone.ui.fragment_new.Sidra_list;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Series (Sidra) picking. Screens that let the user choose an item's series implement
 * {@link OnSidraListInteractionListener} and get the chosen series row.
 */
public class SidraListFragment extends Fragment {

    public interface OnSidraListInteractionListener {
        void onSidraClicked(JSONObject obj);
    }
}
