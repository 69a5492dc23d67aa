/*
 * Checks that the packaged common config names the publish channel 360, that YgBuild derives the
 * basic and pay config file names by adding that name as a suffix, and that RR.raw resolves both
 * names to packaged raw resources with non-zero ids.
 */
package com.drateno.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.share.android.utils.RR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YgBuildTest
{
	@Test
	public void channelFromPackagedConfigNamesTheChannelFiles()
	{
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("360", YgBuild.getPublishChannelName(context));
		assertEquals("drateno_4_game_basic_config_360", YgBuild.getBaseConfigFileName(context));
		assertEquals("drateno_4_game_pay_config_360", YgBuild.getPayConfigFileName(context));
		assertNotEquals(0, RR.raw(context, YgBuild.getBaseConfigFileName(context)));
		assertNotEquals(0, RR.raw(context, YgBuild.getPayConfigFileName(context)));
	}
}
