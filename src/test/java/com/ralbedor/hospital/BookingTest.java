/*
 * Walks through booking from the hospital home: picking a department or doctor on ChooseD, the
 * doctor search and schedule, the booking form with its rules box, changing branch, same-day
 * registration by department, and listing and cancelling bookings. Every step runs against a
 * HospitalServer whose JSON data the tests read and change. Screens are reached through AppDriver
 * (home, openMenu, next, start), requests are awaited through answered(), and rows are bound
 * straight from adapters. Two tests build Hospital_Time_Adapters directly from PaiBan entries to
 * check how schedule rows show weekdays, places left and reused views.
 */
package com.ralbedor.hospital;

import static com.ralbedor.AppDriver.click;
import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.openMenu;
import static com.ralbedor.AppDriver.toast;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralbedor.AppDriver;
import com.ralbedor.hospital.Activity.GuaHao.GuaHaoING;
import com.ralbedor.hospital.Activity.GuaHao.HuaHaoActivity;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.hospital.Activity.YuYue.ChooseD;
import com.ralbedor.hospital.Activity.YuYue.DeptActivity;
import com.ralbedor.hospital.Activity.YuYue.DocPaiBan;
import com.ralbedor.hospital.Activity.YuYue.RegingActivity;
import com.ralbedor.hospital.Activity.YuYue.SouSuo_Doc;
import com.ralbedor.hospital.Adapter.Hospital_Time_Adapters;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.DeptBean;
import com.ralbedor.view.Bean.DocBean;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.PaiBan;
import com.ralbedor.yuyue.Activity.MyRegActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import hospitalserver.HospitalServer;

