/*
 * Part of the hospital server replacement (see HospitalServer): the web center's file store,
 * api/ManageApi/DownloadFile?filepath=..., serving the files beside this class under files/.
 */
package hospitalserver;

import java.io.InputStream;

class ManageApi {
    static void register(final HospitalServer server) {
        server.route("ManageApi/DownloadFile", request -> {
            String path = request.param("filepath");
            try (InputStream in = path.contains("..") ? null : HospitalServer.class.getResourceAsStream("files/" + path)) {
                if (in == null) {
                    return null;
                }
                return HospitalServer.readAll(in);
            }
        });
    }
}
