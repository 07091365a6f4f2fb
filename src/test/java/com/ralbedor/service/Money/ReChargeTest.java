/*
 * Drives the pre-charge flow end to end under Robolectric against a local hospital server: log in,
 * optionally record a current visit through a push message, open the pre-charge menu, submit an
 * amount and follow the payment screen. Each test gets a fresh server in setUp, and tearDown
 * resets the provider's paid answer and stops the server, so server data and the paid answer do
 * not carry into later tests. Most tests call recharge, then pay, then read the result with order
 * and text. Assertions check both what the screens show (texts, toasts, dialogs) and the orders
 * the server stored.
 */
package com.ralbedor.service.Money;

import static com.ralbedor.AppDriver.click;
import static com.ralbedor.AppDriver.next;
import static com.ralbedor.AppDriver.openMenu;
import static com.ralbedor.AppDriver.toast;
import static com.ralbedor.AppDriver.type;
import static com.ralbedor.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralbedor.AppDriver;
import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Push.PushActivity;
import com.ralbedor.service.Push.Utils;
import com.ralbedor.service.R;
import com.ralbedor.service.WebActivity.WebActivity;
import com.ralbedor.view.Bean.Recharge;
import com.ralbedor.view.View.MyDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hospitalserver.HospitalServer;
import payprovider.PayProvider;

