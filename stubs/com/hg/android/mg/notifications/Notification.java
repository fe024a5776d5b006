// Stand-in for the maker's more-games library: a popup with now / later / never, counted in starts.
package com.hg.android.mg.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public abstract class Notification {

	/** Starts between two popups that are not forced. */
	static final int INTERVAL = 3;

	private final String key;
	private final String message;
	private boolean closed;
	private int counter;
	protected PopupListener listener;

	protected Notification(String key, String message) {
		this.key = key;
		this.message = message;
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		closed = true;
	}

	public void readConfig(SharedPreferences prefs) {
		closed = prefs.getBoolean(key + ".closed", false);
		counter = prefs.getInt(key + ".counter", 0);
	}

	public void writeConfig(SharedPreferences prefs) {
		prefs.edit().putBoolean(key + ".closed", closed).putInt(key + ".counter", counter).commit();
	}

	public void count() {
		counter++;
	}

	public boolean isDue() {
		return counter >= INTERVAL;
	}

	public void show(Activity activity, final SharedPreferences prefs) {
		counter = 0;
		writeConfig(prefs);
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton("Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						close();
						writeConfig(prefs);
						if (listener != null) listener.onAccept();
					}
				}).setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) listener.onPostpone();
					}
				}).setNegativeButton("Never", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						close();
						writeConfig(prefs);
						if (listener != null) listener.onReject();
					}
				}).show();
	}
}
