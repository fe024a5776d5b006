/*
 * Hosts the game as an ActivityGroup that shows one child activity at a time: either the
 * more-games intro or the game activity, started through the LocalActivityManager, with later
 * changes made by the static switchActivity, which destroys the current child before starting the
 * next. A switch requested while a child is still being started is stored in pendingIntent, and
 * onCreate replays it once the first start has finished. The same object builds the options menu
 * and the sound, info and debug dialogs, and runs the analytics sessions, which are switched on or
 * off by configuration features. It also drives GameInterface and IapHelper billing, keeps two
 * small counters in a private file and keeps a device UUID in shared preferences. The static
 * instance is set in onCreate, and switchActivity, the billing callback and other static paths
 * depend on it.
 */
package com.hg.gunsandglory2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.flurry.android.FlurryAgent;
import com.hg.android.CoreGraphics.ResHandler;
import com.hg.android.R;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.MoreGamesWebActivity;
import com.hg.android.mg.notifications.Notification;
import com.hg.android.mg.notifications.PopupListener;
import com.hg.android.mg.notifications.RateMeNotification;
import com.hg.gunsandglory2.config.GameConfig;
import com.hg.gunsandglory2.debug.DebugMenu;
import com.hg.gunsandglory2.messages.GameEventDispatcher;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.hg.gunsandglory2.sound.Sound;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class Main extends ActivityGroup {

    /**
     * Set to 1 by a successful GameInterface billing, written with isFinishlevel by saveAdd and
     * restored by readAdd.
     */
    public int isActivation = 0;
    public int isFinishlevel = 0;
    /**
     * Writes each field with OutputStream.write(int), which keeps only the low 8 bits, so a value
     * of 256 would be stored as 0. Write errors are caught and ignored.
     */
    public void saveAdd() {
        try{
            FileOutputStream out = this.openFileOutput("cmcc.txt", Context.MODE_PRIVATE);
            out.write(isActivation);
            out.write(isFinishlevel);
            out.close();
        }catch(FileNotFoundException e){
        }catch(IOException e){
        }
    }
    /**
     * Reads back the two bytes in the order saveAdd wrote them. If the file does not exist, both
     * fields keep their current values. If the file is too short, read() returns -1 at end of
     * stream, so that field becomes -1.
     */
    public void readAdd() {
        try{
            FileInputStream in = this.openFileInput("cmcc.txt");
            isActivation = in.read();
            isFinishlevel = in.read();
            in.close();
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Only the confirm callback finishes this activity group, together with its child. Cancelling
     * leaves everything running.
     */
    public void exitCmcc()
    {
        GameInterface.exit(new GameInterface.GameExitCallback() {
            public void onConfirmExit() {
                finish();
            }

            public void onCancelExit() {
            }

        });
    }
    /**
     * On success the callback sets isActivation through the static instance and persists it at
     * once with saveAdd. Cancel and failure only print a line, so the flag is left unchanged.
     */
    public void doBilling()
    {
        //支付监听.
        final GameInterface.BillingCallback callback = new GameInterface.BillingCallback() {
            //此处实现用户取消支付后的回调
             public void onUserOperCancel() {
                System.out.println("cancel====");
             }
             //此处实现支付成功后的回调
             public void onBillingSuccess() {
                System.out.println("success====");
                 Main.getInstance().isActivation = 1;
                 Main.getInstance().saveAdd();
            }
            //此处实现支付失败操回调
            public void onBillingFail() {
                System.out.println("fail====");
            }
        };
        GameInterface.doBilling(true, false, "000", callback);
    }

    /**
     * Orientation value applied with setRequestedOrientation before a pending intent is replayed
     * in onCreate; onCreate sets it to 0.
     */
    public static int gameOrientation;

    public IapHelper iapHelper;

    /**
     * Starts true and can only be cleared, by analyzePackageName or the setter. It decides whether
     * IapHelper is created in onCreate and purged in onDestroyGame.
     */
    private boolean inappBillingAllowed = true;
    private boolean hasAd = true;

    /**
     * Derives flags from the package name. A name ending in "free" sets hasAd, so "a.bfree" gives
     * true and "a.b" gives false. Billing is turned off when the name contains "nobilling" or when
     * the "inapp.purchase" feature is missing. This method never turns billing back on.
     */
    private void analyzePackageName() {
        final String packageName = getPackageName();
        if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) {
            System.out.println("Main#analyzePackageName: "+packageName);
        }
        
        if (packageName.endsWith("free")) {
            hasAd = true;
        } else {
            hasAd = false;
        }
        
        if (packageName.contains("nobilling") || com.hg.android.Configuration.getFeature("inapp.purchase") == null) {
            inappBillingAllowed = false;
        }
    }

    public boolean inappBillingAllowed() {
        return inappBillingAllowed;
    }
    
    public void setInappBillingAllowed(final boolean b) {
        inappBillingAllowed = b;
    }

    public boolean hasAd() {
        return false;
    }
    
    public void setHasAd(final boolean b) {
        hasAd = b;
    }
    
    /**
     * The order matters. instance is assigned first so that static helpers and callbacks started
     * below can reach this object. Configuration is initialised before any getFeature call,
     * including those in analyzePackageName and later in onStart.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        com.hg.android.Configuration.init(this);
        MoreGames.init(this);
        MoreGames.Notifications.updateCounters();

        // Only rate-me notifications that are still open get this listener. Accepting the popup
        // records the rating through onRateNow, while rejecting or postponing does nothing here.
        final PopupListener listener = new PopupListener() {
            @Override
            public void onAccept() {
                onRateNow();
            }
            @Override
            public void onReject() {
            }
            @Override
            public void onPostpone() {
            }
        };
        final List<? extends Notification> notifications = MoreGames.Notifications.getNotifications();
        for (final Notification notification : notifications) {
            if (!notification.isClosed() && notification instanceof RateMeNotification) {
                ((RateMeNotification) notification).setPopupListener(listener);
            }
        }
        
        gameOrientation = 0; // 0 = SCREEN_ORIENTATION_LANDSCAPE
        
        // Must run before the check below, because it may clear inappBillingAllowed.
        analyzePackageName();
        if (inappBillingAllowed) {
            iapHelper = new IapHelper(this);
            iapHelper.onCreate();
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // While this flag is true, any switchActivity call made by the child during its creation
        // is stored in pendingIntent instead of tearing down an activity that is still starting.
        // switchedStartingActivity records whether that happened.
        isActivityStarting = true;
        switchedStartingActivity = false;
        if (MoreGames.hasMoreGamesIntro()) {
            Window window =
                getLocalActivityManager().startActivity(
                    String.valueOf(activityID++),
                    new Intent(this, moreGamesActivityClass));
            // When the child already asked for a switch, its window is not installed, because it
            // is about to be replaced.
            if (!switchedStartingActivity) {
                registerContentView(window.getDecorView());
            }
        } else {
        	Window window =
        		getLocalActivityManager().startActivity(
        			String.valueOf(activityID++),
        			new Intent(this, gameActivityClass));
        	if (!switchedStartingActivity) {
        		registerContentView(window.getDecorView());
        	}
        	// isFirstInit is static, so the sound flags and the saved file are loaded only once
        	// per process and not on each recreation of this activity. Both sound flags are taken
        	// from GameInterface.isMusicEnabled().
        	if (!isFirstInit) {
        		isFirstInit = true;
        		Sound.sfxEnabled = GameInterface.isMusicEnabled();
        		Sound.musicEnabled = GameInterface.isMusicEnabled();
        		readAdd();
        	}
    	}
        // The start is finished, so a pending intent can now go through the immediate branch of
        // switchActivity. If several switches were requested during the start, only the last is
        // kept.
        isActivityStarting = false;
        
        if (pendingIntent != null) {
            // initial start was overridden
            setRequestedOrientation(Main.gameOrientation);
            switchActivity(pendingIntent);
            pendingIntent = null;
        }
        
    	//Cmcc
    	GameInterface.initializeApp(this, getString(R.string.T_APPNAME), getString(R.string.CMCC_CP_NAME), getString(R.string.CMCC_CP_TEL));
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Each analytics mode is worked out only once per process from a configuration feature and
        // cached in a static field. -1 means it has not been decided yet.
        if (useGoogleAnalytics == -1) {
            if (com.hg.android.Configuration.getFeature("google.analytics") != null) {
                useGoogleAnalytics = GOOGLE_ANALYTICS_ON;
            } else {
                useGoogleAnalytics = GOOGLE_ANALYTICS_OFF;
            }
        }
        if (useFlurryAnalytics == -1) {
            if (com.hg.android.Configuration.getFeature("flurry.analytics") != null) {
                useFlurryAnalytics = FLURRY_ANALYTICS_ON;
            } else {
                useFlurryAnalytics = FLURRY_ANALYTICS_OFF;
            }
        }
        
        // The Flurry session is opened in each onStart and closed in onStop.
        if (useFlurryAnalytics == FLURRY_ANALYTICS_ON) {
            // initialize flurry
            FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();

        if (useFlurryAnalytics == FLURRY_ANALYTICS_ON) {
            // stop flurry
            FlurryAgent.onEndSession(getApplicationContext());
        }
    }
    
    public void logEvent(final String id) {
        if (useFlurryAnalytics == FLURRY_ANALYTICS_ON) {
            FlurryAgent.logEvent(id);
        }
    }
    
    /**
     * Wraps the single name and value pair in a map. When Flurry is off, nothing is logged.
     */
    public void logEventWithParameters(final String id, final String paramName, final String paramValue) {
        if (useFlurryAnalytics == FLURRY_ANALYTICS_ON) {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put(paramName, paramValue);
            FlurryAgent.logEvent(id, params);
        }
    }
    

    private String mLastPageName = null;
    public String getLastPageName(){
    	return mLastPageName;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestroyGame();
    }

    /**
     * Ends the Flurry session, releases sound and purges the billing helper, then kills its own
     * process. Nothing runs after this call, and the static state is rebuilt on the next launch.
     */
    public void onDestroyGame()
    {
        // destroy flurry
        if ( useFlurryAnalytics == FLURRY_ANALYTICS_ON ) {
            FlurryAgent.onEndSession(getApplicationContext());
        }
        
        Sound.dispose();

        if (inappBillingAllowed && iapHelper != null) {
            iapHelper.purge();
            iapHelper = null;
        }
        
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Returns the last Main passed through onCreate, or null before the first one.
     */
    public static Main getInstance() {
        return instance;
    }
    
    public static void switchActivity(final Class<? extends Activity> nextActivity) {
        final Intent intent = new Intent(instance, nextActivity);
        switchActivity(intent);
    }
    
    /**
     * During a start, only the newest intent is kept and an earlier pending one is overwritten
     * with a warning. Otherwise the current child is destroyed with finish set to true, and the
     * new one starts under a fresh id from the static counter (for example "0", then "1"), so an
     * id is never reused. isActivityStarting is raised around startActivity so that switches
     * requested by the new child while it starts are stored in pendingIntent.
     */
    public static void switchActivity(final Intent intent) {
        instance.switchedStartingActivity = true;
        
        if (instance.isActivityStarting) {
            // got to wait... store intent away for later processing.
            if (instance.pendingIntent != null) {
                Log.w("cc", "Overriding Pending Intent: "+instance.pendingIntent);
            }
            instance.pendingIntent = intent;
        } else {
            // switch immediately
            final LocalActivityManager manager = instance.getLocalActivityManager();
            // kill the running one
            final String runningActivity = manager.getCurrentId();
            manager.destroyActivity(runningActivity, true);
            
            // switch to new one
            instance.isActivityStarting = true;
            final Window window =
                manager.startActivity(
                    String.valueOf(activityID++),
                    intent);
            instance.isActivityStarting = false;
            // The new child is told it has focus, and its root view becomes the group's content
            // before the keep-screen-on setting is applied.
            final Activity activity = instance.getCurrentActivity();
            activity.onWindowFocusChanged(true);
            instance.registerContentView(window.getDecorView().getRootView());
            instance.setWakeLock();
        }
    }
    
    // keep the screen on unless the configuration disables it
    private void setWakeLock() {
        if (contentView != null) {
            // only allow device to go to sleep if the configuration says so
            final boolean keepScreenOn = com.hg.android.Configuration.getFeature("keepscreenon.disabled") == null;
            contentView.setKeepScreenOn(keepScreenOn);
        }
    }
    
    /**
     * On Honeycomb and later, the view gets a listener that copies each system UI visibility
     * change back onto itself, and it starts in low-profile mode. The action bar is hidden only if
     * one exists.
     */
    private void registerContentView(final View v) {
        contentView = v;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // in case we have a soft navigation bar we need to handle it a little bit
            instance.contentView.setOnSystemUiVisibilityChangeListener(new SystemUIVisibilityListener(instance.contentView));
            instance.contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        setContentView(v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            // hide the action bar to disturb as little as possible
            getActionBar().hide();
        }
    }
    
    /**
     * Static, so ids keep growing across switches and recreations until the process dies.
     */
    private static int activityID = 0;
    private boolean isActivityStarting;
    private boolean switchedStartingActivity;
    private Intent pendingIntent;
    private View contentView;
    private static Main instance;
    public static boolean isFirstInit=false;
    //google analytics states
    public static final int GOOGLE_ANALYTICS_UNDEFINED = -1;
    public static final int GOOGLE_ANALYTICS_OFF = 0;
    public static final int GOOGLE_ANALYTICS_ON = 1;
    public static int useGoogleAnalytics = GOOGLE_ANALYTICS_UNDEFINED;
    public static final int FLURRY_ANALYTICS_UNDEFINED = -1;
    public static final int FLURRY_ANALYTICS_OFF = 0;
    public static final int FLURRY_ANALYTICS_ON = 1;
    public static int useFlurryAnalytics = FLURRY_ANALYTICS_UNDEFINED;
    /**
     * The two possible first children; onCreate picks the intro one when
     * MoreGames.hasMoreGamesIntro() is true.
     */
    public static final Class<? extends Activity> moreGamesActivityClass = MoreGamesWebActivity.class;
    public static final Class<? extends Activity> gameActivityClass = MainActivity.class;


    /**
     * Toggles the action bar. Hiding it restores low-profile mode. Showing it first refreshes the
     * rate-me icon, then makes the system UI visible. Below Honeycomb nothing happens.
     */
    public void onRequestActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getInstance().getActionBar().isShowing()) {
                // hide it
                getInstance().getActionBar().hide();
                if (contentView != null) {
                    // regain full screen
                    contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
            } else {
                updateRateMeVisibility(true);
                // show it
                getInstance().getActionBar().show();
                if (contentView != null) {
                    contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        }
    }


    /**
     * One-way version of the toggle: it hides the bar and returns the view to low-profile mode.
     */
    public void hideActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getInstance().getActionBar().hide();
            if (contentView != null) {
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }

    /**
     * One-way version of the toggle: it refreshes the rate-me icon, shows the bar and makes the
     * system UI visible.
     */
    public void showActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            updateRateMeVisibility(true);
            getInstance().getActionBar().show();
            if (contentView != null) {
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Preference key in the "options" file under which getUuid stores the UUID string.
     */
    private static final String P_DEVICE_UUID = "UniqueIdent";
    private static final int FLAG_UNDEFINED = -1;

    /** Flag indicating that a menu option is enabled. */
    private static final int FLAG_ENABLED = 1;
    /** Flag indicating that a menu option is disabled. */
    private static final int FLAG_DISABLED = 0;
    static boolean hasClickedRateMe = false;

    /**
     * updateRateMeVisibility does nothing while this is null.
     */
    private MenuItem rateMeIcon = null;

    /**
     * Writes each reported visibility back onto the same view, so the view's flags follow changes
     * made by the system. A null view is ignored.
     */
    public static class SystemUIVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

        private View v;

        public SystemUIVisibilityListener(final View view) {
            v = view;
        }

        @Override
        public void onSystemUiVisibilityChange(final int visibility) {
            if (v != null) {
                v.setSystemUiVisibility(visibility);
            }
        }
    }

    /**
     * When fromProfile is false, the result is true as soon as any notification is closed,
     * whatever its type, and false for an empty list. When fromProfile is true, the result is the
     * current profile's rate-me flag, and having no profile counts as closed.
     */
    public boolean isRateMeClosed(boolean fromProfile) {
        if (!fromProfile) {
            List<? extends Notification> notifications = MoreGames.Notifications.getNotifications();
            for (Notification notification : notifications) {
                if (notification.isClosed()) {
                    return true;
                }
            }
            return false;
        }
        else {
            return UserProfile.currentProfile() != null ? UserProfile.currentProfile().hasRatemeclicked() : true;
        }
    }

    /**
     * The menu item is changed on the UI thread. It is visible only when the "rateme" feature
     * exists and the rate-me state is not closed.
     */
    public void updateRateMeVisibility(final boolean fromProfile) {
        if (rateMeIcon != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rateMeIcon.setVisible(com.hg.android.Configuration.getFeature("rateme") != null && !isRateMeClosed(fromProfile));
                }
            });
        }
    }

    /**
     * Requires a current profile, because the flag is set on it directly. Message 71 is then
     * queued on the dispatcher with no payload.
     */
    public void onRateNow() {
        UserProfile.currentProfile().setHasRateMeClicked(true);
        GameEventDispatcher.sharedDispatcher().queueAsyncMessage(
                71, null);
    }

    /**
     * Before Honeycomb, the menu exists only while MainActivity is the current child. From
     * Honeycomb on, it is always inflated for the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && !(getCurrentActivity() instanceof MainActivity)) {
            return false;
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // only Honeycomb or later, or while the game activity is running
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && !(getCurrentActivity() instanceof MainActivity)) {
            return false;
        }

        // The vibration item's icon and title show the current VIBRA value, with the localised
        // label followed by the on or off word.
        MenuItem item;
        // vibration
        item = menu.findItem(R.id.settings_vibra);
        if (!GameConfig.ControlsConfig.VIBRA) {
            item.setIcon(R.drawable.settings_vibra_off);
            item.setTitle(getString(R.string.T_MENU_OPTIONS_VIBRATION) + " " + getString(R.string.T_MENU_OFF));
        } else {
            item.setIcon(R.drawable.settings_vibra_on);
            item.setTitle(getString(R.string.T_MENU_OPTIONS_VIBRATION) + " " + getString(R.string.T_MENU_ON));
        }
        
        item = menu.findItem(R.id.settings_debug);
        item.setVisible(GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU);
        
        item = menu.findItem(R.id.settings_openfeint);
        item.setVisible(com.hg.android.Configuration.getFeature("openfeint") != null);

        // on tablets with Honeycomb or later lets detect if the device has
        // vibration support or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            item = menu.findItem(R.id.settings_vibra);
            Vibrator vibrator;
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            item.setVisible(vibrator.hasVibrator());
        }
        
        if (com.hg.android.Configuration.getFeature("vibration.disabled") != null) {
            menu.findItem(R.id.settings_vibra).setVisible(false);
        }

        updateRateMeVisibility(true);

        return true;
    }

    /**
     * Each handled item returns true; any other id returns false.
     */
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
        case android.R.id.home: {
            // Respond to the action bar's Up/Home button
            hideActionBar();
            return true;
        }
        case R.id.settings_sound: {
            // Dialog id 1 is built once by onCreateDialog and refreshed by onPrepareDialog each
            // time it is shown.
            showDialog(1);
            return true;
        }
        case R.id.settings_vibra: {
            // Flips the global flag and saves it through MainActivity.instance, so a MainActivity
            // must exist.
            GameConfig.ControlsConfig.VIBRA = !GameConfig.ControlsConfig.VIBRA;
            MainActivity.instance.writeOptions();
            hideActionBar();
            return true;
        }
        case R.id.settings_info: {

            // The five about strings are joined by newlines. The dialog is not cancelable, so only
            // OK or Back close it, and both also clear currentDialog and hide the action bar.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(ResHandler.getString(R.string.MENU_ABOUT_TEXT1) + '\n' + ResHandler.getString(R.string.MENU_ABOUT_TEXT2)
                    + '\n' + ResHandler.getString(R.string.MENU_ABOUT_TEXT3) + '\n'
                    + ResHandler.getString(R.string.MENU_ABOUT_TEXT4) + '\n' + ResHandler.getString(R.string.MENU_ABOUT_TEXT5));
            builder.setCancelable(false);
            builder.setPositiveButton(ResHandler.getString(R.string.T_INAPP_OK), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MainActivity.instance.currentDialog = null;
                    hideActionBar();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        MainActivity.instance.currentDialog = null;
                        hideActionBar();
                        return true;
                    }
                    return false;
                }
            });
            // Stored so that MainActivity knows which dialog is open.
            MainActivity.instance.currentDialog = builder.show();
            if (useFlurryAnalytics == FLURRY_ANALYTICS_ON) {
                logEvent("INFO VIEWED");
            }
            return true;
        }
        case R.id.settings_debug: {
            showDialog(2000);
            hideActionBar();
            return true;
        }
        case R.id.settings_openfeint: {
            Main.getInstance().logEventWithParameters("OPEN_FEINT_CLICKED", "Origin", "Options");
            com.openfeint.api.ui.Dashboard.open();
            hideActionBar();
            return true;
        }
        }
        return false;
    }

    /**
     * Dialogs are built only while MainActivity.instance exists; otherwise, or for an unknown id,
     * the call goes to the superclass. The sound dialog is registered as currentDialog only when
     * it is created, not each time it is shown.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        if (MainActivity.instance != null) {
            switch (id) {
            case 1:
                Dialog d = new Dialog(this);
                d.setContentView(R.layout.dialog_sound_settings);
                d.setTitle(ResHandler.getString(R.string.T_MENU_OPTIONS_SOUND));
                d.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                MainActivity.instance.currentDialog = d;
                return d;
            case 2000:
                Dialog debugMenu = new DebugMenu(this);
                return debugMenu;
            }
        }
        return super.onCreateDialog(id);
    }
    
    /**
     * Runs on every showing of the dialog, so the controls always reflect the current Sound state.
     * Volumes from 0 to 1 are scaled to seekbar progress, so 0.75 becomes 75. OK closes the dialog
     * through dismissDialog(1), Back dismisses it directly, and either way the dismiss listener
     * runs.
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        switch (id) {
        case 1:
            MainActivity.CheckboxClickedListener cbListener = new MainActivity.CheckboxClickedListener();
            MainActivity.VolumeChangedListenerListener sbListener = new MainActivity.VolumeChangedListenerListener();

            CheckBox cb = (CheckBox) dialog.findViewById(R.id.sfx_checkbox);
            cb.setChecked(Sound.sfxEnabled);
            cb.setText(ResHandler.getString(R.string.T_MENU_OPTIONS_SOUNDFX));
            cb.setOnCheckedChangeListener(cbListener);
            SeekBar sb = (SeekBar) dialog.findViewById(R.id.sfx_volume);
            sb.setProgress((int) (Sound.volumeSfx * 100.0f));
            sb.setOnSeekBarChangeListener(sbListener);

            cb = (CheckBox) dialog.findViewById(R.id.music_checkbox);
            cb.setChecked(Sound.musicEnabled);
            cb.setText(ResHandler.getString(R.string.T_MENU_OPTIONS_MUSIC));
            cb.setOnCheckedChangeListener(cbListener);
            sb = (SeekBar) dialog.findViewById(R.id.music_volume);
            sb.setProgress((int) (Sound.volumeMusic * 100.0f));
            sb.setOnSeekBarChangeListener(sbListener);

            dialog.setOnDismissListener(new MainActivity.SoundDismissListener());

            final Button okButton = (Button) dialog.findViewById(R.id.sound_settings_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    dismissDialog(1);
                }

            });
        
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            
            break;

        // The debug menu reloads its values each time it is shown.
        case 2000:
            ((DebugMenu) dialog).prepareValues();
            break;
    
        default:
            super.onPrepareDialog(id, dialog);
        }
    }

    public void rateMe() {
        try {
            com.hg.android.CoreTypes.NSDictionary rateme = com.hg.android.Configuration.getFeature("rateme");
            if (rateme == null) {
                return;
            }
            Uri uri = rateme.hasKey("url") ? Uri.parse(rateme.getStringValue("url")) : null;
            if (uri == null) {
                final ApplicationInfo applicationInfo = getApplicationInfo();
                uri = Uri.parse("market://details?id="+applicationInfo.packageName);
            }
            onRateNow();
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            Log.i("HG.MoreGames", "open rate-url: " + uri);
        } catch (ActivityNotFoundException e) {
            Log.e("HG.MoreGames", "Cannot launch market to rate the application.", e);
        }
        final List<? extends Notification> notifications = MoreGames.Notifications.getNotifications();
        for (final Notification notification : notifications) {
            notification.close();
            notification.writeConfig(MoreGames.getSharedPreferences());
        }
    }

    private UUID mUuid;

    /**
     * Returns false when there is no helper or "remove_ads" is already owned. Otherwise it reports
     * whether the helper found billing supported.
     */
    public boolean canDisplayPurchaseIap() {
        if  (iapHelper == null || iapHelper.isItemPurchased("remove_ads")) {
            return false;
        }
        return iapHelper.mBillingSupported;
    }

    /**
     * Cached three-state value: -1 means not yet read from configuration, 0 means off, 1 means on.
     */
    private int hasSponsorPay_ = -1;
    
    public boolean hasSponsorPay() {
        if (hasSponsorPay_ == -1) {
            if (com.hg.android.Configuration.getFeature("sponsorpay") != null) {
                hasSponsorPay_ = 1;
            } else {
                hasSponsorPay_ = 0;
            }
        }
        return hasSponsorPay_ == 1;
    }

    /**
     * Retrieve a unique identifier for this device. <br>
     * A random id is created once and persisted in the shared preferences.
     * @return unique device identifier
     */
    public UUID getUuid() {
        // The value is cached after the first call, so preferences are read at most once per
        // instance. A stored string that is not a valid UUID makes UUID.fromString throw
        // IllegalArgumentException.
        if (mUuid != null) {
            return mUuid;
        }
        final SharedPreferences sharedPrefs = getSharedPreferences("options", MODE_PRIVATE);
        
        // If there was an uuid in the shared preferences we can reuse
        String uuid = sharedPrefs.getString(P_DEVICE_UUID, null);
        if (uuid != null) {
            mUuid = UUID.fromString(uuid);
            if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) Log.d("GnG2", "UUID restored: "+mUuid.toString());
        } else {
            // ... otherwise we have to create a new (random) one but we
            // safe it so we always take that one then!
            mUuid = UUID.randomUUID();
            // commit() writes synchronously, so the new id is saved before it is returned.
            final SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(P_DEVICE_UUID, mUuid.toString());
            editor.commit();
            if (GameConfig.DebugConfig.DEBUG_HAS_DEBUG_MENU) Log.d("GnG2", "UUID created: "+mUuid.toString());
        }
        
        return mUuid;
    }
    

}
