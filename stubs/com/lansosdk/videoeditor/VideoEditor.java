/*
 * Stand-in for the LanSong video SDK's VideoEditor (the SDK is native and no registry serves it).
 * Written from the app's calls, with only the members it calls. Each job runs the host's ffmpeg
 * (Debian's `ffmpeg` and `ffprobe` on the PATH) with its own command line, writes a new mp4 in the
 * temp folder and returns its path, or null when ffmpeg fails. Progress (0..100) goes to the listener
 * on the Looper of the thread that built the editor, or on the working thread when that had none.
 */
package com.lansosdk.videoeditor;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoEditor {
    private final Handler handler;
    private onVideoEditorProgressListener listener;

    public VideoEditor() {
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
    }

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        this.listener = listener;
    }

    /** Blurs away up to four logo boxes (x, y, width, height); a box with no width or height is skipped. */
    public String executeDeleteLogo(String video, int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2,
                                    int x3, int y3, int w3, int h3, int x4, int y4, int w4, int h4) {
        int[] boxes = {x1, y1, w1, h1, x2, y2, w2, h2, x3, y3, w3, h3, x4, y4, w4, h4};
        String size = probe(video, "stream=width,height");
        if (size == null) {
            return null;
        }
        int frameW = Integer.parseInt(size.split(",")[0]);
        int frameH = Integer.parseInt(size.split(",")[1]);
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < boxes.length; i += 4) {
            // ffmpeg's delogo needs a one pixel border around the box
            int x = Math.max(1, boxes[i]);
            int y = Math.max(1, boxes[i + 1]);
            int w = Math.min(boxes[i] + boxes[i + 2], frameW - 1) - x;
            int h = Math.min(boxes[i + 1] + boxes[i + 3], frameH - 1) - y;
            if (boxes[i + 2] <= 0 || boxes[i + 3] <= 0 || w <= 0 || h <= 0) {
                continue;
            }
            filter.append(filter.length() == 0 ? "" : ",").append("delogo=x=").append(x).append(":y=")
                    .append(y).append(":w=").append(w).append(":h=").append(h);
        }
        return encode(video, 1f, "-i", video, "-vf", filter.length() == 0 ? "null" : filter.toString(), "-c:a", "copy");
    }

    /** Draws the picture over the video with its top left corner at (overX, overY). */
    public String executeOverLayVideoFrame(String video, String picture, int overX, int overY) {
        return encode(video, 1f, "-i", video, "-i", picture, "-filter_complex",
                "[0:v][1:v]overlay=" + overX + ":" + overY + "[v]", "-map", "[v]", "-map", "0:a?", "-c:a", "copy");
    }

    public String executeVideoReverse(String src) {
        return encode(src, 1f, "-i", src, "-vf", "reverse", "-af", "areverse");
    }

    /** Plays the video speed times as fast (0.5 = half speed) at its own frame rate; the sound keeps its pitch. */
    public String executeAdjustVideoSpeed(String src, float speed) {
        StringBuilder tempo = new StringBuilder();
        float rest = speed;
        for (; rest < 0.5f; rest /= 0.5f) {
            tempo.append("atempo=0.5,");
        }
        tempo.append("atempo=").append(rest);
        return encode(src, 1f / speed, "-i", src, "-vf", "setpts=PTS/" + speed + ",fps=source_fps", "-af", tempo.toString());
    }

    /** Keeps the width x height area whose top left corner is at (x, y), made even for H.264. */
    public String executeCropVideoFrame(String video, int x, int y, int width, int height) {
        return encode(video, 1f, "-i", video, "-vf", "crop=" + width / 2 * 2 + ":" + height / 2 * 2 + ":" + x + ":" + y, "-c:a", "copy");
    }

    /** Re-encodes the video at percent (0..1) of its source bitrate. */
    public String executeVideoCompress(String src, float percent) {
        String bitRate = probe(src, "format=bit_rate");
        if (bitRate == null) {
            return null;
        }
        long target = (long) (Long.parseLong(bitRate) * percent);
        return encode(src, 1f, "-i", src, "-b:v", String.valueOf(target), "-c:a", "copy");
    }

    /** Runs ffmpeg with these arguments; returns its exit code, 0 on success. */
    public int executeVideoEditor(String[] cmd) {
        List<String> args = Arrays.asList(cmd);
        int input = args.indexOf("-i") + 1;
        int limit = args.indexOf("-t") + 1;
        long durationUs = input > 0 ? durationUs(args.get(input)) : 0;
        if (limit > 0) {
            long limitUs = (long) (Double.parseDouble(args.get(limit)) * 1_000_000);
            durationUs = durationUs > 0 ? Math.min(durationUs, limitUs) : limitUs;
        }
        return run(durationUs, args);
    }

    private String encode(String src, float durationScale, String... args) {
        try {
            File out = File.createTempFile("lansong_", ".mp4");
            List<String> all = new ArrayList<>(Arrays.asList(args));
            all.add(out.getAbsolutePath());
            if (run((long) (durationUs(src) * durationScale), all) == 0) {
                return out.getAbsolutePath();
            }
            out.delete();
        } catch (IOException e) {
            // no temp file: the job fails
        }
        return null;
    }

    private int run(long durationUs, List<String> args) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-v", "error", "-nostats", "-progress", "pipe:1"));
        cmd.addAll(args);
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int last = -1;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("out_time_us=") && durationUs > 0 && line.matches("out_time_us=\\d+")) {
                    int percent = (int) Math.min(100, Long.parseLong(line.substring(12)) * 100 / durationUs);
                    if (percent > last) {
                        last = percent;
                        report(percent);
                    }
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    private void report(int percent) {
        onVideoEditorProgressListener l = listener;
        if (l == null) {
            return;
        }
        if (handler == null) {
            l.onProgress(this, percent);
        } else {
            handler.post(() -> l.onProgress(this, percent));
        }
    }

    private static long durationUs(String file) {
        String seconds = probe(file, "format=duration");
        return seconds == null ? 0 : (long) (Double.parseDouble(seconds) * 1_000_000);
    }

    /** One value of the file as ffprobe reports it, or null when ffprobe can't tell. */
    private static String probe(String file, String entry) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                    "-of", "csv=p=0", file).start();
            String value = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            return process.waitFor() == 0 && value != null && !value.trim().isEmpty() && !value.startsWith("N/A") ? value.trim() : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
