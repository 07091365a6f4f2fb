/*
 * Part of the hospital server replacement (see HospitalServer): the hospital service's pre-charge
 * requests, api/PayUnit/..., over each hospital's "accounts" (pre-paid balances) and "paymodes" in
 * data.json, and its WeChat web pay page (<BaseUrl>page/wxpay), which links to the WeChat app.
 * Orders are kept in data's "orders". When the payment provider (payprovider.PayProvider) reports
 * an order paid, its amount is credited to the account.
 */
package hospitalserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import payprovider.PayProvider;

class PayApi {
    private static final String NO_ACCOUNT = "没有该就诊卡的预交金账户";

    static void register(final HospitalServer server) {
        server.route("PayUnit/GetBalance", request -> {
            JSONObject account = account(server, request.param("spcode"), "CLINIC_CODE", request.param("BizCode"));
            return account == null ? HospitalServer.fail(NO_ACCOUNT) : HospitalServer.ok(account.getString("balance"));
        });
        server.route("PayUnit/SubmitPreChargemessage", request -> order(server, request, "CLINIC_CODE", request.param("CardNo")));
        // 按身份证充值：账户按登录用户的身份证号查找
        server.route("PayUnit/SubmitPreChargemessageForIDCard", request -> {
            JSONObject user = server.user(request);
            return order(server, request, "IDCARD", user == null ? "" : user.getString("idcard"));
        });
        server.route("PayUnit/GetPayMode", request -> {
            JSONObject hospital = server.find("hospitals", "SPCode", request.param("spcode"));
            return hospital == null ? HospitalServer.fail("没有该医院信息") : HospitalServer.ok(hospital.getJSONArray("paymodes"));
        });
        JSONArray hospitals = server.data.optJSONArray("hospitals");
        for (int i = 0; i < hospitals.length(); i++) {
            server.route("Hosp/" + hospitals.optJSONObject(i).optString("SPCode") + "/page/wxpay", request -> wxPage(server, request.param("orderguid")));
        }
        PayProvider.merchant = orderguid -> {
            synchronized (server) {
                try {
                    paid(server, orderguid);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** The account of the hospital whose key has the value, or null. */
    private static JSONObject account(HospitalServer server, String spcode, String key, String value) throws JSONException {
        JSONObject hospital = server.find("hospitals", "SPCode", spcode);
        JSONArray accounts = hospital == null ? new JSONArray() : hospital.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (value.equals(accounts.getJSONObject(i).getString(key))) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /** Makes an unpaid pre-charge order (the Recharge fields) for the session's user on the account. */
    private static JSONObject order(HospitalServer server, HospitalServer.Request request, String key, String value) throws JSONException {
        JSONObject user = server.user(request);
        if (user == null) {
            return HospitalServer.fail("请先登录");
        }
        JSONObject account = account(server, request.param("spcode"), key, value);
        if (account == null) {
            return HospitalServer.fail(NO_ACCOUNT);
        }
        BigDecimal fee;
        try {
            fee = new BigDecimal(request.param("total_fee")).setScale(2);
        } catch (ArithmeticException | NumberFormatException e) {
            return HospitalServer.fail("充值金额不正确");
        }
        Date now = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray orders = server.data.getJSONArray("orders");
        JSONObject order = new JSONObject()
                .put("orderguid", UUID.randomUUID().toString())
                .put("out_ser_no", "YCZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + (orders.length() + 1))
                .put("out_trade_name", "预充值")
                .put("total_fee", fee.toPlainString())
                .put("body", "预交金充值" + fee.toPlainString() + "元")
                .put("status", "0")
                .put("uguid", user.getString("uguid"))
                .put("createtime", time.format(now))
                .put("ExpireTime", time.format(new Date(now.getTime() + 30 * 60 * 1000)))
                .put("spcode", request.param("spcode"))
                .put("CLINIC_CODE", account.getString("CLINIC_CODE"))
                .put("Card_NO", account.getString("Card_NO"))
                .put("IDCARD", account.getString("IDCARD"));
        orders.put(order);
        return HospitalServer.ok(order);
    }

    /** The WeChat web pay page of an order: its link hands the payment to the WeChat app. */
    private static String wxPage(HospitalServer server, String orderguid) throws JSONException {
        JSONObject order = server.find("orders", "orderguid", orderguid);
        if (order == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body><p>"
                + order.getString("out_trade_name") + " " + order.getString("total_fee") + "元</p>"
                + "<a href=\"weixin://wap/pay?prepayid=" + orderguid + "\">打开微信支付</a></body></html>";
    }

    /** The provider's notice: an unpaid order is paid, and its amount goes to the account's balance. */
    private static void paid(HospitalServer server, String orderguid) throws JSONException {
        JSONObject order = server.find("orders", "orderguid", orderguid);
        if (order == null || !order.getString("status").equals("0")) {
            return;
        }
        JSONObject account = account(server, order.getString("spcode"), "CLINIC_CODE", order.getString("CLINIC_CODE"));
        account.put("balance", new BigDecimal(account.getString("balance")).add(new BigDecimal(order.getString("total_fee"))).toPlainString());
        order.put("status", "1");
        HospitalServer.log("order " + orderguid + " paid");
    }
}
