/*
 * Turns one YUV frame in a byte array into two GL textures and draws them as a quad through a YUV
 * shader. uploadFrame copies the luma plane and the chroma bytes into reusable arrays, uploads
 * them as a LUMINANCE texture and a half-size LUMINANCE_ALPHA texture, and rebuilds texture
 * coordinates whenever rotation or flip change. draw binds both textures and renders, but does
 * nothing until a frame with enough bytes has been uploaded. The constructor and all methods issue
 * GL calls, so they must run on a thread with the GL context current.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Accepts a YUV frame image as byte[] and turn it into
 * a OpenGL texture that can be rendered with OpenGL ES.
 */
public final class YuvTextureUploader {
    //rotation
    private static float texCoords0[] = new float[] { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };
    /**
     * Each table lists u,v for the four vertices in vertexCoords order; rotation is done only by
     * permuting these corners, never by moving pixel data.
     */
    private static float texCoords90[] = new float[] { 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f };
    private static float texCoords180[] = new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f };
    private static float texCoords270[] = new float[] { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f };

    private float[] texCoords = texCoords0;
    /**
     * Corners in the order bottom-left, bottom-right, top-left, top-right; with texCoords0 the top
     * vertices sample v=0, so the first uploaded row appears at the top.
     */
    private float[] vertexCoords = new float[] { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };

    private FloatBuffer texCoordBuffer;
    private FloatBuffer vertexBuffer;

    private int width;
    private int height;
    private int rotation;  //0 90 180 270 
    private boolean flipH;
    private boolean flipV;

    private int program;
    private int yTexture, uvTexture;
    private int yTextureLocation, uvTextureLocation;
    private int positionAttr, texCoordAttr;
    /**
     * Only chooses the shader variant; the upload path treats the chroma bytes the same way either
     * way.
     */
    private boolean semiPlanar;
    private boolean unused = false;
    private byte[] yPlane, uvPlane;

    /**
     * Stays false until uploadFrame accepts a frame, so draw skips rendering empty textures.
     */
    private boolean hasFrame = false;

    /**
     * Create YuvTextureUploader for a specific YUV image frame.
     * The size of the frame is passed into this renderer upon creation.
     *
     * @param width      frame width.
     * @param height     height of frame.
     * @param semiPlanar selects the YUV shader program variant
     */
    public YuvTextureUploader(int width, int height, boolean semiPlanar) {
        this.width = width;
        this.height = height;
        this.rotation = 0;
        this.flipH=false;
        this.flipV=false;
        this.semiPlanar = semiPlanar;

        vertexBuffer = ByteBuffer
                .allocateDirect(vertexCoords.length << 2)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexCoords).position(0);

        texCoordBuffer = ByteBuffer
                .allocateDirect(texCoords.length << 2)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        
        // Fills texCoordBuffer for rotation 0 with no flip, so draw has valid coordinates from the
        // first frame.
        updateTexCoords();

        // Generate textures
        int[] textures = new int[2];
        GlUtil.genTextures(2,textures,0);
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        yTexture = textures[0];
        uvTexture = textures[1];

        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, uvTexture);
        GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.texParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);


        // Get location of shader uniforms and attribs
        int p = LayerShader.yuvCreateProgram(this.semiPlanar);
        // These names must match those in the program built by LayerShader.yuvCreateProgram; GL
        // reports -1 for a name the program lacks.
        positionAttr = GlUtil.getAttribLocation(p, "position");
        texCoordAttr = GlUtil.getAttribLocation(p, "inputTextureCoordinate");
        yTextureLocation = GLES20.glGetUniformLocation(p, "inputImageTexture");
        uvTextureLocation = GLES20.glGetUniformLocation(p, "uvTexture");
        program = p;
    }

    /**
     * Coordinates here are only 0 or 1, so this acts as 1 - f: 0 becomes 1 and 1 becomes 0.
     */
    private static float invertFlag(float f) {
        return (f == 0.0f) ? 1.0f : 0.0f;
    }

    /**
     * Builds new arrays instead of editing in place, because the input is one of the shared static
     * rotation tables and changing it would alter every later frame. Horizontal flips every u,
     * vertical every v; e.g. texCoords0 with a horizontal flip becomes (1,1, 0,1, 1,0, 0,0).
     */
    private static float[] applyFlip(float[] flat, boolean horizontal, boolean vertical) {
        if (horizontal) {
            flat = new float[] {
                    invertFlag(flat[0]), flat[1],
                    invertFlag(flat[2]), flat[3],
                    invertFlag(flat[4]), flat[5],
                    invertFlag(flat[6]), flat[7]
            };
        }
        if (vertical) {
            flat = new float[] {
                    flat[0], invertFlag(flat[1]),
                    flat[2], invertFlag(flat[3]),
                    flat[4], invertFlag(flat[5]),
                    flat[6], invertFlag(flat[7])
            };
        }
        return flat;
    }

    private void updateTexCoords() {
        // Any rotation other than 90, 180 or 270 falls back to the unrotated table.
        if (rotation == 90) {
            texCoords = texCoords90;
        } else if (rotation == 270) {
            texCoords = texCoords270;
        } else if (rotation == 180) {
            texCoords = texCoords180;
        } else {
            texCoords = texCoords0;
        }

        // Apply flip
        texCoords = applyFlip(texCoords, flipH, flipV);

        // Load texture coordinates
        texCoordBuffer.clear();
        // clear resets position and limit before the eight floats are written, and rewinding to 0
        // lets glVertexAttribPointer read from the start.
        texCoordBuffer.put(texCoords).position(0);
    }

    /**
     * Draws the frame.
     * This method must be called on valid OpenGL thread.
     */
    public final void draw() {
        if (!hasFrame)
            return;

        // Using shader program
        GlUtil.useProgram(program);

        //  bind Y' channel frame texture to unit 2
        GlUtil.activeTexture(GLES20.GL_TEXTURE2);
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        // The sampler uniform must hold the same unit number that was just made active, otherwise
        // the shader samples the wrong texture.
        GlUtil.uniform1i(yTextureLocation, 2);

        //   bind UV channel frame texture to unit 3
        GlUtil.activeTexture(GLES20.GL_TEXTURE3);
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, uvTexture);
        GlUtil.uniform1i(uvTextureLocation, 3);

        //vertex attribute
        GlUtil.enableVertexAttribArray(positionAttr);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        //texture coordinates attribute
        GlUtil.enableVertexAttribArray(texCoordAttr);
        // Both attributes read two floats per vertex with stride 0 straight from the direct
        // FloatBuffers built in the constructor.
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // Draw the quad
        LayerShader.runLayer(0,4);

        //disable arrays
        GlUtil.disableVertexAttribArray(positionAttr);
        GlUtil.disableVertexAttribArray(texCoordAttr);
        // Unbinds texture and program afterwards so later drawing on the same context starts
        // without this state.
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtil.useProgram(0);
    }

    /**
     * Load a frame to texture.
     *
     * @param data Frame data that is copied to texture. The size of the
     *             data must be equal or greater than width * height * 3 / 2.
     * @param rotation rotation in degree clockwise (0, 90, 180, 270)
     * @param horizontalFlip flip frame horizontally
     * @param verticalFlip flip frame verically
     */
    public final void uploadFrame(byte[] data, int rotation, boolean horizontalFlip, boolean verticalFlip) {
        // A frame needs width*height luma bytes plus half as many chroma bytes; for 640x480 that
        // is 460800 bytes, and shorter or null arrays are ignored without changing any state.
        if (data == null || data.length < width * height * 3 / 2) {
            return;
        }

        // Apply transformations
        if (this.rotation != rotation || horizontalFlip != this.flipH || verticalFlip != this.flipV) {
            this.rotation = rotation;
            this.flipH = horizontalFlip;
            this.flipV = verticalFlip;
            updateTexCoords();
        }
        hasFrame = true;

        int width = this.width;
        int height = this.height;
        // Planes are sized once from the constructor dimensions and reused for every later frame.
        if (yPlane == null || uvPlane == null) {
            yPlane = new byte[width * height];
            // For 640x480 the luma plane is 307200 bytes and the chroma plane 153600 bytes, copied
            // from offset 307200 of the input.
            uvPlane = new byte[width * height / 2];
        }

        // Copy Y plane to data unit
        System.arraycopy(data, 0, this.yPlane, 0, this.yPlane.length);

        // Copy UV plane to data unit
        System.arraycopy(data, width*height, this.uvPlane, 0, this.uvPlane.length);

        // Upload frame to Y texture
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        GlUtil.texImage2D(GLES20.GL_LUMINANCE,
                this.width, this.height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(this.yPlane));

        // Upload frame to UV texture
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, uvTexture);
        // Each LUMINANCE_ALPHA texel takes two consecutive bytes, so the chroma bytes are read as
        // interleaved pairs at half width and half height: 320 x 240 x 2 = 153600 bytes for a
        // 640x480 frame.
        GlUtil.texImage2D(GLES20.GL_LUMINANCE_ALPHA,
                this.width / 2, this.height / 2, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(this.uvPlane));

    }
}
