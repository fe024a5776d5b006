/*
 * Replaces the store purchase for the free silver-coins item with the SponsorPay offer wall,
 * following the same steps as the glory-coins item but with its own app id string. requestPayment
 * reads the activity's user UUID, builds the offer-wall intent from it, and starts that intent for
 * a result. The base purchase helper is not called, so purchased() never runs from this path and
 * the item stays in the offered list.
 */
package com.hg.gunsandglory2.dlc;

import android.content.Intent;

import com.hg.gunsandglory2.Main;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

import java.util.UUID;

public class SponsorPayItemSilverCoins extends DlcItem {

    public static SponsorPayItemSilverCoins createWithData(String itemId, String title, String icon, int count, String extraIcon, boolean isConsumeable) {
    	SponsorPayItemSilverCoins item = new SponsorPayItemSilverCoins();
    	item.initWithData(itemId, title, icon, count, extraIcon, isConsumeable);
        return item;
    }

	@Override
	public void requestPayment(final Main activity) {

		/* UUID that uniquely represents the current user */
		final UUID uuid = activity.getUuid();
		final Intent offerWallIntent = SponsorPayPublisher.getIntentForOfferWallActivity(activity,
				                                                                         uuid.toString(), // use the current user's UUID
				                                                                         true,
				                                                                         "SPONSORPAY_SILVER_COINS_APP_ID");
		// Uses request code 255, the same as the glory-coins item, so the result's request code
		// alone does not identify which wall was opened.
		activity.startActivityForResult(offerWallIntent, 255); 
	}
	
}
