/*
 * Holds the values of one item search: the branch category, the row count and the search text,
 * each stored as given and returned unchanged by its getter.
 */
package com.obnotec.comaxphone.api.requestDto;

import com.obnotec.comaxphone.database.entities.CategoryEntity;

public class RequestItemSearch {
	private final CategoryEntity branch;
	private final String count;
	private final String query;

	public RequestItemSearch(CategoryEntity branch, String count, String query) {
		this.branch = branch;
		this.count = count;
		this.query = query;
	}

	public CategoryEntity getBranch() {
		return branch;
	}

	public String getCount() {
		return count;
	}

	public String getQuery() {
		return query;
	}
}
