/*
 * Builds one single-choice question block for the pre-diagnosis form. The block is a vertical
 * LinearLayout holding a black title, a RadioGroup with one RadioButton per option, and a thin
 * grey divider. Every button is also appended to RB, and the text box made for a "其它" option is
 * kept in editText. A caller can therefore read the chosen option and any typed text from this
 * object after placing the returned layout on screen.
 */
package com.ralbedor.hospital.Activity.DaoZhen.YuZDView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.YuZhenDan;

import java.util.ArrayList;

public class DanXuan {
    /**
     * 单选框列表
     */
    public ArrayList<RadioButton> RB = new ArrayList<>();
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
     * @return 返回一个包含单选选项的LinearLayout
     */
    public LinearLayout createLinearLayout(Context context , String title , ArrayList<String> xuanxiangArrayList) {

        LinearLayout tempLayout = new LinearLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the block spans the full width and its
        // height fits the content; the margins of 15 left and right and 5 top and bottom each go
        // through PublicMethod.Dp2Px.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, -2);
        headerParams.setMargins(PublicMethod.Dp2Px(context, 15), PublicMethod.Dp2Px(context, 5), PublicMethod.Dp2Px(context, 15), PublicMethod.Dp2Px(context, 5));
        tempLayout.setOrientation(LinearLayout.VERTICAL);
        tempLayout.setLayoutParams(headerParams);

        //标题，如您是否每年都要例行检查,使用TextView。
        TextView titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.parseColor("#000000"));
        titleTextView.setText(title);
        tempLayout.addView(titleTextView);

        RadioGroup radioGroupLayout = new RadioGroup(context);
        {
            LinearLayout.LayoutParams radioGroupLayoutParams = new LinearLayout.LayoutParams(-1, -2);
            radioGroupLayout.setOrientation(LinearLayout.VERTICAL);
            radioGroupLayout.setLayoutParams(radioGroupLayoutParams);
            // A null list throws here, and a null element throws at string.equals. An empty list
            // yields only the title and divider. RB is never cleared, so a second call on the same
            // instance appends its buttons after the first set.
            for (final String string : xuanxiangArrayList) {
                final RadioButton radioButton1 = new RadioButton(context);
                LinearLayout.LayoutParams radioButtonLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                radioButton1.setLayoutParams(radioButtonLayoutParams);
                radioButton1.setText(string);
                radioButton1.setTextColor(Color.parseColor("#000000"));
                radioGroupLayout.addView(radioButton1);
                RB.add(radioButton1);
                // Only an exact "其它" matches. The box goes inside the group directly below its
                // button; if two options match, both boxes are shown but the field keeps only the
                // last one.
                if (string.equals("其它")) {


                    editText = new EditText(context);
                    editText.setTextColor(Color.parseColor("#000000"));
                    editText.setHint("其它");
                    LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(-1, -2);
                    editText.setLayoutParams(editTextParams);
                    radioGroupLayout.addView(editText);
                }
            }
        }
                tempLayout.addView(radioGroupLayout);

                /*
                以下几句代码表示在现有布局下加一条线，颜色为#ECECEC颜色
                 */
                View lineView = new View(context);
                lineView.setBackgroundColor(Color.parseColor("#ECECEC"));
                LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(-1, PublicMethod.Dp2Px(context, 0.5f));
                lineLayoutParams.setMargins(PublicMethod.Dp2Px(context, 0), PublicMethod.Dp2Px(context, 5), PublicMethod.Dp2Px(context, 0), PublicMethod.Dp2Px(context, 5));
                lineView.setLayoutParams(lineLayoutParams);
                tempLayout.addView(lineView);



        return tempLayout;
    }

}
