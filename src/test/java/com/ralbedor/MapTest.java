/*
 * Exercises the indoor map screens under Robolectric with native graphics. It covers place search
 * with its floor controller, a route walked in MapNavigation, picking an end point from a filtered
 * list, scanning a place's QR code from a fake camera frame, and the map SDK's data managers. A
 * HospitalServer runs for each test. Teardown also clears the camera frame. Screens open from the
 * home's map menu entry. When a child screen finishes, returnResult passes its result back to
 * MyMap, and only then are MyMap's fields read.
 */
package com.ralbedor;

import static com.ralbedor.AppDriver.click;
import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.returnResult;
import static com.ralbedor.AppDriver.type;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.fengmap.android.FMMapSDK;
import com.fengmap.android.data.FMMapDataManager;
import com.fengmap.android.data.FMThemeDataManager;
import com.fengmap.android.data.OnFMDownloadProgressListener;
import com.fengmap.android.map.FMMap;
import com.fengmap.android.map.FMMapUpgradeInfo;
import com.fengmap.android.map.FMMapView;
import com.fengmap.android.map.FMViewMode;
import com.fengmap.android.map.marker.FMLocationMarker;
import com.fengmap.android.widget.FMFloorControllerComponent;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.hospital.Activity.Map.ChooseMapDept;
import com.ralbedor.hospital.Activity.Map.MapNavigation;
import com.ralbedor.hospital.Activity.Map.MapSearch;
import com.ralbedor.hospital.Activity.Map.MyMap;
import com.ralbedor.hospital.Activity.Map.SaoErWeiMa.app.CaptureActivity;
import com.ralbedor.hospital.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import camera.CameraDevice;
import hospitalserver.HospitalServer;

