/*
 * Hosts the game in an Android activity. It builds the OpenGL surface and renderer in onCreate,
 * starts the cocos2d director with a splash scene when applicationDidFinishLaunching runs, then
 * pauses or resumes the director and sound as the activity lifecycle and window focus change.
 * resumeApplication restarts play only when applicationStarted is set and both wait flags are
 * clear, so it needs both a normal onResume and regained focus, in either order. Around this it
 * shows and hides a banner ad with a remove-ads button, saves sound and prompt options in shared
 * preferences, holds the sound dialog listeners, and chains CMCCExitActivity and CMCCMGActivity
 * through onActivityResult, onResume and a handler that finishes the game.
 */
package com.hg.gunsandglory2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.hg.android.Configuration;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.cocos2d.CCDirector;
import com.hg.android.cocos2d.CCScene;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.android.cocos2d.CCTouchDispatcher;
import com.hg.android.cocos2d.ccConfig;
import com.hg.android.cocos2d.support.GLRenderer;
import com.hg.android.cocos2d.support.GLSurfaceView;
import com.hg.android.cocos2d.support.IApplication;
import com.hg.android.mg.MoreGames;
import com.hg.gunsandglory2.cocos2dextensions.Director;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.dlc.DlcItem;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.objects.BackgroundMap;
import com.hg.gunsandglory2.openfeint.HighscoreHandler;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.scenes.SplashScene;
import com.hg.gunsandglory2.sound.Sound;
import com.sponsorpay.sdk.android.advertiser.SponsorPayAdvertiser;
import com.umeng.analytics.MobclickAgent;
import com.yodo1.added.CMCCExitActivity;
import com.yodo1.added.CMCCMGActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends Activity implements IApplication {

	public static final String TAG = "GnG2";
	public static final String STRING_ADMOB_PUBLISHER_ID_TOP_BANNER = "ADMOB_PUBLISHER_ID_TOP_BANNER";
	public static final String STRING_ADMOB_PUBLISHER_ID_LEADERBOARD = "ADMOB_PUBLISHER_ID_TOP_LEADERBOARD";
	/**
	 * Set in onCreate; the static listener classes reach the activity only through this field.
	 */
	public static MainActivity instance;

	/**
	 * Set once the director is running; until then onPause, onTouchEvent, onConfigurationChanged
	 * and resumeApplication leave the director alone.
	 */
	private boolean applicationStarted = false;
	private ImageView mAdXButton = null;
	private ImageView mAdBackground = null;
	private AdView mAdView = null;
	private RelativeLayout mAdLayout = null;
	/**
	 * Starts as the phone banner; showAd switches it to the leaderboard size once, when
	 * isBannerTablet holds.
	 */
	private AdSize mAdSize = AdSize.BANNER;

	public static final int POPUP_ID_RATEME = 0;
	public static final int POPUP_ID_REMOVEADS = 1;
	public static final int POPUP_ID_MOREGAMES = 2;
	/**
	 * These three flags are loaded by readOptions and written back by writeOptions under the keys
	 * forcedRateMe, forcedRemoveAds and forcedMoregames.
	 */
	public boolean displayedForcedRateMe = false;
	public boolean displayedForcedRemoveAds = false;
	public boolean displayedForcedMoregames = false;

	private GLSurfaceView glView;
	private GLRenderer renderer;
	private ImageView loader;
	public boolean isFirstStart;
	/**
	 * True while the window lacks focus; onWindowFocusChanged keeps it current, and
	 * resumeApplication does nothing while it is set.
	 */
	public boolean resumeWaitForFocus = false;
	/**
	 * Set in onPause and cleared only by the plain branch of onResume, so returns from the CMCC
	 * screens never resume the director.
	 */
	public boolean resumeWaitForResume = false;

	public static final int DIALOG_SOUND_SETTINGS = 1;

	/**
	 * onPause dismisses and clears it, and SoundDismissListener also clears it.
	 */
	public Dialog currentDialog;
	
	public RichAdHelper richAdHelper;
	
	/**
	 * Ad size in director units, converted in showAd and zeroed by hideAd; getAdWidth and
	 * getAdHeight return these values.
	 */
	private float adHeight;
	private float adWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Volume keys that onKeyDown does not consume then change the music stream, not the
		// ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ResHandler.setup(this, getPackageName());
		// Runs first, so Sound and vibration settings hold their saved values before any scene can
		// play audio.
		readOptions();
		
		if (Configuration.getFeature("sponsorpay") != null) {
			SponsorPayAdvertiser.register(MainActivity.this);
		}
		if (glView == null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Full display size in pixels, passed to the renderer as its initial viewport.
			Rect r = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
			setContentView(R.layout.main);
			glView = (GLSurfaceView) findViewById(R.id.GLSurface);
			loader = (ImageView) findViewById(R.id.Default);
			mAdXButton = new ImageView(this);
			mAdBackground = (ImageView) findViewById(R.id.ad_background);
			mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
			// disables focus on ad buttons
			mAdLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			renderer = new GLRenderer(this, r, glView);
			glView.setEventDelegate(renderer);
			// The ad background and X button stay invisible until showAd makes the layout visible.
			if (Main.getInstance().hasAd()) {
				mAdBackground.setVisibility(View.INVISIBLE);
				mAdXButton.setVisibility(View.INVISIBLE);
				richAdHelper = new RichAdHelper(this);
			}
		}
		HighscoreHandler.init(instance);
		yodo1InitPauseMenu();
	}
	
	public void userInteraction() {
		Main.getInstance().hideActionBar();
	}
	
	@Override 
	public void onDestroy(){
		if (richAdHelper!=null){
			richAdHelper.forget();
			richAdHelper = null;
		}
		super.onDestroy();
	}

	/**
	 * The menu key returns false and is left to the system. The volume keys are consumed only in
	 * map zoom mode, where each press moves the current map scale by 0.05, for example from 1.0 to
	 * 1.05. Every other key returns true and is consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (BackgroundMap.MAP_ENABLE_ZOOM_MODE) {
				BackgroundMap map = BackgroundMap.currentMap();
				if (map != null) {
					map.setScale(map.scale() + 0.05f);
				}
				ret = true;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (BackgroundMap.MAP_ENABLE_ZOOM_MODE) {
				BackgroundMap map = BackgroundMap.currentMap();
				if (map != null) {
					map.setScale(map.scale() - 0.05f);
				}
				ret = true;
			}
			break;
		default:
			ret = true;
			break;
		}
		return ret;
	}

	@Override
	public void applicationDidFinishLaunching() {
		
		// Director setup has to finish before runWithScene; 1/60 s gives about 16.7 ms per frame.
		Director.setDirectorType();
		CCDirector director = CCDirector.sharedDirector();
		director.setOpenGLView(renderer);
		director.setAnimationInterval(1.0f / 60);
		ccConfig.CC_FIX_ARTIFACTS_BY_STRECHING_TEXEL = false;
		director.setDisplayFPS(false);
		CCTexture2D.setDefaultAlphaPixelFormat(CCTexture2D.Texture2DPixelFormat.kTexture2DPixelFormat_RGBA8888);
		CCDirector.sharedDirector().setDepthTest(false);
		CCDirector.sharedDirector().setProjection(CCDirector.ccDirectorProjection.kCCDirectorProjection2D);

		CCScene scene = CCScene.node(SplashScene.class);

		CCDirector.sharedDirector().runWithScene(scene);

		// Hides the loading image only after the first scene is queued, then enables the lifecycle
		// paths that applicationStarted gates.
		setLoaderVisibility(false);
		applicationStarted = true;

	}

	@Override
	public void onAppResumed() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (applicationStarted) {
			CCDirector.sharedDirector().pause();
			Sound.onSystemPause();
			if (UserProfile.currentProfile() != null) {
				UserProfile.currentProfile().saveToDisk();
			}
		}

		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}

		// Blocks resumeApplication until onResume clears it, even if focus comes back first.
		resumeWaitForResume = true;

		if (Main.useGoogleAnalytics == 1) {
			GoogleAnalyticsTracker.getInstance().trackPageView(getPackageName() + "/application_in_background");
			GoogleAnalyticsTracker.getInstance().dispatch();
		}
		
		// Flags the game scene so that it can react after the app returns to the foreground.
		if (isEnterGameScence){
			isShowPauseMenu_GameScenceUpdate = true;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);

		// onActivityResult runs before onResume, so the flags it set are seen here. A cancel
		// finishes the game after 500 ms, and the return from the browser finishes it after 200
		// ms. Only when no CMCC result is pending does the normal resume path run.
		if(isCMCCMG_FORRESULT_CANCEL == true ){
			isCMCCMG_FORRESULT_CANCEL = false;
			yodo1_MainHandler.sendEmptyMessageDelayed(1, 500);
		} else if(isCMCCMG_OPENURL){
			isCMCCMG_OPENURL = false;
			yodo1_MainHandler.sendEmptyMessageDelayed(1, 200);		
		}else if(isCMCCMG_FORRESULT_OK == false){
			resumeWaitForResume = false;
			if (Main.useGoogleAnalytics == 1) {
				GoogleAnalyticsTracker.getInstance().trackPageView(Main.getInstance().getLastPageName());
				GoogleAnalyticsTracker.getInstance().dispatch();
			}
			
			resumeApplication();
		}
		
		// An OK result skips resuming and instead opens a web page in another app;
		// isCMCCMG_OPENURL makes the next onResume finish the game.
		if(isCMCCMG_FORRESULT_OK == true ){
			isCMCCMG_FORRESULT_OK = false;
			
			isCMCCMG_OPENURL = true;		
			Intent startURIIntent = new Intent("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://g.10086.cn/a/?utm=pl2");
			startURIIntent.setData(content_url);
			startActivity(startURIIntent);		
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Tracks focus for resumeApplication. Losing focus cuts sound effects at once, and
		// regaining it tries to resume.
		resumeWaitForFocus = !hasFocus;
		if (glView!=null){
			glView.onWindowFocusChanged(hasFocus);
		}

		if (!hasFocus) {
			Sound.stopAllSfx();
		}
		
		resumeApplication();
	}

	private void resumeApplication() {
		// All three conditions must hold. On a normal return both onResume and
		// onWindowFocusChanged(true) call this, and only the later call gets through.
		if (!applicationStarted || resumeWaitForResume || resumeWaitForFocus) {
			return;
		}
		CCDirector.sharedDirector().resume();
		// Music resumes only when the running scene has no child tagged 88881337.
		if(CCDirector.sharedDirector().runningScene().getChildByTag(88881337) == null) {
			Sound.onSystemResume();
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (applicationStarted) {
			// The new configuration is queued to the game dispatcher with message code 3, not
			// handled on this thread.
			GameEventDispatcher.sharedDispatcher().queueAsyncMessage(3, newConfig);
		}
	}

	@Override
	public void onContextLost(GL10 gl) {
		// GL objects are lost with the context, so every texture is reloaded.
		CCDirector.sharedDirector().reloadTextures();
	}

	/**
	 * Posts to the UI thread so it can be called from any thread; the visibility change happens
	 * later, not before this returns.
	 */
	public void setLoaderVisibility(boolean visibility) {
		if (visibility) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loader.setVisibility(View.VISIBLE);
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loader.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until the director is running, and after that they all go to the
		// cocos2d touch dispatcher.
		return applicationStarted ? CCTouchDispatcher.handleActivityEvent(event) : false;
	}

	public void runOnGlThread(Runnable runnable) {
		// Runs the runnable on the renderer's GL thread, for code that must touch GL state.
		renderer.queueEvent(runnable);
	}

	/**
	 * Uses the same "options" file and keys as writeOptions. Defaults apply on first run: music on
	 * at 0.5, effects on at 0.75, vibration on, and firstStart true.
	 */
	public void readOptions() {
		SharedPreferences mPrefs = getSharedPreferences("options", 0);
		Sound.musicEnabled = mPrefs.getBoolean("musicEnabled", true);
		Sound.volumeMusic = mPrefs.getFloat("volumeMusic", 0.5f);
		Sound.sfxEnabled = mPrefs.getBoolean("sfxEnabled", true);
		Sound.volumeSfx = mPrefs.getFloat("volumeSfx", 0.75f);
		isFirstStart = mPrefs.getBoolean("firstStart", true);
		displayedForcedRateMe = mPrefs.getBoolean("forcedRateMe", false);
		displayedForcedRemoveAds = mPrefs.getBoolean("forcedRemoveAds", false);
		displayedForcedMoregames = mPrefs.getBoolean("forcedMoregames", false);
		GameConfig.ControlsConfig.VIBRA = mPrefs.getBoolean("vibraEnabled", true);
	}

	/**
	 * commit writes synchronously, so the options are on disk when this returns.
	 */
	public void writeOptions() {
		SharedPreferences mPrefs = getSharedPreferences("options", 0);
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putBoolean("musicEnabled", Sound.musicEnabled);
		ed.putFloat("volumeMusic", Sound.volumeMusic);
		ed.putBoolean("sfxEnabled", Sound.sfxEnabled);
		ed.putFloat("volumeSfx", Sound.volumeSfx);
		ed.putBoolean("vibraEnabled", GameConfig.ControlsConfig.VIBRA);
		ed.putBoolean("firstStart", isFirstStart);
		ed.putBoolean("forcedRateMe", displayedForcedRateMe);
		ed.putBoolean("forcedRemoveAds", displayedForcedRemoveAds);
		ed.putBoolean("forcedMoregames", displayedForcedMoregames);
		ed.commit();
	}

	/**
	 * Cached on the first showAd, so the config and manifest lookup runs only once.
	 */
	private String mPublisherId = null;

	/**
	 * 1000 * 60 * 10 = 600000 ms, ten minutes.
	 */
	public static final long AD_TIMEOUT = 1000 * 60 * 10;
	long mAdTimeout = AD_TIMEOUT;
	long mAdLastLoad = -1;
	long mAdPauseAppTime = -1;
	boolean mAdDialogShowing = false;

	/**
	 * Feature config takes priority; the manifest meta-data is read only when config gives no id.
	 * The result can be null when neither source has one or the meta-data bundle is absent.
	 */
	public String getAdmobPublisherId() {
		String id = null;
		if (isBannerTablet()) {
			id = Configuration.getFeatureConfigString("admob", "publisher.id.leaderboard");
		} else {
			id = Configuration.getFeatureConfigString("admob", "publisher.id.topbanner");
		}
		if (id != null) {
			return id;
		}

		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle metas = info.metaData;
			if (metas == null) {
				return id;
			}
			if (isBannerTablet()) {
				id = metas.getString(STRING_ADMOB_PUBLISHER_ID_LEADERBOARD);
			} else {
				id = metas.getString(STRING_ADMOB_PUBLISHER_ID_TOP_BANNER);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return id;
	}

	private boolean isBannerTablet() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float densityFactor = dm.density;
		float width = AdSize.BANNER.getWidth() * densityFactor;
		// Tablet when a standard banner would fill less than half the window width. With a 320 dp
		// banner at density 2, the banner is 640 px: a 1280 px window gives 0.5, which is not a
		// tablet, and a 1600 px window gives 0.4, which is. A window not yet laid out has width 0,
		// which gives a non-finite ratio and so not a tablet.
		return (width / getWindow().getDecorView().getWidth() < 0.5f);
	}

	/**
	 * Does nothing when the game has no ads; all view work is posted to the UI thread.
	 */
	public void showAd() {
		if (Main.getInstance().hasAd()) {
			runOnUiThread(new Runnable() {

				public void run() {
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					float densityFactor = dm.density;

					if (mPublisherId == null) {
						mPublisherId = getAdmobPublisherId();
					}

					// The AdView is built once and then reused until hideAd nulls it, so the next
					// call builds a fresh one.
					if (mAdView == null) {
						if (isBannerTablet() && mAdSize == AdSize.BANNER) {
							mAdSize = AdSize.IAB_LEADERBOARD;
							mAdBackground.setBackgroundResource(R.drawable.banner_tablet);
							mAdLayout.requestLayout();
						}
						mAdView = new AdView(MainActivity.this, mAdSize, mPublisherId);
						RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						layParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						layParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						mAdLayout.addView(mAdView, layParams);
						AdRequest adRequest = new AdRequest();
						mAdLastLoad = -1;
						mAdView.setAdListener(mAdListener);
						mAdView.loadAd(adRequest);
						
						// The X button is set up only while it still has the default id -1, so its
						// view is added to the layout once.
						if (Main.getInstance().inappBillingAllowed() && mAdXButton.getId() ==  -1) {
							mAdXButton.setId(R.id.ad_x_button);
							BitmapDrawable bdAdXButton = (BitmapDrawable)getResources().getDrawable(R.drawable.banner_remove_button);
							mAdXButton.setImageDrawable(bdAdXButton);
							mAdXButton.setScaleType(ImageView.ScaleType.FIT_XY);
							// The button is 80 dp wide and 18 dp taller than the banner. At
							// density 1.5 with a 50 dp banner that is 120 by 102 px, and the -14
							// dp left margin pulls it over the background edge.
							RelativeLayout.LayoutParams bgXParams = new RelativeLayout.LayoutParams(Math.round(80 * densityFactor),
									Math.round((mAdSize.getHeight() + 18) * densityFactor));
							bgXParams.addRule(RelativeLayout.RIGHT_OF, R.id.ad_background);
							bgXParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							bgXParams.setMargins(Math.round(-14 * densityFactor), 0, 0, 0);
							mAdXButton.setLayoutParams(bgXParams);
							mAdLayout.addView(mAdXButton);
						}
					}

					// Click handlers are attached each time the layout changes from hidden to
					// visible. The X button starts payment for the remove_ads item, and the
					// background opens the more-games link.
					if (mAdLayout.getVisibility() != View.VISIBLE) {
						mAdBackground.setVisibility(View.VISIBLE);
						mAdXButton.setVisibility(View.VISIBLE);
						mAdLayout.setVisibility(View.VISIBLE);
						mAdBackground.requestLayout();
						mAdXButton.setClickable(true);
						mAdXButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArrayList<DlcItem> list = DlcItem.allItems();
								for (DlcItem item : list) {
									if ("remove_ads".equals(item.itemId())) {
										item.requestPayment(Main.getInstance());
										Main.getInstance().logEventWithParameters("ACTION_BUY_CLICKED", "InApp Purchase", "Remove Ads");
										break;
									}
								}
							}
						});

						mAdBackground.setClickable(true);
						mAdBackground.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								onMoreGamesClicked();
							}
						});
					}
					// Converts the ad size from dp to director units. A 50 dp height at density
					// 1.5 with canvas scale 2 gives 50 / 2 * 1.5 = 37.5.
					if(mAdSize != null){
						adHeight = mAdSize.getHeight();
						adWidth = mAdSize.getWidth();
						if (CCDirector.sharedDirector().openGLView() != null) {
							float canvasScale = CCDirector.sharedDirector().openGLView().canvasScale();
							float densityScale = ResHandler.getResources().getDisplayMetrics().density;							
							adWidth = adWidth / canvasScale * densityScale;
							adHeight = adHeight / canvasScale * densityScale;
						}
					}
				}
			});
		}
	}

	/**
	 * Zeroing the size lets callers of getAdHeight stop reserving space as soon as the ad is gone.
	 */
	public void hideAd() {
		if (mAdView != null) {
			runOnUiThread(new Runnable() {
				public void run() {
					mAdLayout.removeView(mAdView);
					mAdLayout.setVisibility(View.INVISIBLE);
					mAdView = null;
					adWidth = 0f;
					adHeight = 0f;
				}
			});
		}
	}

	public void removeAd() {
		// Turning off hasAd first makes later showAd, richAd and retry calls do nothing.
		Main.getInstance().setHasAd(false);
		hideAd();
	}

	private AdListener mAdListener = new AdListener() {
		@Override
		public void onReceiveAd(Ad ad) {
			// A received ad restarts the ten-minute budget and stops the background behind it from
			// taking clicks.
			mAdTimeout = AD_TIMEOUT;
			mAdLastLoad = System.currentTimeMillis();
			if (mAdBackground != null)
				mAdBackground.setClickable(false);
		}

		@Override
		public void onPresentScreen(Ad ad) {
		}

		@Override
		public void onLeaveApplication(Ad ad) {
		}

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode reason) {
			// A retry is scheduled only when the view will not refresh by itself.
			if (mAdView != null && !mAdView.isRefreshing()) {
				if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU)
					Log.e("Ads", "Ads weren't refreshing!", new RuntimeException());
				// Retry in two minutes
				final Timer t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						// Cancelling inside the task ends the timer's thread after its single run.
						t.cancel();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Rechecked on the UI thread, since ads may have been removed or
								// hidden during the two-minute wait.
								if (Main.getInstance().hasAd() && mAdView != null && !mAdView.isRefreshing()) {
									mAdView.loadAd(new AdRequest());
								}
							}
						});
					}
				}, 2000 * 60);
			}

			// Each failure subtracts the time since the last load or failure. A failure 30000 ms
			// after a success leaves 600000 - 30000 = 570000.
			long diff = 0;
			if (mAdLastLoad >= 0) {
				diff = System.currentTimeMillis() - mAdLastLoad;
			}
			mAdTimeout -= diff;
			mAdLastLoad = System.currentTimeMillis();
			if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU)
				Log.d("Ads", "Main#mAdListener#onFailedToReceiveAd - timeout: " + mAdTimeout + " (changed by " + diff + ") - reason: " + reason.name());
		}

		@Override
		public void onDismissScreen(Ad ad) {
		}
	};

	public float getAdWidth() {
		return adWidth;
	}

	public float getAdHeight() {
		return adHeight;
	}
	
	/**
	 * The button URL overrides the intro URL when both features exist. With no URL a market search
	 * link is used, and if no app handles that scheme a web market link is tried outside the
	 * catch. Nothing opens when neither feature is present.
	 */
	public void onMoreGamesClicked() {
		String featureLink = null;
		if (MoreGames.hasMoreGamesIntro()) {
			featureLink = Configuration.getFeatureConfigString("moregames.intro", "url");
		}
		if (MoreGames.hasMoreGamesButton()) {
			featureLink = Configuration.getFeatureConfigString("moregames.button", "url");
		}
		
		if(MoreGames.hasMoreGamesIntro() || MoreGames.hasMoreGamesButton()){
			if (featureLink == null) {
				featureLink = "market://search?q=pub:ExampleStudio";
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featureLink)));
			} catch (ActivityNotFoundException anf) {
				featureLink = "http://market.android.com/search?q=pub:ExampleStudio";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featureLink)));
			}
		}
	}
	
	 /**
	  * Copies the final dialog state into Sound when the sound dialog closes. Slider progress is
	  * divided by 100, so 75 becomes 0.75, and settings are refreshed only when music was toggled.
	  * The options are then saved, which relies on MainActivity.instance being set.
	  */
	 public static class SoundDismissListener implements DialogInterface.OnDismissListener {
		public void onDismiss(DialogInterface dialog) {
			boolean oldMusicSetting = Sound.musicEnabled;
			CheckBox sfxBox = (CheckBox) (((Dialog) dialog).findViewById(R.id.sfx_checkbox));
			Sound.sfxEnabled = sfxBox.isChecked();
			CheckBox musicBox = (CheckBox) (((Dialog) dialog).findViewById(R.id.music_checkbox));
			Sound.musicEnabled = musicBox.isChecked();

			SeekBar sfxBar = (SeekBar) (((Dialog) dialog).findViewById(R.id.sfx_volume));
			Sound.volumeSfx = sfxBar.getProgress() / 100.f;
			SeekBar musicBar = (SeekBar) (((Dialog) dialog).findViewById(R.id.music_volume));
			Sound.volumeMusic = musicBar.getProgress() / 100.f;

			Sound.updateVolumes();
			if (Sound.musicEnabled != oldMusicSetting) {
				Sound.updateSettings();
			}

			MainActivity.instance.currentDialog = null;
			MainActivity.instance.writeOptions();
			
			Main.getInstance().hideActionBar();

		}

	}
	
	/**
	 * Prepares a rich ad on the UI thread, only while ads are enabled and a helper exists.
	 */
	public void richAdPrepare() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Main.getInstance().hasAd()) {
					if (richAdHelper != null) {
						richAdHelper.prepare();
					}
				}		
			}
		});
	}
	
	public void richAdTrigger() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Main.getInstance().hasAd()) {
					if (richAdHelper != null) {
						// The helper is told to forget right after each show attempt, whether or
						// not the ad appeared.
						boolean result = richAdHelper.show();
						if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU)
							Log.d("Ads", "attempted to show rich ad: " + result);
						richAdHelper.forget();
					}
				}
			}

		});

	}
	
	/**
	 * Reports ready when a rich ad is loaded, or failing that whenever SponsorPay is available.
	 */
	public boolean richAdReady() {
		if (Main.getInstance().hasAd() && richAdHelper != null && richAdHelper.isReady()) {
			return true;
		}
		return Main.getInstance().hasSponsorPay();
	}
	
	/**
	 * A music toggle applies at once through updateSettings, while an effects toggle only sets the
	 * flag.
	 */
	public static class CheckboxClickedListener implements CompoundButton.OnCheckedChangeListener {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.music_checkbox:
				Sound.musicEnabled = buttonView.isChecked();
				Sound.updateSettings();
				break;
			case R.id.sfx_checkbox:
				Sound.sfxEnabled = buttonView.isChecked();
				break;
			}
		}
	}

	
	/**
	 * Music volume follows the slider live, but only for user drags. Settings refresh only when
	 * the volume crosses zero, for example 0 to 10 or 10 to 0.
	 */
	public static class VolumeChangedListenerListener implements SeekBar.OnSeekBarChangeListener {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				switch (seekBar.getId()) {
				case R.id.music_volume:
					// The int cast truncates, so a stored 0.005 counts as 0 here.
					int oldVolume = (int) (Sound.volumeMusic * 100);
					int newVolume = seekBar.getProgress();
					Sound.volumeMusic = newVolume / 100.f;
					Sound.updateVolumes();
					if (oldVolume <= 0 && newVolume > 0) {
						Sound.updateSettings();
					}

					if (oldVolume > 0 && newVolume <= 0) {
						Sound.updateSettings();
					}

					break;
				}
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		/**
		 * Effects volume is applied when the drag ends, and an explosion plays as a sample of the
		 * new level.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			switch (seekBar.getId()) {
			case R.id.sfx_volume:
				Sound.volumeSfx = seekBar.getProgress() / 100.f;
				Sound.updateVolumes();
				Sound.startSound(Sound.explosionSound);
				break;
			}
		}

	}

	public boolean isPauseMenuOnShow;
	public boolean isEnterGameScence;
	/**
	 * These three flags carry CMCC results from onActivityResult to the next onResume, which
	 * clears each one it acts on.
	 */
	private boolean isCMCCMG_OPENURL;
	private boolean isCMCCMG_FORRESULT_OK;
	private boolean isCMCCMG_FORRESULT_CANCEL;

	public boolean isShowPauseMenu_GameScenceUpdate;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Request 1 comes from onCMCCExit. On OK the profile is saved first, which needs a current
		// profile, and then the CMCCMGActivity is opened as request 2. Any other result does
		// nothing.
		case 1: // CMCC Exit
			switch (resultCode) {
			case RESULT_OK: { // CMCC MG
				UserProfile.currentProfile().saveToDisk();
				Intent startCMCCMGIntent = new Intent(MainActivity.this, CMCCMGActivity.class);
				startActivityForResult(startCMCCMGIntent, 2);
			}
				break;
			}

			break;
		case 2: // CMCC MG

			// Only OK and cancel set flags; onResume turns them into opening the web page or
			// finishing.
			switch (resultCode) {

			case RESULT_OK: {
				isCMCCMG_FORRESULT_OK = true;

				break;
			}
			case RESULT_CANCELED: {
				isCMCCMG_FORRESULT_CANCEL = true;

			}
				break;
			}

			break;
		}
	}

	public void onCMCCExit() {

		Intent startCMCCExitIntent = new Intent(MainActivity.this, CMCCExitActivity.class);
		// Request code 1 sends the result to the first case of onActivityResult.
		instance.startActivityForResult(startCMCCExitIntent, 1);

	}

	/**
	 * Built when the activity is constructed, so it runs on that thread's looper. Message 1
	 * finishes the game, and onResume sends it after a delay.
	 */
	public Handler yodo1_MainHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				Main.getInstance().finish();

				break;

			}
			super.handleMessage(msg);
		}
	};

	private void yodo1InitPauseMenu() {

		// Resets the pause-menu flags on each onCreate, so a recreated activity starts outside the
		// game scene.
		isEnterGameScence = false;
		isShowPauseMenu_GameScenceUpdate = false;
		isPauseMenuOnShow = false;
		
	}
}
