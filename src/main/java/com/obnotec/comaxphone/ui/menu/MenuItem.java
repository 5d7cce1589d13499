/*
 * Maps an integer menu id to a title string resource and an icon drawable, to the Intent that
 * opens its screen, to a sort position and to a main-menu section. Each constructor resolves the
 * title and icon at once through getTitleAndIcon. That call also writes the id into the
 * application singleton as the current document id, so building a list of items leaves the id of
 * the last item built in place. compareTo orders items by the position from idComparator, and the
 * static toCategories groups a list of items into sections plus an all-items section. getIntent
 * checks the selected store in UniRequest.store, StoreDataSource records and Cache flags before
 * returning an Intent, and returns null when a check refuses or the id opens no screen.
 */
package com.obnotec.comaxphone.ui.menu;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.ui.inventory.carts_review.CartsReviewActivity;
import com.obnotec.comaxphone.ui.inventory.carts_transfer.CartsTransferActivity;
import com.obnotec.comaxphone.ui.inventory.check_package.CheckPackageActivity;
import com.obnotec.comaxphone.ui.inventory.multi_orders_gathering.MOGActivity;
import com.obnotec.comaxphone.ui.inventory.stocktaking_locations.StocktakingLocationsActivity;
import com.obnotec.comaxphone.ui.inventory.stocktaking_package.StocktakingPackageActivity;
import com.obnotec.comaxphone.ui.inventory.stocktakong_requests.StocktakingRequestActivity;
import com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction_menu.SurfaceConstructionMenuActivity;
import com.obnotec.comaxphone.ui.inventory.tasks_gathering.TasksGatheringActivity;
import com.obnotec.comaxphone.ui.inventory.transfer_approval_item.TransferApprovalItemActivity;
import com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces.TransferDocSurfaceActivity;
import com.obnotec.comaxphone.ui.inventory.transfer_packages.TransferPackagesActivity;
import com.obnotec.comaxphone.ui.inventory.transfer_to_freezing.TransferToFreezingActivity;
import com.obnotec.comaxphone.ui.marlog.transfer_for_return.TransferForReturnActivity;
import com.obnotec.comaxphone.ui.marlog.update_item_location.UpdateItemLocationActivity;
import com.obnotec.comaxphone.ui.procurement.planogram.PlanogramActivity;
import com.obnotec.comaxphone.ui.sales.customer_refund_begin_order_certificate.CustomerRefundBeginOrderActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordering uses idComparator positions, not raw ids, so natural order differs from numeric order.
 * For example, 44 has position 0 and 43 has position 4, so 44 sorts before 43.
 */
public class MenuItem implements Comparable<MenuItem> {

    /**
     * Every method here branches on this value. It is also handed to the screens for ids 6, 10, 11
     * and 30, and it becomes the application's current document id whenever getTitleAndIcon runs.
     */
    public final int id;
    /**
     * String resource from getTitleAndIcon, or 0 when the id matches no branch there, as for 0,
     * -10 or 89.
     */
    final int titleRes;
    /**
     * Drawable resource from getTitleAndIcon. It is 0 under the same conditions as titleRes, and
     * several ids share one drawable, so it does not identify an item.
     */
    final int iconId;
    /**
     * Only the second and third constructors can set this to true. The one-argument form always
     * leaves it false.
     */
    final boolean isQuickAccess;
    /**
     * Only the three-argument constructor can set this to true. The other two constructors always
     * leave it false.
     */
    final boolean isLast;
    /**
     * Not final and never assigned inside this class, so it stays null until code in the same
     * package sets it.
     */
    MenuItem[] subList;

    /**
     * Equivalent to the three-argument form with both flags false. Like every constructor here, it
     * changes the application's current document id to this id as a side effect.
     */
    public MenuItem(int id) {
        this.id = id;
        // id must be assigned before this call, since getTitleAndIcon reads this.id. Calling it
        // first would see 0, match no branch, return {0, 0} and set the document id to 0.
        int[] titleAndIcon = getTitleAndIcon();
        titleRes = titleAndIcon[0];
        iconId = titleAndIcon[1];
        this.isQuickAccess = false;
        this.isLast = false;
    }

    /**
     * Same as the one-argument form, except that the caller chooses isQuickAccess. isLast is still
     * false.
     */
    public MenuItem(int id, boolean isQuickAccess) {
        this.id = id;
        int[] titleAndIcon = getTitleAndIcon();
        titleRes = titleAndIcon[0];
        iconId = titleAndIcon[1];
        this.isQuickAccess = isQuickAccess;
        this.isLast = false;
    }

    /**
     * The only constructor that sets both flags. Title, icon and the document-id side effect
     * behave as in the other two constructors.
     */
    public MenuItem(int id, boolean isQuickAccess, boolean isLast) {
        this.id = id;
        int[] titleAndIcon = getTitleAndIcon();
        titleRes = titleAndIcon[0];
        iconId = titleAndIcon[1];
        this.isQuickAccess = isQuickAccess;
        this.isLast = isLast;
    }

