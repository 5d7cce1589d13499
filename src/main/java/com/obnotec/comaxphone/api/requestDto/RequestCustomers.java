/*
 * Builds a "table" request for a list of customers on "Lk/Lk.aspx", sorted by Kod. The search
 * text, row count and last customer are each added only when they are non-null.
 */
package com.obnotec.comaxphone.api.requestDto;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.objects.Customer;

public class RequestCustomers {
	private final String branchC;
	private final String query;
	private final String count;
	private final Customer last;

	public RequestCustomers(String branchC, String query, String count, Customer last) {
		this.branchC = branchC;
		this.query = query;
		this.count = count;
		this.last = last;
	}

	public UniRequest setupCustomers() {

		UniRequest r = UniRequest.createBasicUser("Lk/Lk.aspx", "table");
		r.addLine("Company", branchC);
		r.addLine("Sort", "Kod");

		if (null != query) r.addLine("q", query);
		if (null != count) r.addLine("TableRows", count);

		// A last customer adds its code as lastC and its Kod as SortValue, which matches the Kod
		// sort set above; a null last customer leaves both lines out.
		if (null != last) {
			r.addLine("lastC", last.getCode());
			r.addLine("SortValue", last.getKod().toString());
		}
		return r;
	}
}
