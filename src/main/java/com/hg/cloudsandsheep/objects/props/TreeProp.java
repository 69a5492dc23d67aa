/*
 * Plain prop that flags its sprite for a big shadow at construction and configures that shadow on
 * spawn.
 */
package com.hg.cloudsandsheep.objects.props;

public class TreeProp extends ProtoProp {

	public TreeProp(PropSprite sprite) {
		super(sprite, true);
		sprite.mBigShadow = true;
	}

	@Override
	public void onSpawn() {
		super.onSpawn();
		mSprite.configureBigShadow();
	}

	@Override
	public int getType() {
		return 4;
	}
}
