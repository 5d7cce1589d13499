/*
 * Customer-side document view with customer, store, balance, print counter and settable totals.
 * getCustomerKod is its only default method: it looks customers up by getCustomerC and returns the
 * first match's kod, or "N/A" when the lookup returns null or an empty list.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;

import java.util.List;

public interface IShowcaseSalesItem extends IShowcaseDoc {

	long getCustomerC();

	default String getCustomerKod() {
		// findByC takes the key as text, so the long is converted to a string. Every call runs a
		// fresh lookup, since nothing is cached, so a list of documents costs one query per row.
		List<CustomerEntity> customerList = CustomerDataSource.getInstance().findByC(String.valueOf(getCustomerC()));
		if (customerList != null && !customerList.isEmpty()) {
			// When several customers match, only the first one's kod is used.
			return customerList.get(0).getKod();
		}
		return "N/A";
	}

	String getCustomerName();

	long getReference();

	String getStoreName();

	String getDateAsp();

	Double getCustomerBalance();

	void setCustomerBalance(Double customerBalance);

	Integer getPrintCounter();

	void setPrintCounter(Integer printCounter);

	Double getTotal();

	void setTotal(Double total);

	Double getBeforeVat();

	void setBeforeVat(Double beforeVat);

	Double getVat();

	void setVat(Double vat);

	Double getBeforeDiscount();

	void setBeforeDiscount(Double beforeDiscount);

	String getSwVAT();

	@Override
	String getDocNum();

	@Override
	double getDiscountDoc();
}
