/*
 * Builds and shows a centred rating dialog with three rows of five tappable stars and a text
 * field, either collecting new scores or displaying the stored ones from a PingJiaList. showSheet
 * inflates the layout, calls init to bind its widgets into static fields, then fills each row with
 * five ImageViews tagged 1 to 5 and keeps them in a per-row map keyed by that tag. Tapping a star
 * stores its tag in that row's static score and recolours the row through ChangeImgList. The
 * button checks all three scores before handing them to OnPingJiaSelected. Because views and
 * scores live in static fields, each call replaces the previous dialog's references.
 */
package com.ralbedor.bingli.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.bingli.Interface.OnPingJiaSelected;
import com.ralbedor.bingli.R;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.PingJiaList;

import java.util.HashMap;

public class PingJia_Dialog {
    /**
     * Each row's map is keyed by star number 1 to 5. Each showSheet call puts its new ImageViews
     * under the same keys, so the maps hold the stars of the most recently built dialog.
     */
    private static HashMap<Integer, ImageView> zhiliangHashMap = new HashMap<>();
    private static HashMap<Integer, ImageView> taiduHashMap = new HashMap<>();
    private static HashMap<Integer, ImageView> huanjingHashMap = new HashMap<>();
    /**
     * When readOnly is true the dialog is read-only and shows the stored scores and content; otherwise
     * it collects new ratings and reports them through onPingJiaSelected.
     */
    public static Dialog showSheet(final Context context, final OnPingJiaSelected onPingJiaSelected
            , Activity activity, final PingJiaList pingJiaList, boolean readOnly){
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.pingjia_dialog, null);
        // Tapping outside closes the dialog without calling onPingJiaSelected, which is only
        // reached from the button.
        dlg.setCanceledOnTouchOutside(true);

        // each new dialog starts unrated
        zhiliang = -1;
        taidu = -1;
        huanjing = -1;

