/*
 * Shows the lines of one transfer certificate and any remarks attached to it. The activity sets
 * the certificate with setCertificate right after construction. onCreate then sends a detail
 * request for it through the application's network manager, and onCreateView binds the
 * certificate's line list to the inner LineRecyclerAdapter and pops up its remarks. A successful
 * response redraws the adapter.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.dialog.CustomDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Dialogs;

import java.util.List;

public class TransferApprovalCertificateFragment extends Fragment {

    RecyclerView transfer_certificate_recyclerview;

    /**
     * The empty default is what onCreate and onCreateView use if setCertificate was never called.
     */
    private TransferCertificate mTransferCertificate = new TransferCertificate();

    private LineRecyclerAdapter mLineRecyclerAdapter;

    public TransferApprovalCertificateFragment() {
    }

    @SuppressWarnings("unused")
    public static TransferApprovalCertificateFragment newInstance() {
        TransferApprovalCertificateFragment fragment = new TransferApprovalCertificateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so this request starts before the line adapter
        // exists.
        certificateDetailsRequest(mTransferCertificate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_approval_certificate, container, false);
        transfer_certificate_recyclerview = view.findViewById(R.id.transfer_certificate_recyclerview);

        // The adapter keeps the certificate's own line list object, so a later
        // notifyDataSetChanged shows whatever that list holds at the time.
        mLineRecyclerAdapter = new LineRecyclerAdapter(mTransferCertificate.getLines());
        transfer_certificate_recyclerview.setLayoutManager(new LinearLayoutManager(view.getContext()));
        transfer_certificate_recyclerview.setAdapter(mLineRecyclerAdapter);

        String remark = this.mTransferCertificate.getmCertificate_Remarks();
        String in_remark = this.mTransferCertificate.getmCertificate_RemarksIn();
        // Picks one dialog by which remarks are present. If both are non-empty, a two-part
        // CustomDialog shows the remark and the internal remark. If only one is non-empty, a
        // single message dialog shows that remark. If neither has text, nothing is shown. Both
        // getters must return non-null strings, since isEmpty is called on each.
        if (!remark.isEmpty() && !in_remark.isEmpty()) {
            new CustomDialog(getActivity(), "הערה",  remark, "הערה פנימית", in_remark).show();
        } else if (!remark.isEmpty()) {
            Dialogs.showMsgDialog(getContext(), R.string.remark, remark, true);
        } else if (!in_remark.isEmpty()) {
            Dialogs.showMsgDialog(getContext(), R.string.certificate_remarks_in, in_remark, true);
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setCertificate(TransferCertificate certificate) {
        mTransferCertificate = certificate;
    }

    /**
     * With a null certificate it only shows an error toast. Otherwise it shows a wait dialog and
     * asks getTransferItemDoc to fill in mTransferCertificate. It returns its argument at once,
     * without waiting for the response.
     */
    public TransferCertificate certificateDetailsRequest(TransferCertificate inTransferCertificate) {
        if (inTransferCertificate == null) {
            Toast.makeText(getContext(), "null certificate error", Toast.LENGTH_LONG).show();
        } else {
            WaitDialog waitDialog = new WaitDialog(getContext());
            waitDialog.show();
            ComaxPhoneApplication.getInstance().getNetworkManager().getTransferItemDoc(mTransferCertificate, new IRequestResultListener<TransferCertificate>()  {
                @Override
                public void onSuccess(TransferCertificate result) {
                    // On success the certificate passed in becomes current, and the line list is
                    // redrawn through the adapter built in onCreateView.
                    waitDialog.dismiss();
                    mTransferCertificate = inTransferCertificate;
                    mLineRecyclerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable error, String errMessage) {
                    waitDialog.dismiss();
                    // The fragment may be detached by the time an error returns. In that case
                    // getContext is null and the toast is skipped.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), errMessage, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        return inTransferCertificate;
    }

    /**
     * Binds each line of the certificate to one row showing its line number, product name, barcode
     * and quantity.
     */
    public class LineRecyclerAdapter extends RecyclerView.Adapter<LineRecyclerAdapter.ViewHolder> {

        private final List<TransferCertificate.TransferCertificateLine> mValues;

        public LineRecyclerAdapter(List<TransferCertificate.TransferCertificateLine> lines) {
            mValues = lines;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_certificate_line, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LineRecyclerAdapter.ViewHolder holder, int position) {
            holder.mItem = mValues.get(position);

            // Numbers are turned into text here. A line number 4 shows as "4", and a quantity of 3
            // shows as "3.0" because Double.toString keeps the decimal.
            holder.item_certificate_line_number.setText(Integer.toString(mValues.get(position).getLineNumber()));
            holder.item_certificate_line_name.setText(mValues.get(position).getProductName());
            holder.item_certificate_line_barcode.setText(mValues.get(position).getBarcode());
            holder.item_certificate_line_quantity.setText(Double.toString(mValues.get(position).getProductQuantity()));
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView item_certificate_line_number;
            public final TextView item_certificate_line_name;
            public final TextView item_certificate_line_barcode;
            public final TextView item_certificate_line_quantity;
            public TransferCertificate.TransferCertificateLine mItem;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                item_certificate_line_number = view.findViewById(R.id.item_certificate_line_number);
                item_certificate_line_name = view.findViewById(R.id.item_certificate_line_name);
                item_certificate_line_barcode = view.findViewById(R.id.item_certificate_line_barcode);
                item_certificate_line_quantity = view.findViewById(R.id.item_certificate_line_quantity);
            }
        }

    }

}
