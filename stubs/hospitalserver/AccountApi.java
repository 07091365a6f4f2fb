/*
 * Part of the hospital server replacement (see HospitalServer): the web center's requests of the
 * settings screens over the users of data.json: password and ID card changes, advice, and each
 * user's patients (就诊人), kept in the user's "patients". The account itself is its first
 * patient; a session acts for the patient it was switched to (ChangeLoginUser), else for the
 * account.
 */
package hospitalserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountApi {
    private static final String NO_SESSION = "请先登录";

    static void register(final HospitalServer server) {
        // Session token to the uguid of the patient it acts for.
        final Map<String, String> acting = new HashMap<>();
        server.route("AuthApi/UpdatePassword", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return HospitalServer.fail(NO_SESSION);
            }
            String idcard = user.getString("idcard");
            if (!user.getString("password").equals(request.param("oldPassword"))) {
                return HospitalServer.fail("旧密码错误");
            }
            if (!idcard.substring(idcard.length() - 4).equalsIgnoreCase(request.param("IDCard_EndFour"))) {
                return HospitalServer.fail("身份证后四位错误");
            }
            user.put("password", request.param("newPassword"));
            return HospitalServer.ok("");
        });
        // Changes the acting patient's name and ID card until the counter has verified them.
        server.route("AuthApi/UpdateIDCard", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return AuthApi.login("false", NO_SESSION, "", "");
            }
            JSONObject person = person(user, acting.get(request.bear));
            if (person.getString("status").equals("1")) {
                return AuthApi.login("false", "已实名认证，不能修改", "", "");
            }
            person.put("name", request.param("UName").trim()).put("idcard", request.param("IDCard").trim());
            return AuthApi.login("true", "修改成功", "", "");
        });
        server.route("LifeTime/AddNavAdvise", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return HospitalServer.fail(NO_SESSION);
            }
            if (!server.data.has("advises")) {
                server.data.put("advises", new JSONArray());
            }
            server.data.getJSONArray("advises").put(new JSONObject().put("uguid", user.getString("uguid"))
                    .put("advise", request.param("advise")).put("telephone", request.param("telephone")));
            return HospitalServer.ok("");
        });
        server.route("AuthApi/GetRelateUsers", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return HospitalServer.fail(NO_SESSION);
            }
            String current = person(user, acting.get(request.bear)).getString("uguid");
            JSONArray list = new JSONArray();
            for (JSONObject person : persons(user)) {
                list.put(new JSONObject().put("uguid", person.getString("uguid")).put("name", person.getString("name"))
                        .put("idcard", person.getString("idcard")).put("iscurr", person.getString("uguid").equals(current)));
            }
            return HospitalServer.ok(list);
        });
        // A new patient is not verified (status "0") until the counter scans its code.
        server.route("AuthApi/AddRelateUser", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return HospitalServer.fail(NO_SESSION);
            }
            patients(user).put(new JSONObject().put("uguid", UUID.randomUUID().toString())
                    .put("name", request.param("realname").trim()).put("idcard", request.param("idcard").trim()).put("status", "0"));
            return HospitalServer.ok("");
        });
        server.route("AuthApi/DeleteRelateUser", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return HospitalServer.fail(NO_SESSION);
            }
            JSONArray patients = patients(user);
            for (int i = 0; i < patients.length(); i++) {
                if (patients.getJSONObject(i).getString("uguid").equals(request.param("u_guid"))) {
                    patients.remove(i);
                    return HospitalServer.ok("");
                }
            }
            return HospitalServer.fail("就诊人不存在");
        });
        // A new session acting for the chosen patient, answered as a login.
        server.route("AuthApi/ChangeLoginUser", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return AuthApi.login("false", NO_SESSION, "", "");
            }
            String uguid = request.param("u_guid");
            JSONObject person = person(user, uguid);
            if (!person.getString("uguid").equals(uguid)) {
                return AuthApi.login("false", "就诊人不存在", "", "");
            }
            String token = server.openSession(user);
            acting.put(token, uguid);
            JSONObject profile = AuthApi.profile(user);
            for (String key : new String[]{"uguid", "name", "idcard", "status"}) {
                profile.put(key, person.getString(key));
            }
            return AuthApi.login("true", "切换成功", token, profile);
        });
    }

    private static JSONArray patients(JSONObject user) throws JSONException {
        if (!user.has("patients")) {
            user.put("patients", new JSONArray());
        }
        return user.getJSONArray("patients");
    }

    /** The account itself, then its patients. */
    private static List<JSONObject> persons(JSONObject user) throws JSONException {
        List<JSONObject> persons = new ArrayList<>();
        persons.add(user);
        JSONArray patients = patients(user);
        for (int i = 0; i < patients.length(); i++) {
            persons.add(patients.getJSONObject(i));
        }
        return persons;
    }

    /** The user's patient with this uguid, else the account itself. */
    private static JSONObject person(JSONObject user, String uguid) throws JSONException {
        for (JSONObject person : persons(user)) {
            if (person.getString("uguid").equals(uguid)) {
                return person;
            }
        }
        return user;
    }
}
