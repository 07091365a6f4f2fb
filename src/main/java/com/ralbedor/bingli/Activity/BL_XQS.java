/*
 * Shows one medical-record entry passed in through the intent: it fills the header from that
 * entry, then sends two requests to the web-centre service, one for the record detail and one for
 * its report list. Both replies come back through onCallBack, which hands them to handler1 with
 * the request tag as the message code, so the parsing and view updates run on the activity's
 * thread. Tag 0 fills the department text and the HTML body, and tag 1 rebuilds the report list.
 * The two replies may arrive in either order, because each one touches different views.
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

import com.ralbedor.bingli.Adapter.JianChaA;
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

public class
        BL_XQS extends Activity implements ServiceCallBack
{
    private ImageView back;
    private TextView spname,ksname,time,content,bgText,bg_button;
    private ListView listView;
    private  WebView webView;
    private ScrollView scrollView;
    /**
     * Rebuilt on each non-empty report reply; it reads from jianChas and from the intent's record
     * entry.
     */
    private JianChaA jianCha_adapter;
    private BingLi_List bingLi_list;
    private Hospital_XQ hosp_xq;
    private ArrayList<JianCha> jianChas = new ArrayList<JianCha>();
    /**
     * Built from the entry's own fields plus the department and content from the tag-0 reply.
     */
    private BingLi_XQ bingLiXq;

    /**
     * init must run before the listeners and requests, because both of them read views and
     * bingLi_list that init assigns.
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
                // Jumps the outer scroll view to its bottom, where the report list sits.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // Both requests go out at once, and nothing waits for the first to finish before the
        // second starts.
        getBLXQ();
        getBG();
    }

    /**
     * Needs a serializable "bingli" extra; if it is missing, bingLi_list is null and the setText
     * calls below throw.
     */
    private void init()
    {
        back = (ImageView) findViewById(R.id.bl_xq_back);
        spname = (TextView) findViewById(R.id.bl_xq_spname);
        ksname = (TextView) findViewById(R.id.bl_xq_ksname);
        time = (TextView) findViewById(R.id.bl_xq_time);
        content = (TextView) findViewById(R.id.bl_xq_content);
        listView = (ListView) findViewById(R.id.bl_xq_bglist);
        bgText = (TextView) findViewById(R.id.bl_xq_bgtext);
        webView = (WebView) findViewById(R.id.bl_xq_web);
        bg_button = (TextView) findViewById(R.id.bl_xq_bg_bom);
        scrollView = (ScrollView) findViewById(R.id.bl_xq_scroll);

        bingLi_list = (BingLi_List) getIntent().getSerializableExtra("bingli");

        hosp_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, BL_XQS.this);
        // Keeps only the text before the first space of BIZDATE, so a value "A B" shows as "A"; a
        // value with no space shows whole.
        time.setText(bingLi_list.getBIZDATE().split(" ")[0]);
        spname.setText(bingLi_list.getSPNAME());

    }

    private void SetJianCha()
    {
        // The list gets a fixed height of 60 dp per row, for example 3 reports give 180 dp, so
        // every row is laid out inside the enclosing ScrollView.
        listView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PublicMethod.Dp2Px(BL_XQS.this, jianChas.size() * 60)));
        jianCha_adapter = new JianChaA(BL_XQS.this, BL_XQS.this, jianChas,
                bingLi_list);
        listView.setAdapter(jianCha_adapter);
    }

    /**
     * Requests the record detail; the reply arrives later through onCallBack with tag 0.
     */
    public void getBLXQ()
    {
        DaoZhenService publicLinkService = new DaoZhenService();
        // UHID and SPNAME are URL-encoded, while date_validated and DATESPAN go into the query
        // unencoded.
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetNavBizResult?" + "UHID=" + PublicMethod.URLEnCoder(bingLi_list.getUHID())
                + "&date_validated=" + bingLi_list.getDate_validated() + "&DATESPAN=" + bingLi_list.getDATESPAN()
                + "&SPNAME=" + PublicMethod.URLEnCoder(bingLi_list.getSPNAME());

        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(BL_XQS.this, BL_XQS.this, BL_XQS.this);
    }

    /**
     * Requests the report list for the same UHID, date_validated and SPNAME; the reply comes back
     * with tag 1.
     */
    public void getBG()
    {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetNavRecord_Lis?" + "UHID=" + PublicMethod.URLEnCoder(bingLi_list.getUHID())
                + "&date_validated=" + bingLi_list.getDate_validated() + "&SPNAME="
                + PublicMethod.URLEnCoder(bingLi_list.getSPNAME());
        publicLinkService.tag = 1;
        publicLinkService.LinkGetWebCenterService(BL_XQS.this, BL_XQS.this, BL_XQS.this);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so the
     * view changes below run on that thread.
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
                // Tag -1 marks a failed call, so returnValue is not parsed at all.
                if (tag == -1)
                {
                    Toast.makeText(BL_XQS.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The reply must be a JSON object with isOK, ErrorMsg and RstData, or the
                    // getString calls throw into the catch below.
                    JSONObject dataJsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();

                    String isOK = dataJsonObject.getString("isOK");

                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");

                    String RstData = dataJsonObject.getString("RstData");

                    // Any isOK text ending in "false" is treated as a rejection, and the server's
                    // ErrorMsg is shown instead of the data.
                    if (isOK.endsWith("false"))
                    {
                        Toast.makeText(BL_XQS.this, ErrorMsg, Toast.LENGTH_SHORT).show();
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

                            // A JSON null in RstData reads back as the text "null", and fixed
                            // placeholder text then fills both the department and the content.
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

                            ksname.setText(bingLiXq.getDEPTNAME());
                            // CONTENT is rendered as HTML with no base URL, so relative links in
                            // it have nothing to resolve against.
                            webView.loadDataWithBaseURL(null, bingLiXq.getCONTENT(), "text/html", "utf-8", null);

                        }
                        else if (tag == 1)
                        {       //检查报告
                            // For tag 1, RstData must be a JSON array; an empty array hides the
                            // list and shows the no-report label.
                            JSONArray jsonArray = new JSONArray(RstData);
                            if (jsonArray.length() < 1)
                            {
                                bgText.setText("暂无报告");
                                listView.setVisibility(View.GONE);
                            }
                            else
                            {
                                // Clearing first means a repeated reply replaces the list instead
                                // of appending duplicates.
                                jianChas.clear();
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    bgText.setText("检查报告：");
                                    listView.setVisibility(View.VISIBLE);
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

                                // Runs once, after every row is parsed, so the height matches the
                                // final count.
                                SetJianCha();
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any parse error, missing key or bad cast shows the same toast as a transport
                // failure.
                Toast.makeText(BL_XQS.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Only wraps the reply and tag into a Message; all the handling happens in handler1.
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
