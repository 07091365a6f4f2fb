/*
 * Builds one multiple-choice question block. The block is a vertical LinearLayout with a black
 * title, a column of CheckBoxes (one per option), an optional text box and a thin grey divider.
 * Each CheckBox is appended to CB in option order, and the box for a "其它" option is kept in
 * editText, so a caller can read which options are ticked and what was typed. The boxes sit in a
 * plain LinearLayout rather than a RadioGroup, so any number can be checked at once.
 */
package com.ralbedor.hospital.Activity.DaoZhen.YuZDView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.YuZhenDan;

import java.util.ArrayList;

public class DuoXuan {
    /**
     * 多选框列表
     */
    public ArrayList<CheckBox> CB = new ArrayList<CheckBox>();
    /**
     * 如果使用了其它选项，需要记录编辑框内的文本。
     */
    public EditText editText = null;
    /**
     * 预诊单情况
     */
    public YuZhenDan YZD;

    /**
     * @param title             “您是否真的需要例行检查每年一次？”
     * @param xuanxiangArrayList 选项文本列表
     * @return 返回一个包含多选选项的LinearLayout
     */
    public LinearLayout createLinearLayout(Context context , String title , ArrayList<String> xuanxiangArrayList) {

            LinearLayout tempLayout = new LinearLayout(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, -2);
        headerParams.setMargins(PublicMethod.Dp2Px(context, 15), PublicMethod.Dp2Px(context, 5), PublicMethod.Dp2Px(context, 15), PublicMethod.Dp2Px(context, 5));
        tempLayout.setOrientation(LinearLayout.VERTICAL);
        tempLayout.setLayoutParams(headerParams);

        //标题，如您是否每年都要例行检查,使用TextView。
        TextView titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.parseColor("#000000"));
        titleTextView.setText(title);
        tempLayout.addView(titleTextView);

        LinearLayout allcheckboxLayout = new LinearLayout(context);
        {
            LinearLayout.LayoutParams allcheckboxLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            allcheckboxLayout.setOrientation(LinearLayout.VERTICAL);
            allcheckboxLayout.setLayoutParams(allcheckboxLayoutParams);
            // A null list throws here and a null element throws at string.equals; an empty list
            // leaves an empty column. CB is not cleared between calls on the same instance.
            for (final String string : xuanxiangArrayList) {
                final CheckBox checkBox = new CheckBox(context);
                LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                checkBox.setLayoutParams(checkBoxLayoutParams);
                checkBox.setText(string);
                checkBox.setTextColor(Color.parseColor("#000000"));
                allcheckboxLayout.addView(checkBox);
                CB.add(checkBox);
                // The box is only created here and is added after the whole column, so it appears
                // below the last option rather than under "其它". With two matching options, only
                // the last box is kept and shown.
                if (string.equals("其它")) {
                    editText = new EditText(context);
                    editText.setTextColor(Color.parseColor("#000000"));
                    editText.setHint("其它");
                    LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(-1, -2);
                    editText.setLayoutParams(editTextParams);

                }            }
        }
            tempLayout.addView(allcheckboxLayout);
            // When no option produced a text box, the question gets no text field.
            if (editText != null) {
                tempLayout.addView(editText);
            }

                /*
                以下几句代码表示在现有布局下加一条线，颜色为#ECECEC颜色
                 */
                View lineView = new View(context);
                lineView.setBackgroundColor(Color.parseColor("#ECECEC"));
                LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(-1, PublicMethod.Dp2Px(context, 0.5f));
                // A height of 0.5 through Dp2Px with full width gives a hairline, spaced 5 above
                // and 5 below.
                lineLayoutParams.setMargins(PublicMethod.Dp2Px(context, 0), PublicMethod.Dp2Px(context, 5), PublicMethod.Dp2Px(context, 0), PublicMethod.Dp2Px(context, 5));
                lineView.setLayoutParams(lineLayoutParams);
                tempLayout.addView(lineView);


            return tempLayout;
    }
}
