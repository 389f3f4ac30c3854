/*
 * The local server that stands in for the app's backend and its OSS storage. It serves the OSS
 * bucket "appbbs" path-style from stubs/oss/appbbs (GET, HEAD with Last-Modified and
 * Content-Length, PUT); a GET of KEY.zip with no such file zips the folder KEY on request. Today's
 * page /Public/cf2/today/today.htm is stubs/today/today.htm. Backend
 * paths are answered by the handlers registered with handle(). It speaks plain HTTP/1.1 on a
 * socket, one request a connection, so that header names go out as written (the OSS SDK looks
 * them up by exact name).
 */
package com.pridero.stubs;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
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

public class LocalServer implements Closeable {

    /** A backend path's answer to its form parameters. */
    public interface Handler {
        String answer(Map<String, String> params) throws IOException;
    }

    /** One request and its answer's headers. */
    static class Exchange {
        String method;
        URI uri;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        OutputStream out;
    }

    public final File bucketDir;
    private final ServerSocket server;
    private final Thread accept;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    /** Starts on a loopback port, with a copy of the shipped bucket folder in workDir. */
    public LocalServer(File shipped, File workDir, int port) throws IOException {
        bucketDir = new File(workDir, "appbbs");
        copy(new File(shipped, "appbbs"), bucketDir);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        AccountServer.register(this);
        AppsServer.register(this);
        WeChatServer.register(this);
        ListenServer.register(this);
        accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket c = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                exchange(c);
                            }
                        }).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void handle(String path, Handler h) {
        handlers.put(path, h);
    }

    @Override
    public void close() {
        stop();
    }

    /** Closes the port; it is free again when the accepting thread has ended. */
    public void stop() {
        try {
            server.close();
            accept.join(5000);
        } catch (IOException e) {
            // already closed
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void exchange(Socket c) {
        try {
            InputStream in = new BufferedInputStream(c.getInputStream());
            Exchange ex = new Exchange();
            String[] request = line(in).split(" ");
            ex.method = request[0];
            ex.uri = URI.create(request[1]);
            int length = 0;
            for (String h = line(in); h.length() > 0; h = line(in)) {
                if (h.toLowerCase(Locale.US).startsWith("content-length:")) {
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            ex.body = new byte[length];
            for (int off = 0, n; off < length && (n = in.read(ex.body, off, length - off)) > 0; ) {
                off += n;
            }
            ex.out = c.getOutputStream();
            try {
                serve(ex);
            } catch (RuntimeException e) {
                reply(ex, 500, e.toString().getBytes("UTF-8"), null);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                c.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
            if (ch != '\r') {
                b.write(ch);
            }
        }
        return b.toString("UTF-8");
    }

    private void serve(Exchange ex) throws IOException {
        String path = ex.uri.getPath();
        Handler h = handlers.get(path);
        if (h != null) {
            String body = new String(ex.body, "UTF-8");
            Map<String, String> params = form(ex.uri.getRawQuery());
            params.putAll(form(body));
            reply(ex, 200, h.answer(params).getBytes("UTF-8"), "application/json;charset=utf-8");
            return;
        }
        if (path.equals("/Public/cf2/today/today.htm")) {
            File page = new File(System.getProperty("p21.stubs", "stubs"), "today/today.htm");
            reply(ex, 200, Files.readAllBytes(page.toPath()), "text/html;charset=utf-8");
            return;
        }
        if (!path.startsWith("/appbbs/")) {
            reply(ex, 404, new byte[0], null);
            return;
        }
        // Requests are served without checking any signature or Authorization header, whereas OSS
        // checks them for a bucket that is not public.
        File f = new File(bucketDir, path.substring("/appbbs/".length()));
        if (!f.getCanonicalPath().startsWith(bucketDir.getCanonicalPath())) {
            reply(ex, 403, new byte[0], null);
            return;
        }
        String method = ex.method;
        if (method.equals("PUT")) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), ex.body);
            // This ETag is only the file's length in quotes, whereas OSS answers a simple upload
            // with the MD5 of its content.
            ex.headers.put("ETag", "\"" + f.length() + "\"");
            reply(ex, 200, new byte[0], null);
            return;
        }
        // A missing KEY.zip is built here from the folder KEY and then served, which OSS never
        // does: a key that was never uploaded is NoSuchKey there.
        File dir = new File(f.getPath().replaceAll("\\.zip$", ""));
        if (!f.isFile() && f.getName().endsWith(".zip") && dir.isDirectory()) {
            zip(dir, f);
        }
        if (!f.isFile()) {
            byte[] err = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message></Error>").getBytes("UTF-8");
            ex.headers.put("x-oss-request-id", "local");
            reply(ex, 404, method.equals("HEAD") ? null : err, "application/xml");
            return;
        }
        SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.headers.put("Last-Modified", rfc.format(new Date(f.lastModified())));
        // This ETag is made from length and modified time, not the content's MD5 as OSS gives, so
        // two files of equal size and time get the same ETag.
        ex.headers.put("ETag", "\"" + f.length() + "-" + f.lastModified() + "\"");
        ex.headers.put("x-oss-request-id", "local");
        if (method.equals("HEAD")) {
            ex.headers.put("Content-Length", "" + f.length());
            reply(ex, 200, null, null);
            return;
        }
        // Any Range header is ignored and the whole file always comes back with 200, whereas OSS
        // answers a ranged GET with just that part.
        reply(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
    }

    /** Writes the status line, the headers as named, and the body (none: headers only). */
    private static void reply(Exchange ex, int code, byte[] body, String type) throws IOException {
        if (type != null) {
            ex.headers.put("Content-Type", type);
        }
        if (body != null) {
            ex.headers.put("Content-Length", "" + body.length);
        }
        ex.headers.put("Connection", "close");
        StringBuilder head = new StringBuilder("HTTP/1.1 " + code + (code < 300 ? " OK" : " Error") + "\r\n");
        for (Map.Entry<String, String> h : ex.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        ex.out.write(head.append("\r\n").toString().getBytes("UTF-8"));
        if (body != null) {
            ex.out.write(body);
        }
        ex.out.flush();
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
