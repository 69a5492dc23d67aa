package com.drateno.sdk.game.ui;

import android.app.Activity;
import android.app.Dialog;

/**
 * Base of the SDK's own dialogs, owned by the activity that shows them.
 */
public class Yodo1BaseDialog extends Dialog
{
    public Yodo1BaseDialog( Activity activity ){
        super( activity );
        // Lets getOwnerActivity return the activity the dialog was built for.
        setOwnerActivity( activity );
    }
}
