package com.hg.gunsandglory2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;

import com.hg.android.dlc.BillingService;
import com.hg.android.dlc.PurchaseDatabase;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.notifications.RateMeNotification;
import com.hg.gunsandglory2.savegame.UserProfile;

import cn.emagsoftware.gamebilling.api.GameInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The store, carrier billing and more-games services as the game's own classes use them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private Main main;

	@Before
	public void start() throws Exception {
		main = GameHost.start().run(3).controller.get();
	}

	private static void run(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** IapHelper's database and owned-item load run on their own threads. */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	@Test
	public void marketPurchaseIsUnpaidUnlessTheTestPays() throws Exception {
		final IapHelper iap = main.iapHelper;
		await(() -> iap.mBillingSupported);
		final boolean[] delivered = new boolean[1];

		assertTrue(iap.requestPurchase("remove_ads", "p", () -> delivered[0] = true));
		await(() -> !iap.mSuccessHandler.containsKey("remove_ads"));
		assertFalse(delivered[0]);
		assertFalse(iap.isItemPurchased("remove_ads"));
		assertTrue(main.canDisplayPurchaseIap());

		BillingService.payNextPurchase();
		assertTrue(iap.requestPurchase("remove_ads", "p", () -> delivered[0] = true));
		await(() -> iap.isItemPurchased("remove_ads"));
		assertTrue(delivered[0]);
		assertFalse(main.canDisplayPurchaseIap());
		Cursor c = new PurchaseDatabase(main).queryAllPurchasedItems();
		assertTrue(c.moveToNext());
		assertEquals("remove_ads", c.getString(c.getColumnIndexOrThrow("_id")));
		c.close();

		delivered[0] = false;
		assertTrue(iap.requestPurchase("coins_01", "p", () -> delivered[0] = true));
		await(() -> !iap.mSuccessHandler.containsKey("coins_01"));
		assertFalse(delivered[0]);
	}

	@Test
	public void carrierActivationIsUnpaidUnlessTheTestPays() {
		main.isActivation = 0;
		main.doBilling();
		assertEquals(0, main.isActivation);

		GameInterface.payNextBilling();
		main.doBilling();
		assertEquals(1, main.isActivation);
		main.isActivation = 0;
		main.readAdd();
		assertEquals(1, main.isActivation);
	}

	@Test
	public void acceptedRateMeReachesTheProfileAndStaysClosed() {
		assertTrue(MoreGames.Notifications.requestForcedNotification(MainActivity.instance, RateMeNotification.class));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(100);

		assertTrue(UserProfile.currentProfile().hasRatemeclicked());
		assertTrue(main.isRateMeClosed(false));
		MoreGames.init(main);
		assertFalse(MoreGames.Notifications.requestForcedNotification(MainActivity.instance, RateMeNotification.class));
	}
}
