/*
 * Handles events on the looper it was built with. It turns pixel buffers into ARGB_8888 bitmaps
 * and passes progress, completion and error codes to a DrawPad. That pad is held only weakly, so
 * once it is collected messages are dropped with a log. directPad is held strongly and is used
 * only for the frame-listener check in message 308.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public final class DrawPadHandler2 extends Handler {
    private final WeakReference padRef;
    private DrawPad directPad;

    public DrawPadHandler2(DrawPad directPad, DrawPad pad, Looper looper) {
        super(looper);
        this.directPad = directPad;
        padRef = new WeakReference<DrawPad>(pad);
    }

    @Override
    public final void handleMessage(Message inputMessage) {
        DrawPad pad = (DrawPad) padRef.get();
        if (pad == null) {
            LSOLog.e(" unhandled events. error");
            return;
        }

        obtainMessage();
        switch (inputMessage.what) {
            // The 0xffffffffL mask stops arg2's sign bit from filling the high half: arg1 1 and
            // arg2 -1 give 8,589,934,591.
            case 302:
                // arg1 carries the high 32 bits, arg2 the low 32 bits
                pad.update((long) inputMessage.arg1 << 32 | inputMessage.arg2 & 0xffffffffL);
                break;
            case 304:
                pad.doOnCompletedListener();
                break;
            case 305:
                ByteBuffer bf = (ByteBuffer) inputMessage.obj;
                // arg1 and arg2 are width and height, and the buffer must hold at least
                // width*height*4 bytes, or copyPixelsFromBuffer throws.
                Bitmap bm = Bitmap.createBitmap(inputMessage.arg1, inputMessage.arg2, Bitmap.Config.ARGB_8888);
                bm.copyPixelsFromBuffer(bf);
                pad.onBitmapReady(bm);
                break;
            case 308:
                // Frames are converted only while a listener is set and sending is enabled; either
                // buffer kind is accepted, and the ByteBuffer is checked first.
                if (directPad.frameListener != null && directPad.sendFrameEnabled) {
                    FrameData frameData = (FrameData) inputMessage.obj;
                    if (frameData != null && frameData.byteBuffer != null)
                    {
                        Bitmap fb = Bitmap.createBitmap(frameData.width, frameData.height, Bitmap.Config.ARGB_8888);
                        fb.copyPixelsFromBuffer(frameData.byteBuffer);
                        pad.onFrameReady(fb, frameData.timestamp);
                    }else if(frameData != null && frameData.intBuffer != null){
                        Bitmap fb = Bitmap.createBitmap(frameData.width, frameData.height, Bitmap.Config.ARGB_8888);
                        fb.copyPixelsFromBuffer(frameData.intBuffer);
                        pad.onFrameReady(fb, frameData.timestamp);
                    }
                }
                return;
            case 309:
                IntBuffer buffer = (IntBuffer) inputMessage.obj;
                Bitmap frame = Bitmap.createBitmap(inputMessage.arg1, inputMessage.arg2, Bitmap.Config.ARGB_8888);
                frame.copyPixelsFromBuffer(buffer);
                pad.onBitmapReady(frame);
                break;
            case 310:
                // arg1 carries the high 32 bits, arg2 the low 32 bits
                pad.updateRecord((long) inputMessage.arg1 << 32 | inputMessage.arg2 & 0xffffffffL);
                break;

            case 311:
                pad.doOnRecordCompletedListener((String) inputMessage.obj);
                break;
            case 312:
                pad.onRecordError(inputMessage.arg1);
                break;
            default:
        }
    }
}
