/*
 * EditText that draws itself only while focused, so when unfocused it keeps its place in the
 * layout but shows nothing.
 */
package com.hg.cloudsandsheep.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class SpecialText extends EditText {
	
	Editable mText;
	
	public SpecialText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (isFocused()) {
			super.draw(canvas);
		}
	}
}