/** 预充值 from the hospital menu: the balance, the order, and paying it with the pay-provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReChargeTest {
    /** The seeded account's clinic code (balance 50.00). */
    private static final String CARD = "MZ20260001";
    /**
     * Replaced in each setUp; tests seed its data (hospitals) and read back its orders through it.
     */
    private HospitalServer server;
    /**
     * Kept so a test can reopen the menu after the pre-charge screen has finished.
     */
    private HospitalActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Undoes the paid answer that paidOrderClosesThePreChargeAndIsCredited turns on, so it
        // does not carry into later tests.
        PayProvider.answerPaid(false);
        server.stop();
    }

    /** Logs in, gets the current visit for the clinic card (none when null) from a push message, opens 预充值. */
    private ReChargeActivity recharge(String clinicCode) throws Exception {
        home = AppDriver.home();
        if (clinicCode != null) {
            // The push content names the hospital code, the clinic code as BizCode and a card; it
            // is put in Utils' static fields before PushActivity starts, which is how the message
            // reaches it here.
            JSONObject content = new JSONObject().put("spcode", "WXWY").put("BizCode", clinicCode).put("CardNo", "C10001")
                    .put("RegDate", "2026-01-05").put("Reportno", "R1");
            Utils.logStringCache = new JSONObject().put("BeepMsgType", "BeepCheckFinish")
                    .put("BeepMsgUGuid", "6f1c2a9e-0001-4c1d-9a51-3b7e2d4f8a01").put("BeepMsgContent", content.toString()).toString();
            Utils.logStringTitle = "检查完成";
            // Skipped for null, so no visit is recorded for the account.
            AppDriver.start(PushActivity.class);
        }
        // "k_ycz" is the menu key openMenu uses for 预充值.
        openMenu(home, "k_ycz");
        return next(home, ReChargeActivity.class);
    }

    /** Submits the amount; gives the payment screen that opened, with its pay methods loaded. */
    private PayActivity pay(ReChargeActivity recharge, String amount) throws Exception {
        type(recharge, R.id.recharge_Edit, amount);
        click(recharge, R.id.recharge_btn);
        PayActivity pay = next(recharge, PayActivity.class);
        final ListView methods = (ListView) pay.findViewById(R.id.pay_listview);
        // The pay methods load after the screen opens; returning before the adapter has rows would
        // leave the tests' item clicks on an empty list.
        waitFor(() -> methods.getAdapter().getCount() > 0);
        return pay;
    }

    private static Recharge order(PayActivity pay) {
        // The order reaches PayActivity as the Serializable extra "Recharge"; its orderguid is
        // what the tests look up in the server's orders.
        return (Recharge) pay.getIntent().getSerializableExtra("Recharge");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndChecksTheAmount() throws Exception {
        final ReChargeActivity recharge = recharge(CARD);
        // The balance arrives from the server after the screen opens, hence the wait; 50.00 is
        // CARD's seeded balance.
        waitFor(() -> text(recharge, R.id.recharge_money).equals("50.00"));
        // Each pair is an input and the toast it must raise: empty and zero ask for an amount,
        // three decimals is invalid, and one cent over 100000 exceeds the single-charge limit.
        String[][] refused = {{"", "请输入金额"}, {"0", "请输入金额"}, {"1.234", "请输入有效金额"}, {"100000.01", "一次充值不能超过100000"}};
        for (String[] amount : refused) {
            type(recharge, R.id.recharge_Edit, amount[0]);
            click(recharge, R.id.recharge_btn);
            // The input is the assertion message, so a failure names the refused amount.
            assertEquals(amount[0], amount[1], toast());
        }
        // The limit itself is allowed; it makes the only order.
        assertEquals("100000.00", order(pay(recharge, "100000")).getTotal_fee());
        // Exactly one stored order shows that none of the refused inputs created one.
        assertEquals(1, server.data.getJSONArray("orders").length());
    }

    @Test
    public void clinicCardPreChargeOpensThePaymentOfTheOrder() throws Exception {
        // The leading space and single decimal come back as "12.50", so the input is trimmed and
        // formatted to two decimals.
        PayActivity pay = pay(recharge(CARD), " 12.5");
        Recharge order = order(pay);
        assertEquals("12.50", order.getTotal_fee());
        assertEquals(CARD, order.getCLINIC_CODE());
        // A newly created order has status "0"; the unpaid WeChat test expects it to stay "0".
        assertEquals("0", server.find("orders", "orderguid", order.getOrderguid()).getString("status"));
        assertEquals("12.50元", text(pay, R.id.pay_money));
        assertEquals("订单号：" + order.getOut_ser_no(), text(pay, R.id.pay_number));
    }

    @Test
    public void idCardHospitalChargesTheAccountOfTheUsersIdCard() throws Exception {
        // With SP_PayType "0" on hospital WXWY, the charge goes to the user's ID card account: no
        // visit is needed, so recharge(null), and the order carries IDCARD.
        server.find("hospitals", "SPCode", "WXWY").getJSONObject("appinfo").put("SP_PayType", "0");
        ReChargeActivity recharge = recharge(null);
        Recharge order = order(pay(recharge, "20"));
        assertEquals("320102199001011234", order.getIDCARD());
        assertEquals("20.00", order.getTotal_fee());
        // No balance is shown in this mode.
        assertEquals("", text(recharge, R.id.recharge_money));
    }

    @Test
    public void clinicCardPreChargeWithoutAVisitDoesNotOpen() throws Exception {
        home = AppDriver.home();
        openMenu(home, "k_ycz");
        assertEquals("暂无就诊信息", toast());
        // Drains every started intent; each must have no component, so no screen of the app was
        // opened.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only the system's permission request
        }
    }

    @Test
    public void refusedOrderShowsTheServersMessage() throws Exception {
        // MZ404 has no deposit account on the server, so both the balance lookup and the order are
        // refused with a MyDialog.
        final ReChargeActivity recharge = recharge("MZ404");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        final Dialog balanceRefused = ShadowDialog.getLatestDialog();
        // Dismisses the balance refusal first, so the order's refusal can be told apart from it
        // below.
        balanceRefused.findViewById(R.id.mydialog_yes).performClick();
        assertFalse(balanceRefused.isShowing());
        type(recharge, R.id.recharge_Edit, "10");
        click(recharge, R.id.recharge_btn);
        // Requires a different dialog instance, since getLatestDialog still returns the dismissed
        // one until another is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog() != balanceRefused);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("没有该就诊卡的预交金账户", ((TextView) dialog.findViewById(R.id.mydialog_message)).getText().toString());
        // The refusal stores no order.
        assertEquals(0, server.data.getJSONArray("orders").length());
    }

    @Test
    public void weChatPayHandsOffToWeChatAndAnUnpaidOrderStaysOpen() throws Exception {
        PayActivity pay = pay(recharge(CARD), "12.5");
        ListView methods = (ListView) pay.findViewById(R.id.pay_listview);
        // Two methods: index 0 is 支付宝 and index 1 is 微信支付, as the item clicks below use.
        assertEquals(2, methods.getAdapter().getCount());
        // Paying before choosing a method is refused with a toast.
        click(pay, R.id.pay_btn);
        assertEquals("请选择支付方式", toast());
        methods.performItemClick(null, 1, 1); // 微信支付
        click(pay, R.id.pay_btn);

        WebActivity web = next(pay, WebActivity.class);
        assertEquals("微信WEB支付", text(web, R.id.web_name));
        WebView view = (WebView) web.findViewById(R.id.web_view);
        // The \A delimiter makes next() return the whole page the web view last loaded.
        String page = new Scanner(new URL(shadowOf(view).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher link = Pattern.compile("href=\"(weixin://wap/pay\\?[^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(link.group(1))));
        Intent weChat = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weChat.getAction());
        assertEquals(link.group(1), weChat.getDataString());
        // Back from WeChat to the page: it is still the pay page.
        String pageUrl = shadowOf(view).getLastLoadedUrl();
        // Pause then resume stands for returning from the other app; the web view must not load
        // another URL.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(web);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(web);
        assertEquals(pageUrl, shadowOf(view).getLastLoadedUrl());

        // Back from the page: the provider answers unpaid.
        shadowOf(pay).receiveResult(web.getIntent(), Activity.RESULT_CANCELED, null);
        // The cancelled result makes PayActivity ask the provider, which answers unpaid, so the
        // screen stays open and the order stays at "0".
        assertEquals("订单未支付", toast());
        assertFalse(pay.isFinishing());
        assertEquals("0", server.find("orders", "orderguid", order(pay).getOrderguid()).getString("status"));
    }

    @Test
    public void paidOrderClosesThePreChargeAndIsCredited() throws Exception {
        ReChargeActivity recharge = recharge(CARD);
        PayActivity pay = pay(recharge, "12.5");
        // Set before the click so the provider reports this order paid; tearDown sets it back.
        PayProvider.answerPaid(true);
        ((ListView) pay.findViewById(R.id.pay_listview)).performItemClick(null, 0, 0); // 支付宝
        click(pay, R.id.pay_btn);
        // On payment PayActivity returns RESULT_CODE_1 and finishes; handing that code to the
        // pre-charge screen closes it too.
        assertEquals(PublicData.RESULT_CODE_1, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
        shadowOf(recharge).receiveResult(pay.getIntent(), PublicData.RESULT_CODE_1, null);
        assertTrue(recharge.isFinishing());

        openMenu(home, "k_ycz");
        final ReChargeActivity again = next(home, ReChargeActivity.class);
        assertNotSame(recharge, again);
        // The reopened screen shows 50.00 + 12.50 = 62.50, the order credited to the account on
        // the server.
        waitFor(() -> text(again, R.id.recharge_money).equals("62.50"));
    }

    /**
     * A main-frame GET with a gesture that carries only the URL, enough to call
     * shouldOverrideUrlLoading directly.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
