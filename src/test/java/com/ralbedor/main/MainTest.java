/*
 * Exercises choosing a hospital under Robolectric against a local hospital server. It covers the
 * main page's lists, the hospital search and its saved history, the hospital intro and map
 * navigation, and the web pages for notices and news. Most tests begin from the logged-in hospital
 * home that home() supplies, open the next screen with a tap and follow it with next(). assertHome
 * checks what the chosen hospital's home has stored, and page() fetches a URL so a test can check
 * a page's text. One test checks the BD-09 to GCJ-02 conversion by round trip, and one counts
 * Volley cache threads.
 */
package com.ralbedor.main;

import static com.ralbedor.AppDriver.click;
import static com.ralbedor.AppDriver.home;
import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.openMenu;
import static com.ralbedor.AppDriver.start;
import static com.ralbedor.AppDriver.toast;
import static com.ralbedor.AppDriver.type;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.ralbedor.AppDriver;
import com.ralbedor.hospital.Activity.BaiDuMap;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.main.Activity.MainActivity;
import com.ralbedor.main.Activity.SouSuo;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.WebActivity.WebActivity;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.GPSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import hospitalserver.HospitalServer;

/** Choosing a hospital: the main page, the search, the hospital's intro and location, news and H5 pages. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The server for the current test; tests read and edit its records directly.
     */
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, so every test talks to a server of its
        // own.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The hospital home's "change hospital" opens the main page. */
    private MainActivity mainPage() throws Exception {
        // "Change hospital" finishes the home and opens the main page.
        HospitalActivity home = home();
        click(home, com.ralbedor.hospital.R.id.hospital_change);
        assertTrue(home.isFinishing());
        return next(home, MainActivity.class);
    }

    private static ListView list(Activity activity, int id) throws Exception {
        final ListView list = (ListView) activity.findViewById(id);
        // A list gets its adapter once its request answers, so waiting for it keeps counts from
        // being read on an empty list.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The chosen hospital's home, with what it reads saved. */
    private static void assertHome(Activity from, String code, String name) throws Exception {
        // The hospital detail, the chosen hospital and the head of the visited list must all carry
        // the chosen code, and the title must show its name.
        HospitalActivity home = next(from, HospitalActivity.class);
        Hospital_XQ xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, home);
        assertEquals(code, xq.getSPCode());
        assertEquals(name, ((TextView) home.findViewById(com.ralbedor.hospital.R.id.hospital_name)).getText().toString());
        assertEquals(code, ((Hospital) PublicMethod.getObject(PublicData.HOSPITAL, home)).getSPCode());
        // The first visited entry is the hospital just chosen.
        ArrayList<Hospital> visited = (ArrayList<Hospital>) PublicMethod.getObject(PublicData.HOSPITALS, home);
        assertEquals(code, visited.get(0).getSPCode());
    }

    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one string, decoded as UTF-8.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void mainPageChoosesAHospital() throws Exception {
        MainActivity main = mainPage();
        ListView recommended = list(main, R.id.main_tuijian);
        // The counts follow the server's sample data: three recommended, one in history and two
        // news items.
        assertEquals(3, recommended.getAdapter().getCount());
        assertEquals(1, list(main, R.id.main_lishi).getAdapter().getCount());
        assertEquals(2, list(main, R.id.main_news).getAdapter().getCount());

        // A recycled row of a hospital without a logo shows the default, not the row's old logo.
        final ImageView logo = (ImageView) recommended.getChildAt(0).findViewById(R.id.main_tuijian_img);
        // The image loader hands its images on after a 100 ms delay.
        waitFor(() -> {
            // Each poll advances the main looper by the loader's 100 ms, so the logo posted after
            // that delay is delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return logo.getDrawable() != null;
        });
        // Row 0's view is reused for item 2, a hospital without a logo, and its image must switch
        // to the default drawable.
        recommended.getAdapter().getView(2, recommended.getChildAt(0), recommended);
        assertEquals(R.mipmap.default_hosp, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // A click on position 2 opens that hospital; the main page stays open and stores "0" under
        // MUB.
        recommended.performItemClick(null, 2, 2);
        assertHome(main, "WXEY", "第二示例医院");
        assertEquals("0", PublicMethod.getObject(PublicData.MUB, main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchOpensAHospitalAndKeepsItsHistory() throws Exception {
        MainActivity main = mainPage();
        click(main, R.id.main_sousuo);
        SouSuo search = next(main, SouSuo.class);
        final ListView results = (ListView) search.findViewById(R.id.SOUSUO_Listview);
        type(search, R.id.sousuo_edit, "人民医院");
        click(search, R.id.sousuo_but);
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        // The typed term finds exactly one hospital.
        assertEquals(1, results.getAdapter().getCount());
        // A hot word is searched and kept too; a term searched again is kept once.
        ((ViewGroup) search.findViewById(R.id.sousuo_re_linear)).getChildAt(0).performClick();
        waitFor(() -> "示例医院".equals(((Hospital) results.getAdapter().getItem(0)).getSPName()));
        click(search, R.id.sousuo_but);
        // The history is a JSON array in preferences, earliest term first; searching the hot word
        // again added no second entry.
        assertEquals("[\"人民医院\",\"妇幼\"]", search.getSharedPreferences("SouSuoYY", Context.MODE_PRIVATE).getString("sousuo", null));

        // The repeated search's results must settle on a single row before it is tapped.
        waitFor(() -> results.getAdapter().getCount() == 1 && "第二示例医院".equals(((Hospital) results.getAdapter().getItem(0)).getSPName()));
        results.performItemClick(null, 0, 0);
        assertHome(search, "WXEY", "第二示例医院");
        // Choosing from the search closes it.
        assertTrue(search.isFinishing());

        SouSuo again = start(SouSuo.class);
        ViewGroup history = (ViewGroup) again.findViewById(R.id.sousuo_lishi_linear);
        // A new search screen shows the saved history as one view per term, oldest first.
        assertEquals(2, history.getChildCount());
        assertEquals("人民医院", ((TextView) history.getChildAt(0)).getText().toString());
        // Clearing hides the history block and removes the preference key.
        click(again, R.id.sousuo_clean);
        assertEquals(View.GONE, again.findViewById(R.id.sousuo_lishi).getVisibility());
        assertNull(again.getSharedPreferences("SouSuoYY", Context.MODE_PRIVATE).getString("sousuo", null));
    }

    @Test
    public void searchWithoutTermOrResult() throws Exception {
        SouSuo search = start(SouSuo.class);
        type(search, R.id.sousuo_edit, "没有这家医院");
        click(search, R.id.sousuo_but);
        // No match gives a toast, hides the results list and shows the hot words again.
        waitFor(() -> "暂无此医院信息".equals(toast()));
        assertEquals(View.GONE, search.findViewById(R.id.SOUSUO_Listview).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.sousuo_re).getVisibility());

        // With the box emptied the button reads 取消 and leaves the search.
        type(search, R.id.sousuo_edit, "  ");
        assertEquals("取消", ((TextView) search.findViewById(R.id.sousuo_but)).getText().toString());
        click(search, R.id.sousuo_but);
        assertTrue(search.isFinishing());
    }

    @Test
    public void hospitalIntroAndLocation() throws Exception {
        HospitalActivity home = home();
        click(home, com.ralbedor.hospital.R.id.hospital_intro);
        // The intro is the latest dialog; its content field holds a URL whose page the test
        // fetches and checks.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertEquals("示例医院", ((TextView) intro.findViewById(com.ralbedor.hospital.R.id.hosp_content_spname)).getText().toString());
        assertEquals("三级甲等", ((TextView) intro.findViewById(com.ralbedor.hospital.R.id.hosp_content_dengji)).getText().toString());
        String infourl = ((TextView) intro.findViewById(com.ralbedor.hospital.R.id.hosp_content_cont)).getText().toString();
        assertTrue(page(infourl).contains("示例医院是一所三级甲等综合医院"));
        // The close control dismisses the dialog.
        intro.findViewById(com.ralbedor.hospital.R.id.hosp_content_close).performClick();
        assertFalse(intro.isShowing());

        click(home, com.ralbedor.hospital.R.id.hospital_map);
        BaiDuMap map = next(home, BaiDuMap.class);
        click(map, com.ralbedor.hospital.R.id.map_mapdaohang);
        // With neither map app installed, navigation shows only a toast.
        assertEquals("请先安装百度地图或高德地图！", toast());

        // Registering both packages in the shadow package manager makes navigation offer a choice
        // dialog: left starts Baidu Maps, right AMap.
        for (String app : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // The map screen is left and opened again before navigating once more.
        click(map, com.ralbedor.hospital.R.id.map_back);
        click(home, com.ralbedor.hospital.R.id.hospital_map);
        map = next(home, BaiDuMap.class);
        // MAPCOORDINATE is "120.30545,31.57003" (longitude first); Baidu gets BD-09, AMap GCJ-02.
        click(map, com.ralbedor.hospital.R.id.map_mapdaohang);
        ShadowDialog.getLatestDialog().findViewById(com.ralbedor.hospital.R.id.llty_left).performClick();
        // The Baidu intent carries latitude first, each to six decimals: the stored coordinate
        // with its order swapped.
        assertTrue(shadowOf(map).getNextStartedActivity().getDataString().contains("latlng:31.570030,120.305450|name:示例医院"));
        click(map, com.ralbedor.hospital.R.id.map_mapdaohang);
        ShadowDialog.getLatestDialog().findViewById(com.ralbedor.hospital.R.id.llty_right).performClick();
        // The expected AMap point comes from the same conversion, and %f prints six decimals, as
        // the intent does.
        double[] gcj = GPSUtil.bd09_To_Gcj02(31.57003, 120.30545);
        assertTrue(shadowOf(map).getNextStartedActivity().getDataString().contains(String.format("dlat=%f&dlon=%f&dname=示例医院", gcj[0], gcj[1])));
    }

    @Test
    public void bd09ToGcj02UndoesTheBaiduOffset() {
        // Two sample GCJ-02 points, latitude first.
        for (double[] gcj : new double[][]{{31.56386, 120.29892}, {39.90865, 116.39762}}) {
            // GCJ-02 to BD-09, the conversion the Baidu coordinates were made with.
            double z = Math.sqrt(gcj[1] * gcj[1] + gcj[0] * gcj[0]) + 0.00002 * Math.sin(gcj[0] * Math.PI * 3000 / 180);
            double theta = Math.atan2(gcj[0], gcj[1]) + 0.000003 * Math.cos(gcj[1] * Math.PI * 3000 / 180);
            // Adding 0.006 to the latitude and 0.0065 to the longitude finishes the forward step;
            // converting back must land within 1e-5 degrees of the start.
            double[] back = GPSUtil.bd09_To_Gcj02(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
            assertEquals(gcj[0], back[0], 1e-5);
            assertEquals(gcj[1], back[1], 1e-5);
        }
    }

    @Test
    public void newsAndH5PagesOpenInWebActivity() throws Exception {
        HospitalActivity home = home();
        // The notice menu entry opens WebActivity at the hospital's base URL plus page/notice,
        // sending the hospital code as the spcode header and the login token as Bear.
        openMenu(home, "k_notice_h5");
        WebActivity notice = next(home, WebActivity.class);
        WebView view = (WebView) notice.findViewById(com.ralbedor.service.R.id.web_view);
        assertEquals(server.hospitalUrl("WXWY") + "page/notice", shadowOf(view).getLastLoadedUrl());
        assertEquals("WXWY", shadowOf(view).getLastAdditionalHttpHeaders().get("spcode"));
        assertEquals(PublicMethod.getObject(PublicData.HEADSTRING, home), shadowOf(view).getLastAdditionalHttpHeaders().get("Bear"));
        assertTrue(page(shadowOf(view).getLastLoadedUrl()).contains("就诊请携带身份证"));

        click(home, com.ralbedor.hospital.R.id.hospital_change);
        MainActivity main = next(home, MainActivity.class);
        ListView news = list(main, R.id.main_news);
        // A fresh row is built for the second news item; its tap opens the item in WebActivity,
        // titled 新闻 and loaded with no extra headers.
        news.getAdapter().getView(1, null, news).findViewById(R.id.newmain_gg_res).performClick();
        WebActivity page = next(main, WebActivity.class);
        view = (WebView) page.findViewById(com.ralbedor.service.R.id.web_view);
        assertEquals("新闻", ((TextView) page.findViewById(com.ralbedor.service.R.id.web_name)).getText().toString());
        assertNull(shadowOf(view).getLastAdditionalHttpHeaders());
        assertTrue(page(shadowOf(view).getLastLoadedUrl()).contains("本周六上午在门诊大厅举行眼科义诊"));
    }

    @Test
    public void mainPageOpenedAgainStartsNoImageQueue() throws Exception {
        // Counts of cache threads after the first and the second open.
        long[] queues = new long[2];
        for (int i = 0; i < 2; i++) {
            MainActivity main = start(MainActivity.class);
            list(main, R.id.main_tuijian);
            list(main, R.id.main_news);
            // Each Volley request queue runs one cache thread.
            queues[i] = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
        }
        // Equal counts mean the second open added no cache thread.
        assertEquals(queues[0], queues[1]);
    }

    @Test
    public void searchTermWithAnAmpersand() throws Exception {
        // 示例医院's keywords hold 妇幼 alone.
        server.find("hospitals", "SPCode", "WXEY").put("KEYWORDS", "第二示例医院,妇幼&儿童");
        SouSuo search = start(SouSuo.class);
        final ListView results = (ListView) search.findViewById(R.id.SOUSUO_Listview);
        type(search, R.id.sousuo_edit, "妇幼&儿童");
        click(search, R.id.sousuo_but);
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("第二示例医院", ((Hospital) results.getAdapter().getItem(0)).getSPName());
    }
}
