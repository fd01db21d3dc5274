// Server stand-in (see ReadingServer): the app's file server. reading/file/upload takes one file
// (multipart, field "file"), keeps it in memory under a new name and answers its address; the
// server then serves the file back at that address (ReadingServer.files).
package readingserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

final class FileRoutes {
    /** Where the stored files are read back: the app's own upload host (RetrofitConfig.UpLoadBaseUrl). */
    static final String FILE_URL = "http://main.reading-app.example/reading/file/";

    private FileRoutes() {
    }

    static void register(ReadingServer server) {
        server.route("reading/file/upload", (ReadingServer.UploadRoute) (params, files) -> {
            ReadingServer.Part file = files.get("file");
            if (file == null || file.data.length == 0) {
                return AccountRoutes.fail("没有上传文件");
            }
            int dot = file.fileName.lastIndexOf('.');
            String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : file.fileName.substring(dot));
            server.files.put("/reading/file/" + name, file);
            JsonObject data = new JsonObject();
            data.addProperty("fileName", name);
            data.addProperty("url", FILE_URL + name);
            JsonObject answer = AccountRoutes.ok("上传成功");
            answer.add("data", data);
            return answer;
        });
    }
}
