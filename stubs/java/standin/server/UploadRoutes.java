/*
 * Stand-in server (see StandInServer): upload tokens (api/create/token) and Qiniu's form upload
 * ("/": token, key, file). A token is good for the one key it was issued with; the uploaded file
 * is then served back at the URL the token answer gave.
 */
package standin.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class UploadRoutes {
    private UploadRoutes() {
    }

    static void register(final StandInServer server) {
        final Map<String, String> tokens = new ConcurrentHashMap<>();
        server.route("/api/create/token", request -> {
            String policy = request.param("policy");
            if (policy == null || request.param("origin") == null) {
                return StandInServer.json("status", 400, "msg", "policy and origin are required");
            }
            String key = policy.toLowerCase() + "/" + server.nextId();
            String token = "upload-" + server.nextId() + "-" + Long.toHexString(System.nanoTime());
            tokens.put(token, key);
            return StandInServer.json("status", 200, "info", token, "key", key, "url", server.fileUrl(key));
        });
        server.route("/", request -> {
            String key = request.param("key");
            byte[] file = request.files.get("file");
            if (key == null || file == null || !key.equals(tokens.remove(String.valueOf(request.param("token"))))) {
                throw new StandInServer.Refusal(401, "bad token or key");
            }
            server.putFile(key, file);
            return StandInServer.json("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        });
    }
}
