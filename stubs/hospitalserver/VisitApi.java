/*
 * Part of the hospital server replacement (see HospitalServer): the hospital service's requests of
 * the guided clinic visit, its pre-consultation form, the reports and the inpatient stay
 * (api/BizHospNew/..., api/BeHospitalized/...), over the "visits", "perclinictems" and "stays" of
 * data.json. The visit's task flow follows the states of its items, which the hospital changes
 * (a test changes them in data).
 */
package hospitalserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;

class VisitApi {
    static void register(final HospitalServer server) {
        server.route("BizHospNew/GetCurrTaskFlow", request -> {
            JSONObject visit = server.find("visits", "BizCode", request.param("BizCode"));
            return visit == null ? HospitalServer.fail("没有该就诊信息")
                    : HospitalServer.ok(new JSONArray().put(new JSONObject().put("TaskType", taskType(visit.getJSONArray("items")))));
        });
        server.route("BizHospNew/LoadPatient", request -> {
            JSONObject visit = server.find("visits", "BizCode", request.param("BizCode"));
            if (visit == null || !visit.getString("CardNo").equals(request.param("CardNo"))) {
                return HospitalServer.fail("没有该就诊信息");
            }
            return HospitalServer.ok(new JSONObject().put("appointinfo", visit.getString("appointinfo")).put("SortNo", visit.getString("SortNo")));
        });
        server.route("BizHospNew/LoadInspectionDrugTask", request -> {
            JSONObject visit = server.find("visits", "BizCode", request.param("BizCode"));
            if (visit == null) {
                return HospitalServer.fail("没有该就诊信息");
            }
            JSONArray items = new JSONArray();
            for (int i = 0; i < visit.getJSONArray("items").length(); i++) {
                items.put(new JSONObject(visit.getJSONArray("items").getJSONObject(i).toString()).put("CLINIC_CODE", visit.getString("BizCode")));
            }
            return HospitalServer.ok(items);
        });
        server.route("BizHospNew/GetPerClinicTem", request -> {
            JSONArray tems = new JSONArray();
            JSONArray all = server.data.getJSONArray("perclinictems");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("DeptCode").equals(request.param("deptcode"))) {
                    tems.put(new JSONObject().put("Adv_FT_GUID", all.getJSONObject(i).getString("Adv_FT_GUID")).put("Adv_NAME", all.getJSONObject(i).getString("Adv_NAME")));
                }
            }
            return HospitalServer.ok(tems);
        });
        server.route("BizHospNew/GetPerClinicTemContent", request -> {
            JSONObject tem = server.find("perclinictems", "Adv_FT_GUID", request.param("Adv_FT_GUID"));
            return tem == null ? HospitalServer.fail("没有该预诊单") : HospitalServer.ok(tem.getJSONArray("items"));
        });
        server.route("BizHospNew/SubmitPerClinicContent", request -> {
            JSONObject visit = server.find("visits", "BizCode", request.param("BizCode"));
            if (visit == null || server.find("perclinictems", "Adv_FT_GUID", request.param("Adv_FT_GUID")) == null) {
                return HospitalServer.fail("没有该就诊信息");
            }
            JSONObject form = new JSONObject().put("ADV_RD_DETAIL", new JSONArray(request.param("ADV_RD_DETAIL")));
            for (String key : new String[]{"Adv_FT_GUID", "ADV_NAME", "DEPTCODE", "DEPTNAME", "ADV_RD_CTTIME", "U_REALNAME"}) {
                form.put(key, request.param(key));
            }
            visit.getJSONArray("forms").put(form);
            return HospitalServer.ok(visit.getString("BizCode") + "-" + visit.getJSONArray("forms").length());
        });
        server.route("BizHospNew/LoadHospReport", request -> {
            JSONObject visit = server.find("visits", "BizCode", request.param("BizCode"));
            return visit == null ? HospitalServer.fail("没有该就诊信息") : HospitalServer.ok(reports(visit, "BizCode"));
        });
        server.route("BizHospNew/LoadHospReportDetail", request -> {
            for (String list : new String[]{"visits", "stays"}) {
                for (int i = 0; i < server.data.getJSONArray(list).length(); i++) {
                    JSONArray reports = server.data.getJSONArray(list).getJSONObject(i).getJSONArray("reports");
                    for (int j = 0; j < reports.length(); j++) {
                        JSONObject report = reports.getJSONObject(j);
                        if (report.getString("SearchKey1").equals(request.param("SearchKey1")) && report.getString("ReportDB").equals(request.param("ReportDB"))) {
                            String key = report.getString("ReportType").equals("1") ? "ReprotTable" : "ReportText";
                            return HospitalServer.ok(new JSONObject().put(key, report.get(key)));
                        }
                    }
                }
            }
            return HospitalServer.fail("没有该报告");
        });
        server.route("BeHospitalized/LoadInPatient", request -> {
            JSONObject stay = server.find("stays", "IDCard", request.param("IDCard"));
            if (stay == null) {
                return HospitalServer.fail("暂无住院信息");
            }
            JSONObject rst = new JSONObject();
            for (String key : new String[]{"PatientNo", "InPatientNo", "CardNo", "InDate", "OutDate"}) {
                rst.put(key, stay.getString(key));
            }
            return HospitalServer.ok(rst);
        });
        server.route("BeHospitalized/LoadHospReport", request -> {
            JSONObject stay = server.find("stays", "InPatientNo", request.param("InPatientNo"));
            return stay == null ? HospitalServer.fail("暂无住院信息") : HospitalServer.ok(reports(stay, "PatientNo"));
        });
        server.route("BeHospitalized/GetFeeDetailDay", request -> {
            JSONObject stay = server.find("stays", "InPatientNo", request.param("InPatientNo"));
            if (stay == null) {
                return HospitalServer.fail("暂无住院信息");
            }
            String[] ymd = request.param("CurrDay").split("-");
            return HospitalServer.ok(fees(stay, LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]))));
        });
    }

    /**
     * The visit's step from its items: none yet 0 (at the doctor's), something unpaid 1, an
     * inspection not done 2, inspections done and no drugs 3 (back to the doctor), drugs not
     * taken 4, else 5 (over).
     */
    static String taskType(JSONArray items) throws JSONException {
        boolean unpaid = false, unchecked = false, untaken = false, drugs = false;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            unpaid |= !item.getString("CHARGE_FLAG").equals("1");
            unchecked |= item.getString("DRUG_FLAG").equals("2") && item.getString("CONFIRMSTATUS").equals("0");
            drugs |= item.getString("DRUG_FLAG").equals("1");
            untaken |= item.getString("DRUG_FLAG").equals("1") && (item.getString("STATUS").equals("0") || item.getString("STATUS").equals("1"));
        }
        return items.length() == 0 ? "0" : unpaid ? "1" : unchecked ? "2" : !drugs ? "3" : untaken ? "4" : "5";
    }

    /** The report list rows of a visit or a stay, each carrying the owner's number under key. */
    static JSONArray reports(JSONObject owner, String key) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray reports = owner.getJSONArray("reports");
        for (int i = 0; i < reports.length(); i++) {
            JSONObject row = new JSONObject(reports.getJSONObject(i).toString()).put(key, owner.getString(key));
            row.remove("ReportText");
            row.remove("ReprotTable");
            rows.put(row);
        }
        return rows;
    }

    /**
     * The stay's fees of one day: the fees dated that day, and the daily ones (no Fee_Date) on
     * every day from InDate to OutDate, or to today while the patient is still in.
     */
    static JSONArray fees(JSONObject stay, LocalDate day) throws JSONException {
        JSONArray rows = new JSONArray();
        LocalDate out = stay.getString("OutDate").isEmpty() ? LocalDate.now() : LocalDate.parse(stay.getString("OutDate"));
        boolean inStay = !day.isBefore(LocalDate.parse(stay.getString("InDate"))) && !day.isAfter(out);
        JSONArray fees = stay.getJSONArray("fees");
        for (int i = 0; i < fees.length(); i++) {
            JSONObject fee = new JSONObject(fees.getJSONObject(i).toString()).put("InPatient_NO", stay.getString("InPatientNo"));
            String date = fee.getString("Fee_Date");
            if (date.isEmpty() ? inStay : LocalDate.parse(date.substring(0, 10)).equals(day)) {
                rows.put(date.isEmpty() ? fee.put("Fee_Date", day.toString()) : fee);
            }
        }
        return rows;
    }
}
