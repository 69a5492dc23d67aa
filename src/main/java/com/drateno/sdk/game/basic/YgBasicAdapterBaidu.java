/*
 * Adds nothing of its own and inherits all of its behaviour from YgBasicAdapterCMCC.
 */
package com.drateno.sdk.game.basic;

public class YgBasicAdapterBaidu extends YgBasicAdapterCMCC {

}
