/*
 * Drives the static Sound manager with TestPlayer, an AudioPlayer whose play, pause, stop and
 * finish only flip the playing and prepared flags and report to Sound's onSoundStarted,
 * onSoundStopped and onSoundFinished hooks. Sound keeps its switches, volumes, pause flag and
 * current background music in static fields, so setUp resets them and tearDown stops everything
 * before the next test. Sound actions run only when the shared CCScheduler ticks, and frame ticks
 * it with a chosen delta, so the fade test advances time by hand.
 */
package com.hg.gunsandglory2.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hg.android.cocos2d.CCScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sound switches, background music, system pause and the sound actions. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/** A player that behaves like the MediaPlayer back end, without playing anything */
	static class TestPlayer extends AudioPlayer {
		/**
		 * True between a start that Sound allowed and the next pause, stop or finish; the tests
		 * read it as whether the sound is audible.
		 */
		boolean playing;
		/**
		 * Set by any play call, even one made while Sound is paused, and cleared only by stop or
		 * finish; the fade test uses it to tell whether a queued player was ever started.
		 */
		boolean prepared;

		/**
		 * A looping player is also marked as background music, so loop true makes a music track
		 * and false a one-shot effect.
		 */
		TestPlayer(SoundType type, boolean loop) {
			init(type, 0);
			isLooping = loop;
			isBackgroundMusic = loop;
		}

		/**
		 * Sets the fields directly instead of loading the resource; volumes start at full and
		 * calculateVolume runs after they change, as in setVolume.
		 */
		@Override void init(SoundType type, int resourceId) {
			soundType = type;
			playerType = PlayerType.MediaPlayer;
			volumeLeft = volumeRight = 1;
			calculateVolume();
		}
		@Override boolean loadFromResourceId(int resourceId) { return true; }
		@Override boolean loadFromLocalFileSystem(String filePath) { return true; }
		@Override boolean loadFromUrl(String urlString) { return true; }
		/**
		 * The guard makes a repeated play a no-op, so onSoundStarted is reported once per start;
		 * under a system pause the player is still reported but stays silent.
		 */
		@Override void play() {
			if (!playing) {
				prepared = true;
				playing = !Sound.isPaused;
				Sound.onSoundStarted(this);
			}
		}
		@Override void pause() { playing = false; }
		@Override void stop() {
			Sound.onSoundStopped(this);
			playing = false;
			prepared = false;
		}
		void finish() {
			Sound.onSoundFinished(this);
			playing = false;
			prepared = false;
		}
		@Override public void setVolume(float l, float r) {
			volumeLeft = l;
			volumeRight = r;
			calculateVolume();
		}
		@Override public void requestVolume(float volume) {}
		@Override public void updateRequestedVolume() {}
		@Override public void dispose() {}
		@Override public boolean isPlaying() { return playing; }
	}

	@Before
	public void setUp() {
		Sound.stopAllSounds();
		Sound.currentBackgroundMusic = null;
		// Music 0.5 and effects 0.75 are both non-zero, since the first test shows that a music
		// volume of 0 counts as music off.
		Sound.musicEnabled = Sound.sfxEnabled = true;
		Sound.volumeMusic = 0.5f;
		Sound.volumeSfx = 0.75f;
		Sound.isPaused = false;
	}

	@After
	public void tearDown() {
		Sound.stopAllSounds();
		Sound.currentBackgroundMusic = null;
	}

	private static void frame(float dt) {
		CCScheduler.sharedScheduler().tick(dt);
	}

	@Test
	public void backgroundMusicFollowsTheMusicSwitch() {
		TestPlayer menu = new TestPlayer(AudioPlayer.SoundType.Music, true);
		TestPlayer selection = new TestPlayer(AudioPlayer.SoundType.Music, true);
		TestPlayer click = new TestPlayer(AudioPlayer.SoundType.Sfx, false);

		// With music off, setBGM only records menu as current; effects still start, and
		// updateSettings later starts the recorded track.
		Sound.musicEnabled = false;
		Sound.setBGM(menu);
		Sound.startSound(click);
		assertFalse(menu.playing);
		assertTrue(click.playing);
		assertSame(menu, Sound.currentBackgroundMusic);

		Sound.musicEnabled = true;
		Sound.updateSettings();
		assertTrue(menu.playing);

		// Setting new background music stops the previous one.
		Sound.setBGM(selection);
		assertFalse(menu.playing);
		assertTrue(selection.playing);

		// the volume slider at 0 counts as music off
		Sound.volumeMusic = 0;
		Sound.updateSettings();
		assertFalse(selection.playing);
		assertSame(selection, Sound.currentBackgroundMusic);
		// A music start is refused while the music volume is 0.
		Sound.startSound(menu);
		assertFalse(menu.playing);

		Sound.volumeMusic = 0.4f;
		Sound.updateVolumes();
		assertEquals(0.4f, selection.playingVolumeL, 1e-6);
		Sound.sfxEnabled = false;
		// The stop comes first because click is still playing, and play's guard would leave it
		// playing whatever startSound decides.
		click.stop();
		Sound.startSound(click);
		assertFalse(click.playing);
	}

	@Test
	public void systemPauseHoldsEverySoundUntilResume() {
		TestPlayer loop = new TestPlayer(AudioPlayer.SoundType.Music, true);
		TestPlayer jingle = new TestPlayer(AudioPlayer.SoundType.Sfx, false);
		Sound.setBGM(loop);
		Sound.startSound(jingle);

		Sound.onSystemPause();
		assertFalse(loop.playing || jingle.playing);
		// A sound started during the pause is held as well, and resumes with the rest.
		TestPlayer late = new TestPlayer(AudioPlayer.SoundType.Sfx, false);
		Sound.startSound(late);
		assertFalse(late.playing);

		Sound.onSystemResume();
		assertTrue(loop.playing && jingle.playing && late.playing);

		// stopAllSfx stops only effects; the background loop keeps playing.
		Sound.stopAllSfx();
		assertTrue(loop.playing);
		assertFalse(jingle.playing || late.playing);
	}

	@Test
	public void waveSoundPlaysToItsEndThenTheLoopFadesIn() {
		TestPlayer battle = new TestPlayer(AudioPlayer.SoundType.Music, true);
		TestPlayer waveEnd = new TestPlayer(AudioPlayer.SoundType.Sfx, false);
		TestPlayer atmo = new TestPlayer(AudioPlayer.SoundType.Music, true);
		Sound.startSound(battle);

		// as Level.onEnterBuildPhase does
		Sound.currentBackgroundMusic.runAction(SoundAction.CCSoundFadeAndStop.actionWithDuration(SoundAction.CCSoundFadeAndStop.class, 1f, 0f));
		// Clearing the current music lets the fading battle loop end on its own, and the later
		// start of atmo makes atmo the new background music.
		Sound.currentBackgroundMusic = null;
		waveEnd.runAction(SoundAction.CCSequenceEx.actions(
				SoundAction.CCSoundPlay.action(SoundAction.CCSoundPlay.class),
				SoundAction.CCSoundStartWithFade.actionWithPlayer(SoundAction.CCSoundStartWithFade.class, atmo, 1f, 1f)));

		// A zero tick first, so the queued actions begin before any time passes; battle then fades
		// from 1 to 0 over 1 s, reaching 0.5 at half time, and is stopped once the ticks pass 1 s.
		frame(0);
		frame(0.5f);
		assertEquals(0.5f, battle.getVolume(), 1e-4);
		assertTrue(waveEnd.playing);
		// The sequence waits at CCSoundPlay while waveEnd plays, so atmo is not started, even
		// after battle's fade is over.
		assertFalse(atmo.prepared);
		frame(0.5f);
		frame(0.5f);
		assertFalse(battle.playing);
		assertFalse(atmo.prepared);

		// finish stands for the wave sound ending on its own; the next tick moves the sequence on,
		// which starts atmo at volume 0.
		waveEnd.finish();
		frame(0.1f);
		assertTrue(atmo.playing);
		assertEquals(0f, atmo.getVolume(), 1e-4);
		assertSame(atmo, Sound.currentBackgroundMusic);
		// The fade-in runs from 0 to 1 over 1 s: 0.5 s gives 0.5, and another 0.6 s runs past the
		// end, leaving it at 1 and still playing.
		frame(0.5f);
		assertEquals(0.5f, atmo.getVolume(), 1e-4);
		frame(0.6f);
		assertEquals(1f, atmo.getVolume(), 1e-4);
		assertTrue(atmo.playing);
	}
}
