/*
 * Guides a patient through one clinic visit on a single screen by swapping five prebuilt step
 * views (department, payment, inspection, drug pickup, end) in and out of one container. onCreate
 * loads the saved hospital, appointment and department-location objects, builds the step views,
 * shows the department view and asks the server for the current task flow. Each server reply
 * reaches onCallBack, which only posts it to handler1. handler1 parses the JSON by tag and then
 * moves to the server's step, refills the item lists, fills the queue fields or offers a
 * pre-consultation form. The next button, the four step icons and two shortcut areas also move
 * between steps, and they all share step and dangqianView. A ten-second countdown limits how often
 * the refresh area can be used.
 */
package com.ralbedor.hospital.Activity.DaoZhen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.hospital.Activity.Today.TodayBL;
import com.ralbedor.hospital.Adapter.JC_Adapter;
import com.ralbedor.hospital.Adapter.JF_Adpater;
import com.ralbedor.hospital.Adapter.QY_Adapter;
import com.ralbedor.hospital.Dialog.TM_normal;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.Map.Location_Dept;
import com.ralbedor.view.Bean.YiZhu;
import com.ralbedor.view.View.MyDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Guide screen for one visit, walked through as a fixed sequence of step views. The current step
 * is kept in step as a string: "-1" before the first server reply, then "0" to "5". All four
 * service requests answer through onCallBack.
 */
