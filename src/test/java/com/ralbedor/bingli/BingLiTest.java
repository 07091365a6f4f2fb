/*
 * Tests the record screens reached from the hospital home's menu: the BingLi list for the current
 * hospital, the LiShi_BL_Activity history across hospitals with its rating tab, record pages,
 * report tables, and the routes that open the history screen. Each test starts a HospitalServer,
 * logs in through AppDriver, opens a menu entry by its code and waits for lists and WebView pages
 * before asserting. The private helpers build on each other. fromMenu opens a screen, detail and
 * firstReport go one level deeper, row binds a list row straight from its adapter, and page reads
 * the HTML last loaded into a WebView.
 */
package com.ralbedor.bingli;

import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.ralbedor.AppDriver;
import com.ralbedor.bingli.Activity.BG_XQS;
import com.ralbedor.bingli.Activity.BG_XQ_Activity;
import com.ralbedor.bingli.Activity.BL_XQS;
import com.ralbedor.bingli.Activity.BL_XQ_Activity;
import com.ralbedor.bingli.Activity.BingLi;
import com.ralbedor.bingli.Activity.LiShi_BL_Activity;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.view.Bean.PingJiaList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import hospitalserver.HospitalServer;

/** Records, lab reports and visit ratings, from the hospital home's menu. */
@RunWith(RobolectricTestRunner.class)
public class BingLiTest {
    /**
     * A new server is started for each test and stopped after it, so edits such as emptying
     * "records" do not leak into other tests.
     */
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Granted storage asks nothing at login, so the login starts only the hospital home.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hospitalRecordDetailReportAndTable() throws Exception {
        // Menu code k_history_biz opens BingLi. With the server's default data it lists two
        // records: outpatient first, inpatient second.
        BingLi records = fromMenu("k_history_biz", BingLi.class, R.id.bingli_list);
        assertEquals(2, count(records, R.id.bingli_list));
        View first = row(records, R.id.bingli_list, 0);
        // texts joins the four fields with single spaces, so the type, department, time and
        // hospital name are compared as one string.
        assertEquals("门诊 内科 2026-10-12 示例医院", texts(first, R.id.bingli_item_type, R.id.bingli_item_keshi, R.id.bingli_item_time, R.id.bingli_item_spname));
        assertEquals("住院", text(row(records, R.id.bingli_list, 1), R.id.bingli_item_type));

        // Here detail opens BL_XQ_Activity. It returns only after both the WebView page and the
        // report list have loaded.
        BL_XQ_Activity detail = detail(records, first, BL_XQ_Activity.class);
        assertTrue(page(detail, R.id.bl_xq_web).contains("急性支气管炎"));
        assertEquals("内科 检查报告：", texts(detail.getWindow().getDecorView(), R.id.bl_xq_ksname, R.id.bl_xq_bgtext));
        // The record's report list has two entries, and firstReport opens entry 0.
        assertEquals(2, count(detail, R.id.bl_xq_bglist));

        BG_XQ_Activity report = firstReport(detail, BG_XQ_Activity.class);
        assertEquals("血常规", texts(report.getWindow().getDecorView(), R.id.bg_xq_text));
        // Record_Lis_Guid_String "0…": four columns, the conclusion in red, the server's text escaped
        String table = page(report, R.id.bg_xq_web);
        // The header row checks the four-column layout chosen for this report.
        assertTrue(table.contains("<td>名称</td><td>值</td><td>范围</td><td>结论</td>"));
        assertTrue(table.contains("<td>C反应蛋白</td><td>6</td><td>&lt;10</td><td style=\"color:red\">正常</td>"));
    }

