/*
 * Replaces the store purchase for the free glory-coins item with the SponsorPay offer wall.
 * requestPayment builds the offer-wall intent, keyed on the activity's user UUID and this item's
 * app id string, and starts it for a result with request code 255. It does not call the base
 * purchase helper, so the delivery callback and purchased() are never reached from this path.
 */
package com.hg.gunsandglory2.dlc;

import android.content.Intent;

import com.hg.gunsandglory2.Main;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

import java.util.UUID;

public class SponsorPayItemGloryCoins extends DlcItem {

    public static SponsorPayItemGloryCoins createWithData(String itemId, String title, String icon, int count, String extraIcon, boolean isConsumeable) {
    	SponsorPayItemGloryCoins item = new SponsorPayItemGloryCoins();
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
																						"SPONSORPAY_GLORY_COINS_APP_ID");
		activity.startActivityForResult(offerWallIntent, 255);
	}

}
