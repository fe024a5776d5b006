package com.hg.gunsandglory2.achievements;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCNode;
import com.hg.android.cocos2d.CCProtocols;
import com.hg.android.cocos2d.CCScheduler;

import java.util.ArrayList;

/**
 * AchievementManager singleton
 */
public class AchievementManager extends NSObject implements CCProtocols.CCUpdateProtocol 
{
	/** shared instance */
	private static AchievementManager sharedInstance = null;	
	
	/** Is the showing of messages enabled? */
	private boolean enabled;
	
	/** Queue of pending achievement show requests */
	private ArrayList<Achievement> queue;
	
	/** Is an achievement currently being shown? */
	private boolean achievementShowInProgress;
	
	/** Time the current achievement has been shown; after 10 seconds the show is considered finished */
	private float achievementShowInProgressTimeout;
	
	/** Returns the shared instance of this class creating one first if necessary */
	synchronized public static AchievementManager sharedInstance() {
		// Creation and init run under the class lock, so concurrent first calls get one instance
		// that is already scheduled.
		if ( sharedInstance == null ) {
			sharedInstance = new AchievementManager();
			sharedInstance.init();
		}
		return sharedInstance;
	}	
	
	/** Initializes this instance */
	@Override
	public void init() {
	    queue = new ArrayList<Achievement>();
	    enabled = true;
	    achievementShowInProgress = false;
	    achievementShowInProgressTimeout = 0.0f;
	    // Registers update() with the scheduler; without it queued achievements are never shown.
	    schedule();
	}
	
	/** Schedules the class with CCScheduler */
	public void schedule() {
	    CCScheduler.sharedScheduler().scheduleUpdateForTarget(this, 0, false);
	}
	
	/** Resets all pending messages in case of an unschedule */
	public void resetAfterUnschedule() {
	    // Clears any show still marked in progress so the next queued entry is not blocked, then
	    // schedules again.
	    achievementShowInProgress = false;
	    achievementShowInProgressTimeout = 0.0f;	    
	    schedule();
	}
	
	/**
	 * Controls display of achievements
	 * 
	 * @param e true to enable showing achievements
	 */
	public void enable(boolean e) {
	    enabled = e;
	}
	
	/**
	 * Returns if queue is empty
	 * 
	 * @return true if nothing is queued and no achievement is being shown
	 */
	public boolean queueEmpty() {
	    return (queue.size() == 0 && !achievementShowInProgress);
	}
	
	/**
	 * Update method from CCUpdateProtocol protocol
	 */
	@Override
	public void update(float dt) {
	    // Shows at most one achievement per frame, and only while none is on screen. The coin is
	    // granted at display time, not at request time, so while display is disabled coins wait in
	    // the queue too.
	    if (enabled && !achievementShowInProgress && queue.size() > 0) {
	        Achievement a = queue.get(0);
	        a.showMessage();
	        a.gainCoinForAchievement();
	        queue.remove(0);
	        achievementShowInProgress = true;
	        achievementShowInProgressTimeout = 0.0f;
	    }
	    // Fallback if finishShowAchievement never arrives: the slot is freed after 10 seconds.
	    // Example: at a dt of 0.0167 that takes about 600 frames.
	    if (achievementShowInProgress) {
	        achievementShowInProgressTimeout += dt;
	        if (achievementShowInProgressTimeout > 10.0f) {
	            achievementShowInProgress = false;
	            achievementShowInProgressTimeout = 0.0f;
	        }
	    }
	}
	
	/**
	 * Request an achievement to be shown.
	 * 
	 * @param a An instance of the achievement to do it
	 */
	public void requestShowAchievement(Achievement a) {
	    // Entries are not deduplicated, so an achievement queued twice is shown and rewarded
	    // twice.
	    queue.add(a);
	}
	
	/**
	 * Notification to achievement that its ui parent node has finished presenting
	 * 
	 * @param o the node that presented the achievement
	 */
	public void finishShowAchievement(CCNode o) {
	    // Frees the slot at once, so the next queued entry can appear on the following update.
	    o.removeFromParentAndCleanup(true);
	    achievementShowInProgress = false;
	    achievementShowInProgressTimeout = 0.0f;
	}
}
