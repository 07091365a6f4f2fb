/*
 * Builds a prompt dialog from values stored by its setters. onCreate reads the title, message,
 * button labels and listeners only once, so they must be set before the dialog is first shown. The
 * yes button always appears and does nothing without a listener, while the no button is hidden
 * unless a no listener was given. Touches outside the dialog do not close it.
 */
package com.ralbedor.view.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralbedor.service.R;

/**
 * 提示对话框：标题、内容、确定与取消按钮（未设置取消监听时不显示取消按钮）
 */
public class MyDialog extends Dialog {
    /**
     * The title falls back to 提示 when setTitle is never called; the other texts stay null until
     * they are set.
     */
    private String titleStr = "提示", messageStr, yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        yesStr = str;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        noStr = str;
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.mydialog_title)).setText(titleStr);
        ((TextView) findViewById(R.id.mydialog_message)).setText(messageStr);
        Button yes = (Button) findViewById(R.id.mydialog_yes);
        Button no = (Button) findViewById(R.id.mydialog_no);
        yes.setText(yesStr);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does not dismiss the dialog; closing it is left to the listener.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        // A missing listener, not a missing label, decides whether the no button is shown.
        if (noOnclickListener == null) {
            no.setVisibility(View.GONE);
        } else {
            no.setText(noStr);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noOnclickListener.onNoClick();
                }
            });
        }
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
