package com.drateno.sdk.game.smspay;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.game.Drateno4GameSmsPayListener;

/**
 * One adapter per billing backend. isPaid and setPaid track, per productId, whether a one-time
 * product has already been charged.
 */
public interface YgISmsPayAdapter {

	/**
	 * 计费
	 * @param act
	 * @param productId
	 * @param listener
	 */
	public void pay(Activity act, String productId, Drateno4GameSmsPayListener listener);

	/**
	 * 检查该计费点是否已经计费
	 * @param context
	 * @param productId
	 * @return
	 */
	public boolean isPaid(Context context, String productId);

	/**
	 * 设置该计费点已经计费一次
	 * @param context
	 * @param productId
	 */
	public void setPaid(Context context, String productId);
}
