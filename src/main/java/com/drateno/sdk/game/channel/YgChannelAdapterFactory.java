/*
 * Selects one pay channel for the app and hands out that channel's basic, SMS pay and community
 * adapters. initChannel reads the raw resource drateno_4_game_common_config into a bitmask of
 * enabled channel ids and an optional payChannelName. getCurrChannelAdapter then picks a channel
 * from that state and the device operator, and caches it in a static field. Call initChannel
 * before the first selection, because the chosen adapter and the resolved specific id are kept and
 * not recomputed afterwards. SMS pay adapters also require isMatchedChannel.
 */
package com.drateno.sdk.game.channel;

import android.content.Context;
import android.util.Log;

import com.share.android.utils.RR;
import com.share.android.utils.YLog;
import com.share.utils.OperatorUtils;
import com.drateno.sdk.game.basic.YgBasicAdapterBase;
import com.drateno.sdk.game.community.YgCommunityAdapterBase;
import com.drateno.sdk.game.smspay.YgSmsPayAdapterBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class YgChannelAdapterFactory implements IAdapterFactory, YgIChannelConst {

	private static final String TAG = "YgChannelAdapterFactory";
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static YgChannelAdapterFactory mInstance;
	
	private YgChannelAdapterFactory() {
	}

	public static YgChannelAdapterFactory getInstance() {
		if (mInstance == null) {
			mInstance = new YgChannelAdapterFactory();
		}
		return mInstance;
	}
	
	/*
	 * 支持的支付渠道id
	 */
	private int supportChannelIds;
	/*
	 * 所有支持渠道id，用于循环判断
	 */
	private int[] channleIds = {YgIChannelConst.CHANNEL_ID_cmcc,
			YgIChannelConst.CHANNEL_ID_telecom,
			YgIChannelConst.CHANNEL_ID_unicom,
			YgIChannelConst.CHANNEL_ID_tencent,
			YgIChannelConst.CHANNEL_ID_tom,
			YgIChannelConst.CHANNEL_ID_cmcc_mm,
			YgIChannelConst.CHANNEL_ID_uucun};
	/**
	 * 指定的支付渠道，根据支付渠道的名字配置，
	 * 如果没有指定需要配置为：null或者""
	 */
	private int specificPayChannelId = -1;
	/**
	 * 支付渠道
	 **/
	private String mPayChannelName;

	/**
	 * Static, so the first channel chosen holds for the rest of the process; initChannel does not
	 * clear it.
	 */
	private static YgChannelAdapterBase currChannelAdapter;
	
	public void initChannel(Context context) {
		// Resets the mask before rereading so that bits from an earlier read do not remain set.
		supportChannelIds = 0;
		readSupportPayChannel(context);
	}

	public YgChannelAdapterBase getCurrChannelAdapter(Context context) {
		if (currChannelAdapter == null) {
			// Example: with payCmcc and payTencent enabled the mask is 9; if the operator id is 2,
			// then 9 & 2 = 0 and 9 & 8 = 8, so tencent is chosen.
			int matchChannedId = getMatchChannelId(context);
			currChannelAdapter = createChannelFromId(matchChannedId);
		}

		if (currChannelAdapter == null) {
			// Reached when the selected id is 0 or unknown, because createChannelFromId returns
			// null for those.
			Log.e(TAG, "has not supported pay channel");
		}
		return currChannelAdapter;
	}
	
	@Override
	public YgBasicAdapterBase createBasicAdapter(Context context) {
		YgChannelAdapterBase channel = getCurrChannelAdapter(context);
		if (channel != null) {
			return channel.createBasicAdapter(context);
		}
		return null;
	}

	@Override
	public YgSmsPayAdapterBase createSmsPayAdapter(Context context) {
		YgChannelAdapterBase channel = getCurrChannelAdapter(context);
		// The selected channel can still fail this check, for example a configured cmcc channel on
		// a device whose operator id is not 1; the result is then null.
		if (channel != null && isMatchedChannel(context, channel.getChannelId())) {
			return channel.createSmsPayAdapter(context);
		}
		return null;
	}

	@Override
	public YgCommunityAdapterBase createCommunityAdapter(Context context) {
		YgChannelAdapterBase channel = getCurrChannelAdapter(context);
		if (channel != null) {
			return channel.createCommunityAdapter(context);
		}
		return null;
	}

	/*
	 * 获取合适的支付渠道: 逻辑如下: 1.如果指定了"特定的支付渠道",则为指定的支付渠道
	 * 2.优先与当前运营商渠道id匹配的渠道 3.否则依次选择腾讯、汤姆支付渠道
	 * 4.再无合适，则为无支付渠道
	 */
	private int getMatchChannelId(Context context) {
		// 特定支付渠道第一优先级
		int outChannelId = getSpecificPayChannelId();

		// 如果没有指定特定的支付渠道
		if (!isSpecificPayChannelId()) {
			// An operator id that has no enabled bit gives 0 here and falls through to the
			// fallbacks.
			int operatorChannelId = OperatorUtils.getOperatorChannelId(context);
			// 优先与当前运营商渠道id匹配的渠道
			if ((supportChannelIds & operatorChannelId) > 0) {
				outChannelId = operatorChannelId;
			}
			// 否则选择腾讯支付渠道
			else if ((supportChannelIds & YgIChannelConst.CHANNEL_ID_tencent) > 0) {
				outChannelId = YgIChannelConst.CHANNEL_ID_tencent;
			}
			// 否则选择汤姆支付渠道
			else if ((supportChannelIds & YgIChannelConst.CHANNEL_ID_tom) > 0) {
				outChannelId = YgIChannelConst.CHANNEL_ID_tom;
			}
		}

		// If no specific channel is set and nothing matched, this is 0, which maps to no adapter.
		return outChannelId;
	}
	
	/**
	 * 是否有"特定支付渠道"
	 */
	public boolean isSpecificPayChannelId() {

		int channelId = getSpecificPayChannelId();
		return channelId > 0;
	}
	
	/**
	 * 取得特定支付渠道id
	 */
	public int getSpecificPayChannelId() {
		// -1 means unresolved. After the first call the value is 0 or a channel id, and it is
		// never resolved again. If this runs before initChannel, the empty name caches 0.
		if (specificPayChannelId < 0) {
			specificPayChannelId = 0;
			if (mPayChannelName != null && mPayChannelName.length() != 0) {
				int len = channleIds.length;
				for (int i = 0; i < len; i++) {
					YgChannelAdapterBase channel = createChannelFromId(channleIds[i]);
					// The names must match exactly, case included.
					if (channel.getChannelName().equals(mPayChannelName)) {
						specificPayChannelId = channleIds[i];
						break;
					}
				}

				// An unknown name leaves the id at 0, so selection falls back to operator
				// matching.
				if (specificPayChannelId <= 0) {
					YLog.e(TAG, "specific pay channel name error");
				}
			} else {
				specificPayChannelId = 0;
			}
		}
		return specificPayChannelId;
	}
	
	/*
	 * 读取配置中支持的支付渠道，按位记录支持的渠道id
	 */
	private void readSupportPayChannel(Context context) {
		Properties pro = new Properties();
		InputStream in;
		try {
			in = context.getResources().openRawResource(
					RR.raw(context, "drateno_4_game_common_config"));
			pro.load(in);
			// An empty default means that no channel is forced.
			mPayChannelName = pro.getProperty("payChannelName", "");

			int len = channleIds.length;
			for (int i = 0; i < len; i++) {
				YgChannelAdapterBase channel = createChannelFromId(channleIds[i]);
				readSupportPay_(pro, channel);
			}

		} catch (IOException e) {
			// On a read failure the mask stays 0, so no channel is enabled.
			e.printStackTrace();
		}
	}
	
	/*
	 * 单个读取支付渠道是否可用标志
	 */
	private void readSupportPay_(Properties pro ,YgChannelAdapterBase channel) {
		// A missing key counts as false. Boolean.parseBoolean accepts "true" in any letter case
		// and rejects everything else.
		String supPay = pro.getProperty(channel.getConfigChannelKey(), "false");
		boolean sup = Boolean.parseBoolean(supPay);
		if (sup) {
			// ORing sets this channel's single bit; for example, payCmcc and payTom enabled give 1
			// | 16 = 17.
			supportChannelIds |= channel.getChannelId();
		}
	}
	/**
	 * 根据支付渠道id来创建渠道
	 * @param ChannelId：支付渠道id
	 * @return  Channel对象，未知id时为null
	 */
	private YgChannelAdapterBase createChannelFromId(int ChannelId) {
		YgChannelAdapterBase  channe = null;
		if (ChannelId == YgIChannelConst.CHANNEL_ID_cmcc) {
			channe = new YgChannelAdapterCmcc();
		} else if (ChannelId == YgIChannelConst.CHANNEL_ID_telecom) {
			channe = new YgChannelAdapterTelecom();
		} else if (ChannelId == YgIChannelConst.CHANNEL_ID_unicom) {
			channe = new YgChannelAdapterUnicom();
		} else if (ChannelId == YgIChannelConst.CHANNEL_ID_tencent) {
			channe = new YgChannelAdapterTencent();
		} else if (ChannelId == YgIChannelConst.CHANNEL_ID_tom) {
			channe = new YgChannelAdapterTom();
		} else if (ChannelId == YgIChannelConst.CHANNEL_ID_cmcc_mm) {
			channe = new YgChannelAdapterCmccMm();
		} else if (ChannelId == YgIChannelConst.CHANNEL_ID_uucun) {
			channe = new YgChannelAdapterUucun();
		}
		// Any id not listed, including 0 and combined masks, yields null.
		return channe;
	}
	
	
	/**
	 * 运营商渠道须与当前运营商一致，移动MM须为移动运营商，其他渠道均匹配
	 */
	public static boolean isMatchedChannel(Context context, int channId) {
		boolean isMatched = false;
		if (channId == YgIChannelConst.CHANNEL_ID_cmcc
				|| channId == YgIChannelConst.CHANNEL_ID_telecom
				|| channId == YgIChannelConst.CHANNEL_ID_unicom) {
			int operatorChannelId = OperatorUtils
					.getOperatorChannelId(context);
			isMatched = (channId == operatorChannelId);
		} else if (channId == YgIChannelConst.CHANNEL_ID_cmcc_mm) {
			int operatorChannelId = OperatorUtils
					.getOperatorChannelId(context);
			// Compares with the literal 1, which is the value of CHANNEL_ID_cmcc.
			isMatched = (operatorChannelId == 1);
		} else {
			// Tencent, tom, uucun and any other id pass regardless of the operator.
			isMatched = true;
		}

		return isMatched;
	}




	
}