    /**
     * Returns a two-element array: index 0 is the string resource and index 1 is the drawable.
     * Branch order does not matter because each id appears once. Because the method is public,
     * each outside call also repeats the document-id side effect below, not only construction.
     */
    public int[] getTitleAndIcon() {
        int title = 0;
        int icon = 0;
        if (id == 44) {
            title = R.string.entry_certificate;
            icon = R.drawable.ic_enter_certificate;
        } else if (id == 43) {
            title = R.string.refund_certificate;
            // ic_items also serves ids 6, 35, 37, 39, 33 and 59, so code that tells items apart
            // must use the id, not the icon.
            icon = R.drawable.ic_items;
        } else if (id == 29) {
            title = R.string.programs_transfer_approval;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 32) {
            title = R.string.title_activity_docs_showcase;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 11) {
            title = R.string.programs_check_price;
            icon = R.drawable.ic_price_check_page;
        } else if (id == 5) {
            title = R.string.programs_clients;
            icon = R.drawable.ic_client;
        } else if (id == 15) {
            title = R.string.programs_buy_recommendation;
            icon = R.drawable.ic_procurement;
        } else if (id == 40) {
            title = R.string.programs_buy_recommendation_express;
            icon = R.drawable.ic_price;
        } else if (id == 45) {
            title = R.string.combined_order;
            icon = R.drawable.ic_department;
        } else if (id == 6) {
            title = R.string.programs_items;
            icon = R.drawable.ic_items;
        } else if (id == 51) {
            title = R.string.upload_data_title;
            icon = R.drawable.ic_tables;
        } else if (id == 10) {
            title = R.string.programs_items_photo;
            icon = R.drawable.ic_items_photo;
        } else if (id == 30) {
            title = R.string.programs_model_photo;
            icon = R.drawable.ic_items_photo;
        } else if (id == 17) {
            title = R.string.programs_tables;
            icon = R.drawable.ic_tables;
        } else if (id == 55) {
            title = R.string.title_activity_user_properties;
            icon = R.drawable.ic_definitions;
        } else if (id == 18) {
            title = R.string.programs_history;
            icon = R.drawable.ic_history;
        } else if (id == 19) {
            title = R.string.definitions;
            icon = R.drawable.ic_definitions;
        } else if (id == 20) {
            // Id 20 has a title, an icon, a system section and sort position 75, yet getIntent has
            // no branch for it and returns null.
            title = R.string.exit;
            icon = R.drawable.ic_exit;
        } else if (31 == id) {
            title = R.string.supplier_invoice;
            icon = R.drawable.ic_supplier2;
        } else if (34 == id) {
            title = R.string.customer_shipment_certificate;
            icon = R.drawable.ic_client;
        } else if (35 == id) {
            title = R.string.customer_tax_invoice;
            icon = R.drawable.ic_items;
        } else if (41 == id) {
            title = R.string.customer_order;
            icon = R.drawable.ic_address;
        } else if (36 == id) {
            title = R.string.item_location_transfer;
            icon = R.drawable.ic_stocktaking;
        } else if (56 == id) {
            title = R.string.package_location_transfer;
            icon = R.drawable.ic_stocktaking;
        } else if (42 == id) {
            title = R.string.location_managment;
            icon = R.drawable.ic_supplier2;
        } else if (37 == id) {
            title = R.string.new_item_creation;
            icon = R.drawable.ic_items;
        } else if (38 == id) {
            title = R.string.internal_order;
            icon = R.drawable.ic_invite_supplier;
        } else if (39 == id) {
            title = R.string.order_gathering;
            icon = R.drawable.ic_items;
        } else if (33 == id) {
            title = R.string.title_activity_stock_balance;
            icon = R.drawable.ic_items;
        } else if (id == 46) {
            title = R.string.programs_transfer_certificate;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 57) {
            title = R.string.transfer_certificate_packages;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 48) {
            title = R.string.programs_product_location;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 49) {
            title = R.string.programs_locations;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 47) {
            title = R.string.programs_stocktaking;
            icon = R.drawable.ic_stocktaking;
        } else if (id == 1) {
            // Id 1 is displayed like any item, but in getIntent it sends a network request instead
            // of opening a screen.
            title = R.string.copmany_prefs;
            icon = R.drawable.ic_definitions;
        } else if (id == 50) {
            title = R.string.programs_customer_refund;
            icon = R.drawable.ic_client;
        } else if (id == 52) {
            title = R.string.supplier_order;
            icon = R.drawable.ic_tables;
        } else if (id == 53) {
            title = R.string.edi_entry;
            icon = R.drawable.ic_tables;
        } else if (id == 54) {
            title = R.string.mechandise_approval;
            icon = R.drawable.ic_tables;
        } else if (id == 58) {
            title = R.string.entry_certificate_approval;
            icon = R.drawable.ic_tables;
        } else if (id == 59) {
            title = R.string.items_on_salse;
            icon = R.drawable.ic_items;
        } else if (id == 60) {
            title = R.string.refund_certificate_approval;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 61) {
            title = R.string.programs_surfcase_location;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 62) {
            title = R.string.programs_surfcase_transfer;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 63) {
            title = R.string.procurement_by_stock;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 64) {
            title = R.string.reset_location;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 65) {
            title = R.string.refund_no_inventory_certificate;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 66) {
            title = R.string.pickup_review;
            icon = R.drawable.ic_stocktaking_type;
        } else if (id == 67) {
            // Ids 67 and 68 differ here only by title. getIntent builds the same StorageActivity
            // intent for both.
            title = R.string.storage;
            icon = R.drawable.ic_stocktaking_type;
        } else if (id == 68) {
            title = R.string.immediate_storage;
            icon = R.drawable.ic_stocktaking_type;
        } else if (id == 69) {
            // Ids 69 and 70 also share one activity in getIntent. They are told apart there by the
            // static mode each branch writes before building the intent.
            title = R.string.update_item_location_likut;
            icon = R.drawable.ic_stocktaking_type;
        } else if (id == 70) {
            title = R.string.update_item_location_achsana;
            icon = R.drawable.ic_stocktaking_type;
        } else if (id == 71) {
            title = R.string.refresh;
            icon = R.drawable.ic_stocktaking_type;
        } else if (id == 72) {
            title = R.string.transfer_approval_item;
            icon = R.drawable.ic_transfer_certificate;
        }else if (id == 73) {
            title = R.string.carts_review;
            icon = R.drawable.ic_transfer_certificate;
        }else if (id == 74) {
            title = R.string.multi_order_gathering;
            icon = R.drawable.ic_transfer_certificate;
        }else if (id == 75) {
            title = R.string.carts_transfer;
            icon = R.drawable.ic_transfer_certificate;
        }else if (id == 76) {
            title = R.string.transfer_for_returns;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 77) {
            title = R.string.planogram;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 78) {
            title = R.string.check_package;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 79) {
            title = R.string.transfer_approval_from_marlog;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 80) {
            title = R.string.transfer_packages;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 81) {
            title = R.string.transfer_doc_surface;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 82) {
            title = R.string.tasks_gathering;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 83) {
            title = R.string.location_stocktaking;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 84) {
            title = R.string.transfer_to_freezing;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 85) {
            title = R.string.stocktaking_request;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 86) {
            title = R.string.refund_begin_order;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 87) {
            title = R.string.stocktaking_package;
            icon = R.drawable.ic_transfer_certificate;
        } else if (id == 88) {
            title = R.string.surface_construction;
            icon = R.drawable.ic_transfer_certificate;
        }
        // set current doc id.
        ComaxPhoneApplication.getInstance().setDocumentID(this.id);

        // Reached for every id, known or not. An unmatched id therefore still overwrites the
        // document id and yields {0, 0}.
        return new int[]{title, icon};
    }

