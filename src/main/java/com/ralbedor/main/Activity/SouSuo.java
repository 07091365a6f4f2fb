/*
 * Runs a hospital search screen: a typed term, a hot-word chip or a history chip is sent to the
 * SearchHosps API, and the matching hospitals replace the chip areas with a list. Each request
 * goes out through DaoZhenService with a tag and comes back through onCallBack, which forwards it
 * as a Message to handler1; the tag (0 search, 1 hospital detail, -1 network failure) picks the
 * branch there. Choosing a hospital first stores it under PublicData.HOSPITAL and then asks for
 * its detail, and SaveHosData reads that stored object for the name, so this order must hold.
 * Search history lives in StrList and is persisted as a Gson JSON array under the key "sousuo".
 */
package com.ralbedor.main.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.router.Routers;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbedor.main.Adapter.SouSuoAdapter;
import com.ralbedor.main.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Hospital_XQ;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 搜索页面
 */
public class SouSuo extends Activity implements ServiceCallBack {
    private ImageView back;//返回
    private EditText sousuo_edit;//搜索框
    private Button sousuo_btn;//搜索按钮
    private LinearLayout sousuo_re;//热搜区域
    private FlexboxLayout sousuo_re_list;//搜索热词
    private LinearLayout sousuo_lishi;//搜索历史
    private FlexboxLayout sousuo_lishi_list;//搜索历史
    private TextView sousuo_lishi_clean;//清除搜索记录
    /**
     * Private preferences file "SouSuoYY" that holds only the history JSON; the one editor is
     * reused for every write and each commit writes synchronously.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private ListView hosp_list;
    /**
     * Filled by the tag 0 branch of handler1 and shared with SouSuoAdapter; a list position
     * indexes straight into it on item click.
     */
    private ArrayList<Hospital> listbean = new ArrayList<Hospital>();//医院列表数据
    /**
     * Each entry becomes one clickable chip in init.
     */
    private String[] re = {"妇幼", "人民医院", "军区医院", "无锡妇幼保健院", "无锡第二人民医院", "无锡人民医院"};//热搜词
    /**
     * Replaced in init by the persisted list; a term is appended only when absent, so it holds no
     * duplicates. History chips are built only in init, so a term added here shows as a chip the
     * next time the screen is created.
     */
    private ArrayList<String> StrList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sousuo);
        BaseApplication.getIns().addActivity(this);
        // init must run before the listeners below, since it fills every view field they use.
        init();
        sousuo_edit.addTextChangedListener(textWatcher);//设置文本变化监听事件
        sousuo_edit.setEnabled(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getIns().finishActivity();
            }
        });
        sousuo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = sousuo_edit.getText().toString().trim();
                // An empty box labels the button "取消", which leaves like the back button.
                if (text.equals(""))
                    BaseApplication.getIns().finishActivity();
                else {
                    // The search goes out before the term is recorded, and the term is saved to
                    // history whether or not the search finds anything.
                    GetSearch(text);
                    if (!StrList.contains(text)) {
                        StrList.add(text);
                        setDataList(StrList);
                    }
                }
            }
        });
        hosp_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored before the detail request because SaveHosData, run when the tag 1 reply
                // arrives, reads the hospital name from this saved object.
                PublicMethod.saveObject(PublicData.HOSPITAL, listbean.get(i), SouSuo.this);//保存医院信息
                GetHosData(listbean.get(i).getSPCode());
            }
        });
        sousuo_lishi_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StrList.clear();
                // setDataList ignores an empty list, so this call writes nothing; the stored copy
                // is erased by the editor.clear below.
                setDataList(StrList);
                // 清除已保存的搜索记录
                editor.clear();
                editor.commit();
                sousuo_lishi_list.removeAllViews();
                sousuo_lishi.setVisibility(View.GONE);
            }
        });
    }


    private TextWatcher textWatcher = new TextWatcher() {
        /**
         * 编辑框的内容发生改变之前的回调方法
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * 编辑框的内容正在发生改变时的回调方法 >>在这里获取搜索关键字变化
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // An empty or all-space box switches the button label to "取消"; a click then leaves the
            // screen.
            if (sousuo_edit.getText().toString().trim().equals(""))
                sousuo_btn.setText("取消");
            else
                sousuo_btn.setText("搜索");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 设置搜素
     */
    private void SetSouSuo() {
        // A new adapter is built on every search over the same listbean instance.
        hosp_list.setAdapter(new SouSuoAdapter(this, this, listbean));
    }

    /**
     * 获取医院数据
     */
    private void GetHosData(String code) {
        DaoZhenService publicLinkService = new DaoZhenService();
        // SPCode comes from the chosen hospital; tag 1 sends the reply to the detail branch of
        // handler1.
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + code;
        publicLinkService.tag = 1;
        publicLinkService.LinkGetWebCenterService(SouSuo.this, this, SouSuo.this);
    }

    /**
     * 获取搜索数据
     */
    private void GetSearch(String sp) {
        DaoZhenService publicLinkService = new DaoZhenService();
        // The term is URL-encoded into the query string. Only the first page of 10 results is
        // asked for.
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SearchHosps?nxtpg=1&city=&hospna=" + PublicMethod.URLEnCoder(sp) + "&feature=&pagenum=10";
        // Tag 0 makes handler1 parse the reply as a hospital array.
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(SouSuo.this, this, SouSuo.this);
    }

    /**
     * Looks up the views, opens the history preferences, and builds the hot-word and history
     * chips; it ends in the start state with chips shown and the result list hidden.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.sousuo_back);
        sousuo_edit = (EditText) findViewById(R.id.sousuo_edit);
        sousuo_btn = (Button) findViewById(R.id.sousuo_but);
        hosp_list = (ListView) findViewById(R.id.SOUSUO_Listview);
        sousuo_re = (LinearLayout) findViewById(R.id.sousuo_re);
        sousuo_re_list = (FlexboxLayout) findViewById(R.id.sousuo_re_linear);
        sousuo_lishi = (LinearLayout) findViewById(R.id.sousuo_lishi);
        sousuo_lishi_clean = (TextView) findViewById(R.id.sousuo_clean);
        sousuo_lishi_list = (FlexboxLayout) findViewById(R.id.sousuo_lishi_linear);
        preferences = SouSuo.this.getSharedPreferences("SouSuoYY", Context.MODE_PRIVATE);
        editor = preferences.edit();
        for (int i = 0; i < re.length; i++) {
            final TextView textView = SetTextView();
            final int finalI = i;
            textView.setText(re[i]);
            sousuo_re_list.addView(textView);
            // Captured per iteration so each chip searches its own word.
            final String text = re[finalI];
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same steps as the search button without the empty check, since a chip always
                    // carries text.
                    GetSearch(text);
                    if (!StrList.contains(text)) {
                        StrList.add(text);
                        setDataList(StrList);
                    }
                }
            });
        }
        // Overwrites the field's initial empty list; the chip listeners read the field at click
        // time, so they append to this loaded list.
        StrList = getDataList();
        // An empty or missing history hides the history block entirely.
        if (StrList != null && StrList.size() > 0) {
            sousuo_lishi.setVisibility(View.VISIBLE);
            for (int i = 0; i < StrList.size(); i++) {
                final TextView textView = SetTextView();
                final int finalI = i;
                textView.setText(StrList.get(i));
                sousuo_lishi_list.addView(textView);
                final String text = StrList.get(finalI);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetSearch(text);
                        if (!StrList.contains(text)) {
                            StrList.add(text);
                            setDataList(StrList);
                        }
                    }
                });
            }
        } else {
            sousuo_lishi.setVisibility(View.GONE);
        }
        sousuo_re.setVisibility(View.VISIBLE);
        hosp_list.setVisibility(View.GONE);
    }

    /**
     * Builds one chip: 13sp text, 10dp padding on every side, 10dp left and top margins, wrapped
     * to its content for FlexboxLayout.
     */
    private TextView SetTextView() {
        TextView text = new TextView(this);
        text.setTextSize(13);
        text.setTextColor(PublicMethod.GetColor(this, R.color.Text_Sub_Color));
        text.setBackgroundResource(R.color.SousuoTextBg);
        text.setPadding(PublicMethod.Dp2Px(SouSuo.this, 10), PublicMethod.Dp2Px(SouSuo.this, 10), PublicMethod.Dp2Px(SouSuo.this, 10), PublicMethod.Dp2Px(SouSuo.this, 10));
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(PublicMethod.Dp2Px(SouSuo.this, 10), PublicMethod.Dp2Px(SouSuo.this, 10), 0, 0);
        text.setLayoutParams(params);
        return text;
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread even
     * when the service calls back from elsewhere. A reply that is not JSON or lacks any read key
     * throws and lands in the catch, which shows the same network toast as tag -1.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "  " + returnValue);
                if (tag == -1) {
                    Toast.makeText(SouSuo.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    // Every non-failure reply is an object with isOK, ErrorMsg and RstData;
                    // RstData is a string that is parsed again per tag.
                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    // isOK is compared as text, so any value other than "false" counts as success.
                    if (isOK.equals("false")) {
                        Toast.makeText(SouSuo.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (tag == 0) {
                            JSONArray jsonArray = new JSONArray(RstData);
                            // An empty result leaves the chip areas visible and only shows a
                            // toast.
                            if (jsonArray.length() > 0) {
                                sousuo_lishi.setVisibility(View.GONE);
                                sousuo_re.setVisibility(View.GONE);
                                hosp_list.setVisibility(View.VISIBLE);
                                // Cleared first so a new search replaces the earlier results
                                // instead of appending to them.
                                listbean.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject resultJsonObject = jsonArray.getJSONObject(i);
                                    Hospital hospitalBean = new Hospital();
                                    hospitalBean.setSPID(resultJsonObject.getString("SPID"));
                                    hospitalBean.setSPName(resultJsonObject.getString("SPName"));
                                    hospitalBean.setSPCode(resultJsonObject.getString("SPCode"));
                                    hospitalBean.setSPState(resultJsonObject.getString("SPState"));
                                    hospitalBean.setSPEDGE(resultJsonObject.getString("SPEDGE"));
                                    hospitalBean.setACCNUMBER(resultJsonObject.getString("ACCNUMBER"));
                                    hospitalBean.setSPECIALFEATURES(resultJsonObject.getString("SPECIALFEATURES"));
                                    hospitalBean.setMANUALSORTING(resultJsonObject.getString("MANUALSORTING"));
                                    hospitalBean.setPROVINCE(resultJsonObject.getString("PROVINCE"));
                                    hospitalBean.setCITY(resultJsonObject.getString("CITY"));
                                    hospitalBean.setMAPCOORDINATE(resultJsonObject.getString("MAPCOORDINATE"));
                                    hospitalBean.setINFOURL(resultJsonObject.getString("INFOURL"));
                                    hospitalBean.setKEYWORDS(resultJsonObject.getString("KEYWORDS"));
                                    hospitalBean.setIMAGEADDR(resultJsonObject.getString("IMAGEADDR"));
                                    hospitalBean.setIMAGEURL(resultJsonObject.getString("IMAGEURL"));
                                    hospitalBean.setLOGOADDR(resultJsonObject.getString("LOGOADDR"));
                                    listbean.add(hospitalBean);
                                }
                                SetSouSuo();
                            } else
                                Toast.makeText(SouSuo.this, "暂无此医院信息", Toast.LENGTH_SHORT).show();
                        } else if (tag == 1) {
                            // The detail is stored before the route opens, then this screen is
                            // closed.
                            SaveHosData(SouSuo.this, RstData);
                            Routers.open(SouSuo.this, "mandala://HospitalActivity");
                            BaseApplication.getIns().finishActivity();//把这个界面推出去
                        }
                    }
                }
            } catch (Exception ex) {
                Log.i(PublicData.TAG, ex.getMessage());
                Toast.makeText(SouSuo.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 保存医院详情（SPAppInfo 的 RstData）与缴费方式，并下载该医院的科室资料；医院名称取自选中时保存的医院
     */
    public static void SaveHosData(Activity context, String RstData) throws JSONException {
        // RstData of SPAppInfo must be an object; every key read below is required, and a missing
        // one throws JSONException to the caller.
        JSONObject rstdataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
        Hospital_XQ hf = new Hospital_XQ();
        hf.setBaseUrl(rstdataJsonObject.getString("BaseUrl"));
        hf.setSPAppMenuVer(rstdataJsonObject.getString("SPAppMenuVer"));
        hf.setSPCode(rstdataJsonObject.getString("SPCode"));
        hf.setSPNavPkgVer(rstdataJsonObject.getString("SPNavPkgVer"));
        hf.setDataFilePath(rstdataJsonObject.getString("DataFilePath"));
        hf.setDeptInfoFilePath(rstdataJsonObject.getString("DeptInfoFilePath"));
        hf.setDeptInfoVer(rstdataJsonObject.getString("DeptInfoVer"));
        hf.setDocInfoFilePath(rstdataJsonObject.getString("DocInfoFilePath"));
        hf.setDocInfoVer(rstdataJsonObject.getString("DocInfoVer"));
        hf.setMapFilePath(rstdataJsonObject.getString("MapFilePath"));
        hf.setResType(rstdataJsonObject.getString("ResType"));
        hf.setSP_PayType(rstdataJsonObject.getString("SP_PayType"));
        String guize = rstdataJsonObject.getString("configlist");
        HashMap<String, String> map = new HashMap<>();
        JSONArray jsonArray = new JSONArray(guize);
        // configlist is an array of {"k","v"} objects flattened into a map; a repeated k keeps its
        // last v, so [{"k":"a","v":"1"},{"k":"a","v":"2"}] gives a→2.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject RstDataJsonObject = jsonArray.getJSONObject(i);
            map.put(RstDataJsonObject.getString("k"), RstDataJsonObject.getString("v"));
        }
        hf.setConfiglist(map);
        // Needs a Hospital already saved under PublicData.HOSPITAL; in this screen the item click
        // saves it first.
        hf.setSPName(((Hospital) PublicMethod.getObject(PublicData.HOSPITAL, context)).getSPName());
        PublicMethod.saveObject(PublicData.HOSPITAL_XQ, hf, context);
        // The pay type is saved on its own under PublicData.MUB besides being part of the stored
        // detail.
        PublicMethod.saveObject(PublicData.MUB, hf.getSP_PayType(), context);
        // Runs last, after the detail is saved.
        PublicMethod.GetDeptInfo(context, context, hf);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Carries the reply text in obj and the request tag in what, matching how handler1 reads
        // them.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    // 保存数据
    private void setDataList(ArrayList<String> datalist) {
        // Null or empty input writes nothing, leaving the stored history as it was.
        if (null == datalist || datalist.size() <= 0)
            return;
        // 转换成json数据，再保存
        String strJson = new Gson().toJson(datalist);
        // Clearing before the put keeps "sousuo" the only key in the file.
        editor.clear();
        editor.putString("sousuo", strJson);
        editor.commit();
    }

    // 获取数据
    private ArrayList<String> getDataList() {
        ArrayList<String> datalist = new ArrayList<String>();
        // No stored key yields an empty list, so a first launch shows no history.
        String strJson = preferences.getString("sousuo", null);
        if (null == strJson) {
            return datalist;
        }
        // Gson rebuilds the list in saved order, so chips keep the order the terms were first
        // searched.
        datalist = new Gson().fromJson(strJson, new TypeToken<ArrayList<String>>() {
        }.getType());
        return datalist;
    }
}
