/*
 * Part of the hospital server replacement (see HospitalServer): the web center's hospital
 * requests, api/SPHosp/..., over the hospitals of data.json.
 */
package hospitalserver;

import org.json.JSONObject;

class SPHospApi {
    static void register(final HospitalServer server) {
        server.route("SPHosp/SPAppInfo", request -> {
            JSONObject hospital = server.find("hospitals", "SPCode", request.param("SPCode"));
            return hospital == null ? HospitalServer.fail("没有该医院信息") : HospitalServer.ok(hospital.getJSONObject("appinfo"));
        });
        server.route("SPHosp/SPAppMenu", request -> {
            JSONObject hospital = server.find("hospitals", "SPCode", request.param("SPCode"));
            return hospital == null ? HospitalServer.fail("没有该医院信息") : HospitalServer.ok(hospital.getJSONArray("menu"));
        });
    }
}
