/*
 * Shows the item lines of one stored document in a list and reports its line count and total
 * quantity to the host activity. The caller stores a document type and reference with setDocData
 * before the view is built. onCreateView then casts the host activity to the listener and loads
 * the document through the data source for that type. getDocItems flattens the items into one
 * shared list, sums their quantities and reports them, and the adapter is created or refilled from
 * that list. searchDocsByQuery and refreshList only work on the adapter built by that load.
 */
package com.obnotec.comaxphone.ui.docs_showcase.showDocItemsData;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CustomerOrderDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.EdiCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.EntryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.InternalOrderDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierOrderDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.IDocItem;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseDoc;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseSalesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one loaded document at a time: the type and reference, the typed item list for that type,
 * the flattened docItems list, the summed quantity and the adapter are all overwritten together on
 * each load.
 */
public class ItemSelectionFragment extends Fragment {

    /**
     * Running total that getDocItems rebuilds from zero on every call; for example, lines with
     * quantities 2 and 3.5 give 5.5.
     */
    private double quantity = 0;
    /**
     * Starts true and stays true if the document type matches no case; setDocItems then sets it
     * per type, and it is passed to the adapter on every non-empty load.
     */
    private boolean isBlockedToPrices = true;
    /**
     * One list reused by every search: it is cleared at the start of searchDocsByQuery and never
     * handed to the adapter directly.
     */
    private List<IDocItem> searchResults = new ArrayList<>();
    /**
     * Assigned only in onCreateView from the host activity, so getDocItems must not run before the
     * view is created or the listener call fails with a NullPointerException.
     */
    private OnItemSelectionFragmentListener mListener;
    /**
     * Typed item lists, one per document type: setDocItems fills only the list matching docType,
     * and getDocItems reads that same list, so the two switches must stay in step.
     */
    List<EntryCertificateItemEntity> entryCertificateItemEntities;
    List<RefundCertificateItemEntity> refundCertificateItemEntities;
    List<SupplierInvoiceItemEntity> supplierInvoiceItemEntities;
    List<SupplierOrderItemEntity> supplierOrderItemEntities;
    List<EdiItemEntity> ediItemEntities;
    List<CustomerShipmentItemEntity> customerShipmentItemEntities;
    List<CustomerOrderItemEntity> customerOrderItemEntities;
    List<CustomerTaxInvoiceItemEntity> customerTaxInvoiceItemEntities;
    List<CustomerRefundItemEntity> customerRefundEntities;
    List<MerchandiseApprovalItemEntity> merchandiseApprovalItemEntities;
    List<TransferCertificateItemEntity> transferCertificateItemEntities;
    List<StockTakingItemNewEntity> stockTakingItemNewEntities;
    List<InternalOrderItemEntity> internalOrderItemEntities;
    /**
     * Created on the first getDocItems call and afterwards cleared and refilled in place, so it
     * stays the same list instance across reloads; getmItemEntities returns it directly.
     */
    List<IDocItem> docItems;
    private ItemSelectionAdapter mAdapter;
    /**
     * Set for every document type that setDocItems handles and passed to the adapter when the
     * adapter is first built.
     */
    private IShowcaseDoc iShowcaseDoc;
    /**
     * Set only for the four buy-side types (entry, refund, supplier invoice, supplier order); it
     * is never cleared, so after loading another type it still holds the earlier document or stays
     * null.
     */
    private IShowcaseEntryItem iShowcaseEntryItem;
    /**
     * Set only for the four customer types; like the entry field, it is never cleared when another
     * type loads.
     */
    private IShowcaseSalesItem iShowcaseSalesItem;
    /**
     * Some data sources come from getInstance and others are created with new for each fragment
     * instance; each is used only by its own case in setDocItems.
     */
    private EntryCertificateDataSource mEntryCertificateDataSource = EntryCertificateDataSource.getInstance();
    private RefundCertificateDataSource mRefundCertificateDataSource = RefundCertificateDataSource.getInstance();
    private SupplierInvoiceDataSource mSupplierInvoiceDataSource = new SupplierInvoiceDataSource();
    private SupplierOrderDataSource mSupplierOrderDataSource = new SupplierOrderDataSource();
    private EdiCertificateDataSource mEdiCertificateDataSource = new EdiCertificateDataSource();
    private MerchandiseApprovalCertificateDataSource merchandiseApprovalCertificateDataSource = MerchandiseApprovalCertificateDataSource.getInstance();
    private final CustomerShipmentDataSource mCustomerShipmentDataSource = new CustomerShipmentDataSource();
    private final CustomerTaxInvoiceDataSource mCustomerTaxInvoiceDataSource = new CustomerTaxInvoiceDataSource();
    private final CustomerRefundDataSource mCustomerRefundDataSource = new CustomerRefundDataSource();
    private final CustomerOrderDataSource mCustomerOrderDataSource = new CustomerOrderDataSource();
    private final StocktakingNewEntityDataSource mStocktakingNewDataSource = new StocktakingNewEntityDataSource();
    private final TransferCertificateDataSource mTransferCertificateDataSource = TransferCertificateDataSource.getInstance();
    private final InternalOrderDataSource mInternalOrderDataSource = InternalOrderDataSource.getInstance();
    private RecyclerView recyclerView;

