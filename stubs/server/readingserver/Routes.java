// Server stand-in (see ReadingServer): the paths the app's jobs call, each doing the real work on
// the server's in-memory state.
package readingserver;

import com.google.gson.JsonObject;

final class Routes {
    private Routes() {
    }

    static void register(ReadingServer server) {
        // 检测APP版本更新：the version the data file holds
        JsonObject version = server.data.getAsJsonObject("version");
        server.route("hyun/auth/checkVersion", params -> version);
        AccountRoutes.register(server);
        SchoolRoutes.register(server);
        ShareRoutes.register(server);
        ChatRoutes.register(server);
        FileRoutes.register(server);
        VipRoutes.register(server);
        WorkRoutes.register(server);
        CircleRoutes.register(server);
        BookRoutes.register(server);
        TaskRoutes.register(server);
        CenterRoutes.register(server);
        DubRoutes.register(server);
        BrowseRoutes.register(server);
    }
}