    @Test
    public void recordsAcrossHospitals() throws Exception {
        // Menu code k_history opens the history screen, which lists three records from more than
        // one hospital. Row 2 comes from the second hospital.
        LiShi_BL_Activity records = fromMenu("k_history", LiShi_BL_Activity.class, R.id.lishi_bingli_listview);
        assertEquals(3, count(records, R.id.lishi_bingli_listview));
        View other = row(records, R.id.lishi_bingli_listview, 2);
        assertEquals("第二示例医院", text(other, R.id.bingli_item_spname));

        // From the history list, a record opens BL_XQS and its report opens BG_XQS, not the
        // BL_XQ_Activity and BG_XQ_Activity opened from BingLi.
        BL_XQS detail = detail(records, other, BL_XQS.class);
        assertTrue(page(detail, R.id.bl_xq_web).contains("干眼症"));
        assertEquals("眼科", texts(detail.getWindow().getDecorView(), R.id.bl_xq_ksname));

        // Record_Lis_Guid_String "1…": two columns, the value under 结论
        String table = page(firstReport(detail, BG_XQS.class), R.id.bg_xq_web);
        // The exact two-column row is matched. The next check confirms that no range column
        // appears anywhere in the table.
        assertTrue(table.contains("<td>名称</td><td>结论</td></tr><tr><td>检查结论</td><td>眼底未见异常</td></tr>"));
        assertFalse(table.contains("范围"));
    }

    @Test
    public void noRecordsInEitherList() throws Exception {
        // Emptying "records" before logging in makes both lists come back empty.
        server.data.put("records", new JSONArray());
        HospitalActivity home = AppDriver.home();
        AppDriver.openMenu(home, "k_history_biz");
        BingLi records = next(home, BingLi.class);
        // The empty views appear only once the response arrives, so the test waits for them
        // instead of checking at once.
        waitFor(() -> records.findViewById(R.id.bingli_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.bingli_list).getVisibility());

        AppDriver.openMenu(home, "k_history");
        LiShi_BL_Activity history = next(home, LiShi_BL_Activity.class);
        waitFor(() -> history.findViewById(R.id.lishi_null).getVisibility() == View.VISIBLE);
        // The history screen also reports the empty result in a toast, which AppDriver.toast
        // reads.
        assertEquals("未查到历史就诊病历", AppDriver.toast());
        assertEquals(View.GONE, history.findViewById(R.id.lishi_bingli_listview).getVisibility());
    }

    @Test
    public void rateAVisit() throws Exception {
        // ratings() returns the history screen switched to its rating tab, with two tasks listed.
        LiShi_BL_Activity ratings = ratings();
        View task = row(ratings, R.id.lishi_pingjia_listview, 0);
        // Row 0 is an unrated task. Its button reads 立即评价 and its star strip is hidden.
        assertEquals("示例医院 内科 李明  主任医师 立即评价", texts(task, R.id.pingjia_spname, R.id.pingjia_ksname, R.id.pingjia_doname, R.id.pingjia_btn));
        assertEquals(View.GONE, task.findViewById(R.id.pingjia_dengji).getVisibility());

        Dialog dialog = open(task);
        // star clicks child score - 1 of the row's LinearLayout, so these give 4, 5 and 3.
        star(dialog, R.id.pingjia_zhiliang, 4);
        star(dialog, R.id.pingjia_taidu, 5);
        star(dialog, R.id.pingjia_huanjing, 3);
        ((TextView) dialog.findViewById(R.id.pingjia_yijian_Eids)).setText("很满意");
        // With all three scores set, submitting closes the dialog at once and sends the rating.
        dialog.findViewById(R.id.pingjia_dia_btn).performClick();
        assertFalse(dialog.isShowing());
        ListView list = (ListView) ratings.findViewById(R.id.lishi_pingjia_listview);
        // The test waits until the list's first item reports STATUS "1" before reading the
        // server's copy.
        waitFor(() -> ((PingJiaList) list.getAdapter().getItem(0)).getSTATUS().equals("1"));

        // server.find returns the "assess" entry whose ASSESSID is PJ0001. The joined string "1 4
        // 5 3 很满意" checks the status, SERSCORE, DOCSCORE and HOSSCORE against the stars set above
        // in order, and then the comment text.
        JSONObject kept = server.find("assess", "ASSESSID", "PJ0001");
        assertEquals("1 4 5 3 很满意", kept.getString("STATUS") + " " + kept.getString("SERSCORE") + " " + kept.getString("DOCSCORE")
                + " " + kept.getString("HOSSCORE") + " " + kept.getString("ASSCONTENT"));
        // The row is bound again so that it reflects the updated item. The view fetched before the
        // submit still shows the old state.
        View rated = row(ratings, R.id.lishi_pingjia_listview, 0);
        assertEquals("查看评价详情", text(rated, R.id.pingjia_btn));
        // Once rated, the row shows its star strip with four stars lit and the button reads
        // 查看评价详情.
        assertEquals(4, lit((LinearLayout) rated.findViewById(R.id.pingjia_dengji)));
    }

