/*
 * Part of the hospital server replacement (see HospitalServer): the web center's account
 * requests, api/AuthApi/..., over the users of data.json. The SMS gateway is outside: a code
 * asked for is made here, kept per phone in data "smscodes" and written to the server's log.
 */
package hospitalserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

class AuthApi {
    private static final Random RANDOM = new Random();

    static void register(final HospitalServer server) {
        server.route("AuthApi/LogOnPhone", request -> {
            JSONObject user = server.find("users", "telephone", request.param("TelePhone"));
            if (user == null || !user.getString("password").equals(request.param("Password"))) {
                return login("false", "手机号码或密码错误", "", "");
            }
            return login("true", "登录成功", server.openSession(user), profile(user));
        });
        // RstData "0": the number is registered.
        server.route("AuthApi/CheckPhone", request -> {
            String phone = request.param("telephone");
            if (!phone.matches("1\\d{10}")) {
                return HospitalServer.fail("手机号码格式不正确");
            }
            return HospitalServer.ok(server.find("users", "telephone", phone) == null ? "1" : "0");
        });
        server.route("AuthApi/RequestSmsCode", request -> {
            String phone = request.param("telephone");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            server.data.getJSONObject("smscodes").put(phone, code);
            HospitalServer.log("SMS code for " + phone + ": " + code);
            return HospitalServer.ok("");
        });
        server.route("AuthApi/UserRegister", request -> {
            String phone = request.param("mobilePhone");
            if (!useCode(server, phone, request.param("VerifyCode"))) {
                return HospitalServer.fail("验证码错误");
            }
            if (server.find("users", "telephone", phone) != null) {
                return HospitalServer.fail("该手机已被注册！");
            }
            // A new account is not verified (status "0") until the counter scans its code.
            JSONObject user = new JSONObject().put("telephone", phone).put("password", request.param("password"))
                    .put("name", request.param("realname")).put("idcard", request.param("idcard")).put("face", "")
                    .put("usercode", String.format("U%04d", server.data.getJSONArray("users").length() + 1))
                    .put("status", "0").put("uguid", UUID.randomUUID().toString());
            server.data.getJSONArray("users").put(user);
            return HospitalServer.ok(profile(user));
        });
        server.route("AuthApi/TelephoneSSL", request -> {
            JSONObject user = server.find("users", "telephone", request.param("telephone"));
            if (user == null || !useCode(server, request.param("telephone"), request.param("code"))) {
                return HospitalServer.fail("验证码错误");
            }
            user.put("RetrieveGuid", UUID.randomUUID().toString());
            return HospitalServer.ok(new JSONObject().put("RetrieveGuid", user.getString("RetrieveGuid")));
        });
        // The app sends the phone as "usercode".
        server.route("AuthApi/RetrieveAndChangeNewPassword", request -> {
            JSONObject user = server.find("users", "telephone", request.param("usercode"));
            if (user == null || !request.param("RetrieveGuid").equals(user.optString("RetrieveGuid", null))) {
                return HospitalServer.fail("找回密码已失效，请重新获取验证码");
            }
            user.remove("RetrieveGuid");
            user.put("password", request.param("NewPassword"));
            return HospitalServer.ok("");
        });
        server.route("AuthApi/GetNotice", request -> HospitalServer.ok(server.data.getJSONObject("notice")));
    }

    /** Whether the code is the one last sent to the phone; a right code is used up. */
    private static boolean useCode(HospitalServer server, String phone, String code) throws JSONException {
        JSONObject codes = server.data.getJSONObject("smscodes");
        if (code.isEmpty() || !code.equals(codes.optString(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** The login-shaped envelope. */
    static JSONObject login(String isOK, String info, String rst, Object otherInfo) throws JSONException {
        return new JSONObject().put("isOK", isOK).put("Info", info).put("Rst", rst).put("OtherInfo", otherInfo);
    }

    /** What the app keeps of a user (its User bean); the password stays on the server. */
    static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"name", "idcard", "face", "telephone", "usercode", "status", "uguid"}) {
            profile.put(key, user.getString(key));
        }
        return profile;
    }
}
