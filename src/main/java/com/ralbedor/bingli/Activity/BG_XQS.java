/*
 * Shows one lab report as a table. onCreate reads the report and patient record from the Intent,
 * shows the title and time, then asks DaoZhenService for the report details with tag 0. The
 * service answers through onCallBack, which hands the raw text to handler1. handler1 parses
 * RstData into a JianCha_List and calls biaoges, which builds an HTML table from the nodes and
 * loads it into the WebView. init must run before GetData, because the request reads the Intent
 * extras that init stores.
 */
package com.ralbedor.bingli.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.bingli.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.BingLi_List;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.JianCha;
import com.ralbedor.view.Bean.JianCha_List;
import com.ralbedor.view.Bean.JianCha_item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BG_XQS extends Activity implements ServiceCallBack {

    private ListView listView;
    private ImageView back;
    private TextView name;
    private TextView time;
    private WebView webView;
    private Hospital_XQ hosp_xq;
    private JianCha jianCha;
    private BingLi_List bingLi_list;
    /**
     * Replaced by a new instance on every successful reply. Its node list is set to the shared
     * jianCha_items, which handler1 clears and refills before each render.
     */
    private JianCha_List jianCha_list = new JianCha_List();
    private ArrayList<JianCha_item> jianCha_items = new ArrayList<JianCha_item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg_xq);
        BaseApplication.getIns().addActivity(this);
        // init assigns the views and extras that GetData and the back listener below depend on, so
        // it must come first. A missing "bg" extra fails inside init, and a missing "bl" extra
        // fails in GetData.
        init();
        GetData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });

    }

    private void GetData() {
        DaoZhenService dzservice = new DaoZhenService();
        // The path is relative to the service that LinkGetWebCenterService targets. Only the UHID
        // is passed through PublicMethod.URLEnCoder here.
        dzservice.methodNameString = "MobileAPIs/api/LifeTime/GetNavRecord_Lis_Details?UHID="+PublicMethod.URLEnCoder(bingLi_list.getUHID())+"&record_guid="+jianCha.getRecord_Guid();

        // The tag comes back in onCallBack and selects the parsing branch in handler1, where -1 is
        // treated as a network failure.
        dzservice.tag = 0;
        dzservice.LinkGetWebCenterService(this,BG_XQS.this,this);
    }

    @Override
    public void onCallBack(String result, int tag) {
        Message msg = Message.obtain();
        msg.obj = result;
        msg.what = tag;
        handler1.sendMessage(msg);
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * activity, the Android main thread, where views may be changed.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int what = msg.what;
                String result = (String) msg.obj;
                Log.i(PublicData.TAG, what + "  " + result);
                // The reply must be a JSON object with an RstData string even when what is -1. Any
                // other reply throws, and the catch shows the same network toast.
                JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
                String RstData = jsonObject.getString("RstData");

                if (what == -1) {
                    Toast.makeText(BG_XQS.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else if (what == 0) {
                    // RstData carries a second JSON document as a string, so it is parsed again.
                    // List_Nodes is also a string and becomes a JSONArray below.
                    JSONObject jsonObject1 = (JSONObject) new JSONTokener(RstData).nextValue();
                    jianCha_list = new JianCha_List();

                    jianCha_list.setRecord_Lis_Guid_String(jsonObject1.getString("Record_Lis_Guid_String"));
                    jianCha_list.setLis_Name(jsonObject1.getString("Lis_Name"));
                    jianCha_list.setLis_Time(jsonObject1.getString("Lis_Time"));

                    String listNodes = jsonObject1.getString("List_Nodes");

                    jianCha_items.clear();

                    JSONArray jsonArray = new JSONArray(listNodes);
                    // Each array element becomes one row item. An empty array leaves only the
                    // header row. getString throws on any missing key, which abandons the whole
                    // reply.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        JianCha_item jianCha_item = new JianCha_item();
                        jianCha_item.setLis_Node_Name(jsonObject2.getString("Lis_Node_Name"));
                        jianCha_item.setLis_Node_Code(jsonObject2.getString("Lis_Node_Code"));
                        jianCha_item.setLis_Node_Value(jsonObject2.getString("Lis_Node_Value"));
                        jianCha_item.setLis_Node_Normal_Value(jsonObject2.getString("Lis_Node_Normal_Value"));
                        jianCha_item.setLis_Node_Summary(jsonObject2.getString("Lis_Node_Summary"));
                        jianCha_items.add(jianCha_item);
                    }
                    jianCha_list.setLis_NodeBeans(jianCha_items);
                    biaoges();//调用表格的方法
                }
            } catch (Exception e) {
                Toast.makeText(BG_XQS.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 表格方法
     *
     * @throws JSONException
     */
    private void biaoges() throws JSONException {
        // The first character of Record_Lis_Guid_String selects the layout: "0…" gives a
        // four-column table of name, value, range and conclusion, and "1…" gives two columns. Any
        // other first character loads nothing. An empty GUID throws here, and handler1 catches it.
        String tableType = (String) jianCha_list.getRecord_Lis_Guid_String().subSequence(0, 1);
        if (tableType.equals("0")) {
            StringBuilder sb = new StringBuilder();
            sb.append("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><title></title><style type=\"text/css\"> ");
            sb.append(".table1 {");
            sb.append("width: 98%;");
            sb.append("border-collapse: collapse;");
            sb.append("margin-left: 1%;");
            sb.append("align :center;");
            sb.append("valign：middle");
            sb.append("} ");
            sb.append(".table1 thead td{");
            sb.append("width: 100%;");
            sb.append("word-break:break-all");
            sb.append("text-align: center;");
            sb.append("} ");
            sb.append(".table1 tbody td{");
            sb.append("border: 1px solid #999999;");
            sb.append("word-break:break-all;");
            sb.append("text-align: center;");
            sb.append("height: 35px;");
            sb.append("max-width: 100px;");
            sb.append("}");
            sb.append("</style></head>");
            sb.append("<body><table class=\"table1\">");
            sb.append("<tbody><tr style=\" background-color: rgb(216, 234, 254); \" >");
            sb.append("<td>名称</td>");
            sb.append("<td>值</td>");
            sb.append("<td>范围</td>");
            sb.append("<td>结论</td>");
            sb.append("</tr>");
            ArrayList<JianCha_item> jianCha_items = jianCha_list.getLis_NodeBeans();
            for (int i = 0; i < jianCha_items.size(); i++) {
                sb.append("<tr>");
                sb.append("<td>" + escapeHtml(jianCha_items.get(i).getLis_Node_Name()) + "</td>");
                sb.append("<td>" + escapeHtml(jianCha_items.get(i).getLis_Node_Value()) + "</td>");
                sb.append("<td>" + escapeHtml(jianCha_items.get(i).getLis_Node_Normal_Value()) + "</td>");
                sb.append("<td style=\"color:red\">" + escapeHtml(jianCha_items.get(i).getLis_Node_Summary()) + "</td>");
                sb.append("</tr>");
            }
            sb.append("</table></body></html>");
            // A null base URL makes the WebView render the built string directly, decoded as
            // UTF-8.
            webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
        }else if(tableType.equals("1")){
            StringBuilder sb = new StringBuilder();
            sb.append("<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><title></title><style type=\"text/css\"> ");
            sb.append(".table1 {");
            sb.append("width: 98%;");
            sb.append("border-collapse: collapse;");
            sb.append("margin-left: 1%;");
            sb.append("align :center;");
            sb.append("valign：middle");
            sb.append("} ");
            sb.append(".table1 thead td{");
            sb.append("width: 100%;");
            sb.append("word-break:break-all");
            sb.append("text-align: center;");
            sb.append("} ");
            sb.append(".table1 tbody td{");
            sb.append("border: 1px solid #999999;");
            sb.append("word-break:break-all;");
            sb.append("text-align: center;");
            sb.append("height: 35px;");
            sb.append("max-width: 100px;");
            sb.append("}");
            sb.append("</style></head>");
            sb.append("<body><table class=\"table1\">");
            sb.append("<tbody><tr style=\" background-color: rgb(216, 234, 254); \" >");
            sb.append("<td>名称</td>");
            sb.append("<td>结论</td>");
            sb.append("</tr>");
            ArrayList<JianCha_item> jianCha_items = jianCha_list.getLis_NodeBeans();
            for (int i = 0; i < jianCha_items.size(); i++) {
                sb.append("<tr>");
                sb.append("<td>" + escapeHtml(jianCha_items.get(i).getLis_Node_Name()) + "</td>");
                sb.append("<td>" + escapeHtml(jianCha_items.get(i).getLis_Node_Value()) + "</td>");
                sb.append("</tr>");
            }
            sb.append("</table></body></html>");
            webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
        }
    }

    // 服务器返回的文本按纯文本显示，转义其中的 HTML 特殊字符
    private static String escapeHtml(String value) {
        // String.valueOf turns a null field into the text "null" instead of throwing. htmlEncode
        // then replaces characters such as < and & with entities, so a value "<5" is shown as text
        // rather than opening a tag.
        return TextUtils.htmlEncode(String.valueOf(value));
    }


    private void init() {
        listView = (ListView) findViewById(R.id.bg_xq_list);
        back = (ImageView) findViewById(R.id.bg_xq_back);
        name = (TextView) findViewById(R.id.bg_xq_text);
        time = (TextView) findViewById(R.id.bg_xq_time);
        webView = (WebView) findViewById(R.id.bg_xq_web);

        Intent intent = getIntent();
        jianCha = (JianCha) intent.getSerializableExtra("bg");
        bingLi_list = (BingLi_List) intent.getSerializableExtra("bl");
        hosp_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, BG_XQS.this);

        // The title and time come from the JianCha in the Intent, not from Lis_Name and Lis_Time
        // in the server reply.
        name.setText(jianCha.getLis_Name());
        time.setText(jianCha.getRecordDateTime());
    }

}
