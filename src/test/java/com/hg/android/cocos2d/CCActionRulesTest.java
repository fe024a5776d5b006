package com.hg.android.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.hg.android.cocos2d.CCAction.CCRepeatForever;
import com.hg.android.cocos2d.CCActionEase.CCEaseBounceOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseElasticOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseExponentialIn;
import com.hg.android.cocos2d.CCActionEase.CCEaseExponentialOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineIn;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineInOut;
import com.hg.android.cocos2d.CCActionEase.CCEaseSineOut;
import com.hg.android.cocos2d.CCActionInstant.CCCallFunc;
import com.hg.android.cocos2d.CCActionInstant.CCCallFuncN;
import com.hg.android.cocos2d.CCActionInterval.CCDelayTime;
import com.hg.android.cocos2d.CCActionInterval.CCFadeTo;
import com.hg.android.cocos2d.CCActionInterval.CCMoveBy;
import com.hg.android.cocos2d.CCActionInterval.CCMoveTo;
import com.hg.android.cocos2d.CCActionInterval.CCRepeat;
import com.hg.android.cocos2d.CCActionInterval.CCSequence;
import com.hg.android.cocos2d.CCActionInterval.CCSpawn;
import com.hg.android.cocos2d.CCLayer.CCLayerColor;
import com.hg.android.cocos2d.CCTransition.CCTransitionFade;
import com.hg.android.cocos2d.CCTypes.ccColor4B;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The action rules the game leans on, run through the shared action manager's frame tick. */
@RunWith(RobolectricTestRunner.class)
public class CCActionRulesTest {

	static class Base extends CCNode {
		final List<String> calls = new ArrayList<String>();

		@SuppressWarnings("unused")
		private void inherited() {
			calls.add("inherited");
		}
	}

	static class Receiver extends Base {
		CCNode sender;

		void noArg() {
			calls.add("noArg");
		}

		public void withSender(CCNode n) {
			sender = n;
			calls.add("withSender");
		}

		CCAction toStop;

		public void stopOther(CCNode n) {
			n.stopAction(toStop);
		}

		public void restart(CCNode n) {
			calls.add("restart");
			n.stopAllActions();
			n.runAction(CCMoveTo.actionWithDuration(CCMoveTo.class, 1, -50, 0));
		}
	}

	static class LoggingScene extends CCScene {
		final List<String> log = new ArrayList<String>();

		@Override
		public void onEnter() {
			super.onEnter();
			log.add("enter");
		}

		@Override
		public void onEnterTransitionDidFinish() {
			super.onEnterTransitionDidFinish();
			log.add("didFinish");
		}

		@Override
		public void onExit() {
			super.onExit();
			log.add("exit");
		}

		@Override
		public void cleanup() {
			super.cleanup();
			log.add("cleanup");
		}
	}

	private CCNode runner;
	private Receiver receiver;

	@Before
	public void freshEngine() {
		CCActionManager.purgeSharedManager();
		CCScheduler.purgeSharedScheduler();
		runner = CCNode.node(CCNode.class);
		runner.onEnter();
		receiver = new Receiver();
	}

	private static void tick(float dt) {
		CCScheduler.sharedScheduler().tick(dt);
	}

	@Test
	public void sequenceCallsSelectorsByNameOnceInOrderAfterWhatPrecedesThem() {
		runner.runAction(CCSequence.actions(
				CCCallFunc.actionWithTarget(CCCallFunc.class, receiver, "noArg"),
				CCDelayTime.actionWithDuration(CCDelayTime.class, 1),
				CCCallFuncN.actionWithTarget(CCCallFuncN.class, receiver, "withSender"),
				CCCallFuncN.actionWithTarget(CCCallFuncN.class, receiver, "inherited"),
				CCMoveTo.actionWithDuration(CCMoveTo.class, 0.5f, 10, 0),
				CCCallFunc.actionWithTarget(CCCallFunc.class, receiver, "noArg"),
				null));

		tick(0.1f);
		assertEquals(Arrays.asList("noArg"), receiver.calls);
		tick(0.5f);
		assertEquals(1, receiver.calls.size());
		tick(0.6f);
		assertEquals(Arrays.asList("noArg", "withSender", "inherited"), receiver.calls);
		assertSame(runner, receiver.sender);
		assertEquals(2, runner.position.x, 1e-4);
		tick(1);
		assertEquals(Arrays.asList("noArg", "withSender", "inherited", "noArg"), receiver.calls);
		assertEquals(10, runner.position.x, 0);
		assertEquals(0, runner.numberOfRunningActions());
		tick(1);
		assertEquals(4, receiver.calls.size());
	}