    /**
     * Every known id has its own position, so two known ids never compare equal. Ids with no
     * branch in idComparator all map to -1: they tie with each other and sort before all known
     * ids. Ids 40 and 59 are in that group despite having titles and screens.
     */
    @Override
    public int compareTo(MenuItem o) {
        if (idComparator(this.id) > idComparator(o.id)) return 1;
        if (idComparator(this.id) < idComparator(o.id)) return -1;
        return 0;
    }

    /**
     * Returns false only for ids 44, 46, 57, 47, 11, 50, 52, 53, 58, 59, 54 and 60. Every other id
     * yields true, including unknown ones and ids with no screen such as 1 and 20.
     */
    boolean toCheckStore() {
        return id != 44 && id != 46 && id != 57 && id != 47 && id != 11 && id != 50 && id != 52 && id != 53 && id != 58 && id != 59 && id!= 54 && id != 60;
    }

    /**
     * Returns null in two situations. In the first, a check refused after showing an alert or
     * dialog on context (ids 44, 37, 60, 62). In the second, the id opens nothing: id 1, id 20 and
     * any unknown id. Callers must handle null before starting an activity. Ids 69 and 70 write a
     * static field and id 1 sends a network request, so calling this is not free of effects even
     * when nothing is started.
     */
    Intent getIntent(Context context) {
        if (id == 5) {
            return com.obnotec.comaxphone.ui.sales.customers.CustomersActivity.getIntent(context);
        } else if (id == 6) {
            // Ids 6, 10, 11 and 30 pass their own id to the screen. Ids 72 and 79 pass a boolean.
            // All other branches pass only the context.
            return com.obnotec.comaxphone.ui.products.ProductsActivity.getIntent(context, id);
        } else if (id == 47) {
            return com.obnotec.comaxphone.ui.inventory.stocktaking.StocktakingActivity.getIntent(context);
        } else if (id == 10) {
            return com.obnotec.comaxphone.ui.products_photo.ItemPhotoActivity.getIntent(context, id);
        } else if (id == 11) {
            return com.obnotec.comaxphone.ui.product_price.ProductPriceActivity.getIntent(context, id);
        } else if (id == 43) {
            return com.obnotec.comaxphone.ui.procurement.refund_certificate.RefundCertificateActivity.getIntent(context);
        } else if (id == 32) {
            return com.obnotec.comaxphone.ui.docs_showcase.DocsShowcaseActivity.getIntent(context);
        } else if (id == 44) {
            // The store check runs only while a store is selected. With UniRequest.store null, id
            // 44 goes straight to the EDI flag check below.
            if (UniRequest.store != null) {
                // The lookup uses the selected store's C value. When no local record matches,
                // storeEntity is null and the scan check is skipped.
                StoreEntity storeEntity = StoreDataSource.getInstance().findByStoreC(UniRequest.store.getC());
                // Only getScan() equal to 1 blocks entry. The alert's fixed text is followed by
                // the store's name, and null is returned so no screen opens.
                if (storeEntity != null && storeEntity.getScan() == 1) {
                    Utils.showAlert(context, R.string.empty, "לא ניתן לקלוט תעודת כניסה למחסן " + storeEntity.getName());
                    return null;
                }
            }
            // This check runs whether or not a store is selected. The cached string "1" refuses
            // with a fixed alert; any other value lets id 44 through to EntryCertificateActivity.
            if(Cache.getInstance().getMesofon_270_SpkEdi_Access().equals("1")){
                Utils.showAlert(context, R.string.empty, "ספק EDI,  לא מורשה לתעודת כניסה ידנית");
                return null;
            }
            return com.obnotec.comaxphone.ui.procurement.entry_certificate.EntryCertificateActivity.getIntent(context);
        } else if (id == 15) {
            return com.obnotec.comaxphone.ui.recommendation.procurement.ProcurementActivity.getIntent(context);
        } else if (id == 40) {
            return com.obnotec.comaxphone.ui.recommendation_express.RecommendationExpressActivity.getIntent(context);
        } else if (id == 45) {
            return com.obnotec.comaxphone.ui.inventory.combined_order.CombinedOrderActivity.getIntent(context);
        } else if (id == 17) {
            return com.obnotec.comaxphone.ui.table.TablesActivity.getIntent(context);
        } else if (id == 55) {
            return com.obnotec.comaxphone.ui.user_properties.UserPropertiesActivity.getIntent(context);
        } else if (id == 18) {
            return com.obnotec.comaxphone.ui.history.HistoryActivity.getIntent(context);
        } else if (id == 19) {
            return com.obnotec.comaxphone.ui.definitions.DefinitionActivity.getIntent(context);
        } else if (id == 29) {
            return com.obnotec.comaxphone.ui.inventory.transfer_approval.TransferApprovalActivity.getIntent(context);
        } else if (id == 30) {
            return com.obnotec.comaxphone.ui.model_photo.ModelItemPhotoActivity.getIntent(context, id);
        } else if (id == 31) {
            return com.obnotec.comaxphone.ui.procurement.supplier_invoice.SupplierInvoiceActivity.getIntent(context);
        } else if (id == 33) {
            return com.obnotec.comaxphone.ui.stock_balance.StockBalanceActivity.getIntent(context);
        } else if (id == 34) {
            return com.obnotec.comaxphone.ui.sales.customer_shipment_certificate.CustomerShipmentActivity.getIntent(context);
        } else if (id == 35) {
            return com.obnotec.comaxphone.ui.sales.customer_tax_invoice.CustomerTaxInvoiceActivity.getIntent(context);
        } else if (id == 41) {
            return com.obnotec.comaxphone.ui.sales.customer_order.CustomerOrderActivity.getIntent(context);
        } else if (id == 36) {
            return com.obnotec.comaxphone.ui.inventory.item_location_transfer.ItemLocationTransferActivity.getIntent(context);
        } else if (id == 56) {
            return com.obnotec.comaxphone.ui.inventory.package_location_transfer.PackageLocationTransferActivity.getIntent(context);
        } else if (id == 37) {
            // Both the company-level and the user-level SwAddPrt flags must equal "1". If either
            // holds anything else, for example "0" or "", a message dialog is shown and null is
            // returned.
            if(Cache.getInstance().getMesofon_SwAddPrt().equals("1") && Cache.getInstance().getUser_SwAddPrt().equals("1")) {
                return com.obnotec.comaxphone.ui.new_item_creation.NewItemCreationActivity.getIntent(context);
            } else{
                Dialogs.showMessageDialog(context, R.string.item_creation_not_allowed);
                return null;
            }
        } else if (id == 38) {
            return com.obnotec.comaxphone.ui.inventory.internal_order.InternalOrderActivity.getIntent(context);
        } else if (id == 39) {
            // Starts from the company-level value in the cache. A selected store whose
            // St_Mesofon_SwLikutInt is above 0 replaces it with that store's own string value.
            // With no store, or a store value of 0, the cache value stands.
            String mesofon_SwLikut = Cache.getInstance().getMesofon_SwLikut();
            if (UniRequest.store != null) {
                StoreEntity storeEntity = StoreDataSource.getInstance().findByStoreC(UniRequest.store.getC());
                if (storeEntity != null  && storeEntity.getSt_Mesofon_SwLikutInt() > 0){
                    mesofon_SwLikut = storeEntity.getSt_Mesofon_SwLikut();
                }
            }
            // mesofon_SwLikut must be non-null, since a switch on a null String throws
            // NullPointerException. The values "0", "7", "8", "10" and "11" each pick their own
            // gathering screen, and any other value, such as "6" or "5", falls through to
            // OrderGatheringActivity.
            switch (mesofon_SwLikut){
                case "0": return com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0.OG0Activity.getIntent(context);
                case "7": return com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7.OG7Activity.getIntent(context);
                case "8": return com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8.OG8Activity.getIntent(context);
                case "10": return com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10.OG10Activity.getIntent(context);
                case "11": return com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11.OG11Activity.getIntent(context);
                default: return com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_6.OrderGatheringActivity.getIntent(context);
            }
        } else if (id == 42) {
            return com.obnotec.comaxphone.ui.inventory.location_managment.LocationManagmentActivity.getIntent(context);
        } else if (id == 46) {
            // Only the exact string "0" opens TransferActivity. Every other value, including "",
            // opens TransferOrderActivity.
            if(Cache.getInstance().getMesofon_SwBegin416().equals("0")) {
                return com.obnotec.comaxphone.ui.inventory.certificate_transfer.TransferActivity.getIntent(context);
            }
            else{
                return com.obnotec.comaxphone.ui.inventory.certificate_transfer.certificate_transfer_order.TransferOrderActivity.getIntent(context);
            }
        } else if (id == 57) {
            return com.obnotec.comaxphone.ui.inventory.certificate_transfer_pack.TransferPackActivity.getIntent(context);
        } else if (id == 48) {
            return com.obnotec.comaxphone.ui.inventory.product_locating.ProductLocatingActivity.getIntent(context);
        } else if (id == 49) {
            return com.obnotec.comaxphone.ui.inventory.location_locating.LocationsActivity.getIntent(context);
        } else if (id == 50) {
            return com.obnotec.comaxphone.ui.sales.customer_refund_certificate.CustomerRefundActivity.getIntent(context);
        } else if (id == 51) {
            return com.obnotec.comaxphone.ui.upload_data_from_device.UploadDataFromDeviceActivity.getIntent(context);
        } else if (id == 52) {
            return com.obnotec.comaxphone.ui.procurement.supplier_order.SupplierOrderActivity.getIntent(context);
        } else if (id == 53) {
            return com.obnotec.comaxphone.ui.procurement.EDI.EDIActivity.getIntent(context);
        } else if (id == 54) {
            return com.obnotec.comaxphone.ui.procurement.MerchandiseApproval.MerchandiseApprovalActivity.getIntent(context);
        } else if (id == 58) {
            return com.obnotec.comaxphone.ui.procurement.EntryCertificateApproval.EntryCertificateApprovalActivity.getIntent(context);
        } else if (id == 59) {
            return com.obnotec.comaxphone.ui.items_on_sale.ItemOnSaleActivity.getIntent(context);
        } else if (id == 60){
            // The inverse of the flag checks above: here "0" blocks with an alert and returns
            // null, and every other value opens the approval screen.
            if(Cache.getInstance().getMesofion_271_Ishur().equals("0")) {
                Utils.showAlert(context, R.string.refund_approval_is_blocked);
                return null;
            }
            else{
                return com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval.RefundCertificateApprovalActivity.getIntent(context);
            }
        } else if (id == 61) {
            return com.obnotec.comaxphone.ui.inventory.surface_location.SurfcaseLocationActivity.getIntent(context);
        } else if (id == 62) {
            // As with id 44, no selected store means no check. A store whose
            // SwStoreWorkWithMishtachim equals "0" is refused with a fixed alert; any other value,
            // or no matching record, proceeds.
            if (UniRequest.store != null) {
                StoreEntity storeEntity = StoreDataSource.getInstance().findByStoreC(UniRequest.store.getC());
                if (storeEntity != null && storeEntity.getSwStoreWorkWithMishtachim().equals("0")) {
                    Utils.showAlert(context, R.string.empty, "מחסן זה לא מנוהל משטחים");
                    return null;
                }
            }
            return com.obnotec.comaxphone.ui.inventory.surfcases_transfer.SurfcasesTransferActivity.getIntent(context);
        } else if (id == 63) {
            return com.obnotec.comaxphone.ui.recommendation.procurement_by_stock.ProcurementByStockActivity.getIntent(context);
        } else if (id == 64) {
            return com.obnotec.comaxphone.ui.inventory.reset_locations.ResetLocationsActivity.getIntent(context);
        } else if (id == 65) {
            return com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate.RefundNoInventoryActivity.getIntent(context);
        } else if (id == 66) {
            return com.obnotec.comaxphone.ui.sales.gathering_review.GatheringReviewActivity.getIntent(context);
        } else if (id == 67) {
            // Ids 67 and 68 return identical intents, so the opened screen cannot tell them apart
            // from the intent alone.
            return com.obnotec.comaxphone.ui.marlog.storage.StorageActivity.getIntent(context);
        } else if (id == 68) {
            return com.obnotec.comaxphone.ui.marlog.storage.StorageActivity.getIntent(context);
        } else if (id == 69) {
            // MODE is a static field on the activity, so it must be assigned before the intent is
            // built and the screen reads it. Id 69 sets LIKUT and id 70 sets ACHSANA. The value stays until
            // another item overwrites it.
            UpdateItemLocationActivity.MODE = UpdateItemLocationActivity.LIKUT;
            return com.obnotec.comaxphone.ui.marlog.update_item_location.UpdateItemLocationActivity.getIntent(context);
        } else if (id == 70) {
            UpdateItemLocationActivity.MODE = UpdateItemLocationActivity.ACHSANA;
            return com.obnotec.comaxphone.ui.marlog.update_item_location.UpdateItemLocationActivity.getIntent(context);
        } else if (id == 71) {
            return com.obnotec.comaxphone.ui.marlog.refresh.RefreshActivity.getIntent(context);
        } else if (id == 72) {
            // Ids 72 and 79 share this activity. The boolean is the only difference: false for 72
            // and true for 79.
            return TransferApprovalItemActivity.getIntent(context, false);
        }else if (id == 73) {
            return CartsReviewActivity.getIntent(context);
        }else if (id == 74) {
            return MOGActivity.getIntent(context);
        }else if (id == 75) {
            return CartsTransferActivity.getIntent(context);
        }else if (id == 76) {
            return TransferForReturnActivity.getIntent(context);
        }else if (id == 77) {
            return PlanogramActivity.getIntent(context);
        }else if (id == 78) {
            return CheckPackageActivity.getIntent(context);
        }else if (id == 79) {
            return TransferApprovalItemActivity.getIntent(context, true);
        }else if (id == 80) {
            return TransferPackagesActivity.getIntent(context);
        }else if (id == 81) {
            return TransferDocSurfaceActivity.getIntent(context);
        }else if (id == 82) {
            return TasksGatheringActivity.getIntent(context);
        }else if (id == 83) {
            return StocktakingLocationsActivity.getIntent(context);
        }else if (id == 84) {
            return TransferToFreezingActivity.getIntent(context);
        }else if (id == 85) {
            return StocktakingRequestActivity.getIntent(context);
        }else if (id == 86) {
            return CustomerRefundBeginOrderActivity.getIntent(context);
        }else if (id == 87) {
            return StocktakingPackageActivity.getIntent(context);
        }else if (id == 88) {
            return SurfaceConstructionMenuActivity.getIntent(context);
        } else if (id == 1) {
            // Id 1 opens no screen. It asks the network manager for the company preferences with
            // true as the second argument and returns null, so the caller starts nothing.
            ComaxPhoneApplication.getInstance()
                    .getNetworkManager().getCompanyPreference(context, true);
            return null;
        } else {
            // Reached by id 20 and by any id with no branch. Unlike the refused cases, no message
            // is shown to the user.
            return null;
        }
    }

