/*
 * The phone's listening tracks: two short audio files (8 kHz 8-bit mono WAV tones, written here,
 * not shipped) in <external storage>/KuwoMusic/music, where the listening track list reads them, and
 * their lengths given to Robolectric's media player, which stands for the phone's decoder.
 */
package com.pridero.stubs;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tracks {

    static final int RATE = 8000;

    /** Puts the tracks on the phone whose external storage is root. */
    public static void put(File root) throws IOException {
        File dir = new File(root, "KuwoMusic/music");
        dir.mkdirs();
        write(new File(dir, "Noise and health.wav"), 120, 440);
        write(new File(dir, "Campus talk.wav"), 40, 660);
    }

    private static void write(File f, int seconds, int hz) throws IOException {
        int n = RATE * seconds;
        byte[] wav = new byte[44 + n];
        put(wav, 0, "RIFF");
        le(wav, 4, 36 + n, 4);
        put(wav, 8, "WAVEfmt ");
        le(wav, 16, 16, 4);
        le(wav, 20, 1, 2); // PCM
        le(wav, 22, 1, 2); // mono
        le(wav, 24, RATE, 4);
        le(wav, 28, RATE, 4); // bytes per second
        le(wav, 32, 1, 2);
        le(wav, 34, 8, 2);
        put(wav, 36, "data");
        le(wav, 40, n, 4);
        for (int i = 0; i < n; i++) {
            wav[44 + i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / RATE));
        }
        FileOutputStream out = new FileOutputStream(f);
        out.write(wav);
        out.close();
        // Robolectric's player never reads the file and reports this length instead: 120 s gives
        // 960000 samples, 960000 * 1000 / 8000 = 120000 ms. A phone decodes the WAV.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(n * 1000 / RATE, 0));
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] b, int at, int v, int len) {
        for (int i = 0; i < len; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
