/*
 * The local server that stands in for the app's backend and its OSS storage. It serves the OSS
 * bucket "appbbs" path-style from stubs/oss/appbbs (GET, HEAD with Last-Modified and
 * Content-Length, PUT); a GET of KEY.zip with no such file zips the folder KEY on request. Backend
 * paths are answered by the handlers registered with handle().
 */
package com.pridero.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LocalServer {

    /** A backend path's answer to its form parameters. */
    public interface Handler {
        String answer(Map<String, String> params) throws IOException;
    }

    public final File bucketDir;
    private final HttpServer server;
    private final HeaderCaseFront front;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    /** Starts on a loopback port, with a copy of the shipped bucket folder in workDir. */
    public LocalServer(File shipped, File workDir, int port) throws IOException {
        bucketDir = new File(workDir, "appbbs");
        copy(new File(shipped, "appbbs"), bucketDir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    reply(ex, 500, e.toString().getBytes("UTF-8"), null);
                } finally {
                    ex.close();
                }
            }
        });
        AccountServer.register(this);
        AppsServer.register(this);
        WeChatServer.register(this);
        ListenServer.register(this);
        server.start();
        front = new HeaderCaseFront(port, server.getAddress().getPort());
    }

    public String url() {
        return "http://127.0.0.1:" + front.port();
    }

    public void handle(String path, Handler h) {
        handlers.put(path, h);
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Handler h = handlers.get(path);
        if (h != null) {
            String body = new String(read(ex.getRequestBody()), "UTF-8");
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            params.putAll(form(body));
            reply(ex, 200, h.answer(params).getBytes("UTF-8"), "application/json;charset=utf-8");
            return;
        }
        if (!path.startsWith("/appbbs/")) {
            reply(ex, 404, new byte[0], null);
            return;
        }
        File f = new File(bucketDir, path.substring("/appbbs/".length()));
        if (!f.getCanonicalPath().startsWith(bucketDir.getCanonicalPath())) {
            reply(ex, 403, new byte[0], null);
            return;
        }
        String method = ex.getRequestMethod();
        if (method.equals("PUT")) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), read(ex.getRequestBody()));
            ex.getResponseHeaders().set("ETag", "\"" + f.length() + "\"");
            reply(ex, 200, new byte[0], null);
            return;
        }
        File dir = new File(f.getPath().replaceAll("\\.zip$", ""));
        if (!f.isFile() && f.getName().endsWith(".zip") && dir.isDirectory()) {
            zip(dir, f);
        }
        if (!f.isFile()) {
            byte[] err = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message></Error>").getBytes("UTF-8");
            ex.getResponseHeaders().set("x-oss-request-id", "local");
            reply(ex, 404, method.equals("HEAD") ? null : err, "application/xml");
            return;
        }
        SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Last-Modified", rfc.format(new Date(f.lastModified())));
        ex.getResponseHeaders().set("ETag", "\"" + f.length() + "-" + f.lastModified() + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", "local");
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", "" + f.length());
            ex.sendResponseHeaders(200, -1);
            return;
        }
        reply(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
    }

    private static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.length() == 0) {
            return m;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void zip(File dir, File zipFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        addTree(zos, dir, "");
        zos.close();
    }

    private static void addTree(ZipOutputStream zos, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                zos.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
                zos.closeEntry();
                addTree(zos, f, prefix + f.getName() + "/");
            } else {
                zos.putNextEntry(new ZipEntry(prefix + f.getName()));
                FileInputStream in = new FileInputStream(f);
                zos.write(read(in));
                in.close();
                zos.closeEntry();
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File f : from.listFiles()) {
                copy(f, new File(to, f.getName()));
            }
        } else if (from.isFile()) {
            Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            to.setLastModified(from.lastModified());
        }
    }
}