    /**
     * Returns the same value as the public id field. toCategories reads ids through this getter.
     */
    public int getId() {
        return id;
    }

    // Each known item goes to its own section once and also to the all-items section.
    public static ArrayList<MainMenuItemCategory> toCategories(List<MenuItem> list) {
        // Built fresh on each call, then filled only after the loop, in the fixed section order
        // below.
        ArrayList<MainMenuItemCategory> res = new ArrayList<>();
        // Shared by every case. Each case resets it to false before scanning its own section, so a
        // match in one section never leaks into another.
        boolean found;
        // allCategory receives every entry that is added to any other section.
        MainMenuItemCategory procurementCategory = new MainMenuItemCategory(MainMenuItemCategory.PROCUREMENT);
        MainMenuItemCategory salesCategory = new MainMenuItemCategory(MainMenuItemCategory.SALES);
        MainMenuItemCategory inventoryCategory = new MainMenuItemCategory(MainMenuItemCategory.INVENTORY);
        MainMenuItemCategory catalogueCategory = new MainMenuItemCategory(MainMenuItemCategory.CATALOGUE);
        MainMenuItemCategory loadingCategory = new MainMenuItemCategory(MainMenuItemCategory.LOADING);
        MainMenuItemCategory systemCategory = new MainMenuItemCategory(MainMenuItemCategory.SYSTEM);
        MainMenuItemCategory otherCategory = new MainMenuItemCategory(MainMenuItemCategory.OTHER);
        MainMenuItemCategory allCategory = new MainMenuItemCategory(MainMenuItemCategory.ALL);
        MainMenuItemCategory marlogCategory = new MainMenuItemCategory(MainMenuItemCategory.MARLOG);
        // Entries keep the input list order within each section, since nothing is sorted here. Ids
        // without a case, such as 30, are left out of every section, including allCategory.
        // Sections 5 and 7 have no cases, so they always stay empty and are never returned.
        for (int i = 0; i < list.size(); ++i)
            switch (list.get(i).getId()) {
                // Id -10 has no branch in getTitleAndIcon or getIntent, so an item built with it
                // carries title and icon 0 and opens nothing. It is still grouped here when
                // present in the input.
                case -10:
                case 6:
                case 10:
                case 11:
                case 33:
                case 37:
                case 59:
                    // The duplicate check covers only this section. A repeated id keeps its first
                    // MenuItem. allCategory is added to only alongside the section add, so it never
                    // receives the repeat either.
                    found = false;
                    // Each case scans its whole section linearly, so a section of n entries costs
                    // O(n²) comparisons. The scan keeps going after a match, but the outcome stays
                    // the same.
                    for (MenuItem it : catalogueCategory.getEntries()) {
                        if (it.getId() == list.get(i).getId()) {
                            found = true;
                        }
                    }
                    // Example: input ids [6, 10, 6]. The first 6 and then 10 go into catalogue and
                    // all; the second 6 finds a match and is dropped. Catalogue becomes [6, 10].
                    if (!found) {
                        catalogueCategory.addEntry(list.get(i));
                        allCategory.addEntry(list.get(i));
                    }
                    break;
                // Java rejects duplicate case labels, so each id appears in one case list only and
                // an item lands in at most one named section.
                case 15:
                case 31:
                case 40:
                case 43:
                case 44:
                case 52:
                case 53:
                case 54:
                case 58:
                case 60:
                case 63:
                case 65:
                case 77:
                    found = false;
                    for (MenuItem it : procurementCategory.getEntries()) {
                        if (it.getId() == list.get(i).getId()) {
                            found = true;
                        }
                    }
                    if (!found) {
                        procurementCategory.addEntry(list.get(i));
                        allCategory.addEntry(list.get(i));
                    }
                    break;
                case 29:
                case 36:
                case 38:
                case 42:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 56:
                case 57:
                case 61:
                case 62:
                case 64:
                case 72:
                case 73:
                case 74:
                case 75:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 87:
                case 88:
                    // The largest section. The dedupe-then-add steps are the same as in the other
                    // cases; only the target section changes.
                    found = false;
                    for (MenuItem it : inventoryCategory.getEntries()) {
                        if (it.getId() == list.get(i).getId()) {
                            found = true;
                        }
                    }
                    if (!found) {
                        inventoryCategory.addEntry(list.get(i));
                        allCategory.addEntry(list.get(i));
                    }
                    break;
                // Sales holds ids 5, 34, 35, 39, 41, 50, 66 and 86. Id 39 is the one whose screen
                // getIntent picks from the SwLikut setting.
                case 5:
                case 34:
                case 35:
                case 39:
                case 41:
                case 50:
                case 66:
                case 86:
                    found = false;
                    for (MenuItem it : salesCategory.getEntries()) {
                        if (it.getId() == list.get(i).getId()) {
                            found = true;
                        }
                    }
                    if (!found) {
                        salesCategory.addEntry(list.get(i));
                        allCategory.addEntry(list.get(i));
                    }
                    break;
                // Every id in this group opens a screen whose activity sits under the marlog ui
                // package.
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 76:
                    found = false;
                    for (MenuItem it : marlogCategory.getEntries()) {
                        if (it.getId() == list.get(i).getId()) {
                            found = true;
                        }
                    }
                    if (!found) {
                        marlogCategory.addEntry(list.get(i));
                        allCategory.addEntry(list.get(i));
                    }
                    break;
                // Includes ids 1 and 20, for which getIntent returns null, so membership in a
                // section does not mean that tapping the item opens a screen.
                case 1:
                case 17:
                case 18:
                case 19:
                case 20:
                case 32:
                case 51:
                case 55:
                    found = false;
                    for (MenuItem it : systemCategory.getEntries()) {
                        if (it.getId() == list.get(i).getId()) {
                            found = true;
                        }
                    }
                    if (!found) {
                        systemCategory.addEntry(list.get(i));
                        allCategory.addEntry(list.get(i));
                    }
                    break;
            }
        // The result follows section ids 1, 6, 4, 3, 5, 2, 7, 8, 9 and skips empty sections, so
        // allCategory always comes last when present. An empty input list gives an empty result.
        if (!procurementCategory.getEntries().isEmpty())
            res.add(procurementCategory);
        if (!salesCategory.getEntries().isEmpty())
            res.add(salesCategory);
        if (!catalogueCategory.getEntries().isEmpty())
            res.add(catalogueCategory);
        if (!inventoryCategory.getEntries().isEmpty())
            res.add(inventoryCategory);
        if (!loadingCategory.getEntries().isEmpty())
            res.add(loadingCategory);
        if (!systemCategory.getEntries().isEmpty())
            res.add(systemCategory);
        if (!otherCategory.getEntries().isEmpty())
            res.add(otherCategory);
        if(!marlogCategory.getEntries().isEmpty())
            res.add(marlogCategory);
        if(!allCategory.getEntries().isEmpty())
            res.add(allCategory);
        // Sections that received nothing are absent from the list, so callers cannot rely on a
        // fixed index for any section.
        return res;
    }

