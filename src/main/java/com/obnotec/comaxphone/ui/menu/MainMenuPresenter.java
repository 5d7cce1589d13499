/*
 * Decides whether the main menu comes from the local menu table or from the server. It then adds
 * five fixed items, sorts the list, and puts quick-access copies at the top before passing it to
 * the view. A successful server load replaces every stored menu row, so a later launch without a
 * login connection shows the server's last answer. Each path ends in setupFragment, even when
 * loading fails.
 */
package com.obnotec.comaxphone.ui.menu;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.responseDto.MenuItemsDTO;
import com.obnotec.comaxphone.database.datasource.MenuDataSource;
import com.obnotec.comaxphone.database.entities.MenuEntity;
import com.obnotec.comaxphone.database.inerfaces.IMenuDataSource;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;
import com.obnotec.comaxphone.ui.util.Mapper;
import com.obnotec.comaxphone.ui.util.MenuStatisticItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controls communication between the main menu view and the network manager
 */
class MainMenuPresenter extends CommonPresenter<IMainMenuView> implements IMainMenuPresenter {

	private final IMenuDataSource menuDataSource;

	/**
	 * Wires the application singleton and a new MenuDataSource; the constructor accepts any
	 * IMenuDataSource and IApp.
	 */
	static IMainMenuPresenter providePresenter(IMainMenuView view) {

		return new MainMenuPresenter(view,
			ComaxPhoneApplication.getInstance(), new MenuDataSource());
	}

	MainMenuPresenter(IMainMenuView view, IApp app, IMenuDataSource menuDataSource) {

		super(view, app);
		this.menuDataSource = menuDataSource;
	}

	@Override
	public void clearCachedDoc() {

		// Resets the cached document to 0 and its close flag.
		getCache().setDoc(0);
		getCache().setClose(false);
	}

	@Override
	public void clearCache() {

		getCache().setClose(false);
		getCache().setEdi(false);
	}

	@Override
	public boolean isSdkMoreThen23() {

		return app.isSDKMoreThen23();
	}

	@Override
	public boolean cachedStoreIsEmpty() {

		// Checks the static store held on UniRequest, which MenuFragment also reads for its
		// toolbar title.
		return UniRequest.store == null;
	}

	@Override
	public void getMenuItems(String[] categoryName, String companyCode) {

		// Stored rows are used only without a login connection and only when they belong to the
		// same company. With a connection the server is always asked. Without a connection and
		// without matching rows, only the default items are shown.
		if (getPrefs().getLastChooseCompanyByCode().equals(companyCode) && menuDataSource.count() > 0) {
			if (!getCache().hasLoginConnection()) {
				setupApprovedMenus();
			}else {
				loadFromServer();
			}

		}else {
			if (getCache().hasLoginConnection()) {
				loadFromServer();
			} else {
				setupFragment(new ArrayList<>());
			}
		}
	}

	private void setupApprovedMenus() {

		List<MenuEntity> menuEntities = menuDataSource.loadAll();
		// MenuEntity must be Comparable for this sort. Each code is parsed as an int, so a
		// non-numeric code throws NumberFormatException.
		Collections.sort(menuEntities);
		List<MenuItem> menuItems = new ArrayList<>();
		for (int i = 0, listSize = menuEntities.size(); i < listSize; i++) {
			MenuEntity menuEntity = menuEntities.get(i);
			int code = Integer.parseInt(menuEntity.getCode());
			menuItems.add(new MenuItem(code));
		}
		setupFragment(menuItems);
	}

	/**
	 * On error the failure is noted and only the default items are shown, as with no connection
	 * and no stored menu.
	 */
	private void loadFromServer() {

		view.showProgress();
		getNetworkManager().getMenuItems(getCache().getBranch(),
			new IRequestResultListener<MenuItemsDTO>() {
				@Override
				public void onSuccess(MenuItemsDTO result) {

					view.hideProgress();
					List<MenuItem> menuItems = result.getEntities();
					// Rows are deleted before the new ones are inserted, so the table holds only
					// this response.
					menuDataSource.deleteAll();
					menuDataSource.insertInTx(Mapper.convertMenuItemsToEntities(menuItems));
					setupFragment(menuItems);
				}

				@Override
				public void onError(Throwable throwable, String errorMessage) {

					view.hideProgress();
					view.showToast(R.string.request_fail);
					setupFragment(new ArrayList<>());
				}
			});
	}

	/**
	 * Changes the given list in place, so it must accept add. The order matters: sorting runs
	 * after the defaults are added and before the quick-access copies, so those copies stay at the
	 * top.
	 */
	private void setupFragment(List<MenuItem> menuItems) {

		addDefaultItems(menuItems);
		Collections.sort(menuItems);
		addQuickAccessItems(menuItems);
		view.setItemsList(menuItems);
	}

	// Adds a quick access copy at the top for each frequently used item that is present in the menu
	private void addQuickAccessItems(List<MenuItem> menuitems) {

		// Each statistics entry whose item exists in the menu gets a quick-access copy inserted
		// right after the copies already added, in statistics order.
		List<MenuStatisticItem> quickAccessItems =
			getPrefs().getHistoryStatistics().getQuickAccessItems();
		int insertAt = 0;
		for (int i = 0, size = quickAccessItems.size(); i < size; i++) {
			int itemId = quickAccessItems.get(i).getItemId();
			boolean found = false;
			for (MenuItem menuItem : menuitems) {
				if (menuItem.id == itemId) {
					found = true;
					break;
				}
			}
			if (found) {
				// Only the last statistics entry is flagged as last. Example: with statistics [5,
				// 9, 12] and a menu holding 5 and 12, copies go to index 0 (5) and 1 (12), and 12
				// is flagged. If 12 were missing, no copy would be flagged.
				menuitems.add(insertAt++, new MenuItem(itemId, true, i == size - 1));
			}
		}
	}

	private void addDefaultItems(List<MenuItem> menuItems) {

		// These five ids are added on every path, including when the list is empty after a
		// failure.
		menuItems.add(new MenuItem(51));
		menuItems.add(new MenuItem(18));
		menuItems.add(new MenuItem(19));
		menuItems.add(new MenuItem(1));
		menuItems.add(new MenuItem(20));
	}
}
