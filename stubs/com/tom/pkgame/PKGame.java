/* Stand-in for the Tom PK game hall's activity (outside code that can't be had here): an empty screen
 * that keeps the intent it was started with. */
package com.tom.pkgame;

import android.app.Activity;

public class PKGame extends Activity {
}
