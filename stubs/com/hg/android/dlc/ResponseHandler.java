// Stand-in for the maker's market billing library: hands the service's answers to the registered observer.
package com.hg.android.dlc;

import android.content.Context;

public class ResponseHandler {

	private static PurchaseObserver sObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sObserver == observer) {
			sObserver = null;
		}
	}

	private static synchronized void post(Runnable r) {
		if (sObserver != null) {
			sObserver.post(r);
		}
	}

	static void checkBillingSupportedResponse(final boolean supported) {
		post(new Runnable() {
			public void run() {
				if (sObserver != null) sObserver.onBillingSupported(supported);
			}
		});
	}

	static void responseCodeReceived(final BillingService.RequestPurchase request, final Consts.ResponseCode code) {
		post(new Runnable() {
			public void run() {
				if (sObserver != null) sObserver.onRequestPurchaseResponse(request, code);
			}
		});
	}

	static void responseCodeReceived(final BillingService.RestoreTransactions request, final Consts.ResponseCode code) {
		post(new Runnable() {
			public void run() {
				if (sObserver != null) sObserver.onRestoreTransactionsResponse(request, code);
			}
		});
	}

	/** A bought item is stored in the purchase database before the observer hears of it. */
	static void purchaseResponse(Context context, final Consts.PurchaseState state, final String productId, final long purchaseTime, final String developerPayload) {
		if (state == Consts.PurchaseState.PURCHASED) {
			PurchaseDatabase db = new PurchaseDatabase(context);
			db.addPurchasedItem(productId);
			db.close();
		}
		post(new Runnable() {
			public void run() {
				if (sObserver != null) sObserver.onPurchaseStateChange(state, productId, 1, purchaseTime, developerPayload);
			}
		});
	}
}
