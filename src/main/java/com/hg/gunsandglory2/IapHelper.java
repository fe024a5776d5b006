/*
 * Wraps in-app billing for the game: it tracks which product ids the user owns, starts purchases
 * and reacts to billing callbacks. onCreate opens PurchaseDatabase on a timer thread, then hands
 * off to createPastDatabase on the UI thread, which builds BillingService, registers IapObserver
 * and loads owned items on a worker thread. requestPurchase stores a per-item success Runnable in
 * mSuccessHandler; the observer runs it and removes it on a purchase state change, or removes it
 * when the request response is a failure. A preferences flag makes restoreTransactions repeat
 * until one restore response returns OK.
 */
package com.hg.gunsandglory2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.hg.android.Configuration;
import com.hg.android.R;
import com.hg.android.dlc.BillingService;
import com.hg.android.dlc.Consts;
import com.hg.android.dlc.PurchaseDatabase;
import com.hg.android.dlc.PurchaseObserver;
import com.hg.android.dlc.ResponseHandler;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.savegame.UserProfile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class IapHelper {

	public final static String FEATURE_INAPP_PURCHASE = "inapp.purchase";

	private BillingService.RequestPurchase lastRequest;

	private boolean mIapAllowed = true;

	boolean mBillingSupported = false;

	/**
	 * Maps product id to its pending success callback; while a key is present, a second request
	 * for that item is refused.
	 */
	HashMap<String, Runnable> mSuccessHandler = new HashMap<String, Runnable>();

	/**
	 * Product ids known as bought, filled from the database at startup and by PURCHASED callbacks;
	 * isItemPurchased reads only this set.
	 */
	HashSet<String> mOwnedItems = new HashSet<String>();

	// Purchase Stuff
	BillingService mBillingService;

	PurchaseDatabase mDatabase;

	Handler mHandler;

	Main mActivity;

	private IapObserver mObserver;

	public IapHelper(Main activity) {
		mActivity = activity;
		// True only when the activity permits billing and the inapp.purchase feature is
		// configured.
		mIapAllowed = mActivity.inappBillingAllowed()
				&& Configuration.getFeature(FEATURE_INAPP_PURCHASE) != null;
	}

	public void onCreate() {
		// Open the purchase database and start billing after a short delay
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					// The database is opened on the timer thread, and billing setup moves to the
					// UI thread so the Handler created there binds to the UI looper; any exception
					// here is swallowed and billing is never started.
					mDatabase = new PurchaseDatabase(mActivity
							.getApplicationContext());
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							createPastDatabase();
						}
					});
				} catch (Exception e) {
				}
			}
		};

		Timer timer = new Timer();
		timer.schedule(task, 50);

	}

	void createPastDatabase() {
		mBillingService = new BillingService();
		mBillingService.setContext(mActivity.getApplicationContext());
		mHandler = new Handler();
		mObserver = new IapObserver(mActivity, mHandler);
		ResponseHandler.register(mObserver);
		// Unsupported billing is reported to the observer at once, which turns off in-app billing
		// on the activity.
		if (!mBillingService.checkBillingSupported()) {
			mObserver.onBillingSupported(false);
		}
		Log.i("billing", "Billing started!");
		// Needs mDatabase and mHandler, both set before this call.
		initializeOwnedItems();
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void purge() {
		// Requires createPastDatabase to have run; before that, mBillingService is null.
		mBillingService.unbind();
		ResponseHandler.unregister(mObserver);
	}

	public boolean isItemPurchased(String item) {
		// Returns false for items bought earlier until the background load has posted its result.
		return mOwnedItems.contains(item);
	}

	public boolean requestPurchase(String item, String payload,
			Runnable onSuccessCallback) {
		boolean result = false;
		// Example: two calls for the same id before any response leave the first callback in
		// place, and the second call returns false without contacting billing.
		if (mSuccessHandler.containsKey(item)) {
			return false;
		}
		mSuccessHandler.put(item, onSuccessCallback);
		result = mBillingService.requestPurchase(item, payload);
		return result;
	}

	void restoreDatabase() {
		SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
		// The flag is set only by a RESULT_OK restore response, so each supported-billing callback
		// retries the restore until one succeeds.
		boolean initialized = prefs.getBoolean("db_initialized", false);
		if (!initialized) {
			mBillingService.restoreTransactions();
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				Toast.makeText(mActivity, "Restoring transactions",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	void initializeOwnedItems() {
		Thread initthread = new Thread() {
			@Override
			public void run() {
				// Runs on the worker thread; a null cursor leaves mOwnedItems unchanged.
				Cursor cursor = mDatabase.queryAllPurchasedItems();
				if (cursor == null) {
					return;
				}

				final HashSet<String> ownedItems = new HashSet<String>();
				try {
					int productidCol = cursor
							.getColumnIndexOrThrow("_id");
					while (cursor.moveToNext()) {
						String productId = cursor.getString(productidCol);
						if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
							Log.e("billing", "Adding previously bought item: "
									+ productId);
						}
						ownedItems.add(productId);
					}
				} finally {
					cursor.close();
				}

				// The merge is posted to the UI-thread Handler so the HashSet is not written from
				// this worker thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mOwnedItems.addAll(ownedItems);
					}
				});
			}
		};

		initthread.start();
	}

	/**
	 * A {@link PurchaseObserver} is used to get callbacks when Android Market
	 * sends messages to this application so that we can update the UI.
	 */
	private class IapObserver extends PurchaseObserver {
		
		/**
		 * Time of the last RESULT_OK purchase response; a CANCELED state logs the elapsed
		 * milliseconds since then, or the full epoch time if it is still 0.
		 */
		private long mTimeOfLastResponseOk = 0L;

		public IapObserver(Activity activity, Handler handler) {
			super(activity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			mBillingSupported = supported;
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				Log.i("billing", "onBillingSupported(" + supported + ")");
			}
			if (supported) {
				restoreDatabase();
			} else {
				Main.getInstance().setInappBillingAllowed(false);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				final String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				Log.i("billing", "onPurchaseStateChange(" + purchaseState + ", "
						+ itemId + ", " + quantity + ", " + developerPayload);
			}
			switch (purchaseState) {
			case PURCHASED:
				mOwnedItems.add(itemId);
				Toast.makeText(mActivity,
						mActivity.getResources().getString(R.string.T_INAPP_THANKS),
						Toast.LENGTH_LONG).show();

				// A missing payload falls back to the payload of the most recent OK request.
				if (developerPayload == null && lastRequest != null) {
					developerPayload = lastRequest.mDeveloperPayload;
				}
				
				// The success callback runs on this callback's thread, while the profile update
				// below is posted to the GL thread.
				Runnable r = mSuccessHandler.get(itemId);
				if (r != null) {
					r.run();
				}

				final String dPayload = developerPayload;
				MainActivity.instance.runOnGlThread(new Runnable() {
					@Override
					public void run() {
						UserProfile.handleInappPurchase(itemId, dPayload);
					}
				});

				mActivity.logEventWithParameters("ACTION_BUY_SUCCESS", itemId,
						Integer.toString(quantity));
				break;
			case REFUNDED:
				mActivity.logEventWithParameters("ACTION_BUY_REFUNDED", itemId,
						Integer.toString(quantity));
				break;
			case CANCELED:
				// request cancelled, timed out...
				long diff = (System.currentTimeMillis() - mTimeOfLastResponseOk);
				mActivity.logEventWithParameters("ACTION_BUY_FAIL", "PurchaseState Cancel",
						Integer.toString((int)diff));
				break;
			default:
				// unknown state
				break;
			}
			// The callback is cleared for every state, so the item can be requested again
			// afterwards.
			mSuccessHandler.remove(itemId);
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				Log.i("billing", "onRequestPurchaseResponse("
						+ request.mProductId + " [" + request.mDeveloperPayload
						+ "], " + responseCode + ")");
			}
			// RESULT_OK keeps the callback pending for onPurchaseStateChange; each listed failure
			// code removes it so the item can be requested again.
			switch (responseCode) {
			case RESULT_OK:
				// success
				mActivity.logEvent("iap/response/ok");
				mTimeOfLastResponseOk = System.currentTimeMillis();
				lastRequest = request;
				break;
			case RESULT_BILLING_UNAVAILABLE:
				mSuccessHandler.remove(request.mProductId);
				mActivity.logEvent("iap/response_fail_billing_unavailable");
				break;
			case RESULT_SERVICE_UNAVAILABLE:
				mSuccessHandler.remove(request.mProductId);
				mActivity.logEvent("iap/response_fail_service_unavailable");
				break;
			case RESULT_ITEM_UNAVAILABLE:
				mSuccessHandler.remove(request.mProductId);
				mActivity.logEvent("iap/response_fail_item_unavailable");
				break;
			case RESULT_USER_CANCELED:
				mSuccessHandler.remove(request.mProductId);
				mActivity.logEvent("iap/response_fail_user_canceled");
				break;
			case RESULT_ERROR:
				mSuccessHandler.remove(request.mProductId);
				mActivity.logEvent("iap/response_fail_error");
				break;
			case RESULT_DEVELOPER_ERROR:
				mSuccessHandler.remove(request.mProductId);
				mActivity.logEvent("iap/response_fail_developer_error");
				break;
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				Log.i("billing", "onRestoreTransactionResponse("
						+ responseCode + ")");
			}
			switch (responseCode) {
			case RESULT_OK:
				SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				// Stops restoreDatabase from requesting another restore on later runs.
				edit.putBoolean("db_initialized", true);
				edit.commit();
				break;
			default:
				break;
			}
		}

	}
}