        // init must run before the listener and loops below, because btn and the three row layouts
        // are static fields it assigns from this layout. Without it they would be null or point at
        // an earlier dialog's views.
        init(layout);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scores are checked in the order zhiliang, taidu, huanjing, and only the first
                // one still at -1 gets a toast. The listener fires and the dialog closes only once
                // all three are set.
                if (zhiliang == -1) {
                    Toast.makeText(context, "请对服务质量作出评价！", Toast.LENGTH_SHORT).show();
                } else if (taidu == -1) {
                    Toast.makeText(context, "请对服务态度作出评价！", Toast.LENGTH_SHORT).show();
                } else if (huanjing == -1) {
                    Toast.makeText(context, "请对医院环境作出评价！", Toast.LENGTH_SHORT).show();
                } else {
                    // pingJiaList is read here as well, so the caller must supply it in input mode
                    // too, not only for read-only display.
                    onPingJiaSelected.onClick(pingjia_Eds.getText().toString(), zhiliang, taidu, huanjing, pingJiaList.getASSESSID());
                    dlg.dismiss();
                }
            }
        });
        // The loop runs i = 1..5, so each row gets five stars, and the tag i is what the click
        // handler reads back as the score.
        for (int i = 1; i < 6; i++) {
            ImageView imageView=new ImageView(context);
            imageView.setImageResource(R.mipmap.xinghui);
            // Each star is 20 dp square with a 10 dp gap to its right, converted to pixels by
            // PublicMethod.Dp2Px.
            LinearLayout.LayoutParams pw = new LinearLayout.LayoutParams(PublicMethod.Dp2Px(context, 20), PublicMethod.Dp2Px(context , 20));
            pw.rightMargin= PublicMethod.Dp2Px(context, 10);
            imageView.setLayoutParams(pw);
            zhiliangHashMap.put(i,imageView);
            zhiliang_linear.addView(imageView);
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, tapping the third star gives tag 3, so zhiliang becomes 3 and
                    // ChangeImgList sets keys 1-3 to R.mipmap.xinghuang and keys 4-5 to
                    // R.mipmap.xinghui.
                    int num=Integer.parseInt(view.getTag().toString());
                    zhiliang=num;
                    ChangeImgList(num,zhiliangHashMap,true);

                }
            });
        }
        // This row is built the same way as the zhiliang row, but feeds taidu and taiduHashMap.
        for (int i = 1; i < 6; i++) {
            ImageView imageView=new ImageView(context);
            imageView.setImageResource(R.mipmap.xinghui);
            LinearLayout.LayoutParams pw = new LinearLayout.LayoutParams(PublicMethod.Dp2Px(context, 20), PublicMethod.Dp2Px(context , 20));
            pw.rightMargin= PublicMethod.Dp2Px(context, 10);
            imageView.setLayoutParams(pw);
            taiduHashMap.put(i, imageView);
            taidu_linear.addView(imageView);
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num=Integer.parseInt(view.getTag().toString());
                    taidu=num;
                    ChangeImgList(num,taiduHashMap,true);
                }
            });
        }
        // The same construction again, for huanjing and huanjingHashMap.
        for (int i = 1; i < 6; i++) {
            ImageView imageView=new ImageView(context);
            imageView.setImageResource(R.mipmap.xinghui);
            LinearLayout.LayoutParams pw = new LinearLayout.LayoutParams(PublicMethod.Dp2Px(context, 20), PublicMethod.Dp2Px(context , 20));
            pw.rightMargin= PublicMethod.Dp2Px(context, 10);
            imageView.setLayoutParams(pw);
            huanjingHashMap.put(i, imageView);
            huanjing_linear.addView(imageView);
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int num=Integer.parseInt(view.getTag().toString());
                    huanjing=num;
                    ChangeImgList(num,huanjingHashMap,true);
                }
            });
        }
        // Read-only mode hides the heading, the input block and the button, shows the stored text,
        // and paints the stored scores with star clicks turned off.
        if(readOnly){
            topTextView.setVisibility(View.GONE);
            pingjia_Ed.setVisibility(View.GONE);
            pingjia_te.setVisibility(View.VISIBLE);
            btn.setVisibility(View.GONE);
            // Stored content is copied only when it is non-empty, so an empty string leaves
            // pingjia_tes with whatever text the layout gives it.
            if(!pingJiaList.getASSCONTENT().equals("")){
                pingjia_tes.setText(pingJiaList.getASSCONTENT());
            }
            // Scores arrive as strings and go through Integer.parseInt, so a non-numeric value
            // throws NumberFormatException here. A value of 0 leaves every star in
            // R.mipmap.xinghui, and passing false makes the row unclickable.
            ChangeImgList(Integer.parseInt(pingJiaList.getSERSCORE()),zhiliangHashMap,false);
            ChangeImgList(Integer.parseInt(pingJiaList.getDOCSCORE()),taiduHashMap,false);
            ChangeImgList(Integer.parseInt(pingJiaList.getHOSSCORE()),huanjingHashMap,false);
        }else{
            topTextView.setVisibility(View.VISIBLE);
            pingjia_Ed.setVisibility(View.VISIBLE);
            pingjia_te.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
        }

        // Stretches the dialog content to the full screen width taken from the activity's display
        // metrics, and centres the window with no offset.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layout.setMinimumWidth(dm.widthPixels);
        android.view.WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0; //新位置X坐标
        lp.y = 0; //新位置Y坐标
        lp.gravity = Gravity.CENTER;
        // onWindowAttributesChanged applies the edited attributes before setContentView and show
        // are called.
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Holds the current score for each row: -1 means not yet rated, otherwise 1..5 from the tapped
     * star's tag. These are static, so they are shared across calls and reset at the start of
     * showSheet.
     */
    private static int zhiliang = -1;
    private static int taidu = -1;
    private static int huanjing = -1;

    /**
     * Recolours a whole row: keys up to XingJi get R.mipmap.xinghuang and the rest get
     * R.mipmap.xinghui, while IsClick sets whether each star stays clickable. HashMap key order
     * does not matter, because each key is handled on its own.
     */
    private static void ChangeImgList(int XingJi,HashMap<Integer, ImageView> Map,Boolean IsClick){
        for(Integer i:Map.keySet()){
            ImageView im=Map.get(i);
            if(IsClick){
                im.setClickable(true);
            }else {
                im.setClickable(false);
            }

            if(i<=XingJi){
                im.setImageResource(R.mipmap.xinghuang);
            }else{
                im.setImageResource(R.mipmap.xinghui);
            }
        }
    }

    /**
     * Widgets of the current dialog, reassigned by init on each showSheet call.
     */
    private static TextView topTextView;
    private static LinearLayout zhiliang_linear;
    private static LinearLayout taidu_linear;
    private static LinearLayout huanjing_linear;
    private static Button btn;

    private static LinearLayout pingjia_Ed;
    private static EditText pingjia_Eds;
    private static LinearLayout pingjia_te;
    private static TextView pingjia_tes;

    /**
     * Looks up every widget the dialog uses by id in the inflated layout and stores each one in
     * its static field.
     */
    private static void init(LinearLayout view) {
        topTextView = (TextView) view.findViewById(R.id.pingjia_dia_pingjiatf);
        zhiliang_linear = (LinearLayout)view.findViewById(R.id.pingjia_zhiliang);
        taidu_linear = (LinearLayout)view.findViewById(R.id.pingjia_taidu);
        huanjing_linear = (LinearLayout)view.findViewById(R.id.pingjia_huanjing);
        pingjia_Ed = (LinearLayout) view.findViewById(R.id.pingjia_yijian_Eid);
        pingjia_Eds = (EditText) view.findViewById(R.id.pingjia_yijian_Eids);
        pingjia_te = (LinearLayout) view.findViewById(R.id.pingjia_neirong);
        pingjia_tes = (TextView) view.findViewById(R.id.pingjia_neirongs);
        btn = (Button) view.findViewById(R.id.pingjia_dia_btn);
    }


}
