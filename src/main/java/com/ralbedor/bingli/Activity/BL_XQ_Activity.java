/*
 * Shows one medical-record entry from the intent, taking its detail and report list from the
 * hospital's own service rather than the web centre. init fills the header, including the
 * department and the full business time, from the intent entry and the stored hospital object. It
 * then sends two requests with tags 0 and 1 to that hospital's base URL. onCallBack passes each
 * reply to handler1, which parses it on the activity's thread. Tag 0 fills only the HTML body, and
 * tag 1 rebuilds the report list shown through JianCha_Adapter.
 */
package com.ralbedor.bingli.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.bingli.Adapter.JianCha_Adapter;
import com.ralbedor.bingli.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.BingLi_List;
import com.ralbedor.view.Bean.BingLi_XQ;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.JianCha;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BL_XQ_Activity extends Activity implements ServiceCallBack
{
    private ImageView back;
    /**
     * time shows the date part of BIZDATE and time1 the full value; ksname is set once from the
     * list entry and is not overwritten by the detail reply.
     */
    private TextView spname,ksname,time,time1,content,bgText,bg_button;
    private ListView listView;
    private  WebView webView;
    private ScrollView scrollView;
    private JianCha_Adapter jianCha_adapter;
    private BingLi_List bingLi_list;
    private Hospital_XQ hosp_xq;
    /**
     * Holds the rows behind the adapter; it is cleared and refilled on each non-empty report
     * reply.
     */
    private ArrayList<JianCha> jianChas = new ArrayList<JianCha>();
    private BingLi_XQ bingLiXq;

    /**
     * init runs first because the listeners and both requests use the views, bingLi_list and
     * hosp_xq that it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_xq);
        BaseApplication.getIns().addActivity(this);
        init();
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                BaseApplication.getIns().finishActivity();
            }
        });

        bg_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Scrolls the outer ScrollView down to the report list at its end.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // The detail and report requests are sent together, and their replies are told apart only
        // by tag.
        getBLXQ();
        getBG();
    }

    /**
     * Needs a serializable "bingli" extra and a stored hospital object under
     * PublicData.HOSPITAL_XQ, because both requests read SPCode and BaseUrl from it.
     */
    private void init()
    {
        back = (ImageView) findViewById(R.id.bl_xq_back);
        spname = (TextView) findViewById(R.id.bl_xq_spname);
        ksname = (TextView) findViewById(R.id.bl_xq_ksname);
        time = (TextView) findViewById(R.id.bl_xq_time);
        time1 = (TextView) findViewById(R.id.bl_xq_times);
        content = (TextView) findViewById(R.id.bl_xq_content);
        listView = (ListView) findViewById(R.id.bl_xq_bglist);
        bgText = (TextView) findViewById(R.id.bl_xq_bgtext);
        webView = (WebView) findViewById(R.id.bl_xq_web);
        bg_button = (TextView) findViewById(R.id.bl_xq_bg_bom);
        scrollView = (ScrollView) findViewById(R.id.bl_xq_scroll);

        bingLi_list = (BingLi_List) getIntent().getSerializableExtra("bingli");

        hosp_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, BL_XQ_Activity.this);
        // Splitting on a space and taking index 0 keeps the text before the first space, so "A B"
        // shows as "A".
        time.setText(bingLi_list.getBIZDATE().split(" ")[0]);
        spname.setText(bingLi_list.getSPNAME());
        time1.setText(bingLi_list.getBIZDATE());
        ksname.setText(bingLi_list.getDeptname());
    }

    /**
     * Sizes the list to 60 dp per row, for example 4 rows give 240 dp, so it shows fully inside
     * the scroll view, then attaches a new adapter over jianChas.
     */
    private void SetJianCha()
    {
        listView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PublicMethod.Dp2Px(BL_XQ_Activity.this, jianChas.size() * 60)));
        jianCha_adapter = new JianCha_Adapter(BL_XQ_Activity.this, BL_XQ_Activity.this, jianChas,
                bingLi_list);
        listView.setAdapter(jianCha_adapter);
    }

    /**
     * Sends the detail request to the hospital service at hosp_xq's base URL; the reply arrives
     * with tag 0.
     */
    public void getBLXQ()
    {
        DaoZhenService publicLinkService = new DaoZhenService();
        // date_validated is cut at its first space before sending, and HospCode carries the
        // hospital's SPCode; only UHID and SPNAME are URL-encoded.
        publicLinkService.methodNameString = "api/UHID/GetNavBizResult?" + "UHID=" + PublicMethod.URLEnCoder(bingLi_list.getUHID())
                + "&date_validated=" + bingLi_list.getDate_validated().split(" ")[0] + "&DATESPAN=" + bingLi_list.getDATESPAN()
                + "&SPNAME=" + PublicMethod.URLEnCoder(bingLi_list.getSPNAME()) + "&HospCode=" + hosp_xq.getSPCode();

        publicLinkService.tag = 0;
        publicLinkService.url = hosp_xq.getBaseUrl();
        // The service object holds the path, tag and url, so all three must be set before this
        // call.
        publicLinkService.LinkGetHosService(BL_XQ_Activity.this, BL_XQ_Activity.this, BL_XQ_Activity.this);
    }

    /**
     * Sends the report request with the same identifying parameters and trimmed date, tagged 1 so
     * handler1 parses it as a list.
     */
    public void getBG()
    {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/UHID/GetNavRecord_Lis?" + "UHID=" + PublicMethod.URLEnCoder(bingLi_list.getUHID())
                + "&date_validated=" + bingLi_list.getDate_validated().split(" ")[0] + "&SPNAME="
                + PublicMethod.URLEnCoder(bingLi_list.getSPNAME()) + "&HospCode=" + hosp_xq.getSPCode();
        publicLinkService.tag = 1;
        publicLinkService.url = hosp_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(BL_XQ_Activity.this, BL_XQ_Activity.this, BL_XQ_Activity.this);
    }

    /**
     * Created on the thread that builds the activity, so handleMessage, and every view update in
     * it, runs on that thread's looper.
     */
    Handler handler1 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            try
            {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "; " + returnValue);
                // -1 is the failure tag; in that case the reply body is never parsed.
                if (tag == -1)
                {
                    Toast.makeText(BL_XQ_Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The reply must parse as a JSON object holding isOK, ErrorMsg and RstData, or
                    // it falls through to the catch.
                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();

                    String isOK = dataJsonObject.getString("isOK");

                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");

                    String RstData = dataJsonObject.getString("RstData");

                    // A rejection is any isOK value ending in "false"; the server's ErrorMsg is
                    // shown and no view changes.
                    if (isOK.endsWith("false"))
                    {
                        Toast.makeText(BL_XQ_Activity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (tag == 0)
                        {       //病历详情

                            //病历信息固定
                            bingLiXq = new BingLi_XQ();
                            bingLiXq.setSPNAME(bingLi_list.getSPNAME());
                            bingLiXq.setBIZDATE(bingLi_list.getBIZDATE());
                            bingLiXq.setDate_validated(bingLi_list.getDate_validated());
                            bingLiXq.setBingLi_list(bingLi_list);

                            // RstData reads as the text "null" when the server sends a JSON null,
                            // and placeholder text is used for both fields then.
                            if (!RstData.equals("null"))
                            {
                                JSONObject RstDataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
                                bingLiXq.setDEPTNAME(RstDataJsonObject.getString("DEPTNAME"));
                                bingLiXq.setCONTENT(RstDataJsonObject.getString("CONTENT"));
                            }
                            else
                            {
                                bingLiXq.setDEPTNAME("暂无");
                                bingLiXq.setCONTENT("暂无");
                            }

                            // Only the content is displayed here; the department set in the
                            // branches above stays in bingLiXq, while ksname keeps the value from
                            // init.
                            webView.loadDataWithBaseURL(null, bingLiXq.getCONTENT(), "text/html", "utf-8", null);

                        }
                        else if (tag == 1)
                        {       //检查报告
                            // The report reply must be a JSON array; with no elements, the list is
                            // hidden and the no-report label is shown.
                            JSONArray jsonArray = new JSONArray(RstData);
                            if (jsonArray.length() < 1)
                            {
                                bgText.setText("暂无报告");
                                listView.setVisibility(View.GONE);
                            }
                            else
                            {
                                // Clearing before the loop keeps a second reply from doubling the
                                // rows.
                                jianChas.clear();
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    bgText.setText("检查报告：");
                                    listView.setVisibility(View.VISIBLE);
                                    // Each element must carry all ten keys, because a missing one
                                    // makes getString throw and abandons the whole list.
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    JianCha jiancha = new JianCha();
                                    jiancha.setHospitalName(jsonObject.getString("HospitalName"));
                                    jiancha.setHospitalInTime(jsonObject.getString("HospitalInTime"));
                                    jiancha.setLis_Name(jsonObject.getString("Lis_Name"));
                                    jiancha.setLis_Src_Title(jsonObject.getString("Lis_Src_Title"));
                                    jiancha.setRecord_Guid(jsonObject.getString("Record_Guid"));
                                    jiancha.setRecordDateTime(jsonObject.getString("RecordDateTime"));
                                    jiancha.setSourceIdentity(jsonObject.getString("SourceIdentity"));
                                    jiancha.setUMID_Validate(jsonObject.getString("UMID_Validate"));
                                    jiancha.setRecordCode(jsonObject.getString("RecordCode"));
                                    jiancha.setUser_Guid(jsonObject.getString("User_Guid"));

                                    jianChas.add(jiancha);
                                }

                                // Called once after the loop, so the list height is based on the
                                // final row count.
                                SetJianCha();
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Parsing failures end with the same toast as a network failure, and the views
                // keep whatever they showed before.
                Toast.makeText(BL_XQ_Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Moves the reply and its tag into a Message so handler1 processes it.
     */
    @Override
    public void onCallBack(String returnValue, int tag)
    {
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
