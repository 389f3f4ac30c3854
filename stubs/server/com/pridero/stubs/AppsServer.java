/*
 * The recommended-apps list of the local server: /app_down/getappdown answers the JSON of
 * stubs/apps/getappdown.json (the icons it names are served from the bucket folder).
 */
package com.pridero.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class AppsServer {

    public static void register(LocalServer s) {
        s.handle("/app_down/getappdown", new LocalServer.Handler() {
            @Override
            public String answer(Map<String, String> params) throws IOException {
                File f = new File(System.getProperty("p21.stubs", "stubs"), "apps/getappdown.json");
                return new String(Files.readAllBytes(f.toPath()), "UTF-8");
            }
        });
    }
}
