/*
 * Part of the hospital server replacement (see HospitalServer): the web center's hospital
 * requests, api/SPHosp/..., over the hospitals of data.json; each hospital's pages
 * (Hosp/<SPCode>/page/<name>, from its "pages"); and the news server's list and pages
 * (SC_BizWeb/News/..., from "news").
 */
package hospitalserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class SPHospApi {
    /** The keys of a hospital as the search gives it (the app's Hospital bean). */
    private static final String[] KEYS = {"SPID", "SPName", "SPCode", "SPState", "SPEDGE", "ACCNUMBER", "SPECIALFEATURES", "MANUALSORTING",
            "PROVINCE", "CITY", "MAPCOORDINATE", "INFOURL", "KEYWORDS", "IMAGEADDR", "IMAGEURL", "LOGOADDR"};

    static void register(final HospitalServer server) {
        server.route("SPHosp/SPAppInfo", request -> {
            JSONObject hospital = server.find("hospitals", "SPCode", request.param("SPCode"));
            return hospital == null ? HospitalServer.fail("没有该医院信息") : HospitalServer.ok(hospital.getJSONObject("appinfo"));
        });
        server.route("SPHosp/SPAppMenu", request -> {
            JSONObject hospital = server.find("hospitals", "SPCode", request.param("SPCode"));
            return hospital == null ? HospitalServer.fail("没有该医院信息") : HospitalServer.ok(hospital.getJSONArray("menu"));
        });
        // The hospitals whose name or keywords hold hospna (all for an empty one), in their
        // MANUALSORTING order, page nxtpg of pagenum.
        server.route("SPHosp/SearchHosps", request -> {
            String name = request.param("hospna");
            JSONArray hospitals = server.data.getJSONArray("hospitals");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < hospitals.length(); i++) {
                JSONObject hospital = hospitals.getJSONObject(i);
                if (hospital.getString("SPName").contains(name) || hospital.getString("KEYWORDS").contains(name)) {
                    found.add(new JSONObject(hospital, KEYS));
                }
            }
            found.sort(Comparator.comparingInt(hospital -> Integer.parseInt(hospital.optString("MANUALSORTING"))));
            int size = Integer.parseInt(request.param("pagenum"));
            int from = Math.min(found.size(), (Integer.parseInt(request.param("nxtpg")) - 1) * size);
            return HospitalServer.ok(new JSONArray(found.subList(from, Math.min(found.size(), from + size))));
        });
        JSONArray hospitals = server.data.optJSONArray("hospitals");
        for (int i = 0; i < hospitals.length(); i++) {
            final JSONObject hospital = hospitals.optJSONObject(i);
            JSONObject pages = hospital.optJSONObject("pages");
            for (Iterator<String> names = pages == null ? null : pages.keys(); names != null && names.hasNext(); ) {
                final String page = names.next();
                server.route("Hosp/" + hospital.optString("SPCode") + "/page/" + page,
                        request -> page(hospital.getString("SPName"), hospital.getJSONObject("pages").getString(page)));
            }
        }
        // The news list; each item's page is N_url.
        server.route("SC_BizWeb/News/GetNewsList", request -> {
            JSONArray list = new JSONArray();
            JSONArray news = server.data.getJSONArray("news");
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = new JSONObject(news.getJSONObject(i).toString());
                list.put(item.put("N_url", "{server}SC_BizWeb/News/Page?N_ID=" + item.getString("N_ID")));
            }
            return HospitalServer.ok(list);
        });
        server.route("SC_BizWeb/News/Page", request -> {
            JSONObject item = server.find("news", "N_ID", request.param("N_ID"));
            return item == null ? null : page(item.getString("N_Title"), item.getString("N_Html"));
        });
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