    @Test
    public void ratingNeedsAllThreeScoresAndARatedOneIsReadOnly() throws Exception {
        LiShi_BL_Activity ratings = ratings();
        Dialog dialog = open(row(ratings, R.id.lishi_pingjia_listview, 0));
        View submit = dialog.findViewById(R.id.pingjia_dia_btn);
        // Each submit with a score missing keeps the dialog open and names the first missing score
        // in a toast. The checks run in the order quality, attitude, environment.
        submit.performClick();
        assertEquals("请对服务质量作出评价！", AppDriver.toast());
        star(dialog, R.id.pingjia_zhiliang, 2);
        submit.performClick();
        assertEquals("请对服务态度作出评价！", AppDriver.toast());
        star(dialog, R.id.pingjia_taidu, 2);
        submit.performClick();
        assertEquals("请对医院环境作出评价！", AppDriver.toast());
        assertTrue(dialog.isShowing());
        // The server entry still has STATUS "0", so none of the refused submits reached it.
        assertEquals("0", server.find("assess", "ASSESSID", "PJ0001").getString("STATUS"));
        dialog.dismiss();

        // PJ0002 is rated: 4, 5, 3 and "医生很耐心"
        Dialog view = open(row(ratings, R.id.lishi_pingjia_listview, 1));
        // For a rated task the dialog hides the input field, the comment box and the submit
        // button, and shows the stored text instead.
        for (int id : new int[]{R.id.pingjia_dia_pingjiatf, R.id.pingjia_yijian_Eid, R.id.pingjia_dia_btn}) {
            assertEquals(View.GONE, view.findViewById(id).getVisibility());
        }
        assertEquals("医生很耐心", texts(view.getWindow().getDecorView(), R.id.pingjia_neirongs));
        LinearLayout quality = (LinearLayout) view.findViewById(R.id.pingjia_zhiliang);
        assertEquals(4, lit(quality));
        assertEquals(5, lit((LinearLayout) view.findViewById(R.id.pingjia_taidu)));
        assertEquals(3, lit((LinearLayout) view.findViewById(R.id.pingjia_huanjing)));
        // The fifth star (index 4) is not clickable, so the stored scores cannot be changed from
        // this view.
        assertFalse(quality.getChildAt(4).isClickable());
    }

