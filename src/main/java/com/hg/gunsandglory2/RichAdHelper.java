package com.hg.gunsandglory2;

import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.hg.gunsandglory2.config.GameConfig;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

/**
 * Helper class to decouple the rich ad code from the rest.
 */
public class RichAdHelper implements AdListener {
	
	private MainActivity mActivity;
	private static final String INTERSTITIAL_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	
	private InterstitialAd mAdmobInterstitial;
	private long mLastSeen = -1;

	public RichAdHelper( MainActivity activity ) {
		mActivity = activity;
	}
	
	/**
	 * Request a new interstitial to show at an arbitrary point in time
	 */
	public void prepare() {
		
		// in case we already have an ad, clear up
		if (mAdmobInterstitial != null) {
			// Any earlier interstitial is dropped first, with its listener cleared and loading
			// stopped, even when the ten-minute check below then skips the new request.
			forget();
		}
		
		// only show every 10 minutes
		if (mLastSeen <= 0){	// no interstitial seen yet: skip the very first app start, otherwise allow one right away
			// On the very first app start, no ad is loaded. The flag is cleared and persisted so
			// later calls go on to the timing check.
			if (mActivity.isFirstStart) {
				mActivity.isFirstStart = false;
				mActivity.writeOptions();
				return;
			} else {
				// With mLastSeen at 0, diff equals the current epoch time, so the ten-minute check
				// passes at once.
				mLastSeen = 0;
			}
		}
		long diff = System.currentTimeMillis() - mLastSeen;
		// 600*1000 ms is ten minutes, measured from the last AdMob interstitial that was shown.
		if ((diff < 600*1000)) {
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
				Log.d("Ads", "only " + (diff/1000) + "s since last interstitial - skip");
			}
		} else {
			mAdmobInterstitial = new InterstitialAd( mActivity, INTERSTITIAL_PUBLISHER_ID );
			
			/* Create an ad request. */
			AdRequest adRequest = new AdRequest();
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
			}
			
			// Add the Admob Interstitial Callback
			mAdmobInterstitial.setAdListener( this );
			
			/* Load the interstitial. */
			mAdmobInterstitial.loadAd( adRequest );
		}
	}
	
	/**
	 * Show the preloaded ad immediately, or a SponsorPay interstitial if none is ready.
	 * @return true if an ad was shown, false if there was no ad shown - so the regular flow can continue.
	 */
	public boolean show() {
		if ((mAdmobInterstitial != null) && (mAdmobInterstitial.isReady())) {
			mAdmobInterstitial.show();
			// Only the AdMob path sets the timestamp. A SponsorPay fallback does not restart the
			// ten-minute wait.
			mLastSeen = System.currentTimeMillis();
			return true;
		} else if (Main.getInstance().hasSponsorPay()) {
			SponsorPayPublisher.loadShowInterstitial(Main.getInstance(),Main.getInstance().getUuid().toString(),null, false);
			// The AdMob ad that was not ready is abandoned, so the next prepare() starts fresh.
			this.forget();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Stop any loading, now or on-going, forget about the current ad.
	 */
	public void forget() {
		if (mAdmobInterstitial != null) {
			mAdmobInterstitial.setAdListener(null);
			mAdmobInterstitial.stopLoading();
		}
		mAdmobInterstitial = null;
	}
	
	public boolean isReady() {
		return (mAdmobInterstitial != null && mAdmobInterstitial.isReady());
	}

	@Override
	public void onReceiveAd(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		// A failed load clears the ad, so isReady() turns false and show() falls back to
		// SponsorPay.
		forget();
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

}