public class DaoZhenActivity extends Activity implements ServiceCallBack {
    /**
     * back closes the screen, san1 and san are the two header indicators, and each step change
     * sets which of them is visible.
     */
    private ImageView back, san, san1;
    private TextView name, deptname, deptweizhi, houzhen, peopleNo, qu, Edeptname, Eweizhi;
    private LinearLayout linear_view, saoma, chongzhi, daohang, jianchanull, JF_wei, JF_yi, reshua, jc, qx, quyaonull, JF_Null;
    private Button next, JF_btn, END_btn;
    /**
     * Created in init and used there only, to inflate the five step layouts.
     */
    private LayoutInflater layouts = null;
    private ListView JC_list, QY_list, JF_listN, JF_listY;
    /**
     * Holds both payment lists. It is hidden together with them when the last item reply held no
     * items at all.
     */
    private ScrollView JF_Scroll;
    /**
     * Inflated once in init with no parent. Only the view held in dangqianView is attached to
     * linear_view at any time; the others stay detached and keep their contents until shown again.
     */
    private View zhunbei, jiancha, jiaofei, quyao, jieshu;
    /**
     * Read from saved storage in init. Every request URL, and most department labels, read from
     * these two objects, so both must be loaded before any request is sent.
     */
    private Hospital_XQ hospital_xq;
    private Make_Oppointment make_oppointment;
    private String step = "-1";
    /**
     * Department locations, searched by GetLocation to turn a department code into a place
     * description.
     */
    private ArrayList<Location_Dept> location_Depts;
    private ImageView img1, img2, img3, img4;
    /**
     * Every item of the last item reply, in server order. The four lists below are subsets of it
     * and are rebuilt together in the tag 1 branch of handler1.
     */
    private ArrayList<YiZhu> All_ArrayList = new ArrayList<>();
    private ArrayList<YiZhu> JC_ArrayList = new ArrayList<>();
    /**
     * Paid items, those with CHARGE_FLAG "1". The next list holds every other item, so together
     * the two hold each item exactly once.
     */
    private ArrayList<YiZhu> JF_ArrayListY = new ArrayList<>();
    private ArrayList<YiZhu> JF_ArrayListN = new ArrayList<>();
    private ArrayList<YiZhu> QY_ArrayList = new ArrayList<>();
    /**
     * init creates both countdowns. reshuaCountDown pairs with times and reshuacount to gate the
     * refresh area, while timeCountDown writes time and timecount.
     */
    private TimeCountDown timeCountDown;
    private TimeCountDowns reshuaCountDown;
    /**
     * True while a countdown of timeCountDown is not running. Only that timer's onFinish sets it.
     */
    private boolean timecount = true;
    /**
     * False from a refresh tap until reshuaCountDown finishes. While it is false, further refresh
     * taps only show a wait message.
     */
    private boolean reshuacount = true;
    private int time = 0;
    private int times = 0;
    /**
     * The step views of this screen. init() clears and fills it.
     */
    private ArrayList<MyView> viewlist = new ArrayList<>();
    /**
     * The step view now attached to linear_view; init sets it to the department view. Every step
     * change removes this view, points the field at the new one and adds that one.
     */
    private View dangqianView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init, which looks up the activity's views. init must run
        // before GetCurrTaskFlow, which reads hospital_xq and make_oppointment, and before the
        // listeners below, which go on views that init assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daozhen);
        // Registers this screen with the application object. Both the back icon and the end
        // confirmation call that object's finishActivity.
        BaseApplication.getIns().addActivity(this);
        init();
        // The first flow reply picks the starting step. Until it arrives, step stays "-1" unless a
        // shortcut or icon is tapped, and a tap on next changes nothing but the icons and header.
        GetCurrTaskFlow();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        // Advances one step per tap: 5→0, 0→1, 1→2, 2→3, 3→4, 4→5, numbered as the server's TaskType:
        // 0 and 3 科室, 1 缴费, 2 检查, 4 取药, 5 结束. After 5 the cycle starts again at 0.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap first dims all four icons and resets the header indicator, even while
                // step is "-1" and no branch below runs. The branch that does run then lights the
                // one icon of its step.
                img1.setBackgroundResource(R.mipmap.daozhen_keshi_h);
                img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_h);
                img3.setBackgroundResource(R.mipmap.daozhen_jiancha_h);
                img4.setBackgroundResource(R.mipmap.daozhen_quyao_h);
                name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                san1.setVisibility(View.VISIBLE);
                qu.setVisibility(View.INVISIBLE);
                san.setVisibility(View.INVISIBLE);
                // Example: step "5" shows the end view. A tap sets "0", swaps in the department
                // view, refreshes its name and location and sends the queue and template requests,
                // whose replies come back later as tags 2 and 3.
                if (step.equals("5")) {
                    step = "0";
                    // The old view is detached first because adding a view that still has a parent
                    // throws IllegalStateException. The department view can be the current one
                    // again after an earlier pass.
                    linear_view.removeView(dangqianView);
                    // Labels in viewlist are distinct, so the first match is the only view for
                    // this step. If nothing matched, dangqianView would stay the view just removed
                    // and be added back.
                    for (int i = 0; i < viewlist.size(); i++) {
                        String type = viewlist.get(i).typeString;
                        if (type.equals("科室")) {
                            dangqianView = viewlist.get(i).currentView;
                            break;
                        }
                    }
                    img1.setBackgroundResource(R.mipmap.daozhen_keshi_l);
                    name.setText("科室就诊");
                    deptname.setText(make_oppointment.getDEPT_NAME());
                    // GetLocation returns "" for an unknown code, and org.json's getString gives
                    // the text "null" for a JSON null. So an empty, null or "null" location is
                    // shown as 暂无.
                    String deptweizhistr = GetLocation(make_oppointment.getDEPT_CODE());
                    if (deptweizhistr == null || deptweizhistr.equals("null") || deptweizhistr.equals("")) {
                        deptweizhistr = "暂无";
                    }
                    deptweizhi.setText(deptweizhistr);
                    Eweizhi.setText(deptweizhistr);
                    linear_view.addView(dangqianView);
                    // These answer as tags 2 and 3. Each arrival at the department step asks
                    // again, so the pre-consultation offer can show up on every visit to this
                    // step.
                    GetPaiNum();
                    GetPerClinicTem();
                } else if (step.equals("0")) {
                    step = "1";
                    linear_view.removeView(dangqianView);
                    for (int i = 0; i < viewlist.size(); i++) {
                        String type = viewlist.get(i).typeString;
                        if (type.equals("缴费")) {
                            dangqianView = viewlist.get(i).currentView;
                            break;
                        }
                    }
                    img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_l);
                    name.setText("缴费列表");
                    linear_view.addView(dangqianView);
                    // Sends the item request (tag 1). Its reply fills the payment, inspection and
                    // pickup views at once, whichever of them is on screen.
                    getData();
                } else if (step.equals("1")) {
                    step = "2";
                    // In steps 2 and 4 the header also shows the qu label. Step 2 keeps san1
                    // visible, while step 4 hides san1 and shows san, with the text colours
                    // swapped to match.
                    name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                    qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                    san1.setVisibility(View.VISIBLE);
                    qu.setVisibility(View.VISIBLE);
                    san.setVisibility(View.INVISIBLE);
                    qu.setText("取药");
                    linear_view.removeView(dangqianView);
                    for (int i = 0; i < viewlist.size(); i++) {
                        String type = viewlist.get(i).typeString;
                        if (type.equals("检查")) {
                            dangqianView = viewlist.get(i).currentView;
                            break;
                        }
                    }
                    img3.setBackgroundResource(R.mipmap.daozhen_jiancha_l);
                    name.setText("检验检查");
                    linear_view.addView(dangqianView);
                    // The inspection view reads from the same tag 1 reply as payment and pickup,
                    // so this step sends the same request again to show current items.
                    getData();
                } else if (step.equals("2")) {
                    // Step 3 shows the department view a second time, after inspection, with the
                    // same label refresh and the same two requests as step 0.
                    step = "3";
                    linear_view.removeView(dangqianView);
                    for (int i = 0; i < viewlist.size(); i++) {
                        String type = viewlist.get(i).typeString;
                        if (type.equals("科室")) {
                            dangqianView = viewlist.get(i).currentView;
                            break;
                        }
                    }
                    img1.setBackgroundResource(R.mipmap.daozhen_keshi_l);
                    name.setText("科室就诊");
                    deptname.setText(make_oppointment.getDEPT_NAME());
                    String deptweizhistr = GetLocation(make_oppointment.getDEPT_CODE());
                    if (deptweizhistr == null || deptweizhistr.equals("null") || deptweizhistr.equals("")) {
                        deptweizhistr = "暂无";
                    }
                    deptweizhi.setText(deptweizhistr);
                    Eweizhi.setText(deptweizhistr);
                    linear_view.addView(dangqianView);
                    GetPaiNum();
                    GetPerClinicTem();
                } else if (step.equals("3")) {
                    // Moves the highlight from name to qu, the reverse of the colours set for step
                    // 2.
                    step = "4";
                    name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                    qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                    san1.setVisibility(View.INVISIBLE);
                    qu.setVisibility(View.VISIBLE);
                    san.setVisibility(View.VISIBLE);
                    qu.setText("取药");
                    linear_view.removeView(dangqianView);
                    for (int i = 0; i < viewlist.size(); i++) {
                        String type = viewlist.get(i).typeString;
                        if (type.equals("取药")) {
                            dangqianView = viewlist.get(i).currentView;
                            break;
                        }
                    }
                    img4.setBackgroundResource(R.mipmap.daozhen_quyao_l);
                    name.setText("检验检查");
                    linear_view.addView(dangqianView);
                    getData();
                } else if (step.equals("4")) {
                    // The end view shows the department name and location. This step sends no
                    // request, and the next tap starts over at step 0.
                    step = "5";
                    linear_view.removeView(dangqianView);
                    for (int i = 0; i < viewlist.size(); i++) {
                        String type = viewlist.get(i).typeString;
                        if (type.equals("结束")) {
                            dangqianView = viewlist.get(i).currentView;
                            break;
                        }
                    }
                    String deptweizhistr = GetLocation(make_oppointment.getDEPT_CODE());
                    if (deptweizhistr == null || deptweizhistr.equals("null") || deptweizhistr.equals("")) {
                        deptweizhistr = "暂无";
                    }
                    Eweizhi.setText(deptweizhistr);
                    deptweizhi.setText(deptweizhistr);
                    Edeptname.setText(make_oppointment.getDEPT_NAME());
                    linear_view.addView(dangqianView);
                    name.setText("结束就诊");
                }
            }
        });
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DaoZhenActivity.this, "此功能暂未开放", Toast.LENGTH_SHORT).show();
            }
        });
        saoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a QR bitmap from the appointment's clinic code and shows it in a sheet.
                // Any exception while building or showing it is only printed, so a failure shows
                // nothing on screen.
                try {
                    TM_normal.showSheet(DaoZhenActivity.this, DaoZhenActivity.this, PublicMethod.GetErCodeBitmap(make_oppointment.getCLINIC_CODE())).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFY();
            }
        });
        reshua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reshuaCountDown runs for ten seconds after a refresh and its onFinish sets
                // reshuacount back to true, so at most one refresh starts per countdown.
                if (reshuacount) {
                    reshuacount = false;
                    reshuaCountDown.start();
                    // A refresh updates the location, the queue info and the item lists but does
                    // not ask for the task flow, so step and the shown view stay as they are.
                    String deptweizhistr = GetLocation(make_oppointment.getDEPT_CODE());
                    if (deptweizhistr == null || deptweizhistr.equals("null") || deptweizhistr.equals("")) {
                        deptweizhistr = "暂无";
                    }
                    deptweizhi.setText(deptweizhistr);
                    Eweizhi.setText(deptweizhistr);
                    GetPaiNum();
                    getData();
                } else {
                    // times holds the whole seconds left as of the last tick. For example, about
                    // 6.4 s left gives 6, and the message asks to tap again after 6 s.
                    Toast.makeText(DaoZhenActivity.this, "请安心，不要急！" + times + "s后点击", Toast.LENGTH_SHORT).show();
                }

            }
        });
        JF_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DaoZhenActivity.this, "此功能暂未开放", Toast.LENGTH_SHORT).show();
            }
        });
        END_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog and then calls the application object's
                // finishActivity. Cancelling or the back key only dismisses it.
                final MyDialog dialog = new MyDialog(DaoZhenActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("是否确认结束当前导诊！");
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Returning false after the dismiss leaves the key event unconsumed, so
                        // the dialog's own back handling still runs.
                        return false;
                    }
                });
                dialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                        BaseApplication.getIns().finishActivity();
                    }
                });
                dialog.show();
            }
        });
        // Jumps straight to the inspection step (step "2") and skips the sequence, so the next tap
        // of next goes on to step 3.
        jc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step = "2";
                img1.setBackgroundResource(R.mipmap.daozhen_keshi_h);
                img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_h);
                // The shortcut does not pass through the reset at the top of next, so it sets all
                // four icons and both indicators itself; it can be tapped from any step.
                img3.setBackgroundResource(R.mipmap.daozhen_jiancha_l);
                img4.setBackgroundResource(R.mipmap.daozhen_quyao_h);
                name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                san1.setVisibility(View.VISIBLE);
                qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                qu.setVisibility(View.VISIBLE);
                san.setVisibility(View.INVISIBLE);
                qu.setText("取药");
                linear_view.removeView(dangqianView);
                for (int i = 0; i < viewlist.size(); i++) {
                    String type = viewlist.get(i).typeString;
                    if (type.equals("检查")) {
                        dangqianView = viewlist.get(i).currentView;
                        break;
                    }
                }
                name.setText("检验检查");
                linear_view.addView(dangqianView);
                getData();
            }
        });
        // Jumps straight to the drug-pickup step (step "4"), so the next tap of next goes on to
        // step 5.
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like jc, this writes step directly, so the shortcut works even before the first
                // flow reply replaces "-1".
                step = "4";
                img1.setBackgroundResource(R.mipmap.daozhen_keshi_h);
                img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_h);
                img3.setBackgroundResource(R.mipmap.daozhen_jiancha_h);
                img4.setBackgroundResource(R.mipmap.daozhen_quyao_l);
                name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                san1.setVisibility(View.INVISIBLE);
                qu.setVisibility(View.VISIBLE);
                san.setVisibility(View.VISIBLE);
                qu.setText("取药");
                linear_view.removeView(dangqianView);
                for (int i = 0; i < viewlist.size(); i++) {
                    String type = viewlist.get(i).typeString;
                    if (type.equals("取药")) {
                        dangqianView = viewlist.get(i).currentView;
                        break;
                    }
                }
                name.setText("检验检查");
                linear_view.addView(dangqianView);
                getData();
            }
        });
        // Tapping a step icon behaves like reaching that step through next, and sets step so that
        // next carries on from there.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets "0" rather than "3", so a following tap on next moves to payment and not to
                // drug pickup.
                step = "0";
                img1.setBackgroundResource(R.mipmap.daozhen_keshi_l);
                img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_h);
                img3.setBackgroundResource(R.mipmap.daozhen_jiancha_h);
                img4.setBackgroundResource(R.mipmap.daozhen_quyao_h);
                name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                san1.setVisibility(View.VISIBLE);
                qu.setVisibility(View.INVISIBLE);
                san.setVisibility(View.INVISIBLE);
                linear_view.removeView(dangqianView);
                for (int i = 0; i < viewlist.size(); i++) {
                    String type = viewlist.get(i).typeString;
                    if (type.equals("科室")) {
                        dangqianView = viewlist.get(i).currentView;
                        break;
                    }
                }
                name.setText("科室就诊");
                deptname.setText(make_oppointment.getDEPT_NAME());
                String deptweizhistr = GetLocation(make_oppointment.getDEPT_CODE());
                if (deptweizhistr == null || deptweizhistr.equals("null") || deptweizhistr.equals("")) {
                    deptweizhistr = "暂无";
                }
                deptweizhi.setText(deptweizhistr);
                Eweizhi.setText(deptweizhistr);
                linear_view.addView(dangqianView);
                GetPaiNum();
                GetPerClinicTem();
            }
        });
        // Shows the payment view without touching the department labels. Its lists fill when the
        // tag 1 reply arrives.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step = "1";
                img1.setBackgroundResource(R.mipmap.daozhen_keshi_h);
                img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_l);
                img3.setBackgroundResource(R.mipmap.daozhen_jiancha_h);
                img4.setBackgroundResource(R.mipmap.daozhen_quyao_h);
                name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                san1.setVisibility(View.VISIBLE);
                qu.setVisibility(View.INVISIBLE);
                san.setVisibility(View.INVISIBLE);
                linear_view.removeView(dangqianView);
                for (int i = 0; i < viewlist.size(); i++) {
                    String type = viewlist.get(i).typeString;
                    if (type.equals("缴费")) {
                        dangqianView = viewlist.get(i).currentView;
                        break;
                    }
                }
                name.setText("缴费列表");
                linear_view.addView(dangqianView);
                getData();
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen exactly as jc does, with step "2".
                step = "2";
                img1.setBackgroundResource(R.mipmap.daozhen_keshi_h);
                img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_h);
                img3.setBackgroundResource(R.mipmap.daozhen_jiancha_l);
                img4.setBackgroundResource(R.mipmap.daozhen_quyao_h);
                name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                san1.setVisibility(View.VISIBLE);
                qu.setVisibility(View.VISIBLE);
                san.setVisibility(View.INVISIBLE);
                qu.setText("取药");
                linear_view.removeView(dangqianView);
                for (int i = 0; i < viewlist.size(); i++) {
                    String type = viewlist.get(i).typeString;
                    if (type.equals("检查")) {
                        dangqianView = viewlist.get(i).currentView;
                        break;
                    }
                }
                name.setText("检验检查");
                linear_view.addView(dangqianView);
                getData();
            }
        });
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen exactly as qx does, with step "4".
                step = "4";
                img1.setBackgroundResource(R.mipmap.daozhen_keshi_h);
                img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_h);
                img3.setBackgroundResource(R.mipmap.daozhen_jiancha_h);
                img4.setBackgroundResource(R.mipmap.daozhen_quyao_l);
                name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                san1.setVisibility(View.INVISIBLE);
                qu.setVisibility(View.VISIBLE);
                san.setVisibility(View.VISIBLE);
                qu.setText("取药");
                linear_view.removeView(dangqianView);
                for (int i = 0; i < viewlist.size(); i++) {
                    String type = viewlist.get(i).typeString;
                    if (type.equals("取药")) {
                        dangqianView = viewlist.get(i).currentView;
                        break;
                    }
                }
                name.setText("检验检查");
                linear_view.addView(dangqianView);
                getData();
            }
        });
        JC_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same TodayBL screen with the same fixed extras. The position
                // and id of the tapped row are not used.
                Intent intent = new Intent(DaoZhenActivity.this, TodayBL.class);
                intent.putExtra("spname", "样本诊疗中心");
                intent.putExtra("type", "daozhen");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a one-button notice for the navigation area. Confirming, or the back key, only
     * dismisses it.
     */
    private void DialogFY() {
        final MyDialog dialog = new MyDialog(DaoZhenActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("此功能尚未开通！");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCallBack(String json, int tag) {
        // Message.obtain takes a message from the system pool. The reply text goes in obj and the
        // request tag in what, the form that handler1 reads back.
        Message msg = Message.obtain();
        msg.obj = json;
        msg.what = tag;
        // handler1 is created with the activity on the main thread, so posting to it moves all
        // JSON parsing and view changes onto that thread, whatever thread the reply came in on.
        handler1.sendMessage(msg);
    }

    // tag: 0 current task flow, 1 inspection/drug items, 2 patient queue info, 3 pre-consultation template
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Tag -1 is treated as a network failure. Any other reply must be a JSON object whose
            // RstData field holds the payload as text; a non-object reply or a missing field lands
            // in the catch below.
            int tag = msg.what;
            String json = (String) msg.obj;
            Log.i(PublicData.TAG, tag + "  " + json);
            try {
                if (tag == -1) {
                    Toast.makeText(DaoZhenActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    JSONTokener jsonTokener1 = new JSONTokener(json);
                    JSONObject jsonObject1 = (JSONObject) jsonTokener1.nextValue();
                    String data = jsonObject1.getString("RstData");
                    if (tag == 0) {
                        // Only the last entry of the flow array counts. Example: [{TaskType "0"},
                        // {TaskType "1"}] yields "1". An empty array gives index -1, so
                        // getJSONObject throws and the catch shows the network toast.
                        JSONArray jsonArray = new JSONArray(data);
                        JSONObject object = jsonArray.getJSONObject(jsonArray.length() - 1);
                        String TaskType = object.getString("TaskType");
                        img1.setBackgroundResource(R.mipmap.daozhen_keshi_h);
                        img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_h);
                        img3.setBackgroundResource(R.mipmap.daozhen_jiancha_h);
                        img4.setBackgroundResource(R.mipmap.daozhen_quyao_h);
                        // While the step is 0, 2 or 3, a flow reply always switches to the payment
                        // view. step is left unchanged here, so next later continues from the old
                        // step.
                        if (step.equals("0") || step.equals("3") || step.equals("2")) {
                            linear_view.removeView(dangqianView);
                            for (int i = 0; i < viewlist.size(); i++) {
                                String type = viewlist.get(i).typeString;
                                if (type.equals("缴费")) {
                                    dangqianView = viewlist.get(i).currentView;
                                    break;
                                }
                            }
                            img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_l);
                            name.setText("缴费列表");
                            linear_view.addView(dangqianView);
                            getData();
                        } else {
                            // Example: step "1" with TaskType "1" keeps the payment view and tells
                            // the user the current task is not finished. Any other TaskType moves
                            // on.
                            if (step.equals(TaskType)) {
                                Toast.makeText(DaoZhenActivity.this, "您当前任务未完成！", Toast.LENGTH_SHORT).show();
                            } else {
                                // This indicator reset runs before the TaskType branches. Branches
                                // 2 and 4 then set their own indicator layout over it.
                                name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                                san1.setVisibility(View.VISIBLE);
                                qu.setVisibility(View.INVISIBLE);
                                san.setVisibility(View.INVISIBLE);
                                // Otherwise step takes the server's TaskType. Only "0" to "5" have
                                // branches below. Any other value is stored without changing the
                                // view, and next ignores it unless it is "5".
                                step = TaskType;
                                // Each branch repeats the view switch that next uses to reach the
                                // same step number, so both paths leave the screen alike. Example:
                                // step "1" with TaskType "2" sets step "2", shows the inspection
                                // view and requests the item lists.
                                if (TaskType.equals("0")) {
                                    linear_view.removeView(dangqianView);
                                    for (int i = 0; i < viewlist.size(); i++) {
                                        String type = viewlist.get(i).typeString;
                                        if (type.equals("科室")) {
                                            dangqianView = viewlist.get(i).currentView;
                                            break;
                                        }
                                    }
                                    img1.setBackgroundResource(R.mipmap.daozhen_keshi_l);
                                    name.setText("科室就诊");
                                    deptname.setText(make_oppointment.getDEPT_NAME());
                                    String deptweizhistr = GetLocation(make_oppointment.getDEPT_CODE());
                                    if (deptweizhistr == null || deptweizhistr.equals("null") || deptweizhistr.equals("")) {
                                        deptweizhistr = "暂无";
                                    }
                                    deptweizhi.setText(deptweizhistr);
                                    Eweizhi.setText(deptweizhistr);
                                    linear_view.addView(dangqianView);
                                    GetPaiNum();
                                    GetPerClinicTem();
                                } else if (TaskType.equals("1")) {
                                    linear_view.removeView(dangqianView);
                                    for (int i = 0; i < viewlist.size(); i++) {
                                        String type = viewlist.get(i).typeString;
                                        if (type.equals("缴费")) {
                                            dangqianView = viewlist.get(i).currentView;
                                            break;
                                        }
                                    }
                                    img2.setBackgroundResource(R.mipmap.daozhen_jiaofei_l);
                                    name.setText("缴费列表");
                                    linear_view.addView(dangqianView);
                                    getData();
                                } else if (TaskType.equals("2")) {
                                    name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                                    qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                                    san1.setVisibility(View.VISIBLE);
                                    qu.setVisibility(View.VISIBLE);
                                    san.setVisibility(View.INVISIBLE);
                                    qu.setText("取药");
                                    linear_view.removeView(dangqianView);
                                    for (int i = 0; i < viewlist.size(); i++) {
                                        String type = viewlist.get(i).typeString;
                                        if (type.equals("检查")) {
                                            dangqianView = viewlist.get(i).currentView;
                                            break;
                                        }
                                    }
                                    img3.setBackgroundResource(R.mipmap.daozhen_jiancha_l);
                                    name.setText("检验检查");
                                    linear_view.addView(dangqianView);
                                    getData();
                                } else if (TaskType.equals("3")) {
                                    linear_view.removeView(dangqianView);
                                    for (int i = 0; i < viewlist.size(); i++) {
                                        String type = viewlist.get(i).typeString;
                                        if (type.equals("科室")) {
                                            dangqianView = viewlist.get(i).currentView;
                                            break;
                                        }
                                    }
                                    img1.setBackgroundResource(R.mipmap.daozhen_keshi_l);
                                    name.setText("科室就诊");
                                    deptname.setText(make_oppointment.getDEPT_NAME());
                                    String deptweizhistr = GetLocation(make_oppointment.getDEPT_CODE());
                                    if (deptweizhistr == null || deptweizhistr.equals("null") || deptweizhistr.equals("")) {
                                        deptweizhistr = "暂无";
                                    }
                                    deptweizhi.setText(deptweizhistr);
                                    Eweizhi.setText(deptweizhistr);
                                    linear_view.addView(dangqianView);
                                    GetPaiNum();
                                    GetPerClinicTem();
                                } else if (TaskType.equals("4")) {
                                    name.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.Line_Color));
                                    qu.setTextColor(PublicMethod.GetColor(DaoZhenActivity.this, R.color.White));
                                    san1.setVisibility(View.INVISIBLE);
                                    qu.setVisibility(View.VISIBLE);
                                    san.setVisibility(View.VISIBLE);
                                    qu.setText("取药");
                                    linear_view.removeView(dangqianView);
                                    for (int i = 0; i < viewlist.size(); i++) {
                                        String type = viewlist.get(i).typeString;
                                        if (type.equals("取药")) {
                                            dangqianView = viewlist.get(i).currentView;
                                            break;
                                        }
                                    }
                                    img4.setBackgroundResource(R.mipmap.daozhen_quyao_l);
                                    name.setText("检验检查");
                                    linear_view.addView(dangqianView);
                                    getData();
                                } else if (TaskType.equals("5")) {
                                    linear_view.removeView(dangqianView);
                                    for (int i = 0; i < viewlist.size(); i++) {
                                        String type = viewlist.get(i).typeString;
                                        if (type.equals("结束")) {
                                            dangqianView = viewlist.get(i).currentView;
                                            break;
                                        }
                                    }
                                    String deptweizhistr = GetLocation(make_oppointment.getDEPT_CODE());
                                    if (deptweizhistr == null || deptweizhistr.equals("null") || deptweizhistr.equals("")) {
                                        deptweizhistr = "暂无";
                                    }
                                    Eweizhi.setText(deptweizhistr);
                                    deptweizhi.setText(deptweizhistr);
                                    Edeptname.setText(make_oppointment.getDEPT_NAME());
                                    linear_view.addView(dangqianView);
                                    name.setText("结束就诊");
                                }
                            }
                        }
                    } else if (tag == 1) {
                        // All five lists are cleared first, so each reply replaces the previous
                        // load instead of adding to it.
                        All_ArrayList.clear();
                        JC_ArrayList.clear();
                        JF_ArrayListY.clear();
                        JF_ArrayListN.clear();
                        QY_ArrayList.clear();
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString throws on a missing key, and getDouble also throws on a
                            // non-numeric value. One bad item stops the loop, which leaves the
                            // lists partly rebuilt and skips the visibility and adapter steps
                            // below.
                            YiZhu yiZhu = new YiZhu();
                            yiZhu.setCLINIC_CODE(object.getString("CLINIC_CODE"));
                            yiZhu.setITEM_CODE(object.getString("ITEM_CODE"));
                            yiZhu.setITEM_NAME(object.getString("ITEM_NAME"));
                            yiZhu.setCHARGE_FLAG(object.getString("CHARGE_FLAG"));
                            yiZhu.setCHARGE_DATE(object.getString("CHARGE_DATE"));
                            yiZhu.setRECIPE_NO(object.getString("RECIPE_NO"));
                            yiZhu.setRECIPE_SEQ(object.getString("RECIPE_SEQ"));
                            yiZhu.setSORT_ID(object.getString("SORT_ID"));
                            yiZhu.setDRUG_FLAG(object.getString("DRUG_FLAG"));
                            yiZhu.setPAY_COST(object.getDouble("PAY_COST"));
                            yiZhu.setEXEC_DPCD(object.getString("EXEC_DPCD"));
                            yiZhu.setEXEC_DPNM(object.getString("EXEC_DPNM"));
                            yiZhu.setDOCT_CODE(object.getString("DOCT_CODE"));
                            yiZhu.setDOCT_NAME(object.getString("DOCT_NAME"));
                            yiZhu.setDOCT_DPCD(object.getString("DOCT_DPCD"));
                            yiZhu.setOPER_DATE(object.getString("OPER_DATE"));
                            yiZhu.setSTATUS(object.getString("STATUS"));
                            yiZhu.setNEED_CONFIRM(object.getString("NEED_CONFIRM"));
                            yiZhu.setCONFIRM_DATE(object.getString("CONFIRM_DATE"));
                            yiZhu.setCONFIRM_DEPT(object.getString("CONFIRM_DEPT"));
                            yiZhu.setUNIT_PRICE(object.getDouble("UNIT_PRICE"));
                            yiZhu.setQTY(object.getDouble("QTY"));
                            yiZhu.setONCE_DOSE(object.getDouble("ONCE_DOSE"));
                            yiZhu.setONCE_UNIT(object.getString("ONCE_UNIT"));
                            yiZhu.setFREQUENCY_NAME(object.getString("FREQUENCY_NAME"));
                            yiZhu.setUSAGE_NAME(object.getString("USAGE_NAME"));
                            yiZhu.setCONFIRMSTATUS(object.getString("CONFIRMSTATUS"));
                            All_ArrayList.add(yiZhu);
                            // DRUG_FLAG "1" goes to pickup and "2" to inspection; any other value
                            // stays only in the full list and a payment list. CHARGE_FLAG "1"
                            // means paid and any other value unpaid, so an item with DRUG_FLAG "2"
                            // and CHARGE_FLAG "0" lands in All_ArrayList, JC_ArrayList and
                            // JF_ArrayListN.
                            if (yiZhu.getDRUG_FLAG().equals("1")) {
                                QY_ArrayList.add(yiZhu);
                            }
                            if (yiZhu.getDRUG_FLAG().equals("2")) {
                                JC_ArrayList.add(yiZhu);
                            }
                            if (yiZhu.getCHARGE_FLAG().equals("1")) {
                                JF_ArrayListY.add(yiZhu);
                            } else {
                                JF_ArrayListN.add(yiZhu);
                            }
                        }
                        // Each load shows either the list or its empty placeholder.
                        QY_list.setVisibility(QY_ArrayList.size() < 1 ? View.GONE : View.VISIBLE);
                        quyaonull.setVisibility(QY_ArrayList.size() < 1 ? View.VISIBLE : View.GONE);
                        JC_list.setVisibility(JC_ArrayList.size() < 1 ? View.GONE : View.VISIBLE);
                        jianchanull.setVisibility(JC_ArrayList.size() < 1 ? View.VISIBLE : View.GONE);
                        // The payment area is empty only when nothing is paid and nothing is unpaid.
                        JF_Scroll.setVisibility(All_ArrayList.size() < 1 ? View.GONE : View.VISIBLE);
                        JF_Null.setVisibility(All_ArrayList.size() < 1 ? View.VISIBLE : View.GONE);
                        // Adapters are built after the visibility flags are set, from the lists
                        // just filled.
                        SetJF();
                        SetJC();
                        SetQY();
                    } else if (tag == 2) {
                        // For this tag RstData holds a JSON object written as text, so it is
                        // parsed a second time.
                        JSONTokener jsonTokener = new JSONTokener(data);
                        JSONObject jsonObjectj = (JSONObject) jsonTokener.nextValue();
                        String appointinfo = jsonObjectj.getString("appointinfo");
                        String SortNo = jsonObjectj.getString("SortNo");
                        // The queue text falls back to 暂无 for null, "null" or empty. The sort
                        // number falls back to -- only for null or "null", so an empty SortNo
                        // shows as empty text.
                        if (appointinfo == null || appointinfo.equals("null") || appointinfo.equals("")) {
                            houzhen.setText("暂无");
                        } else {
                            houzhen.setText(appointinfo);
                        }
                        if (SortNo == null || SortNo.equals("null")) {
                            peopleNo.setText("--");
                        } else {
                            peopleNo.setText(SortNo);
                        }
                    } else if (tag == 3) {
                        // Only the first template is offered, and an empty array shows no dialog.
                        JSONArray jsonArray = new JSONArray(data);
                        if (jsonArray.length() > 0) {
                            JSONObject object = (JSONObject) jsonArray.get(0);
                            // Held as final so the confirm listener can pass both values to
                            // JsonToMoBan as extras.
                            final String Adv_FT_GUID = object.getString("Adv_FT_GUID");
                            final String Adv_NAME = object.getString("Adv_NAME");
                            final MyDialog dialog = new MyDialog(DaoZhenActivity.this);
                            dialog.setNoOnclickListener("跳过", new MyDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    return false;
                                }
                            });
                            dialog.setMessage("是否填写预诊单？");
                            dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // The dialog is dismissed before JsonToMoBan starts. Skipping
                                    // or the back key dismisses it without starting anything.
                                    dialog.dismiss();
                                    Intent intent = new Intent(DaoZhenActivity.this, JsonToMoBan.class);
                                    intent.putExtra("Adv_FT_GUID", Adv_FT_GUID);
                                    intent.putExtra("Adv_NAME", Adv_NAME);
                                    startActivity(intent);
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                // An exception thrown while parsing or updating views, under any tag, ends here
                // and shows the same toast as a failed request.
                Toast.makeText(DaoZhenActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets a new adapter on every call, built on QY_ArrayList as just refilled.
     */
    private void SetQY() {
        QY_list.setAdapter(new QY_Adapter(this, QY_ArrayList));
    }

    private void SetJC() {
        JC_list.setAdapter(new JC_Adapter(this, JC_ArrayList));
    }

    /**
     * Each non-empty payment list gets a height of Dp2Px(40) per item, so three unpaid items give
     * JF_listN a height of three times Dp2Px(40). An empty list keeps its old height and adapter,
     * but its section is hidden below.
     */
    private void SetJF() {
        if (JF_ArrayListN.size() > 0) {
            LinearLayout.LayoutParams LayoutParamsN = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicMethod.Dp2Px(this, 40) * JF_ArrayListN.size());
            JF_listN.setLayoutParams(LayoutParamsN);
            JF_listN.setAdapter(new JF_Adpater(this, JF_ArrayListN));
        }
        JF_wei.setVisibility(JF_ArrayListN.size() > 0 ? View.VISIBLE : View.GONE);
        if (JF_ArrayListY.size() > 0) {
            LinearLayout.LayoutParams LayoutParamsY = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PublicMethod.Dp2Px(this, 40) * JF_ArrayListY.size());
            JF_listY.setLayoutParams(LayoutParamsY);
            JF_listY.setAdapter(new JF_Adpater(this, JF_ArrayListY));
        }
        JF_yi.setVisibility(JF_ArrayListY.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear search for the first entry whose department code matches; returns "" when none does.
     * location_Depts must be loaded before this runs, because a null list makes the loop throw.
     */
    private String GetLocation(String deptcode) {
        String deptweizhi = "";
        for (Location_Dept location_Dept : location_Depts) {
            if (location_Dept.getDeptCode().equals(deptcode)) {
                deptweizhi = location_Dept.getDesc();
                break;
            }
        }
        return deptweizhi;
    }

    private void GetCurrTaskFlow() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // Tag 0 sends the reply to the task-flow branch of handler1. Each request gets its own
        // service object holding its own tag, path and base URL.
        publicLinkService.methodNameString = "api/BizHospNew/GetCurrTaskFlow?HospCode=" + hospital_xq.getSPCode() + "&BizCode=" + make_oppointment.getCLINIC_CODE();
        publicLinkService.tag = 0;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private void getData() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // ischild is always sent as false. Tag 1 sends the reply to the item branch, which serves
        // the payment, inspection and pickup views.
        publicLinkService.methodNameString = "api/BizHospNew/LoadInspectionDrugTask?HospCode=" + hospital_xq.getSPCode() + "&ischild=false&BizCode=" + make_oppointment.getCLINIC_CODE();
        publicLinkService.tag = 1;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private void GetPaiNum() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // Adds the appointment's card number to the clinic code. Tag 2 sends the reply to the
        // queue fields of the department view.
        publicLinkService.methodNameString = "api/BizHospNew/LoadPatient?HospCode=" + hospital_xq.getSPCode() + "&BizCode=" + make_oppointment.getCLINIC_CODE() + "&CardNo=" + make_oppointment.getCARDNO();
        publicLinkService.tag = 2;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private void GetPerClinicTem() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // Keyed by department code rather than clinic code. Tag 3 sends the reply to the
        // pre-consultation offer.
        publicLinkService.methodNameString = "api/BizHospNew/GetPerClinicTem?spcode=" + hospital_xq.getSPCode() + "&deptcode=" + make_oppointment.getDEPT_CODE();
        publicLinkService.tag = 3;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private void init() {
        // Both countdowns last ten seconds and tick once a second. Only reshuaCountDown is
        // started, by the refresh area.
        timeCountDown = new TimeCountDown(10000, 1000);
        reshuaCountDown = new TimeCountDowns(10000, 1000);
        // All three objects come from saved storage through PublicMethod.getObject. A cast throws
        // at once if an object of another type was stored under that key.
        hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
        make_oppointment = (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, this);
        location_Depts = (ArrayList<Location_Dept>) PublicMethod.getObject(PublicData.LOCATIONDEPT, this);
        // Resets step so the screen waits in the "-1" state until the first flow reply or a tap on
        // a shortcut or icon.
        step = "-1";
        back = (ImageView) findViewById(R.id.daozhen_back);
        name = (TextView) findViewById(R.id.daozhen_zhuangtai);
        next = (Button) findViewById(R.id.daozhen_xiayibu);
        linear_view = (LinearLayout) findViewById(R.id.daozhen_zhu);
        saoma = (LinearLayout) findViewById(R.id.daozhen_saoma);
        chongzhi = (LinearLayout) findViewById(R.id.daozhen_yuchongzhi);
        daohang = (LinearLayout) findViewById(R.id.daozhen_daohang);
        reshua = (LinearLayout) findViewById(R.id.daozhen_reshua);
        jc = (LinearLayout) findViewById(R.id.daozhen_zb);
        qx = (LinearLayout) findViewById(R.id.daozhen_zb1);
        qu = (TextView) findViewById(R.id.daozhen_qy);
        san = (ImageView) findViewById(R.id.daozhen_sanjiao);
        san1 = (ImageView) findViewById(R.id.daozhen_san1);
        layouts = LayoutInflater.from(this);
        // The step layouts are inflated with no parent so they can be attached and detached at
        // will. Their child views are therefore looked up on each inflated view, because the
        // activity's findViewById only searches views already attached.
        zhunbei = layouts.inflate(R.layout.daozhen_zhunbei, null);
        jiancha = layouts.inflate(R.layout.daozhen_jiancha, null);
        jiaofei = layouts.inflate(R.layout.daozhen_jiaofei, null);
        quyao = layouts.inflate(R.layout.daozhen_quyao, null);
        jieshu = layouts.inflate(R.layout.daozhen_end, null);
        deptname = (TextView) zhunbei.findViewById(R.id.daozhen_zhunbei_deptname);
        houzhen = (TextView) zhunbei.findViewById(R.id.daozhen_zhunbei_houzhen);
        deptweizhi = (TextView) zhunbei.findViewById(R.id.daozhen_zhunbei_weizhi);
        peopleNo = (TextView) zhunbei.findViewById(R.id.daozhen_zhunbei_No);
        JC_list = (ListView) jiancha.findViewById(R.id.daozhen_jiancha_list);
        jianchanull = (LinearLayout) jiancha.findViewById(R.id.jiancha_null);
        JF_listY = (ListView) jiaofei.findViewById(R.id.daozhen_jiaofei_yes);
        JF_listN = (ListView) jiaofei.findViewById(R.id.daozhen_jiaofei_no);
        JF_btn = (Button) jiaofei.findViewById(R.id.daozhen_jiaofei_btn);
        JF_wei = (LinearLayout) jiaofei.findViewById(R.id.daozhen_jiaofei_wei);
        JF_yi = (LinearLayout) jiaofei.findViewById(R.id.daozhen_jiaofei_yi);
        JF_Null = (LinearLayout) jiaofei.findViewById(R.id.daozhen_jiaofei_null);
        JF_Scroll = (ScrollView) jiaofei.findViewById(R.id.daozhen_jiaofei_scroll);
        QY_list = (ListView) quyao.findViewById(R.id.daozhen_quyao_list);
        quyaonull = (LinearLayout) quyao.findViewById(R.id.quyao_null);
        END_btn = (Button) jieshu.findViewById(R.id.daozhen_end_btn);
        Edeptname = (TextView) jieshu.findViewById(R.id.daozhen_end_deptname);
        Eweizhi = (TextView) jieshu.findViewById(R.id.daozhen_end_deptweizhi);
        img1 = (ImageView) findViewById(R.id.daozhen_img1);
        img2 = (ImageView) findViewById(R.id.daozhen_img2);
        img3 = (ImageView) findViewById(R.id.daozhen_img3);
        img4 = (ImageView) findViewById(R.id.daozhen_img4);
        // Cleared before filling, so a repeated init does not stack duplicate entries. Lookups use
        // the labels, not the positions, except for the first entry below.
        viewlist.clear();
        MyView keshi = new MyView();
        keshi.currentView = zhunbei;
        keshi.typeString = "科室";
        viewlist.add(keshi);
        MyView jiaofeitem = new MyView();
        jiaofeitem.currentView = jiaofei;
        jiaofeitem.typeString = "缴费";
        viewlist.add(jiaofeitem);
        MyView jianchaitem = new MyView();
        jianchaitem.currentView = jiancha;
        jianchaitem.typeString = "检查";
        viewlist.add(jianchaitem);
        MyView quyaoitem = new MyView();
        quyaoitem.currentView = quyao;
        quyaoitem.typeString = "取药";
        viewlist.add(quyaoitem);
        MyView jieshuitem = new MyView();
        jieshuitem.currentView = jieshu;
        jieshuitem.typeString = "结束";
        viewlist.add(jieshuitem);
        // The department view is shown first and recorded as dangqianView, so the first removeView
        // of any step change detaches it.
        linear_view.addView(viewlist.get(0).currentView);
        dangqianView = viewlist.get(0).currentView;
    }

    /**
     * Gates the refresh area: onTick stores the whole seconds left in times, and onFinish
     * re-enables refreshing.
     */
    class TimeCountDowns extends CountDownTimer {
        public TimeCountDowns(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the refresh area once the ten seconds have passed.
            reshuacount = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast binds before the division, so the long is narrowed to int and then divided
            // as an int; values here never exceed 10000. Example: 7999 ms gives 7.
            times = (int) millisUntilFinished / 1000;
        }
    }

    /**
     * Has the same shape as TimeCountDowns but writes time and timecount instead.
     */
    class TimeCountDown extends CountDownTimer {
        /**
         * param millisInFuture 总时长
         * param countDownInterval 间隔时长
         */
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timecount = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down. Example: 2500 ms gives 2.
            time = (int) millisUntilFinished / 1000;
        }
    }
}
