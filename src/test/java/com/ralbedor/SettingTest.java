/*
 * Walks the settings screens under Robolectric, with a local HospitalServer started and stopped
 * around each test. It covers the personal centre, the guide, the about page, advice and logout,
 * password and ID-card changes, and the patient list with its add, swipe-delete and switch.
 * Screens open from the home menu, and next takes each child activity. submit clears the toast,
 * clicks, and waits until a toast appears or the form finishes. Server side effects are read from
 * the server's data, and session objects through PublicMethod.
 */
package com.ralbedor;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralbedor.b_star.Activity.GuideActivity1;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.login.Activity.LogRegActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.setting.Activity.ErWeiMa;
import com.ralbedor.setting.Activity.JianYi;
import com.ralbedor.setting.Activity.Mandala;
import com.ralbedor.setting.Activity.Peoples_List;
import com.ralbedor.setting.Activity.SettingActivity;
import com.ralbedor.setting.Activity.Setting_Install;
import com.ralbedor.setting.Activity.Setting_User;
import com.ralbedor.setting.Activity.Tian_People;
import com.ralbedor.setting.Activity.Xg_IdCard;
import com.ralbedor.setting.Activity.Xg_Password;
import com.ralbedor.setting.R;
import com.ralbedor.view.Bean.User;
import com.ralbedor.view.View.SwipeListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hospitalserver.HospitalServer;

