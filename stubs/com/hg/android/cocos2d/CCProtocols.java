/* Stand-in for the game engine's CCProtocols (not the real engine; no GL drawing): colour/opacity and label interfaces. */
package com.hg.android.cocos2d;

import com.hg.android.cocos2d.CCTypes.ccColor3B;

public class CCProtocols {
	public interface CCRGBAProtocol {
		void setColor(ccColor3B color);
		void setColor(int r, int g, int b);
		ccColor3B color();
		int opacity();
		void setOpacity(int opacity);
		void setOpacityModifyRGB(boolean b);
	}

	public interface CCLabelProtocol {
		void setString(String s);
		String string();
	}
}
