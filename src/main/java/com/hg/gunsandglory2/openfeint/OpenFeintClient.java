/*
 * Connects the game's score, achievement and cloud-save calls to the OpenFeint service. init
 * builds OpenFeintSettings from string resources, hides achievement notifications, starts
 * OpenFeint without a login and then requests the leaderboard and achievement lists. These lists
 * arrive asynchronously, and until their callbacks fill the lookup maps, score posts and
 * achievement updates find nothing and send nothing. Level packs and game achievements are matched
 * to OpenFeint resources by numeric IDs turned into strings. As the OpenFeint delegate, it flushes
 * HighscoreHandler's cached progress and queued cloud saves when the dashboard appears, and it
 * reloads the lists after a login.
 */
package com.hg.gunsandglory2.openfeint;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;

import com.hg.android.R;
import com.hg.gunsandglory2.config.Faction;
import com.hg.gunsandglory2.savegame.UserProfile;
import com.openfeint.api.Notification;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CloudStorage;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.resource.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for managing the OpenFeint Dashboard, such as
 * initiating it and providing it's functions.
 * 
 * Moreover it stores achievements and highest scores.
 */
public class OpenFeintClient extends OpenFeintDelegate implements HighscoreHandler.Client {

    private static final String TAG = "OpenFeint";

    /**
     * Set only by the updateLists callbacks; a null map means the lists are not loaded yet, and
     * getLeaderBoard treats it that way.
     */
    private List<Leaderboard> leaderboards;
    private Map<String, Leaderboard> leaderboardsById;

    /**
     * Filled the same way as the leaderboard fields; getAchievement returns null while
     * achievementsById is still null.
     */
    private List<Achievement> achievements;
    private Map<String, Achievement> achievementsById;

    @Override
    public void init(Context context) {

        Resources res = context.getResources();

        Map<String, Object> options = new HashMap<String, Object>();
        // enables compression
        options.put("SettingCloudStorageCompressionStrategy",
                "CloudStorageCompressionStrategyDefault");
        // prevents auto rotate
        options.put("RequestedOrientation", Surface.ROTATION_0);
        // OpenFeint notifications are placed at the top of the screen.
        options.put("NotificationGravity", Gravity.TOP);
        // App name, key, secret and id all come from string resources, so they can differ per
        // build without code changes.
        OpenFeintSettings settings = new OpenFeintSettings(res.getString(R.string.T_APPNAME),
                res.getString(R.string.openfeint_key),
                res.getString(R.string.openfeint_secret),
                res.getString(R.string.openfeint_id), options);

        // Installed before OpenFeint is initialised. Achievement notifications are always refused;
        // every other category gets the default decision.
        Notification.setDelegate(new Notification.Delegate() {
            @Override
            public boolean canShowNotification(Notification notification) {
                boolean ret;
                switch (notification.getCategory()) {
                    case Achievement:
                        ret = false; // prevent achievement notifications
                        break;
                    default:
                        ret = super.canShowNotification(notification);
                        break;
                }
                return ret;
            }

            @Override
            public void notificationWillShow(Notification notification) {
                // Only a default branch exists, so every notification gets the default handling.
                switch (notification.getCategory()) {
                    default:
                        super.notificationWillShow(notification);
                        break;
                }
            }
        });

        /**
         * Initialises us without logging in which means the dashboard should be
         * made available but we don't interrupt any loading to the main menu to
         * present the OpenFeint login view.
         */
        OpenFeint.initializeWithoutLoggingIn(context, settings, this);

        // Only starts the requests; the maps stay null until the callbacks succeed.
        updateLists();
    }

