/*
 * Draws a source texture through one shader program into an offscreen framebuffer, whose colour
 * texture later passes can sample via getTextureId. A constructor creates the framebuffer, texture
 * and renderbuffer at the texture size. applyFilter then builds or reuses the filter's program and
 * looks up its attributes and colour uniforms. drawTexture draws a full-target quad with that
 * program, switching the viewport to the texture size and back to the output size around the draw.
 * Every call needs a current GL context on the calling thread; release deletes the GL objects.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

import com.lansosdk.LanSongFilter.LanSongBeautyFilter;
import com.lansosdk.LanSongFilter.LanSongBeautyWhiteFilter;
import com.lansosdk.LanSongFilter.LanSongFilter;

import java.nio.FloatBuffer;

public final class GlRenderPass {
    private static final int FLOAT_SIZE_BYTES = 4;
    /**
     * Four corners in triangle-strip order spanning clip space -1..1. TEXTURE_COORDS gives the
     * same corners in 0..1, so the whole source texture fills the target.
     */
    private static final float[] VERTEX_COORDS = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    private static final float[] TEXTURE_COORDS = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
    /**
     * Shared by every instance and built once in the static block below.
     */
    private static final FloatBuffer VERTEX_BUFFER;
    private static final FloatBuffer TEXTURE_BUFFER;

    static {
        VERTEX_BUFFER = GlUtils.createFloatBuffer(VERTEX_COORDS);
        TEXTURE_BUFFER = GlUtils.createFloatBuffer(TEXTURE_COORDS);
    }

    /**
     * Prepended to every custom fragment shader, so those shaders get the mediump precision and
     * the inputImageTexture sampler without declaring them.
     */
    private final String shaderHeader = "precision mediump float;\nuniform sampler2D inputImageTexture;\n";
    private int[] framebuffer;
    private int[] texture;
    private int[] renderbuffer;
    private int width;
    private int height;
    /**
     * Stays -1 until applyFilter sets a program; drawTexture logs an error instead of drawing when
     * this is -1 and no filter is set.
     */
    private int programId = -1;
    private int positionHandle;
    private int texCoordHandle;
    /**
     * Each handle is -1 when the current program lacks that uniform, and drawTexture skips it. The
     * values stay at 1.0 because this class never changes them.
     */
    private int alphaHandle = -1;
    private float alphaValue = 1.0F;
    private int redHandle = -1;
    private float redValue = 1.0F;
    private int greenHandle = -1;
    private float greenValue = 1.0F;
    private int blueHandle = -1;
    private float blueValue = 1.0F;
    private int vertexStride;
    private int textureStride;
    private int vertexCount;
    private int coordsPerVertex;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    private LanSongFilter filter = null;
    /**
     * Viewport restored after each draw; width and height give the viewport used during the draw.
     */
    private int outputWidth;
    private int outputHeight;

    // Offscreen framebuffer with a color texture on texture unit 0
    public GlRenderPass(int texW, int texH, int outW, int outH) {
        this.width = texW;
        this.height = texH;
        this.outputWidth = outW;
        this.outputHeight = outH;
        if (this.framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, this.framebuffer, 0);
            this.framebuffer = null;
        }
        if (this.texture != null) {
            GLES20.glDeleteTextures(1, this.texture, 0);
            this.texture = null;
        }
        if (this.renderbuffer != null) {
            GLES20.glDeleteRenderbuffers(1, this.renderbuffer, 0);
            this.renderbuffer = null;
        }
        this.framebuffer = new int[1];
        this.texture = new int[1];
        this.renderbuffer = new int[1];
        GlUtil.genFramebuffers(this.framebuffer, 0);
        GlUtil.genRenderbuffers(this.renderbuffer);
        GlUtil.genTextures(1, this.texture, 0);
        GlUtil.bindFramebuffer(this.framebuffer[0]);
        GlUtil.activeTexture(GLES20.GL_TEXTURE0);
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, this.texture[0]);
        // The texture gets storage of texW by texH with no initial pixels. Its id and the
        // renderbuffer id are then handed to BeautyFilterFactory.setupFramebuffer.
        GlUtil.texImage2D(GLES20.GL_RGBA, texW, texH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        BeautyFilterFactory.setupFramebuffer(texW, texH, this.texture[0], this.renderbuffer[0]);
        this.initCoordinates();
    }

    // Offscreen framebuffer with a color texture on texture unit 3 and a checked attachment setup
    protected GlRenderPass(int texW, int texH, int outW, int outH, byte b) {
        this.width = texW;
        this.height = texH;
        this.outputWidth = outW;
        this.outputHeight = outH;
        if (this.framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, this.framebuffer, 0);
            this.framebuffer = null;
        }
        if (this.texture != null) {
            GLES20.glDeleteTextures(1, this.texture, 0);
            this.texture = null;
        }
        if (this.renderbuffer != null) {
            GLES20.glDeleteRenderbuffers(1, this.renderbuffer, 0);
            this.renderbuffer = null;
        }
        this.framebuffer = new int[1];
        this.texture = new int[1];
        this.renderbuffer = new int[1];
        GlUtil.genFramebuffers(this.framebuffer, 0);
        GlUtil.genRenderbuffers(this.renderbuffer);
        GlUtil.genTextures(1, this.texture, 0);
        GlUtil.bindFramebuffer(this.framebuffer[0]);
        GlUtil.activeTexture(GLES20.GL_TEXTURE3);
        GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, this.texture[0]);
        GlUtil.texImage2D(GLES20.GL_RGBA, texW, texH, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Clamp-to-edge wrapping and linear filtering on both axes, so samples at the quad border
        // do not wrap to the opposite edge.
        GlUtil.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GlUtil.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // The texture becomes the colour attachment of the framebuffer bound above, and the
        // renderbuffer, sized like the texture, is attached as well.
        GlUtil.framebufferTexture2D(this.texture[0]);
        GlUtil.bindRenderbuffer(this.renderbuffer[0]);
        GlUtil.renderbufferStorage(texW, texH);
        GlUtil.framebufferRenderbuffer(this.renderbuffer[0]);
        // A status other than complete is only logged; construction goes on, and the pass is still
        // used.
        int error = GlUtil.checkFramebufferStatus();
        if (error != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            LSOLog.e(": Failed to set up render buffer with status " + error + " and OpenGLES error " + GlUtil.getError());
        }

        this.initCoordinates();
    }

    /**
     * Both strides come to 8 bytes: 2 floats times 4 bytes for vertices, and 8*4/(8/2) = 8 for
     * texture coordinates. vertexCount is 8/2 = 4 strip corners.
     */
    private void initCoordinates() {
        this.textureBuffer = TEXTURE_BUFFER;
        this.vertexBuffer = VERTEX_BUFFER;
        this.coordsPerVertex = 2;
        this.vertexStride = 2 * FLOAT_SIZE_BYTES;
        this.vertexCount = VERTEX_COORDS.length / 2;
        this.textureStride = TEXTURE_COORDS.length * FLOAT_SIZE_BYTES / (TEXTURE_COORDS.length / 2);
    }

    protected final int getTextureId() {
        return this.texture[0];
    }

    /**
     * A null f is replaced by a plain LanSongFilter. If a filter of the same class is already
     * active, its program is reused without re-initialising, even when f is a different instance.
     * Otherwise the previous filter is destroyed if canDestory allows it. The beauty, sketch,
     * pass-through and volume filters get prebuilt programs; any other filter is compiled from its
     * vertex shader and the header plus its fragment shader. An already initialised filter keeps
     * its existing program.
     */
    protected final int applyFilter(LanSongFilter f) {
        if (f == null) {
            f = new LanSongFilter();
        }
        if (this.programId != -1 && this.filter != null && this.filter.getClass().equals(f.getClass())) {
            return this.programId;
        }
        if (this.filter != null && this.filter.canDestory()) {
            this.filter.destroy();
        }
        this.filter = f;
        if (!this.filter.isInited()) {
            if (this.filter instanceof LanSongBeautyWhiteFilter) {
                this.programId = BeautyFilterFactory.createBeautyWhiteProgram(0);
            } else if (this.filter instanceof LanSongBeautyFilter) {
                this.programId = BeautyFilterFactory.createBeautyProgram(0);
            } else if (this.filter instanceof SketchFilter) {
                this.programId = LayerShader.gxo8();
            
            } else if (this.filter instanceof PassThroughFilter) {
                this.programId = LayerShader.vxo1();
            
            } else if (this.filter instanceof VolumeFilter) {
                this.programId = LayerShader.vxo2();
            } else {
                this.programId = GlUtils.createProgram(this.filter.getVertexShader(), this.shaderHeader + this.filter.getFragmentShader());
            }
            // init receives the new program id, and the output size is set to the texture size
            // that drawTexture renders at.
            this.filter.init(this.programId);
            this.filter.onOutputSizeChanged(this.width, this.height);
        } else{
            this.programId = this.filter.getProgramId();
        }
        this.filter.usedRetain();

        // Handles are looked up again on every switch because locations differ between programs.
        // Shaders are expected to name their attributes position and inputTextureCoordinate.
        this.positionHandle = GlUtil.getAttribLocation(this.programId, "position");
        this.texCoordHandle = GlUtil.getAttribLocation(this.programId, "inputTextureCoordinate");
        this.alphaHandle = GLES20.glGetUniformLocation(this.programId, "alphaPercent");
        this.redHandle = GLES20.glGetUniformLocation(this.programId, "redPercent");
        this.greenHandle = GLES20.glGetUniformLocation(this.programId, "greenPercent");
        this.blueHandle = GLES20.glGetUniformLocation(this.programId, "bluePercent");
        return this.programId;
    }
    
    /**
     * Draws externalTexture, bound on unit 0, into this pass's framebuffer. The viewport changes
     * only when the texture size differs from the output size: a 540x960 pass inside a 1080x1920
     * output draws at 540x960, then restores 1080x1920. The filter's queued tasks and its pre- and
     * post-draw hooks run around the draw call, and the program, texture and framebuffer bindings
     * are reset at the end.
     */
    protected final void drawTexture(int externalTexture) {
        BeautyFilterFactory.bindFramebuffer(this.framebuffer[0]);
        if (this.width != this.outputWidth || this.height != this.outputHeight) {
            BeautyFilterFactory.setViewport(this.width, this.height);
        }

        // The filter's current program id takes precedence over the one cached by applyFilter.
        int useProgramId = programId;
        if (filter != null) {
            useProgramId = filter.getProgramId();
        }

        if (filter == null && useProgramId == -1){
            LSOLog.w("opengl render error code 601");
        }else {
            GlUtil.useProgram(useProgramId);
            if (this.alphaHandle != -1) {
                GlUtil.setUniform1f(this.alphaHandle, this.alphaValue);
            }
            if (this.redHandle != -1) {
                GlUtil.setUniform1f(this.redHandle, this.redValue);
            }
            if (this.greenHandle != -1) {
                GlUtil.setUniform1f(this.greenHandle, this.greenValue);
            }
            if (this.blueHandle != -1) {
                GlUtil.setUniform1f(this.blueHandle, this.blueValue);
            }
            if (this.filter != null) {
                this.filter.runLayerdingOnDrawTasks();
            }
            GlUtil.activeTexture(GLES20.GL_TEXTURE0);
            GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, externalTexture);

            GlUtil.enableVertexAttribArray(this.positionHandle);
            // Each vertex is 2 floats with an 8-byte stride, read from the shared quad buffer.
            GLES20.glVertexAttribPointer(this.positionHandle,this.coordsPerVertex,GLES20.GL_FLOAT, false,this.vertexStride, this.vertexBuffer);
            GlUtil.enableVertexAttribArray(this.texCoordHandle);
            GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, this.textureStride, this.textureBuffer);
            if (this.filter != null) {
                this.filter.onOutputSizeChanged(this.width, this.height);
                this.filter.onDrawArraysPre();
            }
            // Draws the vertexCount (4) vertices starting at index 0.
            LayerShader.runLayer(0, this.vertexCount);
            if (this.filter != null) {
                this.filter.onDrawArraysAfter();
            }
            GlUtil.disableVertexAttribArray(this.positionHandle);
            GlUtil.disableVertexAttribArray(this.texCoordHandle);
            GlUtil.bindTexture(GLES20.GL_TEXTURE_2D, 0);
            GlUtil.useProgram(0);//unbind

        }
        BeautyFilterFactory.unbindFramebuffer();
        if (this.width != this.outputWidth || this.height != this.outputHeight) {
            BeautyFilterFactory.setViewport(this.outputWidth, this.outputHeight);
        }
    }

    /**
     * After this the framebuffer and texture arrays are null, so getTextureId and drawTexture can
     * no longer be called. The filter is destroyed only if canDestory allows it.
     */
    protected final void release() {
        if (this.programId == -1) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = -1;
        }
        if (this.framebuffer != null) {
            GLES20.glDeleteFramebuffers(1, this.framebuffer, 0);
            this.framebuffer = null;
        }
        if (this.texture != null) {
            GLES20.glDeleteTextures(1, this.texture, 0);
            this.texture = null;
        }
        if (this.renderbuffer != null) {
            GLES20.glDeleteRenderbuffers(1, this.renderbuffer, 0);
            this.renderbuffer = null;
        }
        if (this.filter != null && this.filter.canDestory()) {
            this.filter.destroy();
        }
        this.filter = null;
    }
}
