// Stand-in for the carrier's game billing SDK: billing answers unpaid unless a test pays the next one.
package cn.emagsoftware.gamebilling.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {

	public interface BillingCallback {
		void onBillingSuccess();

		void onBillingFail();

		void onUserOperCancel();
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static Activity activity;
	private static boolean payNext;

	public static void initializeApp(Activity a, String gameName, String cpName, String cpTel) {
		activity = a;
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/** Test hook: the next doBilling is answered as paid. Nothing else ever answers paid. */
	public static void payNextBilling() {
		payNext = true;
	}

	/**
	 * Answers at once from the one-shot flag alone, clearing it so each payNextBilling pays just
	 * one billing; the SMS, repeat and index arguments are ignored here, and no payment screen is
	 * shown.
	 */
	public static void doBilling(boolean useSms, boolean repeated, String billingIndex, BillingCallback callback) {
		boolean paid = payNext;
		payNext = false;
		if (paid) {
			callback.onBillingSuccess();
		} else {
			callback.onBillingFail();
		}
	}

	public static void exit(final GameExitCallback callback) {
		if (activity == null) {
			callback.onCancelExit();
			return;
		}
		new AlertDialog.Builder(activity).setMessage("Exit the game?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void viewMoreGames(Context ctx) {
	}
}
