/*
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechEvaluator (the SDK and its servers can't be had
 * here). It records the microphone as 16 kHz mono 16-bit PCM between startEvaluating and
 * stopEvaluating, writes it to the "ise_audio_path" parameter, and scores the reading by a plain
 * local rule, not by pronunciation: the recording is cut into as many equal parts as the text has
 * words, and each word scores 5 x the share of its part's 20 ms frames that are voiced (RMS above
 * a fixed level); the sentence scores the mean. The result is XML in the SDK's shape (sentence and
 * word elements with content, global_index and total_score on a 0-5 scale), given to the
 * listener on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeechEvaluator {
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME = SAMPLE_RATE / 50;
    private static final double VOICED_RMS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private volatile boolean recording;
    private Thread worker;

    /**
     * Always reports init code 0 on the main thread and ignores the context, unlike the SDK, which
     * reports a non-zero code when its engine fails to start.
     */
    public static SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (listener != null) {
            evaluator.main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return evaluator;
    }

    /**
     * Every key is stored and true is returned, but this stub only ever reads ise_audio_path; the
     * SDK also acts on its other parameters, such as language and category.
     */
    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /**
     * This stub ignores the second argument and never calls onVolumeChanged, whereas the SDK
     * reports the volume while it records.
     */
    public void startEvaluating(final String text, String params, final EvaluatorListener listener) {
        stopEvaluating();
        final int bufSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
        final AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
        if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
            rec.release();
            listener.onError(new SpeechError(20006, "recorder not available"));
            return;
        }
        recording = true;
        rec.startRecording();
        listener.onBeginOfSpeech();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                byte[] buf = new byte[bufSize];
                while (recording) {
                    int n = rec.read(buf, 0, buf.length);
                    if (n > 0) {
                        pcm.write(buf, 0, n);
                    }
                }
                rec.stop();
                rec.release();
                finish(text, pcm.toByteArray(), listener);
            }
        });
        worker.start();
    }

    public void stopEvaluating() {
        recording = false;
    }

    private void finish(String text, byte[] pcm, final EvaluatorListener listener) {
        String path = params.get("ise_audio_path");
        if (path != null) {
            try {
                FileOutputStream out = new FileOutputStream(path);
                out.write(pcm);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final String xml = score(text, pcm);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onEndOfSpeech();
                listener.onResult(new EvaluatorResult(xml), true);
            }
        });
    }

    /** Words of the text, lower case, without punctuation, as the SDK reports them. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<String>();
        for (String w : text.toLowerCase(Locale.US).split("\\s+")) {
            w = w.replaceAll("[^a-z0-9'’-]", "");
            if (w.length() > 0) {
                words.add(w);
            }
        }
        return words;
    }

    static String score(String text, byte[] pcm) {
        List<String> words = words(text);
        int frames = pcm.length / 2 / FRAME;
        boolean[] voiced = new boolean[frames];
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < FRAME; i++) {
                int p = (f * FRAME + i) * 2;
                short s = (short) ((pcm[p] & 0xff) | (pcm[p + 1] << 8));
                sum += (double) s * s;
            }
            voiced[f] = Math.sqrt(sum / FRAME) > VOICED_RMS;
        }
        StringBuilder sb = new StringBuilder();
        float total = 0;
        for (int w = 0; w < words.size(); w++) {
            int from = frames * w / words.size();
            int to = frames * (w + 1) / words.size();
            int on = 0;
            for (int f = from; f < to; f++) {
                if (voiced[f]) {
                    on++;
                }
            }
            float s = to > from ? 5f * on / (to - from) : 0f;
            total += s;
            sb.append(String.format(Locale.US,
                    "<word content=\"%s\" global_index=\"%d\" total_score=\"%.1f\"/>",
                    words.get(w), w, s));
        }
        float sentence = words.isEmpty() ? 0f : total / words.size();
        String content = text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml_result>"
                + "<read_sentence lan=\"en\"><rec_paper><read_chapter content=\"%s\" total_score=\"%.1f\">"
                + "<sentence content=\"%s\" total_score=\"%.1f\" index=\"0\">%s</sentence>"
                + "</read_chapter></rec_paper></read_sentence></xml_result>",
                content, sentence, content, sentence, sb.toString());
    }
}
