/*
 * Tests the guided clinic visit end to end under Robolectric. Each test starts the hospital server
 * replacement and logs in, and setUp then feeds a check-in push message and waits for the
 * department locations. Most tests open the visit from the home menu, change the server's visit
 * record, and reopen the screen to check the step now shown. Helpers read views by id or walk a
 * view tree, and submitted() checks the form the server received.
 */
package com.ralbedor;

import static com.ralbedor.AppDriver.click;
import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.openMenu;
import static com.ralbedor.AppDriver.start;
import static com.ralbedor.AppDriver.toast;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralbedor.hospital.Activity.DaoZhen.DaoZhenActivity;
import com.ralbedor.hospital.Activity.DaoZhen.JsonToMoBan;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.hospital.Activity.Today.BGActivity;
import com.ralbedor.hospital.Activity.Today.TodayBL;
import com.ralbedor.hospital.Adapter.QY_Adapter;
import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Push.PushActivity;
import com.ralbedor.service.Push.Utils;
import com.ralbedor.view.Bean.HospReport;
import com.ralbedor.view.Bean.Map.Location_Dept;
import com.ralbedor.view.Bean.YiZhu;
import com.ralbedor.view.View.MyDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hospitalserver.HospitalServer;

/** The guided clinic visit, its pre-consultation form and today's reports, from the hospital home. */
@RunWith(RobolectricTestRunner.class)
public class DaoZhenTest {
    /**
     * Started fresh for each test and stopped in tearDown, so the tests share no server state.
     */
    private HospitalServer server;
    private HospitalActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        home = AppDriver.home();
        // The hospital tells the phone that the patient checked in for the visit MZ0001.
        JSONObject visit = new JSONObject().put("spcode", "WXWY").put("BizCode", "MZ0001").put("CardNo", "C0001").put("RegDate", "2024-05-08")
                .put("Reportno", "").put("DeptCode", "0101").put("DeptName", "心内科");
        // The visit travels as text: BeepMsgContent holds the visit object serialized to a string,
        // not a nested object.
        Utils.logStringCache = new JSONObject().put("BeepMsgType", "BeepCheckFinish").put("BeepMsgUGuid", "6f1c2a9e-0001-4c1d-9a51-3b7e2d4f8a01")
                .put("BeepMsgContent", visit.toString()).toString();
        start(PushActivity.class);
        // setUp does not return until the department locations are stored, so every test begins
        // with them available.
        waitFor(() -> PublicMethod.getObject(PublicData.LOCATIONDEPT, home) != null);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the server is always stopped.
        server.stop();
    }

    /** Opens the guided visit from the menu and waits for the step the server's task flow gives. */
    private DaoZhenActivity open() throws Exception {
        openMenu(home, "k_daozhen_biz");
        DaoZhenActivity dz = next(home, DaoZhenActivity.class);
        // An empty title means the task-flow answer has not arrived yet; waiting on it keeps the
        // step checks from racing the request.
        waitFor(() -> text(dz, R.id.daozhen_zhuangtai).length() > 0);
        return dz;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The step shown: its title, or 取药 when the drug view is in place (its title stays 检验检查). */
    private static String step(DaoZhenActivity dz) {
        // findViewById returns null when the drug layout is not in the current view tree, so its
        // presence decides this case before the title is read.
        return dz.findViewById(R.id.daozhen_quyao_list) != null ? "取药" : text(dz, R.id.daozhen_zhuangtai);
    }

    private static int count(Activity activity, int id) {
        return ((ListView) activity.findViewById(id)).getAdapter().getCount();
    }

    private void setItems(String key, String value) throws Exception {
        // Sets the key on every item of visit MZ0001 as server.find returns it; the tests then
        // expect the app's next request to see the change.
        JSONArray items = server.find("visits", "BizCode", "MZ0001").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put(key, value);
        }
    }

    @Test
    public void guidedVisitFollowsTheTaskFlow() throws Exception {
        DaoZhenActivity dz = open();
        // The first step expected is the payment list, with three unpaid items.
        assertEquals("缴费列表", step(dz));
        waitFor(() -> ((ListView) dz.findViewById(R.id.daozhen_jiaofei_no)).getAdapter() != null);
        // Nothing is paid yet: the unpaid list shows, the paid part and the placeholder do not.
        assertEquals(3, count(dz, R.id.daozhen_jiaofei_no));
        assertEquals(View.VISIBLE, dz.findViewById(R.id.daozhen_jiaofei_scroll).getVisibility());
        assertEquals(View.GONE, dz.findViewById(R.id.daozhen_jiaofei_yi).getVisibility());
        assertEquals(View.GONE, dz.findViewById(R.id.daozhen_jiaofei_null).getVisibility());

        // Paid at the cashier; refresh shows it, a second refresh within 10 s is refused.
        setItems("CHARGE_FLAG", "1");
        click(dz, R.id.daozhen_reshua);
        waitFor(() -> ((ListView) dz.findViewById(R.id.daozhen_jiaofei_yes)).getAdapter() != null);
        assertEquals(3, count(dz, R.id.daozhen_jiaofei_yes));
        assertEquals(View.VISIBLE, dz.findViewById(R.id.daozhen_jiaofei_yi).getVisibility());
        assertEquals(View.GONE, dz.findViewById(R.id.daozhen_jiaofei_wei).getVisibility());
        // Called right after the first refresh with no wait between, so only the refusal toast is
        // expected.
        click(dz, R.id.daozhen_reshua);
        assertTrue(toast().startsWith("请安心，不要急！"));

        // Each open() starts a new visit screen. After payment the flow is expected to move to
        // checks, then to drugs once CONFIRMSTATUS is 1, then to the end once STATUS is 2.
        DaoZhenActivity checks = open();
        assertEquals("检验检查", step(checks));
        waitFor(() -> ((ListView) checks.findViewById(R.id.daozhen_jiancha_list)).getAdapter() != null);
        assertEquals(2, count(checks, R.id.daozhen_jiancha_list));

        setItems("CONFIRMSTATUS", "1");
        DaoZhenActivity drugs = open();
        assertEquals("取药", step(drugs));
        waitFor(() -> ((ListView) drugs.findViewById(R.id.daozhen_quyao_list)).getAdapter() != null);
        assertEquals(1, count(drugs, R.id.daozhen_quyao_list));

        setItems("STATUS", "2");
        DaoZhenActivity end = open();
        assertEquals("结束就诊", step(end));
        // The end screen shows the department name carried by the check-in message in setUp.
        assertEquals("心内科", text(end, R.id.daozhen_end_deptname));

        // The clinic code as a QR code.
        click(end, R.id.daozhen_saoma);
        // getLatestDialog returns the dialog that the click just showed; its first ImageView must
        // hold a drawable, meaning the code image was set.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(views(qr.getWindow().getDecorView(), ImageView.class).get(0).getDrawable());
        qr.dismiss();

        click(end, R.id.daozhen_end_btn);
        // Confirming through MyDialog's yes button is expected to close the visit screen.
        ShadowDialog.getLatestDialog().findViewById(com.ralbedor.service.R.id.mydialog_yes).performClick();
        assertTrue(end.isFinishing());
    }

    @Test
    public void nextAndStepIconsFollowTheTaskTypeNumbering() throws Exception {
        DaoZhenActivity dz = open();
        // Six presses starting from the payment list visit these steps and end on the payment list
        // again, so the sequence is a loop; 科室就诊 is reached both from 检验检查 and from 结束就诊.
        String[] cycle = {"检验检查", "科室就诊", "取药", "结束就诊", "科室就诊", "缴费列表"};
        for (String expected : cycle) {
            click(dz, R.id.daozhen_xiayibu);
            assertEquals(expected, step(dz));
        }
        // Tapping a step icon changes where next leads: after icon 3 it goes to 科室就诊, and after
        // icon 4 to 结束就诊.
        click(dz, R.id.daozhen_img3);
        click(dz, R.id.daozhen_xiayibu);
        assertEquals("科室就诊", step(dz));
        click(dz, R.id.daozhen_img4);
        click(dz, R.id.daozhen_xiayibu);
        assertEquals("结束就诊", step(dz));
    }

    @Test
    public void departmentStepShowsThePlaceFromTheHospitalsDepartmentFile() throws Exception {
        // The seven places are the locations stored during setUp, read before the visit screen
        // opens.
        ArrayList<Location_Dept> places = (ArrayList<Location_Dept>) PublicMethod.getObject(PublicData.LOCATIONDEPT, home);
        assertEquals(7, places.size());
        DaoZhenActivity dz = open();
        click(dz, R.id.daozhen_img1);
        // Waiting on the queue number field lets the department step's answer arrive before the
        // texts are read.
        waitFor(() -> text(dz, R.id.daozhen_zhunbei_No).length() > 0);
        assertEquals("心内科", text(dz, R.id.daozhen_zhunbei_deptname));
        assertEquals("门诊楼2楼东区", text(dz, R.id.daozhen_zhunbei_weizhi));
        assertEquals("心内科三诊室外候诊，前面还有3人", text(dz, R.id.daozhen_zhunbei_houzhen));
        assertEquals("12", text(dz, R.id.daozhen_zhunbei_No));
    }

    /** From the department step's question to the filled form; gives the form screen. */
    private JsonToMoBan form() throws Exception {
        DaoZhenActivity dz = open();
        click(dz, R.id.daozhen_img1);
        // The department step first asks a question in a MyDialog; pressing yes is expected to
        // open the form screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        ShadowDialog.getLatestDialog().findViewById(com.ralbedor.service.R.id.mydialog_yes).performClick();
        JsonToMoBan form = next(dz, JsonToMoBan.class);
        LinearLayout content = (LinearLayout) form.findViewById(R.id.yuzhendan_Content);
        // Three children mean the form's three questions have been laid out.
        waitFor(() -> content.getChildCount() == 3);
        return form;
    }

    /**
     * Collects matching views depth first, with the root before its children, so index 0 is the
     * first match in layout order; a root that is not a group ends the loop at once.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private JSONArray submitted(JsonToMoBan form) throws Exception {
        click(form, R.id.yuzhendan_sub);
        // Waits for the success toast, then expects the screen to finish and exactly one form
        // stored on the visit, tied to department 0101 and to the logged-in user's real name.
        waitFor(() -> "提交成功！".equals(toast()));
        assertTrue(form.isFinishing());
        JSONArray forms = server.find("visits", "BizCode", "MZ0001").getJSONArray("forms");
        assertEquals(1, forms.length());
        assertEquals("0101", forms.getJSONObject(0).getString("DEPTCODE"));
        assertEquals("张三", forms.getJSONObject(0).getString("U_REALNAME"));
        return forms.getJSONObject(0).getJSONArray("ADV_RD_DETAIL");
    }

    @Test
    public void preConsultationFormIsFilledAndSubmitted() throws Exception {
        JsonToMoBan form = form();
        View content = form.findViewById(R.id.yuzhendan_Content);
        // In layout order, edits 0 and 1 are question 1's answer and the text of the 其它 option,
        // radio 0 is 是 for question 2, and boxes 0 and 2 are 心悸 and 其它.
        List<EditText> edits = views(content, EditText.class);
        edits.get(0).setText("胸闷三天");
        views(content, RadioButton.class).get(0).setChecked(true);
        List<CheckBox> boxes = views(content, CheckBox.class);
        boxes.get(0).setChecked(true);
        boxes.get(2).setChecked(true);
        edits.get(1).setText("乏力");
        // Only checked options are sent, so box 1 is absent, and only the writable 其它 item carries
        // TextContent. The sent order is question 1, 3, 2, and comparing toString output makes
        // both key order and element order count.
        JSONArray expected = new JSONArray("[{\"Num\":\"1\",\"Type\":\"3\",\"Title\":\"1、主要症状\",\"Content\":\"胸闷三天\"},"
                + "{\"Num\":\"3\",\"Type\":\"2\",\"Title\":\"3、伴随症状\",\"ContentList\":[{\"Num\":\"1\",\"ItemContent\":\"心悸\",\"IsCanWriteText\":false},"
                + "{\"Num\":\"3\",\"ItemContent\":\"其它\",\"TextContent\":\"乏力\",\"IsCanWriteText\":true}]},"
                + "{\"Num\":\"2\",\"Type\":\"1\",\"Title\":\"2、是否胸痛\",\"ContentList\":[{\"Num\":\"1\",\"ItemContent\":\"是\",\"IsCanWriteText\":false}]}]");
        assertEquals(expected.toString(), submitted(form).toString());
    }

    @Test
    public void unansweredChoicesSendAnEmptyOrNoContentList() throws Exception {
        // An untouched form sends an empty Content for the text question, an empty ContentList for
        // the multiple-choice one and no ContentList key for the single-choice one, in the same 1,
        // 3, 2 order.
        JSONArray detail = submitted(form());
        assertEquals("", detail.getJSONObject(0).getString("Content"));
        assertEquals(0, detail.getJSONObject(1).getJSONArray("ContentList").length());
        assertFalse(detail.getJSONObject(2).has("ContentList"));
    }

    @Test
    public void inspectionRowOpensTodaysReports() throws Exception {
        DaoZhenActivity dz = open();
        // Clicking daozhen_zb is expected to show the checks list, whose first row leads to
        // today's reports.
        click(dz, R.id.daozhen_zb);
        ListView checks = (ListView) dz.findViewById(R.id.daozhen_jiancha_list);
        waitFor(() -> checks.getAdapter() != null);
        checks.performItemClick(null, 0, 0);
        TodayBL today = next(dz, TodayBL.class);
        ListView reports = (ListView) today.findViewById(R.id.todaybl_list);
        waitFor(() -> reports.getAdapter() != null);
        assertEquals(2, reports.getAdapter().getCount());

        // Row 1 is a text report shown in bg_content. Row 0 is a table report rendered as HTML
        // into the WebView and read back through its last loadDataWithBaseURL.
        reports.performItemClick(null, 1, 1);
        BGActivity text = next(today, BGActivity.class);
        waitFor(() -> text.findViewById(R.id.bg_content).getVisibility() == View.VISIBLE);
        assertEquals("心电图", text(text, R.id.bg_name));
        assertEquals("窦性心律，心电图未见异常。", text(text, R.id.bg_content));

        reports.performItemClick(null, 0, 0);
        BGActivity table = next(today, BGActivity.class);
        waitFor(() -> table.findViewById(R.id.bg_web).getVisibility() == View.VISIBLE);
        String html = shadowOf((WebView) table.findViewById(R.id.bg_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("红细胞 </td><td> 4.1 </td><td> 4.3-5.8 </td><td> 偏低"));
    }

    @Test
    public void reportTableDropsShortRowsAndShowsMarkupAsText() throws Exception {
        // Replaces the first report's table with a two-cell row and a five-cell row whose name
        // holds a < sign.
        server.find("visits", "BizCode", "MZ0001").getJSONArray("reports").getJSONObject(0)
                .put("ReprotTable", new JSONArray("[[\"尿酸\",\"420\"],[\"A<B\",\"6.1\",\"3.9-6.1\",\"正常\",\"多余\"]]"));
        HospReport report = new HospReport();
        report.setReportType("1");
        report.setSearchKey1("L0001");
        report.setReportDB("LIS");
        // The report screen is started directly with a type-1 report key rather than from the
        // list.
        BGActivity bg = start(BGActivity.class, new Intent().putExtra("bg", report));
        waitFor(() -> bg.findViewById(R.id.bg_web).getVisibility() == View.VISIBLE);
        String html = shadowOf((WebView) bg.findViewById(R.id.bg_web)).getLastLoadDataWithBaseURL().data;
        // The two-cell row must vanish entirely. The five-cell row keeps four cells and ends after
        // 正常, so 多余 is dropped, and it shows < escaped as &lt;.
        assertFalse(html.contains("尿酸"));
        assertTrue(html.contains("A&lt;B </td><td> 6.1 </td><td> 3.9-6.1 </td><td> 正常 </td></tr>"));
    }

    /** A drug row reused for a status outside 0 to 3 shows none of the earlier row's status. */
    @Test
    public void drugRowOfAnUnknownStatus() throws Exception {
        YiZhu taken = new YiZhu();
        taken.setSTATUS("2");
        YiZhu unknown = new YiZhu();
        unknown.setSTATUS("9");
        QY_Adapter adapter = new QY_Adapter(home, new ArrayList<>(Arrays.asList(taken, unknown)));
        ListView parent = new ListView(home);
        View row = adapter.getView(0, null, parent);
        assertEquals("已取", ((TextView) row.findViewById(R.id.qy_item_zhuangtai)).getText().toString());
        // Passing the first row back as convertView reuses it, so the row with status 9 must
        // overwrite 已取 with --.
        row = adapter.getView(1, row, parent);
        assertEquals("--", ((TextView) row.findViewById(R.id.qy_item_zhuangtai)).getText().toString());
    }
}