    /**
     * Toolbar views are declared for subclasses and are never assigned in this class.
     */
    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected View toolbarCancel;

    /**
     * docType and id are written only by setDocData and read when the view is created; changing
     * them later does not reload the list.
     */
    private DocType docType;
    private String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);
        // Throws ClassCastException if the host activity does not implement
        // OnItemSelectionFragmentListener.
        mListener = (OnItemSelectionFragmentListener)getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        // A missing or empty type or reference skips loading, so no adapter is attached and the
        // list stays blank.
        if(docType != null && id != null && !docType.toString().isEmpty() && !id.isEmpty()) {
            setDocItems();
        }
        return view;
    }

    /**
     * Loads the document, fills the typed item list and the price flag for docType, rebuilds
     * docItems through getDocItems, and then attaches or refreshes the adapter. It is called only
     * from onCreateView.
     */
    private void setDocItems(){
        switch (docType) {
        case ENTRY_CERTIFICATE:
            // Takes the first match for the reference; an empty result makes get(0) throw
            // IndexOutOfBoundsException. The result is cast first to the showcase interface and
            // then to the concrete entity.
            iShowcaseEntryItem = (IShowcaseEntryItem) mEntryCertificateDataSource.findByReferenceNTramsmitted(id).get(0);
            iShowcaseDoc = iShowcaseEntryItem;
            EntryCertificateEntity entryCertificateEntity = (EntryCertificateEntity) iShowcaseEntryItem;
            // resetItems is called before getItems in every case, so the item list is read only
            // after that step.
            entryCertificateEntity.resetItems();
            entryCertificateItemEntities = entryCertificateEntity.getItems();
            // Buy-side documents take their price blocking from the buy-price setting.
            isBlockedToPrices = isBlockToBuyPrices();
            break;
        case REFUND_CERTIFICATE:
            iShowcaseEntryItem = (IShowcaseEntryItem)mRefundCertificateDataSource.findByReferenceNTramsmitted(id).get(0);
            iShowcaseDoc = iShowcaseEntryItem;
            RefundCertificateEntity refundCertificateEntity = (RefundCertificateEntity) iShowcaseEntryItem;
            refundCertificateEntity.resetItems();
            refundCertificateItemEntities = refundCertificateEntity.getItems();
            isBlockedToPrices = isBlockToBuyPrices();
            break;
        case SUPPLIER_INVOICE:
            iShowcaseEntryItem = (IShowcaseEntryItem)mSupplierInvoiceDataSource.findByReferenceNTramsmitted(id).get(0);
            iShowcaseDoc = iShowcaseEntryItem;
            SupplierInvoiceEntity supplierInvoiceEntity = (SupplierInvoiceEntity) iShowcaseEntryItem;
            supplierInvoiceEntity.resetItems();
            supplierInvoiceItemEntities = supplierInvoiceEntity.getItems();
            isBlockedToPrices = isBlockToBuyPrices();
            break;
        case SUPPLIER_ORDER:
            iShowcaseEntryItem = (IShowcaseEntryItem)mSupplierOrderDataSource.findByReferenceNTramsmitted(id).get(0);
            iShowcaseDoc = iShowcaseEntryItem;
            SupplierOrderEntity supplierOrderEntity = (SupplierOrderEntity) iShowcaseEntryItem;
            supplierOrderEntity.resetItems();
            supplierOrderItemEntities = supplierOrderEntity.getItems();
            isBlockedToPrices = isBlockToBuyPrices();
            break;
            // Customer documents take their price blocking from the sale-price setting.
            case CUSTOMER_SHIPMENT:
                iShowcaseSalesItem = (IShowcaseSalesItem)mCustomerShipmentDataSource.findByReferenceNTramsmitted(id).get(0);
                iShowcaseDoc = iShowcaseSalesItem;
                CustomerShipmentEntity customerShipmentEntity = (CustomerShipmentEntity) iShowcaseSalesItem;
                customerShipmentEntity.resetItems();
                customerShipmentItemEntities = customerShipmentEntity.getItems();
                isBlockedToPrices = isBlockToSalePrices();
                break;
        case CUSTOMER_ORDER:
            iShowcaseSalesItem = (IShowcaseSalesItem)mCustomerOrderDataSource.findByReferenceNTramsmitted(id).get(0);
            iShowcaseDoc = iShowcaseSalesItem;
            CustomerOrderEntity customerOrderEntity = (CustomerOrderEntity) iShowcaseSalesItem;
            customerOrderEntity.resetItems();
            customerOrderItemEntities = customerOrderEntity.getItems();
            isBlockedToPrices = isBlockToSalePrices();
            break;
        case CUSTOMER_TAX_INVOICE:
            iShowcaseSalesItem = (IShowcaseSalesItem)mCustomerTaxInvoiceDataSource.findByReferenceNTramsmitted(id).get(0);
            iShowcaseDoc = iShowcaseSalesItem;
            CustomerTaxInvoiceEntity customerTaxInvoiceEntity = (CustomerTaxInvoiceEntity) iShowcaseSalesItem;
            customerTaxInvoiceEntity.resetItems();
            customerTaxInvoiceItemEntities = customerTaxInvoiceEntity.getItems();
            isBlockedToPrices = isBlockToSalePrices();
            break;
        case CUSTOMER_REFUND:
            iShowcaseSalesItem = (IShowcaseSalesItem)mCustomerRefundDataSource.findByReferenceNTramsmitted(id).get(0);
            iShowcaseDoc = iShowcaseSalesItem;
            CustomerRefundEntity customerRefundEntity = (CustomerRefundEntity) iShowcaseSalesItem;
            customerRefundEntity.resetItems();
            customerRefundEntities = customerRefundEntity.getItems();
            isBlockedToPrices = isBlockToSalePrices();
            break;
        // EDI and merchandise approval documents set only iShowcaseDoc, not the entry or sales
        // field, yet still use the sale-price setting.
        case EDI_CERTIFICATE:
            iShowcaseDoc = (IShowcaseDoc) mEdiCertificateDataSource.findByReferenceNTramsmitted(id).get(0);
            EdiCertificateEntity ediCertificateEntity = (EdiCertificateEntity) iShowcaseDoc;
            ediCertificateEntity.resetItems();
            ediItemEntities = ediCertificateEntity.getItems();
            isBlockedToPrices = isBlockToSalePrices();
            break;
        case MERCHANDISE_APPROVAL:
            iShowcaseDoc = (IShowcaseDoc) merchandiseApprovalCertificateDataSource.findByReferenceNTramsmitted(id).get(0);
            MerchandiseApprovalCertificateEntity merchandiseApprovalCertificateEntity = (MerchandiseApprovalCertificateEntity) iShowcaseDoc;
            merchandiseApprovalCertificateEntity.resetItems();
            merchandiseApprovalItemEntities = merchandiseApprovalCertificateEntity.getItems();
            isBlockedToPrices = isBlockToSalePrices();
            break;
            // Transfer, stocktaking and internal order documents always block prices, whatever the
            // settings say.
            case TRANSFER_CERTIFICATE:
                iShowcaseDoc = (IShowcaseDoc) mTransferCertificateDataSource.findByReferenceNTramsmitted(id).get(0);
                TransferCertificateEntity transferCertificateEntity = (TransferCertificateEntity) iShowcaseDoc;
                transferCertificateEntity.resetItems();
                transferCertificateItemEntities = transferCertificateEntity.getItems();
                isBlockedToPrices = true;
                break;
            case STOCKTAKING_NEW:
                iShowcaseDoc = (IShowcaseDoc) mStocktakingNewDataSource.findByReferenceNTramsmitted(id).get(0);
                StocktakingNewEntity stockTakingNewEntity = (StocktakingNewEntity) iShowcaseDoc;
                // Stocktaking documents use their own reset and getter pair instead of resetItems
                // and getItems.
                stockTakingNewEntity.resetStockTakingItemEntityList();
                stockTakingItemNewEntities = stockTakingNewEntity.getStockTakingItemEntityList();
                isBlockedToPrices = true;
                break;
            case INTERNAL_ORDER:
                iShowcaseDoc = (IShowcaseDoc) mInternalOrderDataSource.findByReferenceNTramsmitted(id).get(0);
                InternalOrderEntity internalOrderEntity = (InternalOrderEntity) iShowcaseDoc;
                internalOrderEntity.resetItems();
                internalOrderItemEntities = internalOrderEntity.getItems();
                isBlockedToPrices = true;
                break;
            // For any other type no list is filled, getDocItems also matches no case, and the
            // listener receives 0 lines and 0 total.
            default:
                break;
        }

            // The return value is not needed here, because getDocItems also refills the docItems
            // field and reports the totals itself.
            getDocItems();

            // An empty document leaves any earlier adapter untouched and does not attach a new
            // one; before the first non-empty load mAdapter stays null.
            if(docItems.size() > 0) {

                // The adapter is built once; later loads pass the new list to the existing adapter
                // instead.
                if (mAdapter == null) {
                    mAdapter = new ItemSelectionAdapter(getContext(), iShowcaseDoc, docItems);
                } else {
                    mAdapter.setmValues(docItems);
                }
                // The price flag is reapplied on every load because it can differ between document
                // types.
                mAdapter.setBlockedToPrices(isBlockedToPrices);
                recyclerView.setAdapter(mAdapter);

            }

    }

    /**
     * Requires an adapter, which exists only after a non-empty load; it redraws whatever list the
     * adapter holds, including a filtered search result.
     */
    public void refreshList(){
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the values; the list is loaded when onCreateView runs, so this must be called
     * before the view is created.
     */
    public void setDocData(DocType docType, String id){
        this.docType = docType;
        this.id = id;
    }

    /**
     * Rebuilds docItems from the typed list for docType and recomputes quantity, then reports both
     * to the listener. The typed list must already have been filled by setDocItems, or the loop
     * hits a null list.
     */
    public List<IDocItem> getDocItems() {

        if(docItems == null) {
            docItems = new ArrayList<>();
        } else {
            docItems.clear();
        }

        // Reset before summing so that repeated calls do not add onto the previous total.
        quantity = 0;

        switch (docType) {
            case ENTRY_CERTIFICATE:
                for (EntryCertificateItemEntity entryCertificateItemEntity: entryCertificateItemEntities) {
                    docItems.add(entryCertificateItemEntity);
                    quantity += entryCertificateItemEntity.getQuantity();
                }
                break;
            case REFUND_CERTIFICATE:
                for (RefundCertificateItemEntity refundCertificateItemEntity: refundCertificateItemEntities) {
                    docItems.add(refundCertificateItemEntity);
                    quantity += refundCertificateItemEntity.getQuantity();
                }
                break;
            case SUPPLIER_INVOICE:
                for (SupplierInvoiceItemEntity supplierInvoiceItemEntity: supplierInvoiceItemEntities) {
                    docItems.add(supplierInvoiceItemEntity);
                    quantity += supplierInvoiceItemEntity.getQuantity();
                }
                break;
            case SUPPLIER_ORDER:
                for (SupplierOrderItemEntity supplierOrderItemEntity: supplierOrderItemEntities) {
                    docItems.add(supplierOrderItemEntity);
                    quantity += supplierOrderItemEntity.getQuantity();
                }
                break;
            case CUSTOMER_SHIPMENT:
                for (CustomerShipmentItemEntity customerShipmentItemEntity: customerShipmentItemEntities) {
                    docItems.add(customerShipmentItemEntity);
                    quantity += customerShipmentItemEntity.getQuantity();
                }
                break;
            case CUSTOMER_ORDER:
                for (CustomerOrderItemEntity customerOrderItemEntity: customerOrderItemEntities) {
                    docItems.add(customerOrderItemEntity);
                    quantity += customerOrderItemEntity.getQuantity();
                }
                break;
            case CUSTOMER_TAX_INVOICE:
                for (CustomerTaxInvoiceItemEntity customerTaxInvoiceItemEntity: customerTaxInvoiceItemEntities) {
                    docItems.add(customerTaxInvoiceItemEntity);
                    quantity += customerTaxInvoiceItemEntity.getQuantity();
                }
                break;
            case CUSTOMER_REFUND:
                for (CustomerRefundItemEntity customerRefundItemEntity: customerRefundEntities) {
                    docItems.add(customerRefundItemEntity);
                    quantity += customerRefundItemEntity.getQuantity();
                }
                break;
            // EDI and merchandise approval lines add their supplied amount to the total rather
            // than a quantity.
            case EDI_CERTIFICATE:
                for (EdiItemEntity ediItemEntity: ediItemEntities) {
                    docItems.add(ediItemEntity);
                    quantity += ediItemEntity.getSupplied();
                }
                break;
            case MERCHANDISE_APPROVAL:
                for (MerchandiseApprovalItemEntity merchandiseApprovalItemEntity: merchandiseApprovalItemEntities) {
                    docItems.add(merchandiseApprovalItemEntity);
                    quantity += merchandiseApprovalItemEntity.getSupplied();
                }
                break;
            case TRANSFER_CERTIFICATE:
                for (TransferCertificateItemEntity tranferCertificateItemEntity: transferCertificateItemEntities) {
                    docItems.add(tranferCertificateItemEntity);
                    quantity += tranferCertificateItemEntity.getQuantity();
                }
                break;
            case STOCKTAKING_NEW:
                for (StockTakingItemNewEntity stockTakingItemNewEntity: stockTakingItemNewEntities) {
                    docItems.add(stockTakingItemNewEntity);
                    quantity += stockTakingItemNewEntity.getQuantity();
                }
                break;
            case INTERNAL_ORDER:
                for (InternalOrderItemEntity internalOrderItemEntity: internalOrderItemEntities) {
                    docItems.add(internalOrderItemEntity);
                    quantity += internalOrderItemEntity.getQuantity();
                }
        }

        // Line count and total go to the host on each rebuild; for example, three lines of 1, 2
        // and 2.5 give setLinesNTotal(3, 5.5).
        mListener.setLinesNTotal(docItems.size(), quantity);

        return docItems;
    }

    /**
     * Returns the current list without rebuilding it; null if getDocItems has never run.
     */
    public List<IDocItem> getmItemEntities() {
        return docItems;
    }

    public IShowcaseDoc getiShowcaseDoc() {
        return iShowcaseDoc;
    }

    public IShowcaseEntryItem getiShowcaseEntryItem() {
        return iShowcaseEntryItem;
    }

    /**
     * Null unless the loaded document is one of the customer types.
     */
    public IShowcaseSalesItem getiShowcaseSalesItem() {
        return iShowcaseSalesItem;
    }

    /**
     * Returns the total from the last getDocItems call, not a fresh sum.
     */
    public double getQuantity() {
        return quantity;
    }

    /**
     * Filters the loaded lines by case-sensitive substring match on the barcode, so "729" matches
     * both "7290001" and "1729", and an empty query matches every line. The adapter keeps showing
     * the filtered lines until setDocItems loads again.
     */
    public void searchDocsByQuery(String query) {

        searchResults.clear();

        for (IDocItem item : docItems) {
            if (item.getBarcode().contains(query)) {
                searchResults.add(item);
            }
        }

        // With no match the adapter is left unchanged and only an alert is shown, so the previous
        // list stays visible.
        if (searchResults.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.alert);
            builder.setMessage(R.string.no_results);
            builder.show();
        } else {
            // searchResults is one reused list, so the adapter gets its own copy of the matches.
            mAdapter.setmValues(new ArrayList<>(searchResults));
            // A match requires an existing adapter, which exists only after a non-empty load.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the buy-price blocking setting from UniRequest at load time, so the value is fixed
     * until the next load.
     */
    private boolean isBlockToBuyPrices() {
        return UniRequest.isBlockToBuyPrices();
    }

    private boolean isBlockToSalePrices() {
        return UniRequest.isBlockToSalePrices();
    }

    /**
     * The host activity must implement this; it is called on every getDocItems run with the number
     * of lines and the summed quantity.
     */
    public interface OnItemSelectionFragmentListener {
        void setLinesNTotal(int linesNumber, double total);
    }
}
