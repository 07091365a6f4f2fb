/*
 * Drives the login screen through Robolectric against a local hospital server, with one scenario
 * per test. Each test starts the server in setUp, opens the login activity and waits until it has
 * stored the hospital detail. It then types into fields, taps views and follows the activities
 * those taps start, checking toasts, stored objects and server records. The tests read the SMS
 * codes the server issues back from its JSON data, so they can type the real code. They also feed
 * the results of finished child screens back to the login screen by hand.
 */
package com.ralbedor.login;

import static com.ralbedor.AppDriver.click;
import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.start;
import static com.ralbedor.AppDriver.toast;
import static com.ralbedor.AppDriver.type;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralbedor.AppDriver;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.login.Activity.ForgetPwdActivity;
import com.ralbedor.login.Activity.LogRegActivity;
import com.ralbedor.login.Activity.ReSettingActivity;
import com.ralbedor.login.Activity.RegSuccessActivity;
import com.ralbedor.login.Activity.UserAgreementActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.setting.Activity.ErWeiMa;
import com.ralbedor.setting.Activity.Setting_User;
import com.ralbedor.view.Bean.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import hospitalserver.HospitalServer;

/** Sign-up, login, the forgotten password, the notice, WeChat and the exit, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The server for the current test; tests read and edit its data and sessions directly.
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

    /**
     * Returns only once the activity has stored the hospital detail, the sign that its start-up
     * request has answered, so later taps act on a loaded screen.
     */
    private LogRegActivity loginScreen() throws Exception {
        LogRegActivity login = start(LogRegActivity.class);
        waitFor(() -> PublicMethod.getObject(PublicData.HOSPITAL_XQ, login) != null);
        return login;
    }

    /**
     * Leaves all checks to the caller, since the outcome is an immediate toast, a server reply or
     * a new activity.
     */
    private static void logIn(LogRegActivity login, String phone, String password) {
        type(login, R.id.login_name, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_buttons);
    }

    /** The code the server sent to the phone, "" when none is waiting. */
    private String smsCode(String phone) throws Exception {
        // optString gives "" for a missing key, so callers poll with isEmpty until the server has
        // stored a code for the number.
        return server.data.getJSONObject("smscodes").optString(phone);
    }

    private static void waitToast(String text) throws Exception {
        // Polls until the latest toast reads exactly the given text; used where the toast follows
        // a server reply rather than the tap itself.
        waitFor(() -> text.equals(toast()));
    }

    /** The toast that a tap shows at once. */
    private static String tapToast(Activity activity, int id) {
        // Clears earlier toasts first, so the text returned cannot be one shown by a previous
        // step.
        ShadowToast.reset();
        click(activity, id);
        return toast();
    }

    private static void returnResult(Activity caller, Class<?> called, Activity finished) {
        // Robolectric does not deliver a finished activity's result to its caller, so the result
        // code and intent are handed to the caller's onActivityResult, paired with an intent
        // naming the called class.
        shadowOf(caller).receiveResult(new Intent(caller, called), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    @Test
    public void logInWithWrongThenRightPassword() throws Exception {
        LogRegActivity login = loginScreen();
        // A 10-digit number fails the phone check at once, with no request; an empty password is
        // refused next, likewise locally.
        logIn(login, "1380000000", "abc123");
        assertEquals("请输入正确的手机号码", toast());
        logIn(login, "13800000001", "");
        assertEquals("请输入正确的登录密码", toast());
        // A valid number with the wrong password reaches the server, so the refusal toast is
        // awaited rather than read.
        logIn(login, "13800000001", "abc124");
        waitToast("手机号码或密码错误");
        logIn(login, "13800000001", "abc123");
        // Success opens the hospital home, and the stored header token must be the one the server
        // keeps as a session for this phone.
        next(login, HospitalActivity.class);
        assertEquals(DaoZhenService.Head, PublicMethod.getObject(PublicData.HEADSTRING, login));
        assertEquals("13800000001", server.sessions.get(DaoZhenService.Head));
        assertEquals("张三", ((User) PublicMethod.getObject(PublicData.USER, login)).getName());
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        LogRegActivity login = loginScreen();
        ViewPager pages = (ViewPager) login.findViewById(R.id.viewPager);
        click(login, R.id.register_button);
        click(login, R.id.register_Agree);
        // After these taps the agreement counts as not accepted: the register button answers with
        // a toast and is left unclickable.
        assertEquals("请确认您已同意阅读协议规则内容!", tapToast(login, R.id.register_set));
        assertFalse(login.findViewById(R.id.register_set).isClickable());
        // Switching to the login page and back must land on page 1, the register page.
        click(login, R.id.login_button);
        click(login, R.id.register_button);
        assertEquals(1, pages.getCurrentItem());

        // Accepting in the agreement screen finishes it, and only after its result is returned
        // does the register button become clickable again.
        click(login, R.id.MandalaUserAgreement);
        UserAgreementActivity agreement = next(login, UserAgreementActivity.class);
        click(agreement, R.id.MandalaUserAgreement_true);
        assertTrue(agreement.isFinishing());
        returnResult(login, UserAgreementActivity.class, agreement);
        assertTrue(login.findViewById(R.id.register_set).isClickable());

        type(login, R.id.register_iPhone, "13900000002");
        click(login, R.id.register_GetCode);
        waitFor(() -> !smsCode("13900000002").isEmpty());
        // Both passwords carry a leading space, yet the login at the end uses the password without
        // it, so the space is not kept as part of the password.
        type(login, R.id.register_password1, " pass_02");
        type(login, R.id.register_password2, " pass_02");
        type(login, R.id.register_username, "李四");
        type(login, R.id.register_IdCard, "320102199512250021");
        // The code read from the server's data is the one it sent for this number.
        type(login, R.id.register_code, smsCode("13900000002"));
        click(login, R.id.register_set);
        RegSuccessActivity success = next(login, RegSuccessActivity.class);
        assertEquals("李四", ((TextView) success.findViewById(R.id.regsuccess_name)).getText().toString());
        // Runs three seconds of main-looper time, after which the success screen has finished
        // itself; returning its result puts the pager back on page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(success.isFinishing());
        returnResult(login, RegSuccessActivity.class, success);
        assertEquals(0, pages.getCurrentItem());

        logIn(login, "13900000002", "pass_02");
        next(login, HospitalActivity.class);
        // The ID number typed at sign-up comes back in the logged-in user.
        assertEquals("320102199512250021", ((User) PublicMethod.getObject(PublicData.USER, login)).getIdcard());
        // The new account is unverified: its personal centre leads to the verification code.
        Setting_User centre = start(Setting_User.class);
        assertEquals("未认证", ((TextView) centre.findViewById(com.ralbedor.setting.R.id.user_renzheng)).getText().toString());
        click(centre, com.ralbedor.setting.R.id.user_renzheng_rela);
        next(centre, ErWeiMa.class);
    }

    /** Back on the success screen gives the result at once, and its timer closes nothing later. */
    @Test
    public void backFromRegSuccess() throws Exception {
        LogRegActivity login = loginScreen();
        // Started on top of the login screen, so the checks below can show that the success
        // screen's timer leaves the login screen open.
        RegSuccessActivity success = start(RegSuccessActivity.class);
        success.onBackPressed();
        // Four seconds covers the three-second close seen in signUpThenLogIn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(success.isFinishing());
        assertEquals(PublicData.RESULT_CODE_1, shadowOf(success).getResultCode());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        LogRegActivity login = loginScreen();
        click(login, R.id.login_wjmm);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.forget_pwd_iphone, "13800000001");
        click(forget, R.id.forget_pwd_GetCode);
        waitFor(() -> !smsCode("13800000001").isEmpty());
        String code = smsCode("13800000001");
        // Any code other than the real one is wrong: "1111" is typed when the real code is "0000",
        // otherwise "0000".
        type(forget, R.id.forget_pwd_yanzhengma, code.equals("0000") ? "1111" : "0000");
        click(forget, R.id.forget_pwd_submit);
        waitToast("验证码错误");
        type(forget, R.id.forget_pwd_yanzhengma, code);
        click(forget, R.id.forget_pwd_submit);

        ReSettingActivity reset = next(forget, ReSettingActivity.class);
        // A space typed after the password is not part of it.
        type(reset, R.id.ReSrtting_pwd, "new_pass1 ");
        type(reset, R.id.ReSrtting_pwd1, "new_pass1 ");
        click(reset, R.id.ReSrtting_submit);
        waitToast("密码重置成功!");
        // The reset screen finishes itself on success, leaving the login screen under it.
        assertTrue(reset.isFinishing());

        // The server now refuses the old password, and only the new one without its trailing space
        // logs in.
        logIn(login, "13800000001", "abc123");
        waitToast("手机号码或密码错误");
        logIn(login, "13800000001", "new_pass1");
        next(login, HospitalActivity.class);
    }

    /** The get-code rules: the server's refusal, a registered number, and no new code while counting down. */
    @Test
    public void getCodeCountdown() throws Exception {
        LogRegActivity login = loginScreen();
        TextView label = (TextView) login.findViewById(R.id.register_GetCode);
        // A number starting with 2 is refused for its format, as the awaited toast shows; a
        // registered number is refused next.
        type(login, R.id.register_iPhone, "23900000003");
        click(login, R.id.register_GetCode);
        waitToast("手机号码格式不正确");
        type(login, R.id.register_iPhone, "13800000001");
        click(login, R.id.register_GetCode);
        waitToast("该手机已被注册！");
        // Neither refusal starts the countdown: the label still shows its initial text.
        assertEquals("获取验证码", label.getText().toString());

        type(login, R.id.register_iPhone, "13900000003");
        click(login, R.id.register_GetCode);
        waitFor(() -> !smsCode("13900000003").isEmpty());
        // Once the countdown runs, the label ends with the seconds left.
        waitFor(() -> label.getText().toString().endsWith("s重新获取"));
        // The sent code is removed, so any further code for this number would show as a non-empty
        // value again.
        server.data.getJSONObject("smscodes").remove("13900000003");
        click(login, R.id.register_GetCode);
        // Gives a request real time to reach the server, then runs what the main looper has
        // posted; the code is still empty, so the tap during the countdown sent nothing.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", smsCode("13900000003"));
        // 59 more seconds of looper time end the countdown and restore the label, after which a
        // tap sends a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", label.getText().toString());
        click(login, R.id.register_GetCode);
        waitFor(() -> !smsCode("13900000003").isEmpty());
    }

    /** Validate(): the first failing rule shows its toast; 15-digit ID numbers have a 2-digit year. */
    @Test
    public void registerFormRules() throws Exception {
        // Each tap follows a fix to the previous field, and the toast names the first rule the
        // form still breaks: phone, password length, password match, name, ID number, then code.
        LogRegActivity login = loginScreen();
        // Ten digits starting with 2 fail the phone rule.
        type(login, R.id.register_iPhone, "2390000000");
        assertEquals("请输入正确的手机号", tapToast(login, R.id.register_set));
        type(login, R.id.register_iPhone, "13900000004");
        // Three characters fall short of the 6 to 20 character rule.
        type(login, R.id.register_password1, "abc");
        assertEquals("密码必须6-20字符，只能包含字母、数字、下划线", tapToast(login, R.id.register_set));
        type(login, R.id.register_password1, "abc123");
        type(login, R.id.register_password2, "abc124");
        assertEquals("登录密码与确认密码不一致", tapToast(login, R.id.register_set));
        type(login, R.id.register_password2, "abc123");
        assertEquals("请输入您的姓名", tapToast(login, R.id.register_set));
        type(login, R.id.register_username, "王五");
        // In a 15-digit ID the six digits after the first six are year, month and day. 901301 has
        // month 13 and is refused, while 901225 (year 90, month 12, day 25) passes, leaving only
        // the missing code.
        type(login, R.id.register_IdCard, "320102901301123");
        assertEquals("身份证格式不正确", tapToast(login, R.id.register_set));
        type(login, R.id.register_IdCard, "320102901225123");
        assertEquals("请输入验证码", tapToast(login, R.id.register_set));
    }

    /** GetNotice at the start: a broadcast until its time, and an update prompt for a newer version. */
    @Test
    public void noticeDialog() throws Exception {
        // The notice record is edited in the server's data before each start, and each start reads
        // it afresh.
        JSONObject notice = server.data.getJSONObject("notice");
        // A valid-until time far in the future keeps the broadcast message showing.
        notice.put("BroadValidTime", "2999-01-01 00:00:00");
        start(LogRegActivity.class);
        waitFor(() -> "系统将于周日凌晨维护".equals(dialogMessage()));
        // A new version range makes the next start show the update prompt instead of the
        // broadcast.
        notice.getJSONObject("androidwx_prjt").put("minver", "1.0.1").put("maxver", "1.2.0");
        start(LogRegActivity.class);
        waitFor(() -> "请立即更新，否则当前版本有部分功能无法使用！".equals(dialogMessage()));
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null while no dialog has been shown or the latest one is closed, so waitFor keeps
        // polling until the expected message appears.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(com.ralbedor.service.R.id.mydialog_message)).getText().toString();
    }

    /** The real WeChat SDK finds no WeChat app on the device. */
    @Test
    public void weChatLoginWithoutWeChat() throws Exception {
        LogRegActivity login = loginScreen();
        // The device has no WeChat app, so the tap shows its toast at once with no request.
        click(login, R.id.login_weixin);
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void doubleBackLeaves() throws Exception {
        LogRegActivity login = loginScreen();
        // The same key-down event is sent twice with no looper time between: the first only warns,
        // and the second finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(login.isFinishing());
        login.dispatchKeyEvent(back);
        assertTrue(login.isFinishing());
    }
}
