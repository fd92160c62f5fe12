/*
 * Stand-in for the ad service's search ad request, which no registry serves: it only holds the
 * query.
 */
package com.google.ads.searchads;

public class SearchAdRequest {

	private String query;

	public void setQuery(String query) {
		this.query = query;
	}
}
