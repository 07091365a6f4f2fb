/*
 * Builds one free-text question block. The block is a vertical LinearLayout with a black title, an
 * EditText hinted "请输入要填写的内容", and a thin grey divider. The box is stored in editText so a caller
 * can read the answer after adding the returned layout, and each call replaces the field with a
 * new box.
 */
package com.ralbedor.hospital.Activity.DaoZhen.YuZDView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.YuZhenDan;

public class WenBen {
    public EditText editText;
    /**
     * 预诊单情况
     */
    public YuZhenDan YZD;

    /**
     * @param title 1、 症状
     *              编辑框默认提示“请输入要填写的内容”的包含文本编辑框的整个LinearLayout
     */
    public LinearLayout createLinearLayout(Context context , String title) {

        LinearLayout tempLayout = new LinearLayout(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, -2);
        headerParams.setMargins(PublicMethod.Dp2Px(context, 15), PublicMethod.Dp2Px(context, 5), PublicMethod.Dp2Px(context, 15), PublicMethod.Dp2Px(context, 5));
        tempLayout.setOrientation(LinearLayout.VERTICAL);
        tempLayout.setLayoutParams(headerParams);

        // With both focus flags set, the container itself can take focus, including when the user
        // is touching the screen.
        tempLayout.setFocusable(true);
        tempLayout.setFocusableInTouchMode(true);
        //标题，如1、 症状, 使用TextView，功能是在左边显示
        TextView titleTextView = new TextView(context);
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            // The title's own margins are 0 left, 5 top, 15 right and 5 bottom, added inside the
            // block's 15 and 5 margins.
            layoutParams.setMargins(PublicMethod.Dp2Px(context, 0), PublicMethod.Dp2Px(context, 5), PublicMethod.Dp2Px(context, 15), PublicMethod.Dp2Px(context, 5));
            titleTextView.setLayoutParams(layoutParams);
            titleTextView.setTextColor(Color.parseColor("#000000"));
            titleTextView.setText(title);

            tempLayout.addView(titleTextView);
        }
        //编辑框，使用编辑框组件  编辑框默认提示“请输入要填写的内容”
        editText = new EditText(context);
        {

            editText.setTextColor(Color.parseColor("#000000"));
            editText.setHint("请输入要填写的内容");
            // No LayoutParams are set here, so the vertical LinearLayout supplies its defaults of
            // full width and wrapped height.
            tempLayout.addView(editText);
        }

                /*
                以下几句代码表示在现有布局下加一条线，颜色为#ECECEC颜色
                 */
                View lineView = new View(context);
                lineView.setBackgroundColor(Color.parseColor("#ECECEC"));
                // A height of 0.5 through Dp2Px across the full width draws a hairline, spaced 5
                // above and 5 below.
                LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(-1, PublicMethod.Dp2Px(context, 0.5f));
                lineLayoutParams.setMargins(PublicMethod.Dp2Px(context, 0), PublicMethod.Dp2Px(context, 5), PublicMethod.Dp2Px(context, 0), PublicMethod.Dp2Px(context, 5));
                lineView.setLayoutParams(lineLayoutParams);
                tempLayout.addView(lineView);

            return tempLayout;
        }
    }
