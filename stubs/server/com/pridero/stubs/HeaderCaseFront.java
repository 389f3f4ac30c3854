/*
 * The local server's front door (part of the stand-in servers, not of the app). The JDK's HttpServer
 * writes response header names as "Last-modified", "Content-length", "Etag"; the OSS SDK keeps
 * header names as received and looks up "Last-Modified" exactly, so every OSS HEAD/GET reached the
 * app without a date. This front relays each request to the HttpServer (one request per
 * connection, closed after the answer) and writes the response header names in their usual case.
 */
package com.pridero.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class HeaderCaseFront {

    private final ServerSocket socket;
    private final int backPort;

    public HeaderCaseFront(int port, int backPort) throws IOException {
        this.backPort = backPort;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                relay(client);
                            }
                        }).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket("127.0.0.1", backPort)) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (head == null) return;
            StringBuilder req = new StringBuilder();
            long length = 0;
            boolean chunked = false;
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("connection:")) continue;
                if (l.startsWith("content-length:")) length = Long.parseLong(line.substring(15).trim());
                if (l.startsWith("transfer-encoding:") && l.contains("chunked")) chunked = true;
                req.append(line).append("\r\n");
            }
            req.append("Connection: close\r\n\r\n");
            OutputStream bo = back.getOutputStream();
            bo.write(req.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (chunked) {
                copyChunked(in, bo);
            } else {
                for (long i = 0; i < length; i++) bo.write(in.read());
            }
            bo.flush();

            InputStream bi = back.getInputStream();
            String rhead = readHead(bi);
            if (rhead == null) return;
            StringBuilder rsp = new StringBuilder();
            for (String line : rhead.split("\r\n")) {
                int colon = line.indexOf(':');
                if (line.toLowerCase().startsWith("connection:")) continue;
                rsp.append(colon > 0 && !line.startsWith("HTTP/") ? name(line.substring(0, colon)) + line.substring(colon) : line).append("\r\n");
            }
            rsp.append("Connection: close\r\n\r\n");
            OutputStream co = c.getOutputStream();
            co.write(rsp.toString().getBytes(StandardCharsets.ISO_8859_1));
            byte[] buf = new byte[8192];
            int n;
            while ((n = bi.read(buf)) > 0) co.write(buf, 0, n);
            co.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Header names as servers usually send them: Last-Modified, Content-Length, ETag, x-oss-... */
    static String name(String n) {
        String l = n.toLowerCase();
        if (l.startsWith("x-")) return l;
        if (l.equals("etag")) return "ETag";
        StringBuilder b = new StringBuilder();
        for (String part : l.split("-")) {
            if (b.length() > 0) b.append('-');
            if (part.length() > 0) b.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return b.toString();
    }

    /** The bytes up to the blank line, without it; null at end of stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int last4 = 0, ch;
        while ((ch = in.read()) >= 0) {
            b.write(ch);
            last4 = (last4 << 8) | ch;
            if (last4 == 0x0d0a0d0a) {
                String s = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
                return s.substring(0, s.length() - 4);
            }
        }
        return null;
    }

    private static void copyChunked(InputStream in, OutputStream out) throws IOException {
        while (true) {
            StringBuilder line = new StringBuilder();
            int ch;
            while ((ch = in.read()) >= 0 && ch != '\n') line.append((char) ch);
            out.write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
            int size = Integer.parseInt(line.toString().trim().split(";")[0], 16);
            for (int i = 0; i < size + 2; i++) out.write(in.read());
            if (size == 0) return;
        }
    }
}
