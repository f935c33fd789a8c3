/*
 * A title-less dialog on a transparent background that shows the bl_loading layout, with its text
 * set through setMessage.
 */
package cn.pridalor.platform;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private TextView tv_text;

    public LoadingDialog(Context context, boolean cancelOnTouchOutside){
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.bl_loading);


        tv_text = (TextView) findViewById(R.id.tv_loading_dialog);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Returning false leaves every key to default handling, so back can still cancel the
        // dialog.
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Returns this so the call can be chained, for example with show().
     */
    public LoadingDialog setMessage(String strMessage){
        tv_text.setText(strMessage);
        return this;
    }
}