/** The indoor map, from the hospital home's 院内导航 entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the camera frame keeps the QR code that scanAPlacesCode shows from reaching
        // later tests.
        CameraDevice.show(null);
    }

    private static MyMap openMap() throws Exception {
        HospitalActivity home = AppDriver.home();
        AppDriver.openMenu(home, "k_yndh");
        // The map opens from the home's k_yndh menu entry and is taken as MyMap.
        return next(home, MyMap.class);
    }

    private static FMMap fmMap(android.app.Activity activity) throws Exception {
        final FMMap map = ((FMMapView) activity.findViewById(R.id.map_view)).getFMMap();
        // Focus groups and view modes are only checked after the map's first render has completed.
        waitFor(map::getMapFirstRenderCompleted);
        return map;
    }

    private static void clickText(ViewGroup group, String text) {
        // Only direct children are searched, and the first TextView whose text matches exactly is
        // clicked.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                // Idling the main looper runs whatever the click posted, so the focus checks that
                // follow see its effect.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label that is not found fails the test and names the missing text.
        throw new AssertionError("no " + text);
    }

    private static void pick(ListView list, int position) {
        // The row view is built with getView so the item click carries a real view; the position
        // also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches the field's place on MapSearch, picks the first match and goes back to MyMap. */
    private static void search(MyMap map, int field, String keyword) throws Exception {
        click(map, field);
        MapSearch search = next(map, MapSearch.class);
        // The search screen's map is rendered before the keyword is typed.
        fmMap(search);
        type(search, R.id.et_keyword, keyword);
        pick((ListView) search.findViewById(R.id.search_list), 0);
        click(search, R.id.img_left);
        // MapSearch has finished through its back icon, and its result is handed to MyMap, which
        // fills the clicked field.
        returnResult(map, search);
    }

    @Test
    public void findAPlace() throws Exception {
        MyMap map = openMap();
        click(map, R.id.mymap_qidian);
        MapSearch search = next(map, MapSearch.class);
        FMMap fmMap = fmMap(search);
        ListView list = (ListView) search.findViewById(R.id.search_list);

        type(search, R.id.et_keyword, "药房");
        // Each keyword refilters the same list: 药房 matches two places and 停车场 matches none.
        assertEquals(2, list.getAdapter().getCount());
        type(search, R.id.et_keyword, "停车场");
        assertEquals(0, list.getAdapter().getCount());

        // the floor controller: single floor, then several floors with another in focus
        ViewGroup mapView = (ViewGroup) search.findViewById(R.id.map_view);
        // The floor controller is the map view's last child, which the next line checks.
        ViewGroup floors = (ViewGroup) mapView.getChildAt(mapView.getChildCount() - 1);
        assertTrue(floors instanceof FMFloorControllerComponent);
        clickText(floors, "3F");
        // Focus group ids here equal floor numbers, so the 3F label gives group 3.
        assertEquals(3, fmMap.getFocusGroupId());
        clickText(floors, "单层");
        // The single-floor and multi-floor modes are each switched on before a floor is picked,
        // and both modes still move the focus.
        clickText(floors, "2F");
        assertEquals(2, fmMap.getFocusGroupId());
        clickText(floors, "多层");
        clickText(floors, "1F");
        assertEquals(1, fmMap.getFocusGroupId());

        // picking 住院药房 (2F) brings its floor into focus; the back icon returns its name
        type(search, R.id.et_keyword, "住院药房");
        // Picking the first match makes its floor, group 2, the focused one.
        pick(list, 0);
        assertEquals(2, fmMap.getFocusGroupId());
        click(search, R.id.img_left);
        // The back icon finishes the search screen, and that result puts the place's name in
        // MyMap's start field.
        assertTrue(search.isFinishing());
        returnResult(map, search);
        assertEquals("住院药房", ((TextView) map.findViewById(R.id.mymap_qidian)).getText().toString());
    }

    @Test
    public void walkARoute() throws Exception {
        MyMap map = openMap();
        // The start and end fields are filled through the search helper before navigation opens.
        search(map, R.id.mymap_qidian, "门诊大厅");
        search(map, R.id.mymap_zhongdian, "外科病区");
        click(map, R.id.mymap_btn);
        MapNavigation nav = next(map, MapNavigation.class);
        FMMap fmMap = fmMap(nav);
        TextView info = (TextView) nav.findViewById(R.id.txt_info);
        // The floor control checked later is the first child of layout_group_control.
        View floorControl = ((ViewGroup) nav.findViewById(R.id.layout_group_control)).getChildAt(0);

        // 门诊楼 1F → lift → 2F → 连廊 → 住院楼 2F → lift → 3F: 185 m in all
        click(nav, R.id.btn_start);
        // Start stays disabled while the walk runs.
        assertFalse(nav.findViewById(R.id.btn_start).isEnabled());
        // The info line gives the remaining metres, the minutes and the next instruction.
        assertEquals("剩余184.0米，约4分钟，直行24米后乘电梯到2层", info.getText().toString());
        // The walk advances with looper time, not wall time; after 10 s it has reached floor 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, fmMap.getFocusGroupId());
        // 30 s more, 40 s in all, brings it to the end on floor 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("剩余0.0米，约0分钟，到达目的地", info.getText().toString());
        assertEquals(3, fmMap.getFocusGroupId());
        // The location marker is only held in the private field mHandledMarker, so reflection
        // reads it to check its group.
        Field marker = MapNavigation.class.getDeclaredField("mHandledMarker");
        marker.setAccessible(true);
        assertEquals(3, ((FMLocationMarker) marker.get(nav)).getGroupId());
        assertTrue(nav.findViewById(R.id.btn_start).isEnabled());

        // the toggles: 2D/3D; the floor control is free only without following and first person
        click(nav, R.id.btn_3d);
        // One click on btn_3d leaves the map in 2D mode.
        assertEquals(FMViewMode.FMVIEW_MODE_2D, fmMap.getCurrentFMViewMode());
        assertFalse(floorControl.isEnabled());
        click(nav, R.id.btn_view);
        // The floor control stays disabled after the view toggle and only frees up after the
        // locate toggle.
        assertFalse(floorControl.isEnabled());
        click(nav, R.id.btn_locate);
        assertTrue(floorControl.isEnabled());
    }

    @Test
    public void pickAPointByFloorOrType() throws Exception {
        MyMap map = openMap();
        click(map, R.id.mymap_zhongdian_ks);
        ChooseMapDept choose = next(map, ChooseMapDept.class);
        ListView list = (ListView) choose.findViewById(R.id.mapchoose_list);
        // With no filter the list shows all 14 points.
        assertEquals(14, list.getAdapter().getCount());

        // the filter offers every floor and every department
        click(choose, R.id.mapchoose_ch);
        // The filter opens as a dialog, and its list is found through the latest dialog.
        ListView filter = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mymap_choose_list);
        ArrayList<String> items = itemsOf(filter);
        // The 17 entries mix the floor numbers with department names.
        assertEquals(17, items.size());
        assertTrue(items.containsAll(Arrays.asList("1", "2", "3")));
        pick(filter, items.indexOf("2"));
        // The list is fetched again after each filter before it is counted.
        list = (ListView) choose.findViewById(R.id.mapchoose_list);
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Each row is a comma-separated string whose second field is the floor.
            assertEquals("2", ((String) list.getAdapter().getItem(i)).split(",")[1]);
        }

        click(choose, R.id.mapchoose_ch);
        filter = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mymap_choose_list);
        // A department entry leaves exactly one row, and picking it finishes the chooser.
        pick(filter, itemsOf(filter).indexOf("住院药房"));
        list = (ListView) choose.findViewById(R.id.mapchoose_list);
        assertEquals(1, list.getAdapter().getCount());
        pick(list, 0);
        assertTrue(choose.isFinishing());
        returnResult(map, choose);

        assertEquals("住院药房", ((TextView) map.findViewById(R.id.mymap_zhongdian)).getText().toString());
        click(map, R.id.mymap_btn);
        // The navigation intent is captured rather than launched, and it carries the end's number
        // and point id.
        Intent navigation = shadowOf(map).getNextStartedActivity();
        assertEquals(2, navigation.getIntExtra("EndNum", 0));
        assertEquals("B202", navigation.getStringExtra("EndId"));
    }

    private static ArrayList<String> itemsOf(ListView list) {
        // Adapter items are cast to String, so the list must hold strings.
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void scanAPlacesCode() throws Exception {
        MyMap map = openMap();
        click(map, R.id.mymap_qidian_erwei);
        CaptureActivity capture = next(map, CaptureActivity.class);
        // One second of looper time with no code leaves the capture screen open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(capture.isFinishing());

        // Once the generated code is the camera frame, a second of looper time is enough to decode
        // it and finish the screen.
        CameraDevice.show(qrCode("住院收费处"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(capture.isFinishing());
        returnResult(map, capture);
        assertEquals("住院收费处", ((TextView) map.findViewById(R.id.mymap_qidian)).getText().toString());
        click(map, R.id.mymap_btn);
        Intent navigation = shadowOf(map).getNextStartedActivity();
        // The scanned place becomes the start, and its point id goes out as StarId.
        assertEquals("B102", navigation.getStringExtra("StarId"));
    }

    private static Bitmap qrCode(String text) throws Exception {
        // The UTF-8 hint makes the Chinese text encode as UTF-8 bytes in a 240 by 240 matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Each set module becomes a black pixel and each clear one a white pixel;
                // matrix.get takes column, then row.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void aMapWithNoLocalFileIsReportedMissingOnce() throws Exception {
        // Real sleeps are used because the SDK's time-out monitors run on their own threads, which
        // looper time does not move.
        Thread.sleep(1500); // the time-out monitors of maps opened before have woken
        FMMapSDK.init(RuntimeEnvironment.getApplication());
        final int[] missing = new int[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 100 are counted; any others are ignored.
                missing[0] += msg.what == 100 ? 1 : 0;
            }
        };
        // The map id has no local file, so the handler should get exactly one what-100 message.
        FMMapDataManager.getDataManager().download(RuntimeEnvironment.getApplication(), "nomap", 0, false, handler);
        Thread.sleep(1500); // its own monitor has woken
        // Idling delivers the messages posted to the main-looper handler before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, missing[0]);
    }

    @Test
    public void aFailedMapDownloadIsToldToItsListener() {
        FMMapSDK.init(RuntimeEnvironment.getApplication());
        // -1 marks that onFailure has not been called.
        final int[] failure = {-1};
        FMMapDataManager.getDataManager().upgrade(RuntimeEnvironment.getApplication(),
                new FMMapUpgradeInfo("nomap", 2, true), new OnFMDownloadProgressListener() {
                    public void onCompleted(String path) {
                    }

                    public void onProgress(long bytesWritten, long totalSize) {
                    }

                    public void onFailure(String path, int errorCode) {
                        failure[0] = errorCode;
                    }
                }, new Handler(Looper.getMainLooper()));
        // No looper idle runs between upgrade and this assert, so the failure code must be
        // delivered during the upgrade call.
        assertEquals(100, failure[0]);
    }

    @Test
    public void deletingAThemeRemovesItsFiles() throws Exception {
        FMMapSDK.init(RuntimeEnvironment.getApplication());
        File theme = new File(FMThemeDataManager.getFMThemeFilePath("2002"));
        // An empty file at the theme's path stands in for its downloaded data.
        theme.getParentFile().mkdirs();
        assertTrue(theme.createNewFile());
        FMThemeDataManager.getDataManager().deleteLocalData("2002");
        assertNull(FMThemeDataManager.getDataManager().getLocalData("2002"));
        // Deleting by id removes the local data entry and the theme's whole directory.
        assertFalse(new File(FMThemeDataManager.getFMThemeFileDirectory("2002")).exists());
    }
}
