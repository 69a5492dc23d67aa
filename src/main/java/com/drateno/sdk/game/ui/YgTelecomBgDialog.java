/*
 * Shows a full-screen dialog with no title whose content is a RelativeLayout filling the window,
 * with a background drawable looked up by name at run time; tapping the layout dismisses the
 * dialog.
 */
package com.drateno.sdk.game.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.share.android.utils.RR;

public class YgTelecomBgDialog extends Yodo1BaseDialog
{
    static final int MESSAGE_AUTH_SUCCESS = 0xff010901;
    static final int MESSAGE_AUTH_FAILED = 0xff010902;

    public YgTelecomBgDialog( Activity activity ){
        super( activity );

        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout rl = new RelativeLayout( activity );

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        rl.setLayoutParams( layoutParams );
        rl.setBackgroundColor( Color.WHITE );

        //设置背景
        int resid = RR.drawable( activity, "drateno_4_game_telecom_pay_bg" );
        // This call replaces the white background colour set just above on the same layout.
        rl.setBackgroundResource( resid );
        System.out.println( "resid=" + resid );

        setContentView( rl );

        // The window attributes are widened to match parent after setContentView, so the dialog
        // covers the whole screen instead of wrapping its content, and the transparent window
        // background hides the default dialog background.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height= WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes( p );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

        // Passing 0 turns off the window's enter and exit animations.
        getWindow().setWindowAnimations( 0 );

        // The layout fills the window, so a tap anywhere on it closes the dialog.
        rl.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick( View v ){
                dismiss();
            }
        } );
    }
}