    @Test
    public void routesLiShiBLSAndPingJiaOpenTheRecordsAndRatingsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Routers.open returns true when a route matches. For both route names, the started intent
        // must name LiShi_BL_Activity.
        for (String route : new String[]{"LiShi_BLS", "PingJia"}) {
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own start.
            assertTrue(Routers.open(app, "mandala://" + route));
            assertEquals(LiShi_BL_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The history screen from the menu, switched to its 评价 tab with the ratings loaded. */
    private static LiShi_BL_Activity ratings() throws Exception {
        // The record list is loaded first. Only then is the rating tab chosen, which loads its own
        // list separately.
        LiShi_BL_Activity history = fromMenu("k_history", LiShi_BL_Activity.class, R.id.lishi_bingli_listview);
        AppDriver.click(history, R.id.lishi_choose_pingjia);
        waitFor(() -> adapter(history, R.id.lishi_pingjia_listview));
        // Choosing the rating tab hides the record list.
        assertEquals(View.GONE, history.findViewById(R.id.lishi_bingli_listview).getVisibility());
        assertEquals(2, count(history, R.id.lishi_pingjia_listview));
        return history;
    }

    /** Logs in and taps the home menu's entry; gives the screen it opens once its list is loaded. */
    private static <T extends Activity> T fromMenu(String code, Class<T> type, int list) throws Exception {
        HospitalActivity home = AppDriver.home();
        AppDriver.openMenu(home, code);
        T screen = next(home, type);
        // An adapter on the list means the server's answer has been bound.
        waitFor(() -> adapter(screen, list));
        return screen;
    }

    /** Taps a record's row; gives its detail screen once the record's page and reports are loaded. */
    private static <T extends Activity> T detail(Activity records, View row, Class<T> type) throws Exception {
        // The click goes to the bl_item view inside the row, which carries the listener, not to
        // the row itself.
        row.findViewById(R.id.bl_item).performClick();
        T detail = next(records, type);
        // A non-null page means loadDataWithBaseURL has been called. The report list needs its
        // adapter as well, because the two load separately.
        waitFor(() -> page(detail, R.id.bl_xq_web) != null && adapter(detail, R.id.bl_xq_bglist));
        return detail;
    }

    /** Taps a record's first report; gives the report screen once its table is loaded. */
    private static <T extends Activity> T firstReport(Activity detail, Class<T> type) throws Exception {
        // The report row's clickable view is jiancha_item_linear inside the bound row.
        row(detail, R.id.bl_xq_bglist, 0).findViewById(R.id.jiancha_item_linear).performClick();
        T report = next(detail, type);
        waitFor(() -> page(report, R.id.bg_xq_web) != null);
        return report;
    }

    /** Taps a rating row's button; gives the dialog it opens. */
    private static Dialog open(View task) {
        task.findViewById(R.id.pingjia_btn).performClick();
        // Idling the main looper lets the click's dialog be shown before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Stars are children 0 onward, so score n clicks child n - 1. A score below 1 or above the
     * child count makes getChildAt return null, which fails with a NullPointerException.
     */
    private static void star(Dialog dialog, int row, int score) {
        ((LinearLayout) dialog.findViewById(row)).getChildAt(score - 1).performClick();
    }

    /** How many of a row's stars are lit. */
    private static int lit(LinearLayout stars) {
        int lit = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            // A star counts as lit when its drawable was created from R.mipmap.xinghuang. Every
            // child is cast to ImageView.
            if (shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.xinghuang) {
                lit++;
            }
        }
        return lit;
    }

    private static boolean adapter(Activity activity, int list) {
        // The adapter stays null until the screen has bound its loaded data, which is why the
        // waits poll this.
        return ((ListView) activity.findViewById(list)).getAdapter() != null;
    }

    private static int count(Activity activity, int list) {
        return ((ListView) activity.findViewById(list)).getAdapter().getCount();
    }

    /** Row i of a list, as its adapter binds it. */
    private static View row(Activity activity, int list, int i) {
        ListView view = (ListView) activity.findViewById(list);
        // A null convertView makes the adapter build a new row each time. The result is a
        // snapshot, so rows are fetched again after the data changes.
        return view.getAdapter().getView(i, null, view);
    }

    private static String page(Activity activity, int web) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(web)).getLastLoadDataWithBaseURL();
        // Returns null until some page has been loaded with loadDataWithBaseURL, and the waits use
        // that as "not loaded yet".
        return page == null ? null : page.data;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String texts(View view, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            // A space goes in only when something has already been added. For example, "内科" and
            // "检查报告：" give "内科 检查报告：". If the first text is empty, the second one also gets no
            // space in front of it.
            joined.append(joined.length() == 0 ? "" : " ").append(text(view, id));
        }
        return joined.toString();
    }
}
