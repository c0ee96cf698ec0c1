/*
 * Draws an external OES texture as a four-vertex quad covering the viewport, using a
 * filter-supplied shader program. The constructor fixes the vertex and texture-coordinate buffers
 * from the flip flags. setFilter, run with a current GL context, builds the program and looks up
 * attribute and colour uniform locations. draw then binds everything, runs the filter's hooks
 * around the draw call and unbinds; until setFilter runs, or after invalidate, draw does nothing.
 */
package com.lansosdk.box;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.lansosdk.LanSongFilter.LanSongBeautyFilter;
import com.lansosdk.LanSongFilter.LanSongBeautyWhiteFilter;
import com.lansosdk.LanSongFilter.LanSongFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlFrameRenderer {

    private int program;

    private FloatBuffer vertexBuffer;
    /**
     * Corners in the order bottom-left, bottom-right, top-left, top-right, paired by index with
     * the texture-coordinate tables.
     */
    private static float[] vertexCoords = new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Two floats of four bytes each per vertex.
     */
    private final int vertexStride = 8;

    private FloatBuffer texCoordBuffer;
    private static float[] coordsDefault = new float[]{
            1, 1,
            0, 1,
            1, 0,
            0, 0
    };
    private static float[] coordsRotated90 = new float[]{
            0, 1,
            1, 1,
            0, 0,
            1, 0
    };
    private static float[] coordsFlipped = new float[]{
            1, 1,
            1, 0,
            0, 1,
            0, 0
    };
    private static float[] coordsMirrored = new float[]{
            0, 1,
            0, 0,
            1, 1,
            1, 0
    };

    private float[] texCoords;

    private int positionHandle;
    private int texCoordHandle;
    private final String shaderHeader = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;" +
            "uniform samplerExternalOES inputImageTexture;\n";

    private int textureId;
    private int alphaLocation = -1;
    private float alpha = 1.0f;
    private int redLocation = -1;
    private float red = 1.0f;
    private int greenLocation = -1;
    private float green = 1.0f;
    private int blueLocation = -1;
    private float blue = 1.0f;

    private LanSongFilter filter = null;
    private int width, height;

    /**
     * Maps 0 to 1 and every other value to 0, so it inverts only the 0 and 1 values these tables
     * hold.
     */
    private static float flipValue(float value) {
        if (value == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * hFlip inverts each even-index (s) value and vFlip each odd-index (t) value; when a flag is
     * false the input array itself passes through, not a copy.
     */
    private static float[] buildTexCoords(float[] raw, boolean hFlip,
                                          boolean vFlip) {
        float[] newCoords = hFlip ? new float[]{
                flipValue(raw[0]), raw[1],
                flipValue(raw[2]), raw[3],
                flipValue(raw[4]), raw[5],
                flipValue(raw[6]), raw[7]
        } : raw;
        newCoords = vFlip ? new float[]{
                newCoords[0], flipValue(newCoords[1]),
                newCoords[2], flipValue(newCoords[3]),
                newCoords[4], flipValue(newCoords[5]),
                newCoords[6], flipValue(newCoords[7])
        } : newCoords;
        return newCoords;
    }

    public GlFrameRenderer(int textureId, boolean hFlip, boolean vFlip, int w, int h) {
        this.program = -1;

        this.textureId = textureId;

        // 8 floats of 4 bytes, in a direct native-order buffer because GL reads it outside the
        // Java heap.
        ByteBuffer buf = ByteBuffer.allocateDirect(4 * 8);
        buf.order(ByteOrder.nativeOrder());
        this.vertexBuffer = buf.asFloatBuffer();
        this.vertexBuffer.put(vertexCoords);
        this.vertexBuffer.position(0);

        width = w;
        height = h;

        // Each flag combination picks a base table and then inverts one axis. With neither flag,
        // coordsRotated90 with t inverted becomes 0,0 1,0 0,1 1,1, so each corner maps to the
        // matching texture corner. With only vFlip, coordsDefault becomes 1,0 0,0 1,1 0,1,
        // mirroring left and right.
        if (hFlip) {
            if (vFlip) {
                this.texCoords = coordsMirrored;
            } else {
                this.texCoords = coordsFlipped;
            }
            this.texCoords = buildTexCoords(this.texCoords, true, false);
        } else {
            if (vFlip) {
                this.texCoords = coordsDefault;
            } else {
                this.texCoords = coordsRotated90;
            }
            this.texCoords = buildTexCoords(this.texCoords, false, true);
        }

        buf = ByteBuffer.allocateDirect(4 * this.texCoords.length);
        buf.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = buf.asFloatBuffer();
        this.texCoordBuffer.put(this.texCoords);
        this.texCoordBuffer.position(0);
    }

    /**
     * Destroys the previous filter when it allows it, uses a plain LanSongFilter in place of null,
     * and returns the new program. Beauty filters take programs from BeautyFilterFactory; other
     * filters get shaderHeader prepended so their fragment shader can sample inputImageTexture as
     * samplerExternalOES.
     */
    final int setFilter(LanSongFilter fl) {
        if (this.filter != null && this.filter.canDestory()) {
            this.filter.destroy();
        }
        this.filter = fl;

        if (this.filter == null) {
            this.filter = new LanSongFilter();
        }


        if (this.filter instanceof LanSongBeautyWhiteFilter) {
            this.program = BeautyFilterFactory.createBeautyWhiteProgram(1);
        } else if (this.filter instanceof LanSongBeautyFilter) {
            this.program = BeautyFilterFactory.createBeautyProgram(1);
        } else {
            String ks = this.shaderHeader + this.filter.getFragmentShader();
            this.program = GlUtils.createProgram(this.filter.getVertexShader(), ks);
        }

        this.filter.init(this.program);
        this.filter.onOutputSizeChanged(this.width, this.height);

        this.positionHandle = GlUtil.getAttribLocation(this.program, "position");
        this.texCoordHandle = GlUtil.getAttribLocation(this.program, "inputTextureCoordinate");


        // glGetUniformLocation returns -1 for any uniform the shader lacks, and draw skips those.
        this.alphaLocation = GLES20.glGetUniformLocation(this.program, "alphaPercent");
        this.redLocation = GLES20.glGetUniformLocation(this.program, "redPercent");
        this.greenLocation = GLES20.glGetUniformLocation(this.program, "greenPercent");
        this.blueLocation = GLES20.glGetUniformLocation(this.program, "bluePercent");

        return this.program;
    }

    /**
     * Order matters: program, uniforms, queued filter tasks, texture on unit 0, attributes, the
     * filter's hooks around the draw, then unbinding so later GL users start from a clean state.
     */
    public final void draw() {
        if (this.program == -1) return;
        GlUtil.useProgram(this.program);

        if (this.alphaLocation != -1) GlUtil.setUniformFloat(this.alphaLocation, this.alpha);
        if (this.redLocation != -1) GlUtil.setUniformFloat(this.redLocation, this.red);
        if (this.greenLocation != -1) GlUtil.setUniformFloat(this.greenLocation, this.green);
        if (this.blueLocation != -1) GlUtil.setUniformFloat(this.blueLocation, this.blue);


        if (this.filter != null) this.filter.runLayerdingOnDrawTasks();

        GlUtil.activeTexture(GLES20.GL_TEXTURE0);
        GlUtil.bindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                this.textureId);

        GlUtil.enableAttribArray(this.positionHandle);
        GLES20.glVertexAttribPointer(this.positionHandle, 2,
                GLES20.GL_FLOAT, false, this.vertexStride, this.vertexBuffer);

        GlUtil.enableAttribArray(this.texCoordHandle);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2,
                GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);

        if (filter != null) {
            // The output size is sent to the filter on every draw, not only in setFilter.
            filter.onOutputSizeChanged(width, height);
            filter.onDrawArraysPre();
        }

        GlUtil.drawArrays(4);

        if (filter != null) {
            filter.onDrawArraysAfter();
        }


        GlUtil.disableAttribArray(this.positionHandle);
        GlUtil.disableAttribArray(this.texCoordHandle);

        GlUtil.bindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GlUtil.useProgram(0);
    }

    /**
     * Forgets the program id without deleting the program; draw does nothing until setFilter runs
     * again.
     */
    final void invalidate() {
        this.program = -1;
    }
}
