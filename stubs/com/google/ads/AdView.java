/*
 * Stand-in for the ad service's banner view, which no registry serves. It takes the requests the
 * app makes and shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.ads.searchads.SearchAdRequest;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(SearchAdRequest request) {
	}
}
