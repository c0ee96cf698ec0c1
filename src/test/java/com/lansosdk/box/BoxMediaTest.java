/*
 * Checks image loading, size and bitrate helpers, WAV copying, camera focus areas, log delivery,
 * H.264 encoding and the audio-record check under Robolectric, with files in a temporary folder.
 * The encoder tests register a fake AVC encoder through Robolectric's shadows that copies each
 * input buffer to output unchanged, so the bytes reaching the output file can be counted exactly.
 * openFilesIn reads the Linux /proc/self/fd links to prove that no descriptor into the temporary
 * folder stays open.
 */
package com.lansosdk.box;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class BoxMediaTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static Rect area(java.util.List<?> areas) {
        return ((Camera.Area) areas.get(0)).rect;
    }

    private static void addAvcEncoder() {
        // Offers only color format 21, which the encoder test below expects DeviceCapsUtil to
        // report as semi-planar YUV 4:2:0 support and not planar.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.enc").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 16, 16))
                        .setColorFormats(new int[] {21}).build()).build());
        // Input and output buffers are 1024 bytes each, and the codec function copies input to
        // output as is.
        ShadowMediaCodec.addEncoder("avc.enc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, o) -> o.put(in)));
    }

    private static H264Encoder encoder(String out) throws IOException {
        H264Encoder enc = new H264Encoder();
        // configure succeeds even for an output path in a missing directory. The path only fails
        // at startEncoding, as the failed-start test shows.
        assertTrue(enc.configure(16, 16, 30, 100000, out));
        return enc;
    }

    /** Open file descriptors of this process that point into dir. */
    private static List<Path> openFilesIn(File dir) throws IOException {
        List<Path> open = new ArrayList<>();
        try (Stream<Path> fds = Files.list(new File("/proc/self/fd").toPath())) {
            for (Path fd : (Iterable<Path>) fds::iterator) {
                try {
                    Path target = Files.readSymbolicLink(fd);
                    // Compared against the canonical folder because the links hold resolved paths.
                    if (target.startsWith(dir.getCanonicalFile().toPath())) open.add(target);
                } catch (IOException gone) {
                    // the listing's own descriptor is closed by now
                }
            }
        }
        return open;
    }

    @Test
    public void bitmapLoaderScalesToEvenSize() throws Exception {
        File f = tmp.newFile("a.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", f);
        // Asking for width 205 from a 300×200 image gives 204, the even width below it, and height
        // 204 × 200 / 300 = 136.
        Bitmap b = BitmapLoader.load(RuntimeEnvironment.getApplication(), "file://" + f, 205, 0);
        assertEquals(204, b.getWidth());
        assertEquals(136, b.getHeight());
    }

    @Test
    public void mediaUtilsSizesRatesAndFiles() throws Exception {
        // The helpers round differently: alignTo2 takes 7 down to 6, alignTo16 takes 23 down to 16
        // but 24 up to 32, and alignTo32 takes 10 up to 32.
        assertEquals(6, MediaUtils.alignTo2(7));
        assertEquals(16, MediaUtils.alignTo16(23));
        assertEquals(32, MediaUtils.alignTo16(24));
        assertEquals(32, MediaUtils.alignTo32(10));
        // For 1280×720 at 2000000, the result is raised to 3145728.
        assertEquals(3145728, MediaUtils.bitrateFloor(1280 * 720, 2000000));
        assertEquals(10485760, MediaUtils.bitrateFor(640, 480, 25));
        Bitmap crop = MediaUtils.scaleAndCrop(Bitmap.createBitmap(202, 101, Bitmap.Config.ARGB_8888), 100, 100);
        assertEquals(100, crop.getWidth());
        assertEquals(100, crop.getHeight());
        File pcm = tmp.newFile("a.pcm"), wav = new File(tmp.getRoot(), "a.wav");
        Files.write(pcm.toPath(), new byte[] {1, 2, 3});
        byte[] head = new byte[44];
        head[0] = 'R';
        // The output is the 44-byte header followed by the 3 PCM bytes: 47 bytes, with 'R' first
        // and PCM byte 3 at index 46.
        MediaUtils.copyWithWavHeader(pcm.getPath(), wav.getPath(), head);
        byte[] out = Files.readAllBytes(wav.toPath());
        assertEquals(47, out.length);
        assertEquals('R', out[0]);
        assertEquals(3, out[46]);
    }

    @Test
    public void wavCopyClosesBothFilesWhenTheHeaderIsShort() throws Exception {
        File pcm = tmp.newFile("a.pcm"), wav = new File(tmp.getRoot(), "a.wav");
        Files.write(pcm.toPath(), new byte[] {1, 2, 3});
        // A 20-byte header must neither throw nor leave the source or target file open.
        MediaUtils.copyWithWavHeader(pcm.getPath(), wav.getPath(), new byte[20]);
        assertEquals(new ArrayList<Path>(), openFilesIn(tmp.getRoot()));
    }
    @Test
    public void focusAreasMapPreviewToCameraSpace() {
        // The tap at (980, 50) on a 1000×800 preview maps to (960, -875) in the camera's
        // -1000..1000 space. The 320×400 area around that point would pass the edges, so it ends
        // at 680..1000 by -1000..-600, the same size moved inside rather than cut.
        FocusAreaHelper h = new FocusAreaHelper(1000, 800, false, 0);
        assertEquals(new Rect(680, -1000, 1000, -600), area(h.getFocusAreas(980, 50)));
        assertEquals(new Rect(-240, -300, 240, 300), area(h.getCenterMeteringAreas()));
        // Mirrored and turned 90 degrees, areas around the preview's center stay centered: the
        // focus area is 400×320 and the metering area at (500, 400) is 600×480.
        FocusAreaHelper turned = new FocusAreaHelper(1000, 800, true, 90);
        assertEquals(new Rect(-200, -160, 200, 160), area(turned.getCenterFocusAreas()));
        assertEquals(new Rect(-300, -240, 300, 240), area(turned.getMeteringAreas(500, 400)));
    }

    @Test
    public void logMessagesReachTheListenerOnTheMainThread() {
        StringBuilder got = new StringBuilder();
        LSOLog.logListener = (level, msg) -> got.append(level).append(msg);
        try {
            // The listener is reached through the main looper, so idle must run before the check.
            // The level passed for w is 5, Android's Log.WARN.
            LSOLog.w("slow");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("5slow", got.toString());
        } finally {
            // Cleared so later log calls do not reach this builder.
            LSOLog.logListener = null;
        }
    }

    @Test
    public void h264EncoderWritesAnMp4WithTheDevicesAvcEncoder() throws Exception {
        String out = new File(tmp.getRoot(), "a.mp4").getPath();
        addAvcEncoder();
        assertTrue(DeviceCapsUtil.supportsYuv420SemiPlanar());
        assertFalse(DeviceCapsUtil.supportsYuv420Planar());

        H264Encoder enc = encoder(out);
        enc.startEncoding();
        // Three 384-byte frames (16×16 YUV 4:2:0: 256 luma bytes + 128 chroma bytes) are queued
        // 33333 apart. A null buffer at 100000 then ends the stream.
        for (int i = 0; i < 3; i++) {
            assertTrue(enc.dequeueInput());
            enc.queueInput(new byte[384], i * 33333L);
        }
        assertTrue(enc.dequeueInput());
        enc.queueInput(null, 100000);
        // drainAll returns 66666, the last frame's timestamp, and after the end of stream no input
        // slot is offered.
        assertEquals(66666, enc.drainAll());
        assertFalse(enc.dequeueInput());
        enc.stop();
        // Since the codec copies its input, the file length is exactly the 3 × 384 frame bytes.
        assertEquals(3 * 384, new File(out).length());
    }

    @Test
    public void h264EncoderReportsAFailedStartAndKeepsItsInputSlots() throws Exception {
        addAvcEncoder();
        H264Encoder bad = encoder(new File(tmp.getRoot(), "no/such/dir/a.mp4").getPath());
        // The missing directory makes startEncoding throw IOException, and stop must still be
        // callable afterwards.
        assertThrows(IOException.class, bad::startEncoding);
        bad.stop();

        H264Encoder enc = encoder(new File(tmp.getRoot(), "a.mp4").getPath());
        enc.startEncoding();
        for (int i = 0; i < 20; i++) {
            assertTrue(enc.dequeueInput());
            long t = i * 33333L;
            // 2048 bytes exceed the 1024-byte input buffer, so every queue throws. A slot is still
            // offered after twenty failures in a row, so a failed queue does not use up a slot.
            assertThrows(RuntimeException.class, () -> enc.queueInput(new byte[2048], t));
            enc.drainOutput();
        }
        assertTrue(enc.dequeueInput());
        enc.stop();
    }

    @Test
    public void audioRecordCheckerMarksAFailedRead() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                // Every read yields 0 bytes. run() must treat this as a failed read and record it
                // in the static LanSoEditorBox.audioRecordFailed.
                return 0;
            }
        });
        new AudioRecordChecker().run();
        assertTrue(LanSoEditorBox.audioRecordFailed);
    }
}
