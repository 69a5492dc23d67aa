/* Stand-in for the China Mobile game community SDK's main object (outside code that can't be had
 * here): holds the login controller, set by GameCommunity.initializeSDK or by the caller. */
package cn.emagsoftware.gamecommunity.api;

public class GameCommunityMain {
	private static GameCommunityMain instance;
	private GameCommunityLogin loginControllor;

	public static GameCommunityMain getInstance() {
		if (instance == null) {
			instance = new GameCommunityMain();
		}
		return instance;
	}

	public GameCommunityLogin getLoginControllor() {
		return loginControllor;
	}

	public void setLoginControllor(GameCommunityLogin login) {
		loginControllor = login;
	}
}
