/*
 * Shadow cast by a prop onto colliding objects that can receive shadows. The overlap level (0
 * none, 1 partial, 2 full) is computed for circles or for shapes with a horizontal extent. The
 * result is passed to tickShadow, but only for receivers lower than the shadow's center.
 */
package com.hg.cloudsandsheep.objects.props;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.cloudsandsheep.objects.Shadow;
import com.hg.cloudsandsheep.scenes.ICollisionObject;
import com.hg.cloudsandsheep.scenes.PastureScene;

public class PropShadow extends Shadow {

	public PropShadow(PastureScene pastureScene, float radius) {
		super(pastureScene, radius);
	}
	
	@Override
	public void onCollide(ICollisionObject object) {
		if (object instanceof IShadowRecipient) {
			IShadowRecipient reci = (IShadowRecipient) object;
			
			// Stays 0 when there is no overlap, so tickShadow is still called and told there is no
			// shade.
			int diff = 0;

			CGGeometry.CGPoint recPos = object.getWorldPosition();
			
			// shadows should be cast from props on sheep below the radius, not above
			boolean sheepAboveRadius = recPos.y >= mWorldPosition.y;
			
			if (!sheepAboveRadius) {
				float recRadius = object.getRadius();
				float diffX = recPos.x - mWorldPosition.x;
				// Vertical distance is multiplied by 4, so the tested area is squashed vertically;
				// e.g. a 5-unit y gap counts as 20.
				float diffY = (recPos.y - mWorldPosition.y) * 4.0f;
				
				switch (object.getCollisionType()) {
				// Circle receiver: full shade inside this radius; partial shade while the squared
				// distance is below (mRadius + recRadius)².
				case 0:
					float recSquare = object.getSquareRadius();
					float squaredMatch = diffX * diffX + diffY * diffY;
					
					if (squaredMatch < mSquareRadius ) {
						diff = 2;
					} else if (squaredMatch < mSquareRadius + 2.0f * mRadius * recRadius + recSquare) {
						diff = 1;
					}
					
					break;
				case 1:
					
					boolean intersectingVert = Math.abs(diffY) < mRadius;
					
					if (intersectingVert) {
						if (Math.abs(diffX) < recRadius) {
							diff = 2;
						} else if (Math.abs(diffX) < mRadius + recRadius) {
							if (diffX < 0) {
								diffX += recRadius;
							} else {
								diffX -= recRadius;
							}
							if (diffX * diffX + diffY * diffY < mSquareRadius) {
								diff = 1;
							}
						}
					}
					break;
				}
				reci.tickShadow(diff, false, 0, 0);
			}
		}
	}
	
}
