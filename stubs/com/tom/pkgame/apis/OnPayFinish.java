/* Stand-in for the Tom PK game SDK's pay result callback (outside code that can't be had here). */
package com.tom.pkgame.apis;

public interface OnPayFinish {
	void onPayFinish(boolean payState);
}
