// Part of the stand-in for the ERP server: maps each (page path, cmd) to the handler of its area.
package erpstub;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Paths are matched the way the ASP.NET-style server matches them: case-insensitive, with
 * repeated or leading slashes and stray spaces ignored ("/Server/Combo/Store.aspx",
 * "Prt/FindPrtC.aspx "). The cmd form field is matched case-insensitively as well.
 */
final class Router {

    /** One endpoint. It returns a JsonElement (sent as JSON) or a String (sent as raw text). */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    void on(String path, String cmd, Handler handler) {
        String key = key(path, cmd);
        if (handlers.containsKey(key)) {
            throw new IllegalStateException("Two handlers for " + key);
        }
        handlers.put(key, handler);
    }

    Handler find(String path, String cmd) {
        return handlers.get(key(path, cmd));
    }

    static String normalizePath(String path) {
        String p = path.replace("%20", "").replaceAll("\\s", "").replaceAll("/+", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    private static String key(String path, String cmd) {
        return normalizePath(path) + "#" + (cmd == null ? "" : cmd.trim().toLowerCase(Locale.ROOT));
    }
}
