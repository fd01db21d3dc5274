// Server stand-in (see ReadingServer): browsing the picture books (types and their catalogs,
// grades, series and albums; the book lists, a page at a time as the app asks) and searching
// them, from data.json's "books", "catalogs", "grades", "series" and "albums". A book of an album
// ("albumId") is listed only in its album; an album is open to the users in its "buyers" (the
// payment stand-in never adds one) and to all when it is free.
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BrowseRoutes {
    /** The series the filter panel shows in its first row; the rest come with "more series". */
    private static final int PANEL_SERIES = 4;
    /** The series a type's book list starts with (the grid's row: five and "more series" when all six come). */
    private static final int ROW_SERIES = 6;
    private static final int HOT_BOOKS = 10;

    private final ReadingServer server;

    private BrowseRoutes(ReadingServer server) {
        this.server = server;
    }

    static void register(ReadingServer server) {
        BrowseRoutes routes = new BrowseRoutes(server);
        server.route("book/queryCatalogGradeListNew", routes::catalogGrades);
        server.route("book/queryBookList", routes::bookList);
        server.route("book/querySeriesList", routes::seriesList);
        server.route("book/querySeriesBookList", routes::seriesBooks);
        server.route("book/queryAlbumInfo", routes::albumBooks);
        server.route("book/searchBook", routes::searchBooks);
        server.route("book/hotBook", routes::hotBooks);
    }

    /** A type's catalogs and series (the first row of them), and the grades. */
    private Object catalogGrades(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        JsonObject answer = AccountRoutes.ok("");
        JsonArray catalogs = new JsonArray();
        for (JsonObject catalog : matching("catalogs", "type", type)) {
            catalogs.add(catalog);
        }
        answer.add("seriesList", firstSeries(type, PANEL_SERIES));
        answer.add("catalogList", catalogs);
        answer.add("gradeList", server.data.getAsJsonArray("grades"));
        return answer;
    }

    /**
     * The books of a type, narrowed by catalog, grade and free/VIP when the app sends them; the
     * albums that match and the type's first series come with page 1.
     */
    private Object bookList(Map<String, String> p) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (!book.has("albumId") && filter(book, p, "type", "grade")) {
                books.add(book);
            }
        }
        JsonObject answer = page(books, p);
        if (answer.get("pageNumber").getAsInt() == 1) {
            JsonArray albums = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("albums")) {
                JsonObject album = element.getAsJsonObject();
                if (filter(album, p, "seriesType", "grade")) {
                    albums.add(album(album, p.get("userId")));
                }
            }
            answer.add("albumList", albums);
            answer.add("seriesList", firstSeries(p.get("type"), ROW_SERIES));
        }
        return answer;
    }

    /** The first series of a type, at most count of them. */
    private JsonArray firstSeries(String type, int count) {
        JsonArray series = new JsonArray();
        for (JsonObject s : matching("series", "seriesType", type)) {
            if (series.size() < count) {
                series.add(s);
            }
        }
        return series;
    }

    /** All the series of a type. */
    private Object seriesList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject series : matching("series", "seriesType", p.getOrDefault("type", ""))) {
            list.add(series);
        }
        return AccountRoutes.answer("list", list);
    }

    /** The books of a series, a page at a time. */
    private Object seriesBooks(Map<String, String> p) {
        if (find("series", p.get("seriesId")) == null) {
            return AccountRoutes.fail("系列不存在");
        }
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("books")) {
            if (ShareRoutes.str(element.getAsJsonObject(), "seriesId").equals(p.get("seriesId"))) {
                books.add(element.getAsJsonObject());
            }
        }
        return page(books, p);
    }

    /** The books of an album (its id comes as seriesId), and whether the user may read them. */
    private Object albumBooks(Map<String, String> p) {
        JsonObject album = find("albums", p.get("seriesId"));
        if (album == null) {
            return AccountRoutes.fail("专辑不存在");
        }
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("books")) {
            if (ShareRoutes.str(element.getAsJsonObject(), "albumId").equals(p.get("seriesId"))) {
                books.add(element.getAsJsonObject());
            }
        }
        JsonObject answer = page(books, p);
        answer.addProperty("isPay", isOpen(album, p.get("userId")));
        return answer;
    }

    /** The books whose name holds the keyword; an empty keyword is refused. */
    private Object searchBooks(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return AccountRoutes.fail("请输入要搜索的绘本名称");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (ShareRoutes.str(book, "bookName").toLowerCase(Locale.ROOT).contains(keyword)) {
                list.add(book(book, p.get("userId")));
            }
        }
        return AccountRoutes.answer("list", list);
    }

    /** The most read books ("hot"), ten of them, as one page. */
    private Object hotBooks(Map<String, String> p) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("books")) {
            books.add(element.getAsJsonObject());
        }
        books.sort((a, b) -> Integer.compare(hot(b), hot(a)));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(HOT_BOOKS, books.size()); i++) {
            list.add(book(books.get(i), p.get("operatorId")));
        }
        JsonObject answer = AccountRoutes.answer("list", list);
        answer.addProperty("pageNumber", 1);
        answer.addProperty("pageSize", HOT_BOOKS);
        return answer;
    }

    /** Whether the item passes the filters the app sent (an absent or empty one lets all pass). */
    private static boolean filter(JsonObject item, Map<String, String> p, String typeKey, String gradeKey) {
        return passes(item, typeKey, p.get("type")) && passes(item, "catalogId", p.get("catalogId"))
                && passes(item, gradeKey, p.get("grade")) && passes(item, "isFree", p.get("isFree"));
    }

    private static boolean passes(JsonObject item, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || ShareRoutes.str(item, key).equals(wanted);
    }

    private List<JsonObject> matching(String listKey, String typeKey, String type) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray(listKey)) {
            if (passes(element.getAsJsonObject(), typeKey, type)) {
                items.add(element.getAsJsonObject());
            }
        }
        return items;
    }

    JsonObject find(String listKey, String id) {
        for (JsonElement element : server.data.getAsJsonArray(listKey)) {
            if (ShareRoutes.str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** An album is open to its buyers, and to all when it is free. */
    static boolean isOpen(JsonObject album, String userId) {
        if (album.get("isFree").getAsInt() == 1) {
            return true;
        }
        for (JsonElement buyer : album.getAsJsonArray("buyers")) {
            if (buyer.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** An album as the app sees it: without its buyers, with whether this user bought it. */
    private static JsonObject album(JsonObject album, String userId) {
        JsonObject copy = AccountRoutes.copy(album);
        copy.remove("buyers");
        copy.addProperty("isPay", isOpen(album, userId) ? 1 : 0);
        return copy;
    }

    /** A book as the app sees it: a book of an album says so, and whether this user may read it. */
    private JsonObject book(JsonObject book, String userId) {
        if (!book.has("albumId")) {
            return book;
        }
        JsonObject copy = AccountRoutes.copy(book);
        copy.addProperty("isAlbum", 1);
        copy.addProperty("isPay", isOpen(find("albums", ShareRoutes.str(book, "albumId")), userId) ? 1 : 0);
        return copy;
    }

    private static int hot(JsonObject book) {
        return book.has("hot") ? book.get("hot").getAsInt() : 0;
    }

    /** One page (pageNumber from 1, pageSize) of the books; an empty page is an empty list. */
    private JsonObject page(List<JsonObject> books, Map<String, String> p) {
        int size = number(p.get("pageSize"), 20);
        int number = Math.max(1, number(p.get("pageNumber"), 1));
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(books.size(), number * size); i++) {
            list.add(book(books.get(i), p.get("userId")));
        }
        JsonObject answer = AccountRoutes.answer("list", list);
        answer.addProperty("pageNumber", number);
        answer.addProperty("pageSize", size);
        answer.addProperty("totalPage", (books.size() + size - 1) / size);
        answer.addProperty("count", books.size());
        return answer;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }
}
