package com.hg.gunsandglory2.openfeint;

import android.content.Context;
import android.util.Log;

import com.hg.android.Configuration;
import com.hg.gunsandglory2.savegame.UserProfile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides the control functions between the local high scores
 * and those of the OpenFeint dashboard.
 */
public class HighscoreHandler {

    /**
     * Shared log tag, the same one OpenFeintClient uses, so both classes' output can be filtered
     * together.
     */
    private static final String TAG = "OpenFeint";
    
    /**
     * File name prefix for level pack saved game files upload to the cloud.
     */
    public final static String SAVEGAME_PREFIX_CAMPAIGN = "campaign_";
    
    /**
     * Contains the achievement progress whose publishing was delayed.
     */
    static HashMap<com.hg.gunsandglory2.achievements.Achievement, Float> offlineAchievementCache = new HashMap<com.hg.gunsandglory2.achievements.Achievement, Float>();
    
    /**
     * list of high score and achievement clients, i.e. OpenFeint, local storage
     */
    static ArrayList<Client> clients = new ArrayList<Client>();
    
    /** list of level packs for which a sync is required */
    static ArrayList<String> requestCloudSync = new ArrayList<String>();
    
    /**
     * Interface for classes implementing high score and achievement storage
     */
    public static interface Client {

        void init(Context context);

        void postScore(UserProfile.LevelPackData level);

        float getAchievementProgress(com.hg.gunsandglory2.achievements.Achievement achievement);
        
        void updateAchievementProgress(com.hg.gunsandglory2.achievements.Achievement achievement);

        void unlockAchievement(com.hg.gunsandglory2.achievements.Achievement achievement);

        void storeSavegameFile(String fileName, byte[] data);

    }
    
    /**
     * The local client is always registered, and first. OpenFeint is added only when the
     * "openfeint" feature is configured. Each call appends, so calling init twice registers every
     * client twice.
     */
    public static void init(Context context) {
        Client localClient = new LocalStorageClient();
        localClient.init(context);
        clients.add(localClient);
        System.out.println("Try to :CLient added!");
        if (Configuration.getFeature("openfeint") != null) {
            Client client = new OpenFeintClient();
            client.init(context);
            clients.add(client);
            System.out.println("CLient added!");
        }
    }
    
    /**
     * Posts the scores of a levelpack to all the clients (i.e. OpenFeint, localstorage).
     * 
     * @param level
     */
    public static void postScore(UserProfile.LevelPackData level){
    	for (Client client: clients) {
    	    client.postScore(level);
        }
    }
    
    /**
     * returns the maximum achievement progress out of all the clients
     * @param achievement
     * @return
     */
    public static float getAchievementProgress(com.hg.gunsandglory2.achievements.Achievement achievement) {
        // Starting at 0 means an empty client list, or clients reporting nothing, yields 0.
        // OpenFeintClient always reports 0, so in practice the local value decides.
        float ret = 0f;
        for (Client client: clients) {
            ret = Math.max(ret, client.getAchievementProgress(achievement));
        }
        return ret;
    }
    
    /**
     * returns true if at least one client says the achievement is unlocked
     * @param achievement
     * @return
     */
    public static boolean isAchievementUnlocked(com.hg.gunsandglory2.achievements.Achievement achievement) {
        // Only an exact 1f counts. Rounding in addAchievementProgress yields exactly steps/steps =
        // 1f once full.
        return getAchievementProgress(achievement) == 1f;
    }

    /**
     * unlocks the achievement with all clients
     * @param achievement
     */
    public static void unlockAchievement(com.hg.gunsandglory2.achievements.Achievement achievement) {
        for (Client client: clients) {
            client.unlockAchievement(achievement);
        }
    }
    
    /**
     * adds a fraction to the achievement progress
     * @param achievement
     * @param increase
     * @param progressSteps number of calculatable steps when calculating progress for the achievement
     * @param stopCondition cache the progress instead of publishing it, unless it is complete
     */
    public static void addAchievementProgress(com.hg.gunsandglory2.achievements.Achievement achievement, float increase, float progressSteps, boolean stopCondition) {
        float progress = getAchievementProgress(achievement);
        progress += increase;
        // NaN progressSteps skips rounding. Otherwise progress snaps to the nearest multiple of
        // 1/progressSteps. Example: 0.33 + 0.34 = 0.67, steps 3: 0.67*3 + 0.5 = 2.51, truncated to
        // 2, giving 2/3.
        if (!Float.isNaN(progressSteps)) {
            progress = (int)(progress * progressSteps + 0.5f) / progressSteps;
        }
        updateAchievementProgressInternal(achievement, progress, stopCondition);
    }
    
    /**
     * updates the achievement progress if higher than the current value
     * @param achievement
     */
    public static void updateAchievementProgress(com.hg.gunsandglory2.achievements.Achievement achievement) {
        float progress = getAchievementProgress(achievement);
        // Never lowers progress: the larger of the stored value and the achievement's own
        // percentage wins.
        progress = Math.max(progress, achievement.getPercentageDone());
        updateAchievementProgressInternal(achievement, progress, false);
    }

    /**
     * progress only decides whether to cache and what value is cached. Clients read
     * achievement.getPercentageDone() themselves. Completed progress (exactly 1f) is never cached,
     * even with stopCondition set.
     */
    private static void updateAchievementProgressInternal(com.hg.gunsandglory2.achievements.Achievement achievement, float progress, boolean stopCondition) {
        if (progress != 1f && stopCondition) {
            offlineAchievementCache.put(achievement, progress);
        } else {
            for (Client client: clients) {
                client.updateAchievementProgress(achievement);
            }
        }
    }

    public static void requestCloudSync(String fileName) {
        if (!requestCloudSync.contains(fileName))
            requestCloudSync.add(fileName);
    }

    /**
     * Called when the OpenFeint dashboard appears. Cached achievements are pushed, then queued
     * cloud savegames are built and stored.
     */
    public static void publishCache() {
        for (Map.Entry<com.hg.gunsandglory2.achievements.Achievement, Float> e: offlineAchievementCache.entrySet()) {
            // With stopCondition false nothing is put back into the cache, so the map is not
            // modified while it is iterated. It is cleared only after the loop.
            updateAchievementProgressInternal(e.getKey(), e.getValue(), false);
        }
        offlineAchievementCache.clear();
        
        while (!requestCloudSync.isEmpty()) {
            // The head is removed before the attempt, so a file that fails with IOException is not
            // retried and does not block the rest of the queue.
            String fileName = requestCloudSync.get(0);
            requestCloudSync.remove(0);
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bout);
                out.close();
                byte[] data = bout.toByteArray();

                StringBuffer sb = new StringBuffer();
                for (byte b: data) {
                    if (sb.length() > 0) sb.append(" ");
                    // Negative bytes print as unsigned two-digit hex, e.g. {1, -1} becomes "01
                    // FF".
                    sb.append(String.format("%02X", b));
                }
                Log.i(TAG, "save " + fileName + ": " + sb.toString());
                
                for (Client client: clients) {
                    client.storeSavegameFile(fileName, data);
                }
            } catch (IOException e) {
                Log.e("Save", "Error saving data for " + fileName, e);
            }
        }
    }
    
}