    /**
     * Sends both list requests without waiting for either. A success replaces the list and builds
     * a new id map. A failure is logged and leaves the earlier list and map as they were.
     */
    public void updateLists() {
        Leaderboard.list(new Leaderboard.ListCB() {
            @Override
            public void onSuccess(List<Leaderboard> resources) {
                leaderboards = resources;
                leaderboardsById = new HashMap<String, Leaderboard>();
                for (Leaderboard lb: resources) {
                    // Keyed by the resourceID string, which is the form getLeaderBoard and
                    // getAchievement look up with Integer.toString.
                    leaderboardsById.put(lb.resourceID(), lb);
                }
            }
            @Override
            public void onFailure(String exceptionMessage) {
                Log.w(TAG, "couldn't get leaderboards: " + exceptionMessage);
                super.onFailure(exceptionMessage);
            }
        });

        Achievement.list(new Achievement.ListCB() {
            @Override
            public void onSuccess(List<Achievement> resources) {
                achievements = resources;
                achievementsById = new HashMap<String, Achievement>();
                for (Achievement a: resources) {
                    achievementsById.put(a.resourceID(), a);
                }
            }
            @Override
            public void onFailure(String exceptionMessage) {
                Log.w(TAG, "couldn't get achievements: " + exceptionMessage);
                super.onFailure(exceptionMessage);
            }
        });
    }

    private CurrentUser getCurrentUser() {
        return OpenFeint.getCurrentUser();
    }

    private Leaderboard getLeaderBoard(UserProfile.LevelPackData level) {
        Leaderboard leaderboard = null;
        if (leaderboardsById != null) {// error checking
            // The level pack holds one leaderboard ID per faction, indexed by the ordinal of the
            // current profile's faction. For example, ordinal 1 selects openFeintID[1], and if
            // that is 42 the map key is "42".
            int currentUserFactionID = Faction.getFaction(UserProfile.currentProfile().playerFactionClass()).FACTION_ID.ordinal();
            int openfeint_leaderboardID = level.openFeintID[currentUserFactionID];
            leaderboard = leaderboardsById.get(Integer.toString(openfeint_leaderboardID));
        }
        

        return leaderboard;// null while the leaderboards are not loaded
    }

    @Override
    public void postScore(UserProfile.LevelPackData level) {
        
        // Null while the lists are not loaded or when the ID is unknown; in both cases nothing is
        // submitted.
        Leaderboard lb = getLeaderBoard(level);
        int result = level.totalScore();

        // only upload when there is a score
        if (result > 0) {
	
	        // check to see if scores were found for us
	        if (lb != null) {
	            // check if the leaderboard has been posted to
	            if (lb.localUserScore != null) {
	                // check if our new potential score was the low one.
	                if (lb.localUserScore.score > result) {
	                    // Submits the larger of the new total and the stored score, so a weaker
	                    // run never lowers the player's entry. For example, a stored 900 and a
	                    // total of 700 submit 900. The stored score is cast to int.
	                    result = (int)lb.localUserScore.score;
	                }
	            }
	
	            Log.i(TAG, "try to submit score to " + lb.name);
	            Score score = new Score(result);
	            // The score is attached to whichever user OpenFeint reports, which may be none
	            // when nobody has logged in.
	            score.user = getCurrentUser();
	            score.submitTo(lb, new Score.SubmitToCB() {
	                @Override
	                public void onSuccess(boolean newHighScore) {
	                    Log.i(TAG, "score submitted, new highscore=" + newHighScore);
	                }
	                @Override
	                public void onFailure(String exceptionMessage) {
	                    Log.w(TAG, "couldn't submit score: " + exceptionMessage);
	                    super.onFailure(exceptionMessage);
	                }
	            });

	        }
        }
    }

    private Achievement getAchievement(com.hg.gunsandglory2.achievements.Achievement achievement) {
        if (achievementsById != null) {
            // Looks up by the game achievement's OpenFeint ID as a string; returns null while the
            // list is not loaded or the ID is unknown.
            return achievementsById.get(Integer.toString(achievement.getOpenFeintID()));
        } else {
            return null;
        }
    }

