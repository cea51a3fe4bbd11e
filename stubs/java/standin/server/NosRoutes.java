/*
 * Stand-in server (see StandInServer): the NIM SDK's file storage. "nos/upload" (multipart: file,
 * ext) stores the file under a new key and answers the URL it is served back at (/files/<key>).
 */
package standin.server;

final class NosRoutes {
    static void register(final StandInServer server) {
        server.route("/nos/upload", request -> {
            byte[] file = request.files.get("file");
            if (file == null) {
                throw new StandInServer.Refusal(400, "file is required");
            }
            String ext = request.param("ext");
            String key = "nos/" + server.nextId() + (ext == null || ext.isEmpty() ? "" : "." + ext);
            return StandInServer.json("url", server.putFile(key, file));
        });
    }
}