    // Sort position of a menu id; unknown ids come first.
    private int idComparator(int id) {
        // The parameter shadows the field, so compareTo can rank the other item's id through this
        // instance. Positions have gaps, for example 1 to 3 and 14 to 18 are unused; only their
        // relative order matters. Ids 40 and 59 have no branch and get -1.
        if (id == 44) {
            return 0;
        } else   if (id == 43) {
            return 4;
        }else if (id == 29) {
            return 7;
        } else if (id == 11) {
            return 10;
        } else if (id == 5) {
            return 12;
        } else if (id == 15) {
            return 13;
        } else if (id == 6) {
            return 19;
        } else if (id == 10) {
            return 20;
        } else if (id == 30) {
            return 21;
        } else if (id == 51) {
            return 23;
        } else if (id == 18) {
            return 24;
        } else if (id == 32) {
            return 25;
        } else if (id == 31) {
            return 26;
        } else if (id == 34) {
            return 27;
        } else if (id == 35) {
            return 28;
        } else if (id == 41) {
            return 29;
        } else if (id == 17) {
            return 30;
        } else if (id == 42) {
            return 31;
        } else if (id == 36) {
            return 32;
        } else if (id == 37) {
            return 33;
        } else if (id == 38) {
            return 34;
        } else if (id == 39) {
            return 35;
        } else if (id == 33) {
            return 36;
        } else if (id == 45) {
            return 37;
        } else if (id == 46) {
            return 38;
        } else if (id == 19) {
            return 39;
        } else if (id == 47) {
            return 40;
        } else if (id == 48) {
            return 41;
        } else if (id == 49) {
            return 42;
        } else if (id == 50) {
            return 43;
        } else if (id == 55) {
            return 44;
        } else if (id == 52) {
            return 45;
        } else if (id == 53) {
            return 46;
        } else if (id == 54) {
            return 47;
        } else if (id == 1) {
            return 48;
        } else if (id == 56) {
            return 49;
        } else if (id == 57) {
            return 50;
        } else if (id == 58) {
            return 51;
        } else if (id == 60) {
            return 52;
        } else if (id == 61) {
            return 53;
        } else if (id == 62) {
            return 54;
        } else if (id == 63) {
            return 55;
        } else if (id == 64) {
            return 56;
        } else if (id == 65) {
            return 57;
        } else if (id == 66) {
            return 58;
        } else if (id == 67) {
            return 59;
        } else if (id == 68) {
            return 60;
        } else if (id == 69) {
            return 61;
        } else if (id == 70) {
            return 62;
        } else if (id == 71) {
            return 63;
        } else if (id == 72) {
            return 64;
        }else if (id == 73) {
            return 65;
        }else if (id == 74) {
            return 66;
        }else if (id == 75) {
            return 67;
        }else if (id == 76) {
            return 68;
        }else if (id == 77) {
            return 69;
        }else if (id == 78) {
            return 70;
        } else if (id == 79) {
            return 71;
        }else if (id == 80) {
            return 72;
        }else if (id == 81) {
            return 73;
        }else if (id == 82) {
            // Id 20 is ranked at 75, between 82 and 83, so numeric id order and display order
            // diverge here.
            return 74;
        }else if (id == 20) {
            return 75;
        } else if (id == 83) {
            return 76;
        }else if (id == 84) {
            return 77;
        }else if (id == 85) {
            return 78;
        }else if (id == 86) {
            return 79;
        }else if (id == 87) {
            return 80;
        }else if (id == 88) {
            return 81;
        }
        else {
            // -1 is below every listed position, so any id without a branch sorts ahead of all
            // known ids. All such ids tie with each other under compareTo.
            return -1;
        }
    }
}
