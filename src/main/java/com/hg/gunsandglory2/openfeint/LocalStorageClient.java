/*
 * Keeps, in memory only, the highest percentage done seen for each achievement.
 * HighscoreHandler.getAchievementProgress takes the maximum over all clients, and this client is
 * the one that returns a real value. Initialisation, score posting and savegame storage do nothing
 * here.
 */
package com.hg.gunsandglory2.openfeint;

import android.content.Context;

import com.hg.gunsandglory2.savegame.UserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * This class keeps the achievement progress in memory.
 */
public class LocalStorageClient implements HighscoreHandler.Client {

    /**
     * Progress per achievement only ever grows, because updates write a value only when it is
     * larger than the stored one.
     */
    private Map<com.hg.gunsandglory2.achievements.Achievement, Float> achievements = new HashMap<com.hg.gunsandglory2.achievements.Achievement, Float>();
    
    @Override
    public void init(Context context) {
        // does nothing
    }

    @Override
    public void postScore(UserProfile.LevelPackData level) {
        // does nothing
    }

    @Override
    public float getAchievementProgress(com.hg.gunsandglory2.achievements.Achievement achievement) {
        Float ret = achievements.get(achievement);
        if (ret != null) {
            return ret.floatValue();
        } else {
            return 0f;
        }
    }

    @Override
    public void updateAchievementProgress(com.hg.gunsandglory2.achievements.Achievement achievement) {
        Float current = achievements.get(achievement);
        // A missing entry counts as no progress; e.g. a stored 0.5 and a getPercentageDone of 0.3
        // leave 0.5 in place.
        if (current == null || current < achievement.getPercentageDone()) {
            achievements.put(achievement, Float.valueOf((float)achievement.getPercentageDone()));
        }
    }

    @Override
    public void unlockAchievement(com.hg.gunsandglory2.achievements.Achievement achievement) {
        // Records the achievement's current percentage exactly as an update does; it does not
        // write 1 on its own.
        updateAchievementProgress(achievement);
    }

    @Override
    public void storeSavegameFile(String fileName, byte[] data) {
        // does nothing
    }
}
