/*
 * Drives the inpatient screen under Robolectric against a HospitalServer that is started before
 * each test and stopped after it. One test reaches the screen from the home menu and checks
 * today's label, the report list and the fees. The other starts the screen directly with year,
 * month and day extras and steps the fee day back and forth. The fees helper waits for the fee
 * reply, counts its rows, then clears the list's adapter and the toast so the next call has to
 * wait for a fresh reply.
 */
package com.ralbedor;

import static com.ralbedor.AppDriver.click;
import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.openMenu;
import static com.ralbedor.AppDriver.start;
import static com.ralbedor.AppDriver.toast;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.hospital.Activity.Today.BGActivity;
import com.ralbedor.hospital.Activity.ZhuYuan.InHosp_New;
import com.ralbedor.hospital.R;
import com.ralbedor.view.Bean.HospReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import hospitalserver.HospitalServer;

/** The inpatient screen, opened from the hospital home on the patient's current stay. */
@RunWith(RobolectricTestRunner.class)
public class InHospTest {
    private HospitalServer server;
    /**
     * The logged-in home, made anew for each test; fromMenu opens its menu.
     */
    private HospitalActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        home = AppDriver.home();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private InHosp_New fromMenu() throws Exception {
        openMenu(home, "k_inhosp_biz");
        // next takes the activity that the menu click started, typed as the inpatient screen.
        return next(home, InHosp_New.class);
    }

    private static String day(InHosp_New screen) {
        // The day label has the form year年month月day日, with no zero padding, for example 年6月1日
        // after stepping past a month end.
        return ((TextView) screen.findViewById(R.id.inhosp_fy_txt)).getText().toString();
    }

    /** Waits for the fee reply of the day shown; gives its row count, 0 for an empty day. */
    private static int fees(InHosp_New screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.inhosp_fy_list);
        // Either signal ends the wait: a reply with rows sets an adapter, and the 暂无数据 toast
        // stands for an empty day.
        waitFor(() -> list.getAdapter() != null || "暂无数据".equals(toast()));
        // A hidden list counts as 0 even if it still holds an adapter.
        int rows = list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() : 0;
        // Clearing both the adapter and the toast keeps this reply from ending the wait of the
        // next fees call too early.
        list.setAdapter(null);
        ShadowToast.reset();
        return rows;
    }

    @Test
    public void currentStayShowsItsReportsAndTodaysFees() throws Exception {
        InHosp_New screen = fromMenu();
        Calendar today = Calendar.getInstance();
        // Calendar months count from 0, hence the +1; the label is built unpadded in the same way
        // as the screen's.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日", day(screen));
        ListView reports = (ListView) screen.findViewById(R.id.inhosp_bg_list);
        waitFor(() -> reports.getAdapter() != null);
        // The current stay has exactly one report.
        assertEquals(1, reports.getAdapter().getCount());
        // A click on position 0 with a null view is enough to open that report.
        reports.performItemClick(null, 0, 0);
        BGActivity report = next(screen, BGActivity.class);
        // The report reaches BGActivity as the serializable extra "bg".
        assertEquals("肝功能", ((HospReport) report.getIntent().getSerializableExtra("bg")).getReportShowName());

        // Today the bed and the nursing are charged.
        click(screen, R.id.inhosp_new_fy_btn);
        // The fee button loads the shown day's fees and fees() waits for them.
        assertEquals(2, fees(screen));
    }

    private InHosp_New on(String year, String month, String day) {
        // Year, month and day go in as string extras, not ints.
        return start(InHosp_New.class, new Intent().putExtra("year", year).putExtra("month", month).putExtra("day", day));
    }

    @Test
    public void feeDaysStepAcrossMonthAndYearEnds() throws Exception {
        fromMenu();
        InHosp_New screen = on("2024", "5", "31");
        click(screen, R.id.inhosp_new_fy_btn);
        // The first day has no fees, and the empty-report view inhosp_bg_null is showing.
        assertEquals(0, fees(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.inhosp_bg_null).getVisibility());
        // inhosp_fy_righr steps one day forward, here across a month end to the first of the next
        // month.
        click(screen, R.id.inhosp_fy_righr);
        assertEquals("2024年6月1日", day(screen));
        // The new day has three fee rows, and the empty-report view is hidden again.
        assertEquals(3, fees(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.inhosp_bg_null).getVisibility());

        screen = on("2024", "3", "1");
        // inhosp_fy_left steps one day back; from March 1 of a leap year it lands on February 29.
        click(screen, R.id.inhosp_fy_left);
        assertEquals("2024年2月29日", day(screen));
        click(screen, R.id.inhosp_fy_righr);
        assertEquals("2024年3月1日", day(screen));

        screen = on("2024", "1", "1");
        // Stepping back from January 1 lowers the year and sets month 12, day 31; a step forward
        // undoes it.
        click(screen, R.id.inhosp_fy_left);
        assertEquals("2023年12月31日", day(screen));
        click(screen, R.id.inhosp_fy_righr);
        assertEquals("2024年1月1日", day(screen));
    }
}