/** Settings, the account and the patients, from the hospital home's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's text as a plain String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 设置 → 设置 (Setting_Install). */
    private static Setting_Install install(HospitalActivity home) {
        openMenu(home, "k_sz");
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.setting_shezhi);
        // 设置 opens SettingActivity, and its setting_shezhi row opens Setting_Install.
        return next(setting, Setting_Install.class);
    }

    /** Submits a form and waits for the toast its reply or its check shows. */
    private static String submit(Activity activity, int id) throws Exception {
        // Without the reset, a toast from an earlier submit would end the wait at once and be
        // returned.
        ShadowToast.reset();
        click(activity, id);
        // A form that finishes without a toast also ends the wait, and toast() then gives null.
        waitFor(() -> toast() != null || activity.isFinishing());
        return toast();
    }

    @Test
    public void settingsPersonalCentreGuideAboutAdviceAndLogOut() throws Exception {
        HospitalActivity home = home();
        openMenu(home, "k_sz");
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting, R.id.setting_people);
        // The patient list is taken here so that the next call to next on setting gets
        // Setting_Install.
        next(setting, Peoples_List.class);
        click(setting, R.id.setting_shezhi);
        Setting_Install install = next(setting, Setting_Install.class);

        click(install, R.id.install_sz);
        Setting_User user = next(install, Setting_User.class);
        assertEquals("13800000001", text(user, R.id.user_iphone));
        assertEquals("已认证", text(user, R.id.user_renzheng));
        // For a verified account the ID-change row is hidden; the unverified case is in another
        // test.
        assertEquals(View.GONE, user.findViewById(R.id.user_xgIdcard_rela).getVisibility());

        click(install, R.id.install_huying);
        GuideActivity1 guide = next(install, GuideActivity1.class);
        ((ViewPager) guide.findViewById(com.ralbedor.b_star.R.id.guide_pager)).setCurrentItem(2);
        click(guide, com.ralbedor.b_star.R.id.guide_start);
        assertTrue(guide.isFinishing());

        click(install, R.id.install_about);
        assertEquals("当前版本：V1.0.0", text(next(install, Mandala.class), R.id.mandata_version));

        click(install, R.id.install_jy);
        JianYi advice = next(install, JianYi.class);
        // The advice checks run in order: empty content first, then a 10-digit contact is refused,
        // then an 11-digit one is accepted.
        assertEquals("请填写评价！", submit(advice, R.id.JY_sub));
        type(advice, R.id.JY_contentEditText, "候诊区 A&B #2 100%");
        type(advice, R.id.JY_contactEditText, "1380000000");
        assertEquals("请输入正确手机号！", submit(advice, R.id.JY_sub));
        type(advice, R.id.JY_contactEditText, "13800000001");
        assertEquals("提交成功!", submit(advice, R.id.JY_sub));
        assertTrue(advice.isFinishing());
        assertEquals("候诊区 A&B #2 100%", server.data.getJSONArray("advises").getJSONObject(0).getString("advise"));

        click(install, R.id.install_btn);
        // Logout empties the static DaoZhenService.Head, removes the saved head string and user,
        // and opens the login screen.
        assertEquals("", DaoZhenService.Head);
        assertNull(PublicMethod.getObject(PublicData.HEADSTRING, install));
        assertNull(PublicMethod.getObject(PublicData.USER, install));
        next(install, LogRegActivity.class);
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        Setting_Install install = install(home());
        click(install, R.id.install_sz);
        Setting_User user = next(install, Setting_User.class);
        click(user, R.id.user_xgpwd_rela);
        Xg_Password form = next(user, Xg_Password.class);
        type(form, R.id.xgpwd_old, "abc123");
        type(form, R.id.xgpwd_new, "new_pass9");
        type(form, R.id.xgpwd_news, "new_pass9");
        type(form, R.id.xgpwd_fourIdcard, "9999");
        // A wrong last four of the ID is refused by the server, and the form stays open.
        assertEquals("修改失败!", submit(form, R.id.xgpwd_btn));
        type(form, R.id.xgpwd_fourIdcard, "1234");
        // With the right digits the form finishes and sends the user to log in again.
        click(form, R.id.xgpwd_btn);
        waitFor(form::isFinishing);
        LogRegActivity login = next(form, LogRegActivity.class);

        type(login, com.ralbedor.login.R.id.login_name, "13800000001");
        type(login, com.ralbedor.login.R.id.login_password, "abc123");
        // The old password is now refused, and home logs in with the new one.
        assertEquals("手机号码或密码错误", submit(login, com.ralbedor.login.R.id.login_buttons));
        home("13800000001", "new_pass9");
    }

    @Test
    public void changeIdCardWhileUnverifiedAndShowTheUguidQrCode() throws Exception {
        // This account is not verified, so its ID field shows and can be changed.
        Setting_Install install = install(home("13800000002", "abc123"));
        click(install, R.id.install_sz);
        Setting_User user = next(install, Setting_User.class);
        assertEquals("未认证", text(user, R.id.user_renzheng));
        assertEquals("32010219880808123X", text(user, R.id.user_xgIdcard));

        click(user, R.id.user_renzheng_rela);
        ErWeiMa code = next(user, ErWeiMa.class);
        // The QR image is read back as ARGB pixels and decoded with ZXing, and it must give the
        // account's uguid.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.erweima_Img)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals("6f1c2a9e-0003-4c1d-9a51-3b7e2d4f8a03", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());

        click(user, R.id.user_xgIdcard_rela);
        Xg_IdCard form = next(user, Xg_IdCard.class);
        // A 15-digit ID passes the check; after success the login screen opens.
        type(form, R.id.xgidcard_idcard, "320102880825123");
        type(form, R.id.xgidcard_name, "王小五");
        assertEquals("修改成功！", submit(form, R.id.xgidcard_submit));
        next(form, LogRegActivity.class);
        // The server now stores the new ID under the new name.
        assertEquals("320102880825123", server.find("users", "name", "王小五").getString("idcard"));
    }

    /** The rows Peoples_List shows, once its list has loaded. */
    private static ListView rows(Peoples_List people, int count) throws Exception {
        ListView list = (ListView) people.findViewById(R.id.peoples_list);
        // Waiting for the exact count makes the list reflect the latest reply, not an earlier
        // load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, detached from the screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static void confirm() {
        // Presses yes on the latest dialog and idles, so the action it starts runs before the
        // caller checks.
        ShadowDialog.getLatestDialog().findViewById(com.ralbedor.service.R.id.mydialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addAPatientOfTheSameNameAndDeleteIt() throws Exception {
        HospitalActivity home = home();
        openMenu(home, "k_switch");
        Peoples_List people = next(home, Peoples_List.class);
        rows(people, 2);
        click(people, R.id.peoples_btn);
        // peekNextStartedActivity leaves the intent in the queue for next and keeps it for
        // delivering the result.
        Intent asked = shadowOf(people).peekNextStartedActivity();
        Tian_People add = next(people, Tian_People.class);
        type(add, R.id.tian_name, "张三");
        type(add, R.id.tian_idcard, "320102200502021237");
        click(add, R.id.tian_sub);
        waitFor(add::isFinishing);
        // The add screen's result goes back to the list, which then reloads to three rows.
        shadowOf(people).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        ListView list = rows(people, 3);
        // Only the account's own 张三 is the current patient, not the new one of the same name.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.peoples_item_now).getVisibility());
        View added = row(list, 2);
        assertEquals("320102200502021237", ((TextView) added.findViewById(R.id.peoples_item_Idcard)).getText().toString());
        assertEquals(View.GONE, added.findViewById(R.id.peoples_item_now).getVisibility());

        // A swipe to the left reveals the buttons.
        FrameLayout holder = new FrameLayout(people);
        holder.addView(added);
        int width = 360;
        holder.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        holder.layout(0, 0, width, holder.getMeasuredHeight());
        long time = SystemClock.uptimeMillis();
        // Down at x 340, a move to 160, and up there: a 180 px drag to the left at y 20.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, width - 20}, {MotionEvent.ACTION_MOVE, width - 200}, {MotionEvent.ACTION_UP, width - 200}}) {
            added.dispatchTouchEvent(MotionEvent.obtain(time, time, event[0], event[1], 20, 0));
        }
        View buttons = ((SwipeListLayout) added).getChildAt(0);
        // The content child slides left by exactly the width of the buttons, within half a pixel.
        assertEquals(-buttons.getWidth(), ((SwipeListLayout) added).getChildAt(1).getTranslationX(), 0.5f);

        added.findViewById(R.id.peoples_item_delete).performClick();
        // The list rebinds the row to 李四 while the dialog is open: the tapped patient still goes.
        list.getAdapter().getView(1, added, list);
        confirm();
        rows(people, 2);
        // The added ID no longer appears anywhere in the server's data.
        assertFalse(server.data.toString().contains("320102200502021237"));
    }

    @Test
    public void switchThePatientAndTheHomeShowsIt() throws Exception {
        HospitalActivity home = home();
        // The old token is kept to check that switching gets a new one.
        String token = DaoZhenService.Head;
        openMenu(home, "k_switch");
        Peoples_List people = next(home, Peoples_List.class);
        row(rows(people, 2), 1).findViewById(R.id.peoples_item_seclect).performClick();
        confirm();
        waitFor(people::isFinishing);

        // The switch replaces the static token and saves the same value as HEADSTRING.
        assertNotEquals(token, DaoZhenService.Head);
        assertEquals(DaoZhenService.Head, PublicMethod.getObject(PublicData.HEADSTRING, home));
        assertEquals("李四", ((User) PublicMethod.getObject(PublicData.USER, home)).getName());
        // The home label refreshes on resume, so onResume is called by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("就诊人：李四", text(home, com.ralbedor.hospital.R.id.hospital_user));
        openMenu(home, "k_switch");
        ListView list = rows(next(home, Peoples_List.class), 2);
        // After the switch the current-patient mark is on row 1 and gone from row 0.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.peoples_item_now).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.peoples_item_now).getVisibility());
    }

    /** The password form's checks, in their order. */
    @Test
    public void passwordFormRules() throws Exception {
        Xg_Password form = start(Xg_Password.class);
        // Each step fills one more field, so every message shows which check comes next.
        assertEquals("请输入旧密码", submit(form, R.id.xgpwd_btn));
        type(form, R.id.xgpwd_old, "abc123");
        assertEquals("请输入新密码", submit(form, R.id.xgpwd_btn));
        // Rejected: 5 characters, a hyphen, and 21 characters.
        for (String bad : new String[]{"abc12", "abc-123", "a23456789012345678901"}) {
            type(form, R.id.xgpwd_new, bad);
            assertEquals("密码需要由6-20字符，数字字母和下划线组成", submit(form, R.id.xgpwd_btn));
        }
        type(form, R.id.xgpwd_new, "new_pass9");
        assertEquals("请再次确认密码", submit(form, R.id.xgpwd_btn));
        type(form, R.id.xgpwd_news, "new_pass8");
        assertEquals("两次密码输入不一致", submit(form, R.id.xgpwd_btn));
        type(form, R.id.xgpwd_news, "new_pass9");
        assertEquals("请输入身份号后四位", submit(form, R.id.xgpwd_btn));
    }

    /**
     * The ID checks of both forms: 15 or 18 digits (or 17 and X) with a month and day in range;
     * a form that passes sends its request, here without a session.
     */
    @Test
    public void idCardRules() throws Exception {
        // Each row holds the form's class followed by its ID field, name field and submit button
        // ids.
        Object[][] forms = {{Tian_People.class, R.id.tian_idcard, R.id.tian_name, R.id.tian_sub},
                {Xg_IdCard.class, R.id.xgidcard_idcard, R.id.xgidcard_name, R.id.xgidcard_submit}};
        for (Object[] f : forms) {
            @SuppressWarnings("unchecked")
            Activity form = start((Class<? extends Activity>) f[0]);
            type(form, (Integer) f[2], "赵六");
            // Rejected: month 13, day 32, 17 digits without X, and a 15-digit ID with month 13.
            for (String bad : new String[]{"110101199013450011", "110101199001320011", "11010119900101001", "110101901301123"}) {
                type(form, (Integer) f[1], bad);
                // The bad value is the assertion message, so a failure names it.
                assertEquals(bad, "身份证格式不正确", submit(form, (Integer) f[3]));
            }
            // A valid 15-digit ID and an 18-digit one ending in lowercase x both pass, and the
            // request is refused only because there is no session.
            for (String good : new String[]{"110101880825123", "11010119900131001x"}) {
                type(form, (Integer) f[1], good);
                assertEquals(good, "请先登录", submit(form, (Integer) f[3]));
            }
        }
    }
}
