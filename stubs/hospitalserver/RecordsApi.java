/*
 * Part of the hospital server replacement (see HospitalServer): the medical records, lab reports
 * and visit ratings of data.json ("records", "assess"), for the session's user. The web center
 * answers api/LifeTime/... across hospitals; a hospital's service answers api/UHID/... for the
 * hospital its HospCode names. Submitted ratings are kept.
 */
package hospitalserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class RecordsApi {
    static void register(final HospitalServer server) {
        for (final String api : new String[]{"LifeTime/", "UHID/"}) {
            server.route(api + "GetNavUMIDS", request -> {
                JSONObject user = server.user(request);
                if (user == null) {
                    return HospitalServer.fail("请先登录");
                }
                JSONArray list = new JSONArray();
                for (JSONObject record : records(server, user, request)) {
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{"BIZDATE", "DATESPAN", "SPNAME", "Type", "UHID", "UNAME", "date_validated", "deptname"}) {
                        item.put(key, record.getString(key));
                    }
                    list.put(item);
                }
                return list.length() == 0 && api.equals("LifeTime/") ? HospitalServer.ok("未查到历史就诊病历") : HospitalServer.ok(list);
            });
            server.route(api + "GetNavBizResult", request -> {
                JSONObject record = record(server, request);
                return HospitalServer.ok(record == null ? JSONObject.NULL
                        : new JSONObject().put("DEPTNAME", record.getString("deptname")).put("CONTENT", record.getString("CONTENT")));
            });
            server.route(api + "GetNavRecord_Lis", request -> {
                JSONObject record = record(server, request);
                JSONArray list = new JSONArray();
                JSONArray reports = record == null ? new JSONArray() : record.getJSONArray("reports");
                for (int i = 0; i < reports.length(); i++) {
                    JSONObject report = reports.getJSONObject(i);
                    list.put(new JSONObject().put("HospitalName", record.getString("SPNAME"))
                            .put("HospitalInTime", record.getString("BIZDATE")).put("Lis_Name", report.getString("Lis_Name"))
                            .put("Lis_Src_Title", report.getString("Lis_Src_Title")).put("Record_Guid", report.getString("Record_Guid"))
                            .put("RecordDateTime", report.getString("RecordDateTime")).put("SourceIdentity", record.getString("SPCode"))
                            .put("UMID_Validate", record.getString("date_validated")).put("RecordCode", report.getString("RecordCode"))
                            .put("User_Guid", record.getString("uguid")));
                }
                return HospitalServer.ok(list);
            });
            server.route(api + "GetNavRecord_Lis_Details", request -> {
                JSONObject user = server.user(request);
                for (JSONObject record : user == null ? new JSONObject[0] : records(server, user, request)) {
                    JSONArray reports = record.getJSONArray("reports");
                    for (int i = 0; i < reports.length(); i++) {
                        JSONObject report = reports.getJSONObject(i);
                        if (record.getString("UHID").equals(request.param("UHID"))
                                && report.getString("Record_Guid").equals(request.param("record_guid"))) {
                            return HospitalServer.ok(new JSONObject().put("Record_Lis_Guid_String", report.getString("Record_Lis_Guid_String"))
                                    .put("Lis_Name", report.getString("Lis_Name")).put("Lis_Time", report.getString("RecordDateTime"))
                                    .put("List_Nodes", report.getJSONArray("List_Nodes")));
                        }
                    }
                }
                return HospitalServer.fail("没有该报告");
            });
        }
        server.route("LifeTime/GetAssessTaskList", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return HospitalServer.fail("请先登录");
            }
            int page = Integer.parseInt(request.param("currpage")), count = Integer.parseInt(request.param("pagecount"));
            JSONArray all = server.data.getJSONArray("assess"), list = new JSONArray();
            for (int i = 0, n = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("UGUID").equals(user.getString("uguid")) && n++ / count == page - 1) {
                    list.put(all.getJSONObject(i));
                }
            }
            return HospitalServer.ok(list);
        });
        server.route("LifeTime/SubmitAssessTask", request -> {
            JSONObject user = server.user(request);
            JSONObject task = server.find("assess", "ASSESSID", request.param("assessid"));
            if (user == null || task == null || !task.getString("UGUID").equals(user.getString("uguid"))) {
                return HospitalServer.fail("没有该评价");
            }
            task.put("STATUS", "1").put("ASSCONTENT", request.param("asscontent")).put("SERSCORE", request.param("serscore"))
                    .put("DOCSCORE", request.param("docscore")).put("HOSSCORE", request.param("hosscore"))
                    .put("ASSTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return HospitalServer.ok("评价成功");
        });
    }

    /** The user's records, of the hospital HospCode names when the request gives one. */
    private static JSONObject[] records(HospitalServer server, JSONObject user, HospitalServer.Request request) throws JSONException {
        JSONArray all = server.data.getJSONArray("records");
        ArrayList<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.getJSONObject(i);
            String hospCode = request.param("HospCode");
            if (record.getString("uguid").equals(user.getString("uguid")) && (hospCode.isEmpty() || record.getString("SPCode").equals(hospCode))) {
                list.add(record);
            }
        }
        return list.toArray(new JSONObject[0]);
    }

    /** The user's record of one visit: its UHID, the day it was validated and the hospital's name. */
    private static JSONObject record(HospitalServer server, HospitalServer.Request request) throws JSONException {
        JSONObject user = server.user(request);
        for (JSONObject record : user == null ? new JSONObject[0] : records(server, user, request)) {
            if (record.getString("UHID").equals(request.param("UHID")) && record.getString("SPNAME").equals(request.param("SPNAME"))
                    && record.getString("date_validated").split(" ")[0].equals(request.param("date_validated").split(" ")[0])) {
                return record;
            }
        }
        return null;
    }
}
