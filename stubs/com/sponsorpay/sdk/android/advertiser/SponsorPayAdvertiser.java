// Stand-in for the SponsorPay advertiser SDK: registering does nothing.
package com.sponsorpay.sdk.android.advertiser;

import android.content.Context;

public class SponsorPayAdvertiser {

	public static void register(Context ctx) {
	}
}
