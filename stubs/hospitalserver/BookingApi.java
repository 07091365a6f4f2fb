/*
 * Part of the hospital server replacement (see HospitalServer): booking a doctor. The hospital
 * service's api/BizHospNew/... requests over each hospital's "depts", "doctors" and "schedules"
 * in data.json (a schedule's "Day" counts from today; its "Periods" hold the places), the web
 * center's branch list and LifeTime/GetMyRegCache. Bookings are kept in data "bookings".
 */
package hospitalserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class BookingApi {
    private static final String[] NOONS = {"", "上午", "下午", "晚上", "全天"};

    static void register(final HospitalServer server) {
        server.route("BizHospNew/LoadHospHotDepts", request -> {
            JSONArray hot = new JSONArray();
            for (JSONObject dept : depts(hospital(server, request))) {
                if (dept.optBoolean("hot")) {
                    hot.put(dept);
                }
            }
            return HospitalServer.ok(hot);
        });
        server.route("BizHospNew/GetAllDeptsToday", request -> {
            JSONObject hospital = hospital(server, request);
            JSONArray list = new JSONArray();
            JSONArray parents = hospital.getJSONArray("depts");
            for (int i = 0; i < parents.length(); i++) {
                JSONObject parent = new JSONObject(parents.getJSONObject(i).toString());
                JSONArray children = new JSONArray();
                for (JSONObject child : each(parent.getJSONArray("ChildDeptList"))) {
                    if (today(hospital, child)) {
                        children.put(child);
                    }
                }
                if (children.length() > 0 || today(hospital, parent)) {
                    list.put(parent.put("ChildDeptList", children));
                }
            }
            return HospitalServer.ok(list);
        });
        server.route("BizHospNew/LoadHotDoc", request -> {
            JSONArray hot = new JSONArray();
            for (JSONObject doctor : each(hospital(server, request).getJSONArray("doctors"))) {
                if (doctor.optBoolean("hot")) {
                    hot.put(doctor);
                }
            }
            int size = Integer.parseInt(request.param("pagenum"));
            JSONArray page = new JSONArray();
            for (int i = Integer.parseInt(request.param("page")) * size; i < hot.length() && page.length() < size; i++) {
                page.put(hot.get(i));
            }
            return HospitalServer.ok(page);
        });
        server.route("BizHospNew/GetDoctors", request -> {
            JSONArray doctors = new JSONArray();
            for (JSONObject doctor : each(hospital(server, request).getJSONArray("doctors"))) {
                if (doctor.getString("DEPT_CODE").equals(request.param("deptcode"))) {
                    doctors.put(doctor);
                }
            }
            return HospitalServer.ok(doctors);
        });
        // A doctor's schedules (DoctCode), or a department's general ones (DeptCode, no doctor):
        // today's with isToday=true, else the coming days'.
        server.route("BizHospNew/LoadSchedule", request -> {
            boolean isToday = request.param("isToday").equals("true");
            JSONArray list = new JSONArray();
            for (JSONObject s : each(hospital(server, request).getJSONArray("schedules"))) {
                boolean who = request.param("DoctCode").isEmpty()
                        ? s.getString("DOCT_CODE").isEmpty() && s.getString("DEPT_CODE").equals(request.param("DeptCode"))
                        : s.getString("DOCT_CODE").equals(request.param("DoctCode"));
                if (who && (s.getInt("Day") == 0) == isToday) {
                    int[] places = places(server, s, null);
                    list.put(new JSONObject().put("ScheduleID", s.getString("ScheduleID")).put("SC_Date", date(s))
                            .put("SC_NoonType", s.getString("SC_NoonType")).put("SC_NoonName", NOONS[s.getInt("SC_NoonType")])
                            .put("SC_Enable", places[0] > places[1] ? "1" : "0").put("SC_StopReason", "")
                            .put("SC_Total", "" + places[0]).put("SC_Current", "" + places[1]).put("SC_Price", s.getString("SC_Price"))
                            .put("isToday", "" + isToday).put("RegLevelCode", s.getString("RegLevelCode"))
                            .put("RegLevelName", s.getString("RegLevelName")));
                }
            }
            return HospitalServer.ok(list);
        });
        server.route("BizHospNew/LoadScheduleSubPeriod", request -> {
            JSONObject s = find(hospital(server, request).getJSONArray("schedules"), "ScheduleID", request.param("ScheduleID"));
            if (s == null) {
                return HospitalServer.fail("没有该排班");
            }
            JSONArray list = new JSONArray();
            JSONArray periods = s.getJSONArray("Periods");
            for (int i = 0; i < periods.length(); i++) {
                String id = s.getString("ScheduleID") + "-" + (i + 1);
                int[] places = places(server, s, id);
                list.put(new JSONObject().put("SubPeriodID", id).put("ScheduleID", s.getString("ScheduleID"))
                        .put("PeriodName", periods.getJSONObject(i).getString("PeriodName"))
                        .put("SC_Enable", places[0] > places[1] ? "1" : "0").put("SC_StopReason", "")
                        .put("SC_Total", "" + places[0]).put("SC_Current", "" + places[1]).put("SC_Price", s.getString("SC_Price")));
            }
            return HospitalServer.ok(list);
        });
        server.route("BizHospNew/Appoint", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return HospitalServer.fail("请先登录");
            }
            JSONObject hospital = hospital(server, request);
            JSONObject s = find(hospital.getJSONArray("schedules"), "ScheduleID", request.param("ScheduleID"));
            String period = request.param("SubPeriodID");
            int[] places = s == null ? new int[2] : places(server, s, period);
            if (places[0] <= places[1]) {
                return HospitalServer.ok(answer(false, "该时段号源已约满，请选择其他时段").put("IsNeedPay", false)
                        .put("RegCacheID", "").put("ordermessage", ""));
            }
            JSONArray bookings = server.data.getJSONArray("bookings");
            String no = String.format("%04d", bookings.length() + 1);
            JSONObject booking = new JSONObject().put("RegCacheID", "R" + no)
                    .put("RegCacheTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    .put("RegState", "1").put("CLINIC_CODE", "MZ" + no).put("REG_DATE", request.param("SC_Date"))
                    .put("SPName", hospital.getString("SPName")).put("SPCODE", hospital.getString("SPCode"))
                    .put("OUT_SER_NO", "").put("MESSAGE", "").put("UGUID", user.getString("uguid")).put("IsCanCancel", "1");
            for (String key : new String[]{"IDCard", "RName", "TelePhone", "RegType", "RegContentType", "RegContent", "DeptCode",
                    "DeptName", "DoctCode", "DoctName", "ScheduleID", "SubPeriodID", "SC_Date", "SC_NoonType", "PeriodName",
                    "SC_Price", "IsToday"}) {
                booking.put(key, request.param(key));
            }
            bookings.put(booking);
            return HospitalServer.ok(answer(true, "预约成功").put("IsNeedPay", false)
                    .put("RegCacheID", booking.getString("RegCacheID")).put("ordermessage", ""));
        });
        server.route("BizHospNew/CancelAppoint", request -> {
            JSONObject booking = server.find("bookings", "RegCacheID", request.param("RegCacheID"));
            JSONObject user = server.user(request);
            if (booking == null || user == null || !booking.getString("UGUID").equals(user.getString("uguid"))) {
                return HospitalServer.ok(answer(false, "没有该预约"));
            }
            if (!booking.getString("RegState").equals("1")) {
                return HospitalServer.ok(answer(false, "该预约不能取消"));
            }
            booking.put("RegState", "4").put("IsCanCancel", "0");
            return HospitalServer.ok(answer(true, "取消成功"));
        });
        server.route("LifeTime/GetMyRegCache", request -> {
            JSONObject user = server.user(request);
            if (user == null) {
                return HospitalServer.fail("请先登录");
            }
            JSONArray mine = new JSONArray();
            for (JSONObject booking : each(server.data.getJSONArray("bookings"))) {
                if (booking.getString("UGUID").equals(user.getString("uguid"))) {
                    mine.put(booking);
                }
            }
            return HospitalServer.ok(mine);
        });
        // The branch list asks "API/SPHosp/SPAppInfoList?spcodelist[0]=.." (upper case, no
        // "MobileAPIs/"): the web center takes its paths without regard to case. Gives each
        // listed hospital and its branches ("BranchOf"), as the Hospital bean has them.
        server.route("SC_CenterWeb_2_0/API/SPHosp/SPAppInfoList", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject hospital : each(server.data.getJSONArray("hospitals"))) {
                if (request.query.containsValue(hospital.getString("SPCode")) || request.query.containsValue(hospital.optString("BranchOf", null))) {
                    JSONObject bean = new JSONObject();
                    for (Iterator<String> keys = hospital.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (hospital.get(key) instanceof String) {
                            bean.put(key, hospital.get(key));
                        }
                    }
                    list.put(bean);
                }
            }
            return HospitalServer.ok(list);
        });
    }

    /** The hospital of the request's HospCode. */
    private static JSONObject hospital(HospitalServer server, HospitalServer.Request request) throws JSONException {
        JSONObject hospital = server.find("hospitals", "SPCode", request.param("HospCode"));
        if (hospital == null) {
            throw new IllegalArgumentException("没有该医院信息");
        }
        return hospital;
    }

    /** The parent departments and their children. */
    private static List<JSONObject> depts(JSONObject hospital) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject parent : each(hospital.getJSONArray("depts"))) {
            all.add(parent);
            all.addAll(each(parent.getJSONArray("ChildDeptList")));
        }
        return all;
    }

    private static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (JSONObject item : each(array)) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** Whether the department has a schedule today. */
    private static boolean today(JSONObject hospital, JSONObject dept) throws JSONException {
        for (JSONObject s : each(hospital.getJSONArray("schedules"))) {
            if (s.getInt("Day") == 0 && s.getString("DEPT_CODE").equals(dept.getString("DEPT_CODE"))) {
                return true;
            }
        }
        return false;
    }

    private static String date(JSONObject schedule) throws JSONException {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, schedule.getInt("Day"));
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** {places, booked} of the schedule, or of its sub-period when one is named. */
    private static int[] places(HospitalServer server, JSONObject schedule, String period) throws JSONException {
        int[] places = new int[2];
        JSONArray periods = schedule.getJSONArray("Periods");
        for (int i = 0; i < periods.length(); i++) {
            if (period == null || period.equals(schedule.getString("ScheduleID") + "-" + (i + 1))) {
                places[0] += periods.getJSONObject(i).getInt("SC_Total");
            }
        }
        for (JSONObject booking : each(server.data.getJSONArray("bookings"))) {
            if (booking.getString("RegState").equals("1") && booking.getString("ScheduleID").equals(schedule.getString("ScheduleID"))
                    && (period == null || booking.getString("SubPeriodID").equals(period))) {
                places[1]++;
            }
        }
        return places;
    }

    private static JSONObject answer(boolean success, String message) throws JSONException {
        return new JSONObject().put("IsSuccess", success).put("message", message);
    }
}
