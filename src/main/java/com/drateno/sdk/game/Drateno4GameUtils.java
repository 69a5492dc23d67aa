/*
 * Builds a full-screen splash bitmap: a two-colour radial gradient fills the display, and the
 * bundled logo is scaled and centred on top of it. The logo's width is chosen from the screen
 * orientation, and its height keeps the logo's aspect ratio. The gradient is drawn onto a
 * screen-sized canvas before the logo.
 */
package com.drateno.sdk.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import com.share.android.utils.RR;

public class Drateno4GameUtils {
    public static final Bitmap createYodo1Splash(Context context) {
    	Resources res = context.getResources();
    	Bitmap bmYodo1Splash = null;
    	int sw = res.getDisplayMetrics().widthPixels;
    	int sh = res.getDisplayMetrics().heightPixels;
    	//获得 logo
    	BitmapDrawable logo = (BitmapDrawable)res.getDrawable(RR.drawable(context, "drateno_logo"));
    	Bitmap bmOrgLogo = logo.getBitmap();
    	//计算 logo 的屏幕显示尺寸,以logo宽度为大小计算标准,logo最大尺寸为屏幕宽的2/3或者屏幕宽-10px
		boolean hlp = (sw > sh);// 横屏
		int w0 = 0;
		if (hlp) {
			// For example, a 1920x1080 landscape screen gives w0 = 1280.
			w0 = 2 * sw / 3;
		} else {
			// For example, a 1080x1920 portrait screen gives w0 = 1070.
			w0 = sw - 10;
		}

		int wo = bmOrgLogo.getWidth();
		int dw = w0;//logo显示区域宽度
		// Integer arithmetic keeps the aspect ratio and truncates: a 500x200 logo with w0 = 1280
		// gives dh = 512.
		int dh = w0 * bmOrgLogo.getHeight() / wo;//logo显示区域高度
		//以计算出的宽高尺寸建立一个新的bitmap,用于显示logo
		bmYodo1Splash=  Bitmap.createScaledBitmap(bmOrgLogo,dw,dh,true);

		// ARGB_8888 bitmap the size of the screen, which becomes the returned splash.
		Bitmap bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
	
		//设置空间圆滑
		paint.setAntiAlias(true);
		int radialGradientUpColor = 0xff345816;//径向渐变,上部分渐变颜色值
		int radialGradientDownColor = 0xff20370e;//径向渐变,下部分渐变颜色值
		GradientDrawable gDraw = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[]{radialGradientUpColor,radialGradientDownColor});
		//设置 渐变类型
		gDraw.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		//设置,使用上面的颜色值刷满整个屏幕
		gDraw.setSize(sw, sh);
		//设置渐变中心点为屏幕的正中间
		gDraw.setGradientCenter(0.5f,0.5f);
		//渐变半径为屏幕高宽的最小值
		int radius = Math.min(sw, sh);
		gDraw.setGradientRadius(radius);
		//连接背景
		Canvas canvas = new Canvas(bitmap);
		//背景刷满整个屏幕
		gDraw.setBounds(0, 0, sw, sh);
		//刷
		gDraw.draw(canvas);
		
		//显示logo到新的bitmap中
		canvas.drawBitmap(bmYodo1Splash, (sw-dw)/2, (sh-dh)/2, paint);

    	// The method returns the composite of gradient and logo, not the scaled logo alone.
    	bmYodo1Splash = bitmap;
    	return bmYodo1Splash;
    }
}
