/*
 * Loads product lists and a single product's details from local data sources and pushes them to
 * the products view. getProducts shows progress and asks the item source for a page starting at
 * lastPosition. It hands the entities back with that same lastPosition, so the view can tell a
 * first page from a later one. getProductDetails looks up an item by its code and fills a details
 * model from the department, group, subgroup and supplier sources, one lookup per reference. The
 * constructor takes the sources as interfaces, and providePresenter supplies the database-backed
 * ones.
 */
package com.obnotec.comaxphone.ui.products;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDepDataSource;
import com.obnotec.comaxphone.database.datasource.ItemGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.ItemSubGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.ItemDepEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.ItemGroupsEntity;
import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.inerfaces.IItemDepDataSource;
import com.obnotec.comaxphone.database.inerfaces.IItemGroupsDataSource;
import com.obnotec.comaxphone.database.inerfaces.IItemSubGroupsDataSource;
import com.obnotec.comaxphone.database.inerfaces.IItemsDataSource;
import com.obnotec.comaxphone.database.inerfaces.ISupplierDataSource;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.List;

class ProductsPresenter extends CommonPresenter<IProductsView> implements IProductsPresenter {
    private final IItemsDataSource dataSource;
    private final IItemDepDataSource depSource;
    private final IItemGroupsDataSource groupsSource;
    private final IItemSubGroupsDataSource subGroupsSource;
    private final ISupplierDataSource suppliersSource;

    static IProductsPresenter providePresenter(IProductsView view) {
        return new ProductsPresenter(view, ComaxPhoneApplication.getInstance(), new ItemDataSource(),
                new ItemDepDataSource(), new ItemGroupsDataSource(),
                new ItemSubGroupsDataSource(), new SupplierDataSource());
    }

    ProductsPresenter(IProductsView view, IApp app, IItemsDataSource dataSource, IItemDepDataSource depSource, IItemGroupsDataSource groupsSource, IItemSubGroupsDataSource subGroupsSource, ISupplierDataSource suppliersSource) {
        super(view, app);
        this.dataSource = dataSource;
        this.depSource = depSource;
        this.groupsSource = groupsSource;
        this.subGroupsSource = subGroupsSource;
        this.suppliersSource = suppliersSource;
    }

    @Override
    public void getProducts(String barcode, final int lastPosition) {
        view.showProgress();
        // Progress is hidden on every callback, but a null bulk leaves the view unchanged.
        dataSource.getItemsBulkEQ_All(lastPosition, barcode,new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> vals) {
                view.hideProgress();
                if (vals != null) view.setProducts(vals.getEntities(), vals.isHasMoreRows(), lastPosition);
            }
        });
    }

    @Override
    public void getProductDetails(String barcode) {
        // An empty code returns without touching the view, so no details are shown.
        if (TextUtils.isEmpty(barcode)) return;

        ProductDetailsModel model = new ProductDetailsModel();
        // Only the first item that matches the code is used.
        ItemEntity item = dataSource.findByC(barcode).get(0);
        model.setCode(item.getC());
        model.setBarcode(item.getBarKod());
        model.setName(item.getName());

        // Each reference is looked up by its value as a string, and only the first match fills the
        // model; a null reference or an empty lookup leaves those fields unset. For example, an
        // item with department 5 and no supplier gets its department code and name from the first
        // row found for "5", and no supplier fields.
        if (item.getDepartment() != null) {
            List<ItemDepEntity> deps = depSource.findByC(String.valueOf(item.getDepartment()));
            if (!deps.isEmpty()) {
                ItemDepEntity dep = deps.get(0);
                model.setDepartmentCode(dep.getCode());
                model.setDepartmentName(dep.getName());
            }
        }

        if (item.getGroup() != null) {
            List<ItemGroupsEntity> groups = groupsSource.findByC(String.valueOf(item.getGroup()));
            if (!groups.isEmpty()) {
                ItemGroupsEntity group = groups.get(0);
                model.setGroupCode(group.getCode());
                model.setGroupName(group.getName());
            }

            // The subgroup is read only when the item has a group, so a subgroup on an item
            // without a group is ignored.
            if (item.getSubGroup() != null) {
                List<ItemSubGroupsEntity> subGroups = subGroupsSource.findByC(String.valueOf(item.getSubGroup()));
                if (!subGroups.isEmpty()) {
                    ItemSubGroupsEntity subGroup = subGroups.get(0);
                    model.setSubGroupCode(subGroup.getCode());
                    model.setSubGroupName(subGroup.getName());
                }
            }
        }

        if (item.getSpk() != null) {
            List<SupplierEntity> sups = suppliersSource.findByC(String.valueOf(item.getSpk()));
            if (!sups.isEmpty()) {
                SupplierEntity sup = sups.get(0);
                model.setSupplierCode(sup.getKod());
                model.setSupplierName(sup.getNm());
            }
        }

        // The model goes to the view even when only code, barcode and name were filled.
        view.setDetails(model);

    }
}