/** Booking a doctor, same-day registration and my bookings, from the hospital home's menu. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits until the screen's last request has been answered (its loading dialog is gone). */
    private static void answered() throws Exception {
        // Call this only after a screen has shown its loading dialog. It checks the most recently
        // shown dialog, whichever screen showed it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searching the decor view finds ids anywhere in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View row(Activity activity, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        // A null convertView makes each call build a new row, so the row reflects the adapter's
        // current items.
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks the first time on the booking screen and submits it. */
    private static void book(RegingActivity reging) throws Exception {
        // The first wait lets the form load its times before the picker is opened. The last wait
        // covers the submit request.
        answered();
        click(reging, R.id.reging_time1);
        // The time picker is itself a dialog, so the latest dialog holds its list, and item 0 is
        // the first time.
        ListView times = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list);
        times.performItemClick(null, 0, 0);
        click(reging, R.id.reging_sub);
        answered();
    }

    private static ChooseD chooseD(HospitalActivity home) throws Exception {
        openMenu(home, "k_clinicreg_biz");
        final ChooseD choose = next(home, ChooseD.class);
        // Both conditions are waited for together: the branch button must read 切换分院 and the doctor
        // grid must have an adapter.
        waitFor(() -> text(choose, R.id.ch_doc_sp).equals("切换分院")
                && ((AdapterView<?>) choose.findViewById(R.id.ch_doc_doct)).getAdapter() != null);
        return choose;
    }

    @Test
    public void bookADoctorAheadUntilTheSlotIsFull() throws Exception {
        final ChooseD choose = chooseD(AppDriver.home());
        assertEquals("示例医院", text(choose, R.id.ch_doc_spname));
        Adapter depts = ((AdapterView<?>) choose.findViewById(R.id.ch_doc_dept)).getAdapter();
        // The department grid has three entries. The last, 更多科室, starts HuaHaoActivity instead of
        // opening a department.
        assertEquals(3, depts.getCount());
        assertEquals("更多科室", ((DeptBean) depts.getItem(2)).getDEPT_NAME());
        row(choose, R.id.ch_doc_dept, 2).performClick();
        // getNextStartedActivity removes the intent it returns, so the department start checked
        // next is not confused with this one.
        assertEquals(HuaHaoActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

        // A department lists its doctors; a doctor opens the schedule.
        row(choose, R.id.ch_doc_dept, 1).performClick();
        final DeptActivity dept = next(choose, DeptActivity.class);
        waitFor(() -> ((AdapterView<?>) dept.findViewById(R.id.dept_list)).getAdapter() != null);
        ((AdapterView<?>) dept.findViewById(R.id.dept_list)).performItemClick(null, 0, 0);
        // The test reads the doctor from the intent's "doc" extra and does not start the screen.
        Intent toSchedule = shadowOf(dept).getNextStartedActivity();
        assertEquals("赵晓", ((DocBean) toSchedule.getSerializableExtra("doc")).getDOCT_NAME());

        // The doctor search filters the hot doctors by name.
        click(choose, R.id.ch_doc_sousuo);
        SouSuo_Doc search = next(choose, SouSuo_Doc.class);
        // Searching for "王" among the hot doctors leaves one match.
        AppDriver.type(search, R.id.sousuo_doc_Edid, "王");
        click(search, R.id.sousuo_doc_btn);
        ListView found = (ListView) search.findViewById(R.id.sousuo_doc_list);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        final DocPaiBan schedule = next(search, DocPaiBan.class);
        waitFor(() -> ((ListView) schedule.findViewById(R.id.docpaiban_list)).getAdapter() != null);
        assertEquals(7, ((ListView) schedule.findViewById(R.id.docpaiban_list)).getAdapter().getCount());
        View tomorrow = row(schedule, R.id.docpaiban_list, 0);
        assertEquals("预约", text(tomorrow, R.id.hospital_time_am));
        tomorrow.findViewById(R.id.hospital_time_am).performClick();
        Intent toBook = shadowOf(schedule).getNextStartedActivity();
        // The schedule's intent is copied rather than started, so the same toBook can start a
        // second booking form later.
        RegingActivity reging = AppDriver.start(RegingActivity.class, new Intent(toBook));
        assertEquals("王建国", text(reging, R.id.reging_docname));
        assertEquals("示例医院", text(reging, R.id.reging_spname));

        // The rules box must be ticked; the rules open from the form.
        answered();
        click(reging, R.id.reging_time1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list)).performItemClick(null, 0, 0);
        // The first time offered is 08:00-09:00.
        assertEquals("08:00-09:00", text(reging, R.id.reging_time2));
        // The rules box starts ticked. This click unticks it, so the submit is refused with a
        // toast, and the second click ticks it again.
        click(reging, R.id.yuyue_fuz_tf);
        click(reging, R.id.reging_sub);
        assertEquals("请阅读并同意预约规则", toast());
        click(reging, R.id.reging_guize);
        // The rules screen is started with type "1".
        assertEquals("1", shadowOf(reging).getNextStartedActivity().getStringExtra("type"));
        click(reging, R.id.yuyue_fuz_tf);
        click(reging, R.id.reging_sub);
        answered();
        assertEquals("预约成功！请提前半小时取号就诊！", toast());
        // After a successful booking, ChooseD is started again with FLAG_ACTIVITY_CLEAR_TOP set,
        // which is tested bitwise.
        assertTrue((next(reging, ChooseD.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The server's bookings already hold one entry at index 0, so the new booking is at index
        // 1.
        JSONObject booking = server.data.getJSONArray("bookings").getJSONObject(1);
        assertEquals("D01", booking.getString("DoctCode"));
        assertEquals("S01-1", booking.getString("SubPeriodID"));

        // That was the slot's last place: booking it again fails, and the schedule shows it full.
        book(AppDriver.start(RegingActivity.class, new Intent(toBook)));
        assertEquals("预约失败:该时段号源已约满，请选择其他时段", toast());
        // The count stays at 2, so the refused booking stored nothing.
        assertEquals(2, server.data.getJSONArray("bookings").length());
        // A new schedule screen built from the same intent loads the places again: the morning now
        // reads 已满 and the afternoon is still bookable.
        final DocPaiBan again = AppDriver.start(DocPaiBan.class, new Intent(schedule.getIntent()));
        waitFor(() -> ((ListView) again.findViewById(R.id.docpaiban_list)).getAdapter() != null);
        View full = row(again, R.id.docpaiban_list, 0);
        assertEquals("已满", text(full, R.id.hospital_time_am));
        assertEquals("预约", text(full, R.id.hospital_time_pm));
    }

    @Test
    public void changeTheBranch() throws Exception {
        HospitalActivity home = AppDriver.home();
        final ChooseD choose = chooseD(home);
        click(choose, R.id.ch_doc_sp);
        // The branch picker offers two entries, and picking index 1 switches to the east branch.
        ListView branches = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list);
        assertEquals(2, branches.getAdapter().getCount());
        assertEquals("示例医院东院", branches.getAdapter().getItem(1));
        branches.performItemClick(null, 1, 1);
        final AdapterView<?> doctors = (AdapterView<?>) choose.findViewById(R.id.ch_doc_doct);
        // The doctor grid reloads with the branch's single doctor.
        waitFor(() -> doctors.getAdapter().getCount() == 1 && ((DocBean) doctors.getAdapter().getItem(0)).getDOCT_NAME().equals("陈明"));
        assertEquals("示例医院东院", text(choose, R.id.ch_doc_spname));
        // The choice is stored through PublicMethod under SPNAME and HOSPITAL_XQ. The HOSPITAL_XQ
        // base URL now points at the server's WXWYD hospital.
        assertEquals("示例医院东院", PublicMethod.getObject(PublicData.SPNAME, choose));
        assertEquals(server.hospitalUrl("WXWYD"), ((Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, choose)).getBaseUrl());

        // Back on the home: the branch's name and its menu.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        final AdapterView<?> menu = (AdapterView<?>) home.findViewById(R.id.hospital_gridview);
        waitFor(() -> menu.getAdapter().getCount() == 2);
        assertEquals("示例医院东院", text(home, R.id.hospital_name));
    }

    @Test
    public void registerForTodayByDepartment() throws Exception {
        HospitalActivity home = AppDriver.home();
        openMenu(home, "k_todayreg_biz");
        final HuaHaoActivity depts = next(home, HuaHaoActivity.class);
        final ListView parents = (ListView) depts.findViewById(R.id.mostdept_list1);
        waitFor(() -> parents.getAdapter() != null);
        // Only the departments with a schedule today; one without sub-departments is its own.
        assertEquals(2, parents.getAdapter().getCount());
        ListView children = (ListView) depts.findViewById(R.id.mostdept_list2);
        // The child list first shows the children of parent 0. After parent 1 is clicked, it shows
        // 儿科.
        assertEquals("消化内科", ((DeptBean) children.getAdapter().getItem(0)).getDEPT_NAME());
        parents.performItemClick(null, 1, 1);
        assertEquals("儿科", ((DeptBean) children.getAdapter().getItem(0)).getDEPT_NAME());
        children.performItemClick(null, 0, 0);

        final GuaHaoING today = next(depts, GuaHaoING.class);
        waitFor(() -> ((ListView) today.findViewById(R.id.docpaiban_list)).getAdapter() != null);
        View row = row(today, R.id.docpaiban_list, 0);
        // The morning slot is INVISIBLE, which keeps its space in the row, so the afternoon slot
        // is the one tapped.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.hospital_time_am).getVisibility());
        row.findViewById(R.id.hospital_time_pm).performClick();
        RegingActivity reging = next(today, RegingActivity.class);
        // The same-day form shows 普通号 in the doctor field and the chosen department.
        assertEquals("普通号", text(reging, R.id.reging_docname));
        assertEquals("儿科", text(reging, R.id.reging_deptname));
        book(reging);
        assertEquals("预约成功！请提前半小时取号就诊！", toast());
        JSONObject booking = server.data.getJSONArray("bookings").getJSONObject(1);
        // The server stores IsToday as the text "true", DeptCode "02" and SC_Date as the device's
        // date in yyyy-MM-dd.
        assertEquals("true", booking.getString("IsToday"));
        assertEquals("02", booking.getString("DeptCode"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), booking.getString("SC_Date"));
    }

    @Test
    public void myBookingsCancelOne() throws Exception {
        HospitalActivity home = AppDriver.home();
        openMenu(home, "k_yyls");
        final MyRegActivity mine = next(home, MyRegActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.myreg_listview);
        waitFor(() -> list.getAdapter() != null);
        // Row 0 is a successful booking with a cancel button.
        View row = row(mine, R.id.myreg_listview, 0);
        assertEquals("预约成功", text(row, R.id.my_reg_item_sucess));
        row.findViewById(R.id.my_reg_item_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's yes button comes from the service module's R class.
        confirm.findViewById(com.ralbedor.service.R.id.mydialog_yes).performClick();
        // The test waits for the toast and for a fresh row that reads 已取消. On that row the cancel
        // button is gone.
        waitFor(() -> "取消预约成功！".equals(toast()) && list.getAdapter().getItem(0) != null
                && text(row(mine, R.id.myreg_listview, 0), R.id.my_reg_item_sucess).equals("已取消"));
        assertEquals(View.GONE, row(mine, R.id.myreg_listview, 0).findViewById(R.id.my_reg_item_btn).getVisibility());
        // The server's entry 0 now has RegState "4".
        assertEquals("4", server.data.getJSONArray("bookings").getJSONObject(0).getString("RegState"));

        // With no bookings the list shows its empty image.
        server.data.put("bookings", new JSONArray());
        // A new MyRegActivity reads the emptied list from the server.
        final MyRegActivity none = AppDriver.start(MyRegActivity.class);
        waitFor(() -> none.findViewById(R.id.myreg_null).getVisibility() == View.VISIBLE);
    }

    /** The schedule rows: places left, the weekday of a date, and rows reused for another date. */
    @Test
    public void scheduleRows() throws Exception {
        // A plain Activity is enough to host the adapter, with no app screen needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are date, half-day, total and current. "3"/"3" has every place taken,
        // while "5"/"1" has four left.
        PaiBan full = paiBan("2024-05-01", "上午", "3", "3");
        PaiBan allDay = paiBan("2024-05-05", "全天", "5", "1");
        ListView parent = new ListView(activity);
        Hospital_Time_Adapters adapter = new Hospital_Time_Adapters(activity, activity,
                new ArrayList<>(Arrays.asList(full, allDay)), new ArrayList<>(Arrays.asList("2024-05-01", "2024-05-05")), null);
        View day = adapter.getView(1, null, parent);
        // The row shows the date's month and day and, below it, the weekday worked out from the
        // date.
        assertEquals("05-05", text(day, R.id.hospital_time_data));
        assertEquals("星期日", text(day, R.id.hospital_time_datas));
        assertEquals("全天:", text(day, R.id.hospital_time_quantian));
        assertEquals("预约", text(day, R.id.hospital_time_am));

        // The 全天 row reused for a full morning: the half-day layout is back and the full
        // slot opens nothing.
        day = adapter.getView(0, day, parent);
        assertEquals("星期三", text(day, R.id.hospital_time_datas));
        assertEquals("上午:", text(day, R.id.hospital_time_quantian));
        assertEquals(View.VISIBLE, day.findViewById(R.id.hospital_time_pm_linear).getVisibility());
        assertEquals("已满", text(day, R.id.hospital_time_am));
        // performClick returns false when no click listener is set, so the full slot has none and
        // nothing is started.
        assertFalse(day.findViewById(R.id.hospital_time_am).performClick());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static PaiBan paiBan(String date, String noon, String total, String current) {
        // Every field is set as a string, which is the form the adapter reads.
        PaiBan paiBan = new PaiBan();
        paiBan.setSC_Date(date);
        paiBan.setSC_NoonName(noon);
        paiBan.setSC_Total(total);
        paiBan.setSC_Current(current);
        return paiBan;
    }

    /** A 全天 entry with no places left is full, as a half day's is. */
    @Test
    public void fullAllDayRow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Hospital_Time_Adapters adapter = new Hospital_Time_Adapters(activity, activity,
                new ArrayList<>(Arrays.asList(paiBan("2024-05-05", "全天", "5", "5"))), new ArrayList<>(Arrays.asList("2024-05-05")), null);
        View day = adapter.getView(0, null, new ListView(activity));
        // With current "5" equal to total "5", the 全天 row reads 已满, just as a full half day does.
        assertEquals("已满", text(day, R.id.hospital_time_am));
        assertFalse(day.findViewById(R.id.hospital_time_am).performClick());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A booking screen whose schedule's places fail to load offers none of an earlier screen's. */
    @Test
    public void placesOfAnotherScheduleAreNotOffered() throws Exception {
        // Logging in first gives the booking forms a hospital to query.
        AppDriver.home();
        PaiBan s01 = paiBan("2024-05-06", "上午", "1", "0");
        s01.setScheduleID("S01");
        s01.setIsToday("false");
        // The first form loads the places of schedule S01, and the server has that schedule.
        AppDriver.start(RegingActivity.class, new Intent().putExtra("paiban", s01));
        answered();
        PaiBan gone = paiBan("2024-05-06", "上午", "1", "0");
        gone.setScheduleID("S99");
        gone.setIsToday("false");
        // The server has no schedule S99, so the second form gets the toast 没有该排班. Its time picker
        // then stays empty instead of offering S01's places.
        RegingActivity reging = AppDriver.start(RegingActivity.class, new Intent().putExtra("paiban", gone));
        answered();
        assertEquals("没有该排班", toast());
        click(reging, R.id.reging_time1);
        assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list)).getAdapter().getCount());
    }
}
