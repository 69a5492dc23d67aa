/* Stand-in for the China Mobile game community SDK's challenge delegate (outside code that can't be had here). */
package cn.emagsoftware.gamecommunity.callback;

public interface IChallenge {
	void challenge();
}