    @Override
    public void unlockAchievement(com.hg.gunsandglory2.achievements.Achievement achievement) {
        final Achievement ach = getAchievement(achievement);
        // No request is made for achievements that are unknown or already unlocked.
        if (ach != null && ach.isUnlocked == false) {
            Log.i(TAG, "try to unlock achievement " + ach.title);
            // Any exception from the OpenFeint call is logged here and not passed to the game code
            // that asked for the unlock.
            try {
                ach.unlock(new Achievement.UnlockCB() {
                    @Override
                    public void onSuccess(boolean newUnlock) {
                        Log.i(TAG, "Achievement \"" + ach.title + "\" unlocked (new=" + newUnlock + ")" );
                    }
                    @Override
                    public void onFailure(String exceptionMessage) {
                        Log.w(TAG, "couldn't update achievement: " + exceptionMessage);
                        super.onFailure(exceptionMessage);
                    }
                });
            } catch (Throwable t) {
                Log.e(TAG, "Exception in OpenFeintClient#unlockAchievement(" + achievement.getName() + ")", t);
            }
        }
    }

    @Override
    public void updateAchievementProgress(com.hg.gunsandglory2.achievements.Achievement achievement) {
        final Achievement ach = getAchievement(achievement);
        // Uses the game achievement's own percentage, not the rounded or cached value that
        // HighscoreHandler computed.
        final float percent = achievement.getPercentageDone();
        
        if (ach != null && ach.isUnlocked == false) {
            // Progress only moves upward; e.g. 0.4 already on the server and 0.3 now sends
            // nothing.
            if (ach.percentComplete < percent) {
                Log.i(TAG, "try to update achievement " + ach.title);
                // As with unlocking, any exception is logged together with the percentage and then
                // swallowed.
                try {
                    ach.updateProgression(percent, new Achievement.UpdateProgressionCB() {
                        @Override
                        public void onSuccess(boolean complete) {
                            Log.i(TAG, "updated achievement \"" + ach.title + "\", complete=" + complete);
                        }
                        @Override
                        public void onFailure(String exceptionMessage) {
                            Log.w(TAG, "couldn't update achievement: " + exceptionMessage);
                            super.onFailure(exceptionMessage);
                        }
                    });
                } catch (Throwable t) {
                    Log.e(TAG, "Exception in OpenFeintClient#updateAchievementProgress(" + achievement.getName() + ", " + percent + ")", t);
                }
            }
        }
    }

    @Override
    public float getAchievementProgress(
            com.hg.gunsandglory2.achievements.Achievement achievement) {
        // HighscoreHandler takes the maximum over all clients, so returning 0 leaves the local
        // client's value to decide progress.
        return 0f;// OpenFeint's progress is not used
    }

    @Override
    public void storeSavegameFile(final String fileName, final byte[] data) {
        // Data larger than CloudStorage.MAX_SIZE is not sent, and nothing is logged for it.
        if (data.length <= CloudStorage.MAX_SIZE) {
            // The save is asynchronous; the outcome only reaches the log through the callback.
            CloudStorage.save(fileName, data, new CloudStorage.SaveCB() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "Stored " + fileName);
                }
                @Override
                public void onFailure(String exceptionMessage) {
                    Log.w(TAG, "couldn't store cloud savegame " + fileName
                            + ": " + exceptionMessage);
                    super.onFailure(exceptionMessage);
                }
            });
        }
    }

    @Override
    public void onDashboardAppear() {
        // Opening the dashboard is the point where HighscoreHandler publishes cached achievement
        // progress and uploads the queued savegames through every client.
        HighscoreHandler.publishCache();
        super.onDashboardAppear();
    }

    @Override
    public void onDashboardDisappear() {
        super.onDashboardDisappear();
    }

    @Override
    public boolean showCustomApprovalFlow(Context ctx) {
        return super.showCustomApprovalFlow(ctx);
    }

    @Override
    public void userLoggedIn(CurrentUser user) {
        super.userLoggedIn(user);
        // Requests both lists again after login, replacing whatever the earlier requests loaded or
        // filling the maps if those requests failed.
        updateLists();
    }

    @Override
    public void userLoggedOut(User user) {
        super.userLoggedOut(user);
    }
}
