/*
 * Reuses the CMCC community adapter unchanged; every method comes from YgCommunityAdapterCMCC.
 */
package com.drateno.sdk.game.community;

public class YgCommunityAdapterBaidu extends YgCommunityAdapterCMCC {

}