	@Test
	public void spawnEndsTheShorterActionOnceWhileTheLongerGoesOn() {
		runner.runAction(CCSpawn.actions(
				CCSequence.actions(CCDelayTime.actionWithDuration(CCDelayTime.class, 0.2f),
						CCCallFunc.actionWithTarget(CCCallFunc.class, receiver, "noArg")),
				CCMoveBy.actionWithDuration(CCMoveBy.class, 1, 10, 0)));
		tick(0);
		for (int i = 0; i < 4; i++) {
			tick(0.2f);
		}
		assertEquals(Arrays.asList("noArg"), receiver.calls);
		assertEquals(8, runner.position.x, 1e-4);
		tick(0.3f);
		assertEquals(10, runner.position.x, 0);
		assertEquals(1, receiver.calls.size());
		assertEquals(0, runner.numberOfRunningActions());
	}

	@Test
	public void easesFollowTheirCurvesAndEndOnTheEndValue() {
		Object[][] eases = {
				{ CCEaseSineIn.class, 29.289f }, { CCEaseSineOut.class, 70.711f },
				{ CCEaseSineInOut.class, 50f }, { CCEaseExponentialIn.class, 3.125f },
				{ CCEaseExponentialOut.class, 96.875f }, { CCEaseBounceOut.class, 76.5625f },
				{ CCEaseElasticOut.class, 101.5625f } };
		for (Object[] e : eases) {
			@SuppressWarnings("unchecked")
			Class<? extends CCActionEase> c = (Class<? extends CCActionEase>) e[0];
			runner.setPosition(0, 0);
			CCMoveTo move = CCMoveTo.actionWithDuration(CCMoveTo.class, 1, 100, 40);
			runner.runAction(c == CCEaseElasticOut.class
					? CCEaseElasticOut.actionWithAction(CCEaseElasticOut.class, move, 0.3f)
					: CCActionEase.actionWithAction(c, move));
			tick(0);
			tick(0.5f);
			assertEquals(c.getSimpleName(), (Float) e[1], runner.position.x, 1e-3);
			tick(0.7f);
			assertEquals(c.getSimpleName(), 100, runner.position.x, 0);
			assertEquals(c.getSimpleName(), 40, runner.position.y, 0);
		}
	}

	@Test
	public void repeatRunsItsCountEvenAcrossALongFrameAndRepeatForeverGoesOn() {
		runner.runAction(CCRepeat.actionWithAction(CCRepeat.class, CCSequence.actions(
				CCDelayTime.actionWithDuration(CCDelayTime.class, 0.25f),
				CCCallFunc.actionWithTarget(CCCallFunc.class, receiver, "noArg")), 4));
		tick(0);
		tick(0.3f);
		assertEquals(1, receiver.calls.size());
		tick(10);
		assertEquals(4, receiver.calls.size());
		assertEquals(0, runner.numberOfRunningActions());

		receiver.calls.clear();
		CCAction forever = CCRepeatForever.actionWithAction(CCRepeatForever.class, CCSequence.actions(
				CCDelayTime.actionWithDuration(CCDelayTime.class, 0.25f),
				CCCallFuncN.actionWithTarget(CCCallFuncN.class, receiver, "withSender")));
		runner.runAction(forever);
		tick(0);
		for (int i = 0; i < 5; i++) {
			tick(0.25f);
		}
		assertEquals(5, receiver.calls.size());
		assertFalse(forever.isDone());
		runner.stopAction(forever);
		tick(1);
		assertEquals(5, receiver.calls.size());
	}

