package com.hg.android.mg.notifications;

/**
 * Told which button the user chose in a notification's dialog.
 */
public interface PopupListener {

	public void onAccept();

	/**
	 * Neither accept nor reject. For the remove-ads popup, nothing is done.
	 */
	public void onPostpone();

	public void onReject();
}
