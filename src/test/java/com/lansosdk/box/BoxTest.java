package com.lansosdk.box;

import static org.junit.Assert.*;

import android.media.MediaFormat;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class BoxTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static void addAvcEncoder() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.enc").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 16, 16))
                        .setColorFormats(new int[] {21}).build()).build());
        ShadowMediaCodec.addEncoder("avc.enc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, o) -> o.put(in)));
    }

    private static H264Encoder encoder(String out) throws IOException {
        H264Encoder enc = new H264Encoder();
        assertTrue(enc.configure2(16, 16, 30, 100000, out));
        return enc;
    }

    /** Open file descriptors of this process that point into dir. */
    private static List<Path> openFilesIn(File dir) throws IOException {
        List<Path> open = new ArrayList<>();
        try (Stream<Path> fds = Files.list(new File("/proc/self/fd").toPath())) {
            for (Path fd : (Iterable<Path>) fds::iterator) {
                try {
                    Path target = Files.readSymbolicLink(fd);
                    if (target.startsWith(dir.getCanonicalFile().toPath())) open.add(target);
                } catch (IOException gone) {
                    // the listing's own descriptor is closed by now
                }
            }
        }
        return open;
    }

    @Test
    public void h264EncoderReportsAFailedStartAndKeepsItsInputSlots() throws Exception {
        addAvcEncoder();
        H264Encoder bad = encoder(new File(tmp.getRoot(), "no/such/dir/a.mp4").getPath());
        assertThrows(IOException.class, bad::startEncoding);
        bad.stop();

        H264Encoder enc = encoder(new File(tmp.getRoot(), "a.mp4").getPath());
        enc.startEncoding();
        for (int i = 0; i < 20; i++) {
            assertTrue(enc.dequeueInput());
            long t = i * 33333L;
            assertThrows(RuntimeException.class, () -> enc.queueInput(new byte[2048], t));
            enc.drainOutput();
        }
        assertTrue(enc.dequeueInput());
        enc.stop();
    }

    @Test
    public void frameRingBufferClearWaitsForAWriteInProgress() throws Exception {
        FrameRingBuffer frb = new FrameRingBuffer(4);
        Thread clearing = new Thread(frb::clear);
        synchronized (frb) {
            // This thread is inside the buffer, as a writer in write() would be.
            clearing.start();
            clearing.join(300);
            assertTrue(frb.canWrite());
            assertTrue(frb.write(new byte[4], 1, 0));
        }
        clearing.join();
        assertFalse(frb.canRead());
    }

    @Test
    public void wavCopyClosesBothFilesWhenTheHeaderIsShort() throws Exception {
        File pcm = tmp.newFile("a.pcm"), wav = new File(tmp.getRoot(), "a.wav");
        Files.write(pcm.toPath(), new byte[] {1, 2, 3});
        MediaUtils.copyWithWavHeader(pcm.getPath(), wav.getPath(), new byte[20]);
        assertEquals(new ArrayList<Path>(), openFilesIn(tmp.getRoot()));
    }
}
