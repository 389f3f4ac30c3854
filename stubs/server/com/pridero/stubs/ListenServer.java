/*
 * The listening backend's path /Listen/getlistenlist for the local server: answers the
 * recommended tab's request from stubs/listen/getlistenlist.json, keeping only the adverts placed
 * where the request's "advlocal" asks for them.
 */
package com.pridero.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class ListenServer {

    public static void register(LocalServer s) {
        s.handle("/Listen/getlistenlist", new LocalServer.Handler() {
            @Override
            public String answer(Map<String, String> params) throws IOException {
                File f = new File(System.getProperty("p21.stubs", "stubs"), "listen/getlistenlist.json");
                JsonObject list = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), "UTF-8")).getAsJsonObject();
                JsonObject data = list.getAsJsonObject("data");
                JsonArray advs = new JsonArray();
                for (JsonElement adv : data.getAsJsonArray("advs")) {
                    if (adv.getAsJsonObject().get("advlocal").getAsString().equals(params.get("advlocal"))) {
                        advs.add(adv);
                    }
                }
                data.add("advs", advs);
                return list.toString();
            }
        });
    }
}
