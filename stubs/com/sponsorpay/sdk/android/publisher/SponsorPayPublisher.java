// Stand-in for the SponsorPay publisher SDK: the offer wall is a local activity that earns nothing.
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SponsorPayPublisher {

	public interface InterstitialLoadingStatusListener {
	}

	public static Intent getIntentForOfferWallActivity(Context ctx, String userId, boolean shouldStayOpen, String overrideAppId) {
		return new Intent(ctx, OfferWallActivity.class);
	}

	public static void loadShowInterstitial(Activity activity, String userId, InterstitialLoadingStatusListener listener, Boolean shouldStayOpen) {
	}
}
