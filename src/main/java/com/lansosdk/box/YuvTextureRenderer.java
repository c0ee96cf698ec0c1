/*
 * Draws a two-plane YUV frame onto a quad covering clip space with GLES 2.0. The constructor picks
 * texture coordinates from the rotation and flip settings and packs vertices and coordinates into
 * direct buffers. The first uploadLuminance call then creates both textures and looks up the
 * shader locations. uploadLuminance must therefore come first: draw does nothing until then, and
 * uploadChroma would bind texture 0.
 */
package com.lansosdk.box;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 把Y平面和UV平面的数据上传为两个纹理, 并用yuv转换的program绘制出来.
 */
public final class YuvTextureRenderer {

    /**
     * Each table holds four u,v pairs matching the four vertices in vertexCoords order.
     */
    private static float[] texCoordsFlipH = new float[]{1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    private static float[] texCoordsRotated = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    private static float[] texCoordsUpright = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    private int height;
    private boolean initialized = false;
    private int programId;
    private int positionLoc;
    private int texCoordLoc;
    private int yuvTextureLoc;
    private int uvTextureLoc;
    private int uvTexture;
    private int yTexture;
    private int width;
    /**
     * Four clip-space corners as x,y,z: top-left, bottom-left, top-right, bottom-right.
     */
    private float[] vertexCoords = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f};
    private Context context;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private float[] texCoords;

    /**
     * Rotation 270 uses the upright table as is; 90 uses the rotated table with v inverted whether
     * or not flipHorizontal is set; any other value uses the flipH table, inverted in u unless
     * flipHorizontal is set.
     */
    public YuvTextureRenderer(Context context, int width, int height, int rotationDegree, boolean flipHorizontal) {
        this.context = context;
        this.width = width;
        this.height = height;
        if (rotationDegree == 270) {
            this.texCoords = texCoordsUpright;
        } else if (rotationDegree == 90) {
            this.texCoords = texCoordsRotated;
            if (flipHorizontal) {
                this.texCoords = transformCoords(this.texCoords, false, true);
            } else {
                this.texCoords = transformCoords(this.texCoords, false, true);
            }
        } else {
            this.texCoords = texCoordsFlipH;
            if (flipHorizontal) {
                this.texCoords = transformCoords(this.texCoords, false, false);
            } else {
                this.texCoords = transformCoords(this.texCoords, true, false);
            }
        }
        // Four bytes per float in native order, in a direct buffer, because glVertexAttribPointer
        // with a Buffer argument reads native memory.
        this.vertexBuffer = ByteBuffer.allocateDirect(this.vertexCoords.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.vertexBuffer.put(this.vertexCoords)).position(0);
        this.texCoordBuffer = ByteBuffer.allocateDirect(this.texCoords.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.texCoordBuffer.put(this.texCoords)).position(0);
    }

    /**
     * Maps 0 to 1 and every other value to 0, so it mirrors only coordinates that are exactly 0 or
     * 1.
     */
    private static float invert(float coord) {
        return coord == 0.0f ? 1.0f : 0.0f;
    }

    /**
     * Inverting builds new arrays and leaves the shared static tables unchanged; with both flags
     * false it returns the given array itself. E.g. inverting u in {1,1,1,0,0,1,0,0} gives
     * {0,1,0,0,1,1,1,0}.
     */
    private static float[] transformCoords(float[] coords, boolean invertX, boolean invertY) {
        if (invertX) {
            coords = new float[]{invert(coords[0]), coords[1], invert(coords[2]), coords[3], invert(coords[4]), coords[5], invert(coords[6]), coords[7]};
        }
        if (invertY) {
            return new float[]{coords[0], invert(coords[1]), coords[2], invert(coords[3]), coords[4], invert(coords[5]), coords[6], invert(coords[7])};
        }
        return coords;
    }

    protected final void draw() {
        if (this.initialized) {
            GlUtil.useProgram(this.programId);
            // Y goes to texture unit 2 and UV to unit 3, and each sampler uniform is set to the
            // matching unit number.
            GlUtil.activeTexture(GLES20.GL_TEXTURE2);
            GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, this.yTexture);
            GlUtil.uniform1i(this.yuvTextureLoc, 2);
            GlUtil.activeTexture(GLES20.GL_TEXTURE3);
            GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, this.uvTexture);
            GlUtil.uniform1i(this.uvTextureLoc, 3);
            GlUtil.enableVertexAttribArray(this.positionLoc);
            // Three floats per position and two per texture coordinate, tightly
            // packed.
            GLES20.glVertexAttribPointer(this.positionLoc, 3, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
            GlUtil.enableVertexAttribArray(this.texCoordLoc);
            GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
            LayerShader.runLayer(0, 4);
            GlUtil.disableVertexAttribArray(this.positionLoc);
            GlUtil.disableVertexAttribArray(this.texCoordLoc);
            // Disables the arrays and unbinds the texture and program, so later draws start from
            // unbound state.
            GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, 0);
            GlUtil.useProgram(0);
        }
    }

    public final void uploadLuminance(byte[] data) {
        // Lazy setup on the first upload: two textures with linear filtering and edge clamping,
        // the program from BeautyFilterFactory, and its attribute and uniform locations.
        if (!this.initialized) {
            int[] textures = new int[2];
            GlUtil.genTextures(2, textures, 0);
            GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
            GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
            this.yTexture = textures[0];
            this.uvTexture = textures[1];
            GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, this.uvTexture);
            GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
            GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
            GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, (float) GLES20.GL_CLAMP_TO_EDGE);
            GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, (float) GLES20.GL_CLAMP_TO_EDGE);
            int program = BeautyFilterFactory.createProgram();
            this.positionLoc = GlUtil.getAttribLocation(program, "position");
            this.texCoordLoc = GlUtil.getAttribLocation(program, "inputTextureCoordinate");
            this.yuvTextureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
            this.uvTextureLoc = GLES20.glGetUniformLocation(program, "uvTexture");
            this.programId = program;
            this.initialized = true;
        }
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, this.yTexture);
        // One byte per pixel, so data needs width times height bytes, e.g. 307200 for 640 by 480.
        GlUtil.texImage2D(GLES20.GL_LUMINANCE, this.width, this.height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data));
    }

    public final void uploadChroma(byte[] data) {
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, this.uvTexture);
        // Half size in each direction with two bytes per texel in luminance and alpha: 640 by 480
        // needs 320 * 240 * 2 = 153600 bytes.
        GlUtil.texImage2D(GLES20.GL_LUMINANCE_ALPHA, this.width / 2, this.height / 2, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data));
    }
}