	@Test
	public void managerSurvivesChangesFromInsideACallbackAndHoldsPausedTargets() {
		// the callback stops every action of its node (this one and the move after it) and starts a new one
		runner.runAction(CCSequence.actions(CCCallFuncN.actionWithTarget(CCCallFuncN.class, receiver, "restart")));
		runner.runAction(CCMoveBy.actionWithDuration(CCMoveBy.class, 1, 10, 0));
		tick(0);
		assertEquals(Arrays.asList("restart"), receiver.calls);
		assertEquals(1, runner.numberOfRunningActions());
		tick(0.5f);
		assertEquals(-25, runner.position.x, 1e-4);

		CCActionManager.sharedManager().pauseTarget(runner);
		tick(0.25f);
		assertEquals(-25, runner.position.x, 1e-4);
		CCActionManager.sharedManager().resumeTarget(runner);
		tick(0.5f);
		assertEquals(-50, runner.position.x, 0);
		assertEquals(0, runner.numberOfRunningActions());

		// a callback stops an action before its own: the one after it still moves this frame
		CCNode other = CCNode.node(CCNode.class);
		other.onEnter();
		receiver.toStop = other.runAction(CCMoveBy.actionWithDuration(CCMoveBy.class, 1, 10, 0));
		other.runAction(CCSequence.actions(CCCallFuncN.actionWithTarget(CCCallFuncN.class, receiver, "stopOther"),
				CCDelayTime.actionWithDuration(CCDelayTime.class, 5)));
		other.runAction(CCMoveBy.actionWithDuration(CCMoveBy.class, 1, 0, 10));
		tick(0);
		tick(0.5f);
		assertEquals(0, other.position.x, 0);
		assertEquals(5, other.position.y, 1e-4);
	}

	@Test
	public void copiesRunIndependentlyAndFadeGoesThroughTheSetter() {
		CCLayerColor a = CCLayerColor.layerWithColor(CCLayerColor.class, new ccColor4B(0, 0, 0, 255));
		CCLayerColor b = CCLayerColor.layerWithColor(CCLayerColor.class, new ccColor4B(0, 0, 0, 55));
		a.onEnter();
		b.onEnter();
		CCFadeTo fade = CCFadeTo.actionWithDuration(CCFadeTo.class, 1, 155);
		a.runAction((CCFadeTo) fade.copy());
		tick(0);
		tick(0.5f);
		b.runAction((CCFadeTo) fade.copy());
		tick(0);
		tick(0.5f);
		assertEquals(155, a.opacity());
		assertEquals(105, b.opacity());
	}

	@Test
	public void fadeTransitionHandsOverToTheIncomingSceneAndCleansUpOnlyAReplacedOne() {
		CCDirector director = CCDirector.sharedDirector();
		director.end();
		LoggingScene first = new LoggingScene();
		LoggingScene second = new LoggingScene();
		LoggingScene third = new LoggingScene();
		director.replaceScene(first);
		director.mainLoop();

		director.replaceScene(CCTransitionFade.transitionWithDuration(CCTransitionFade.class, 1, second));
		director.mainLoop();
		assertEquals(Arrays.asList("enter"), second.log);
		assertEquals(Arrays.asList("enter", "didFinish"), first.log);
		for (int i = 0; i < 10 && director.runningScene() != second; i++) {
			tick(0.3f);
			director.mainLoop();
		}
		assertSame(second, director.runningScene());
		assertEquals(Arrays.asList("enter", "didFinish", "exit", "cleanup"), first.log);
		assertEquals(Arrays.asList("enter", "didFinish"), second.log);

		director.pushScene(CCTransitionFade.transitionWithDuration(CCTransitionFade.class, 1, third));
		for (int i = 0; i < 10 && director.runningScene() != third; i++) {
			tick(0.3f);
			director.mainLoop();
		}
		assertSame(third, director.runningScene());
		assertEquals(Arrays.asList("enter", "didFinish", "exit"), second.log);
		assertTrue(director.scenesStack_.contains(second));
	}
}
