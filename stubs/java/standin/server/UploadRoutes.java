/*
 * Stand-in server (see StandInServer): upload tokens (api/create/token, one or size at once) and Qiniu's form upload
 * ("/": token, key, file). A token is good for the one key it was issued with; the uploaded file
 * is then served back at the URL the token answer gave.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class UploadRoutes {
    static void register(final StandInServer server) {
        final Map<String, String> tokens = new ConcurrentHashMap<>();
        server.route("/api/create/token", request -> {
            String policy = request.param("policy");
            String size = request.param("size");
            if (policy == null || (request.param("origin") == null && size == null)) {
                return StandInServer.json("status", 400, "msg", "policy and origin (or size) are required");
            }
            // With size (the article editor): arrays token, img_key and uri, one entry per file.
            JSONArray tokenList = new JSONArray(), keyList = new JSONArray(), uriList = new JSONArray();
            for (int i = size == null ? 1 : Integer.parseInt(size); i > 0; i--) {
                String key = policy.toLowerCase() + "/" + server.nextId();
                String token = "upload-" + server.nextId() + "-" + Long.toHexString(System.nanoTime());
                tokens.put(token, key);
                tokenList.add(token);
                keyList.add(key);
                uriList.add(server.fileUrl(key));
            }
            if (size != null) {
                return StandInServer.json("status", 200, "token", tokenList, "img_key", keyList, "uri", uriList);
            }
            return StandInServer.json("status", 200, "info", tokenList.get(0), "key", keyList.get(0), "url", uriList.get(0));
        });
        server.route("/", request -> {
            String key = request.param("key");
            byte[] file = request.files.get("file");
            if (key == null || file == null || !key.equals(tokens.remove(String.valueOf(request.param("token"))))) {
                throw new StandInServer.Refusal(401, "bad token or key");
            }
            server.putFile(key, file);
            return StandInServer.json("key", key);
        });
    }
}
