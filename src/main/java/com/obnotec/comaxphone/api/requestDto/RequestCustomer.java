/*
 * Builds the request for one customer on "Lk/Lk.aspx" under the given action, sorted by Kod. The
 * constructor reads the customer's code and Kod once, and setupRequest sends those stored values.
 */
package com.obnotec.comaxphone.api.requestDto;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.objects.Customer;

public class RequestCustomer {
	private final String branchC;
	private final String customerCode;
	private final String customerKode;
	private final String action;

	public RequestCustomer(String action, String branchC, Customer customer) {
		this.action = action;
		this.branchC = branchC;
		customerCode = customer.getCode();
		// getKod() must return a non-null value, or toString throws here.
		customerKode = customer.getKod().toString();
	}

	public UniRequest setupRequest() {
		UniRequest r = UniRequest.createBasicUser("Lk/Lk.aspx", action);
		r.addLine("Company", branchC);
		r.addLine("Sort", "Kod");
		r.addLine("C", customerCode);
		r.addLine("SortValue", customerKode);
		return r;
	}
}
