/*
 * Part of the hospital server replacement (see HospitalServer): the web center's account
 * requests, api/AuthApi/..., over the users of data.json.
 */
package hospitalserver;

import org.json.JSONException;
import org.json.JSONObject;

class AuthApi {
    static void register(final HospitalServer server) {
        server.route("AuthApi/LogOnPhone", request -> {
            JSONObject user = server.find("users", "telephone", request.param("TelePhone"));
            if (user == null || !user.getString("password").equals(request.param("Password"))) {
                return login("false", "手机号码或密码错误", "", "");
            }
            return login("true", "登录成功", server.openSession(user), profile(user));
        });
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
