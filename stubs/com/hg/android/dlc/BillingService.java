// Stand-in for the maker's market billing library: billing is supported, but no purchase is ever made
// unless a test calls payNextPurchase() first.
package com.hg.android.dlc;

import android.content.Context;

public class BillingService {

	public static class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	public static class RestoreTransactions {
	}

	private static boolean payNext;

	private Context mContext;

	/** Test hook: the next purchase request is answered as bought. Nothing else ever buys. */
	public static void payNextPurchase() {
		payNext = true;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		RequestPurchase request = new RequestPurchase(productId, developerPayload);
		boolean paid = payNext;
		payNext = false;
		if (!paid) {
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_USER_CANCELED);
			return true;
		}
		ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_OK);
		ResponseHandler.purchaseResponse(mContext, Consts.PurchaseState.PURCHASED, productId, System.currentTimeMillis(), developerPayload);
		return true;
	}

	public boolean restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind() {
	}
}
