package com.hg.gunsandglory2.sound;

import com.hg.android.CoreTypes.NSObject;
import com.hg.android.cocos2d.CCAction.CCFiniteTimeAction;
import com.hg.android.cocos2d.CCActionInstant;
import com.hg.android.cocos2d.CCActionInterval;

/**
 * Actions that drive AudioPlayers. AudioPlayer.runAction runs them with the player as target;
 * CCSoundStart may also run on a node inside a plain sequence.
 */
public class SoundAction {

	/** Fades the target player's volume to a value */
	public static class CCSoundFade extends CCActionInterval {
		protected float fromVolume_;
		protected float toVolume_;

		public static <T extends CCSoundFade> T actionWithDuration(Class<T> clazz, float duration, float volume) {
			T action = NSObject.alloc(clazz);
			action.initWithDuration(duration, volume);
			return action;
		}

		public void initWithDuration(float duration, float volume) {
			super.initWithDuration(duration);
			toVolume_ = volume;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			fromVolume_ = ((AudioPlayer) target).getVolumeLeft();
		}

		@Override
		public void update(float t) {
			float v = fromVolume_ + (toVolume_ - fromVolume_) * t;
			((AudioPlayer) target_).setVolume(v, v);
		}
	}

	/** Fades the target player's volume, then stops it */
	public static class CCSoundFadeAndStop extends CCSoundFade {
		@Override
		public void update(float t) {
			super.update(t);
			if (t >= 1) {
				Sound.stopSound((AudioPlayer) target_);
			}
		}
	}

	/** Starts the target player and lasts until it has stopped playing */
	public static class CCSoundPlay extends CCActionInstant {
		private boolean started_;

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			started_ = false;
		}

		@Override
		public void step(float dt) {
			if (!started_) {
				started_ = true;
				Sound.startSound((AudioPlayer) target_);
			}
		}

		@Override
		public boolean isDone() {
			return started_ && !((AudioPlayer) target_).isPlaying();
		}
	}

	/** Starts a given player, whatever the action runs on */
	public static class CCSoundStart extends CCActionInstant {
		protected AudioPlayer player_;

		public static <T extends CCSoundStart> T actionWithPlayer(Class<T> clazz, AudioPlayer player) {
			T action = NSObject.alloc(clazz);
			action.initWithPlayer(player);
			return action;
		}

		public void initWithPlayer(AudioPlayer player) {
			super.init();
			player_ = player;
		}

		@Override
		public void update(float t) {
			Sound.startSound(player_);
		}
	}

	/** Sets a given player's volume to 0, starts it and fades it to a volume */
	public static class CCSoundStartWithFade extends CCActionInterval {
		protected AudioPlayer player_;
		protected float toVolume_;
		private boolean started_;

		public static <T extends CCSoundStartWithFade> T actionWithPlayer(Class<T> clazz, AudioPlayer player, float duration, float volume) {
			T action = NSObject.alloc(clazz);
			action.initWithPlayer(player, duration, volume);
			return action;
		}

		public void initWithPlayer(AudioPlayer player, float duration, float volume) {
			super.initWithDuration(duration);
			player_ = player;
			toVolume_ = volume;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			started_ = false;
		}

		@Override
		public void update(float t) {
			if (player_ == null) {
				return;
			}
			if (!started_) {
				started_ = true;
				player_.setVolume(0, 0);
				Sound.startSound(player_);
			}
			float v = toVolume_ * t;
			player_.setVolume(v, v);
		}
	}

	/**
	 * Runs actions one after another on the same target, each until it is done, so that their
	 * durations need not be known beforehand (e.g. "play this sound, then fade that one in").
	 */
	public static class CCSequenceEx extends CCActionInterval {
		private CCFiniteTimeAction[] actions_;
		private int current_;

		public static CCSequenceEx actions(CCFiniteTimeAction... actions) {
			CCSequenceEx seq = NSObject.alloc(CCSequenceEx.class);
			seq.initWithActions(actions);
			return seq;
		}

		public void initWithActions(CCFiniteTimeAction... actions) {
			super.initWithDuration(0);
			actions_ = actions;
			current_ = 0;
		}

		@Override
		public void startWithTarget(Object target) {
			super.startWithTarget(target);
			current_ = 0;
			if (actions_.length > 0) {
				actions_[0].startWithTarget(target);
			}
		}

		@Override
		public void step(float dt) {
			while (current_ < actions_.length) {
				CCFiniteTimeAction a = actions_[current_];
				a.step(dt);
				if (!a.isDone()) {
					return;
				}
				a.stop();
				++current_;
				if (current_ < actions_.length) {
					actions_[current_].startWithTarget(target_);
				}
				dt = 0;
			}
		}

		@Override
		public boolean isDone() {
			return current_ >= actions_.length;
		}

		@Override
		public void stop() {
			if (current_ < actions_.length) {
				actions_[current_].stop();
			}
			super.stop();
		}
	}
}
