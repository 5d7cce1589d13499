/*
 * Lists transfer certificates and filters them with a search box. onAttach requires the host to
 * implement OnListFragmentInteractionListener, onCreate asks the host to load the list through it,
 * and the host later pushes the result in with passList. Two lists are kept: the full list from
 * the server and a filtered sub-list that the row adapter shares by reference. Filtering refills
 * that same sub-list in place and then notifies the adapter.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;

public class TransferApprovalCertificateListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the arguments in onCreate. A value of 1 or less gives a single-column list, and
     * anything higher gives a grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private TransferApprovalCertificateRecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * The full list as last delivered by passList; the search filters from it and never changes
     * it.
     */
    private ArrayList<TransferCertificate> mTransferCertificateArrayList = new ArrayList<>();
    /**
     * The adapter holds this exact object, so it must be cleared and refilled rather than
     * reassigned, or the rows would stop following it.
     */
    private ArrayList<TransferCertificate> mSearchResultSubList = new ArrayList<>();

    private SearchView transfer_approval_list_sv;


    public TransferApprovalCertificateListFragment() {
    }

    @SuppressWarnings("unused")
    public static TransferApprovalCertificateListFragment newInstance(int columnCount) {
        TransferApprovalCertificateListFragment fragment = new TransferApprovalCertificateListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT, 1);
        }
        // Needs mListener, which onAttach sets before onCreate runs.
        certificatesListRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_approval_certificate_list, container, false);

        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // mListener is passed on so that row taps and print taps reach the host activity.
        mRecyclerViewAdapter = new TransferApprovalCertificateRecyclerViewAdapter(mSearchResultSubList, mListener);
        recyclerView.setAdapter(mRecyclerViewAdapter);

        transfer_approval_list_sv =  view.findViewById(R.id.transfer_approval_list_sv);
        transfer_approval_list_sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A blank or whitespace-only query restores the whole list. Otherwise a
                // certificate stays if its document number or reference contains the query as
                // typed, so the query "12" keeps document "1204" and reference "A-120". The same
                // filter also runs on every text change.
                mSearchResultSubList.clear();
                if (query.trim().equals("")) {
                    mSearchResultSubList.addAll(mTransferCertificateArrayList);
                } else {
                    for (TransferCertificate certificate : mTransferCertificateArrayList) {
                        if (certificate.getCertificate_Doc().contains(query) || certificate.getCertificate_Ref().contains(query)) {
                            mSearchResultSubList.add(certificate);
                        }
                    }
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mSearchResultSubList.clear();
                if (newText.trim().equals("")) {
                    mSearchResultSubList.addAll(mTransferCertificateArrayList);
                } else {
                    for (TransferCertificate certificate : mTransferCertificateArrayList) {
                        if (certificate.getCertificate_Doc().contains(newText) || certificate.getCertificate_Ref().contains(newText)) {
                            mSearchResultSubList.add(certificate);
                        }
                    }
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // Looks up the SearchView's internal text field by its platform id name so its keyboard
        // type can be set directly.
        int id = transfer_approval_list_sv.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        EditText editText = (EditText) transfer_approval_list_sv.findViewById(id);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.requestFocus();
        // Tapping the search field toggles between text and numeric keyboards
        editText.setOnClickListener(v -> {
            if (editText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (editText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // When Cache's getMesofon_SwPrtHalufi is 1, the numeric keyboard is limited to
                // digits and the minus sign.
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    editText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears only this fragment's reference to the host; the adapter keeps the reference it
        // was given.
        mListener = null;
    }

    public void certificatesListRequest() {
        mListener.getTransferApprovalList();
    }

    /**
     * Copies the delivered items into the full list and resets the filtered list to all of them,
     * ignoring any query still in the search box. The adapter from onCreateView must already exist
     * for the final notify.
     */
    public void passList(ArrayList<TransferCertificate> list) {
        mTransferCertificateArrayList.clear();
        mTransferCertificateArrayList.addAll(list);
        //initial copy
        mSearchResultSubList.clear();
        mSearchResultSubList.addAll(mTransferCertificateArrayList);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host activity. A row tap opens the certificate, a print tap starts
     * printing, and getTransferApprovalList loads the list that comes back through passList.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TransferCertificate certificate);
        void onEntryListFragmentInteraction(TransferCertificate certificate);
        void getTransferApprovalList();
    }

}
