/*
 * A Runnable that streams a PCM buffer to an AudioTrack in chunks of the minimum buffer size,
 * checking the interrupt flag before each chunk. If the thread was not interrupted, it posts
 * message 36 to the handler when it finishes. That includes a stop caused by a write error.
 */
package com.example.mylibrary.Tool;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

/**
 * 播放讯飞评测录下的PCM(16kHz, 单声道, 16位): plays the bytes through an AudioTrack, stops when the
 * thread is interrupted, and sends 36 to the handler when it has played to the end.
 */
public class MyThread implements Runnable {
    private static final int SAMPLE_RATE = 16000;
    private final byte[] pcm;
    private final Handler handler;

    public MyThread(byte[] pcm, Handler handler) {
        this.pcm = pcm;
        this.handler = handler;
    }

    @Override
    public void run() {
        int bufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // A size of zero or less is an error code. The fallback is SAMPLE_RATE/5 = 3200 bytes,
        // which is 1600 16-bit samples, or 0.1 s at 16 kHz.
        if (bufSize <= 0) {
            bufSize = SAMPLE_RATE / 5;
        }
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize,
                AudioTrack.MODE_STREAM);
        try {
            track.play();
            int offset = 0;
            while (offset < pcm.length) {
                if (Thread.currentThread().isInterrupted()) {
                    // Returning here still runs the finally block, and it skips message 36, so an
                    // interrupted play never reports completion.
                    return;
                }
                int len = Math.min(bufSize, pcm.length - offset);
                // In stream mode, write blocks until the bytes are queued. A return of zero or
                // less is an error, so the loop stops instead of spinning.
                int written = track.write(pcm, offset, len);
                if (written <= 0) {
                    break;
                }
                offset += written;
            }
        } finally {
            // The track is stopped and released on every exit path, including an exception thrown
            // from write.
            track.stop();
            track.release();
        }
        // This second check covers an interrupt that arrives after the last chunk was written.
        if (!Thread.currentThread().isInterrupted()) {
            handler.sendEmptyMessage(36);
        }
    }
}
