/*
 * The phone's part, for the tests and the start under Robolectric: a storage volume at a temporary
 * folder whose path ends in /storage/emulated/0 (also the external storage directory, holding the
 * listening tracks of Tracks), and the local server of stubs/ on the port that the setting
 * p21.server names, and the phone's SAX parser factory (PhoneSaxParserFactory).
 */
package com.pridero.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.example.mylibrary.Tool.SingleInstance;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Collectors;

public class Phone {

    public static LocalServer server;
    /** The phone's /storage/emulated/0. */
    public static File root;

    /** Gives the phone a fresh storage volume and a fresh copy of the server's bucket. */
    public static void setUp() throws IOException {
        System.setProperty("javax.xml.parsers.SAXParserFactory", PhoneSaxParserFactory.class.getName());
        File tmp = Files.createTempDirectory("phone").toFile();
        root = new File(tmp, "storage/emulated/0");
        root.mkdirs();
        // A phone's shared storage always holds Android/data.
        new File(root, "Android/data").mkdirs();
        // The app keeps the volumes it found for the life of its process: a new phone, a new list.
        SingleInstance.getInstance().SdCardsList = null;
        StorageManager sm = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("primary", root, "phone",
                Process.myUserHandle(), "mounted").setIsPrimary(true).setIsEmulated(true).build());
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        Tracks.put(root);
        // One server a JVM: a test class in another Robolectric sandbox sees its own statics.
        Closeable running = (Closeable) System.getProperties().get("p21.localserver");
        if (running != null) {
            running.close();
        }
        String setting = System.getProperty("p21.server");
        int port = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
        server = new LocalServer(new File(System.getProperty("p21.stubs", "stubs"), "oss"), tmp, port);
        System.getProperties().put("p21.localserver", server);
    }

    /** The app's data folder on the phone. */
    public static File data() {
        return new File(root, "Android/data/" + RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Puts a folder of the server's bucket on the phone at to, as a finished download leaves it. */
    public static void unpack(String bucketDir, File to) throws IOException {
        Path from = new File(server.bucketDir, bucketDir).toPath();
        for (Path p : Files.walk(from).collect(Collectors.toList())) {
            Path target = to.toPath().resolve(from.relativize(p).toString());
            if (Files.isDirectory(p)) {
                Files.createDirectories(target);
            } else {
                Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Runs what worker threads posted to the main thread, until the wait is over. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
