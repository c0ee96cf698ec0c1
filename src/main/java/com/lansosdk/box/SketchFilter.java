/*
 * Builds a LanSongFilter from inline shader source whose fragment stage multiplies each channel of
 * the sampled inputImageTexture colour by the four percent uniforms. onInit stores the handles
 * returned by LayerShader.uxo1 through uxo8 for the program and resets both adjust values.
 * onInitialized, which must follow it, pushes the pixel component, both adjust values and a zero
 * enable flag. Each setter keeps its value in a field and writes it with setFloat.
 */
package com.lansosdk.box;

import com.lansosdk.LanSongFilter.LanSongFilter;

public class SketchFilter extends LanSongFilter {
    /**
     * The float fields cache the last value so onInitialized can resend it; the int fields hold
     * handles that setFloat writes through.
     */
    private int sketchUniform;
    private float sketchAdjust;
    private int fineUniform;
    private float fineAdjust;
    private int pixelComponentUniform;

    private int cutLeft;
    private int cutRight;
    private int cutTop;
    private int cutBottom;
    private int enableUniform;

    private float[] pixelComponent;

    public SketchFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                "precision mediump float;\nuniform sampler2D inputImageTexture;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture2;\nuniform sampler2D inputImageTexture3;\nuniform sampler2D inputImageTexture4;\n \n uniform lowp float alphaPercent;\n uniform lowp float redPercent;\n uniform lowp float greenPercent;\n uniform lowp float bluePercent;\n\nvoid main() {\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    gl_FragColor=vec4(color.r*redPercent,color.g *greenPercent,color.b *bluePercent,color.a*alphaPercent);}\n");
    }

    @Override
    public String getFragmentShader() {
        return "precision mediump float;\nuniform sampler2D inputImageTexture;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture2;\nuniform sampler2D inputImageTexture3;\nuniform sampler2D inputImageTexture4;\n \n uniform lowp float alphaPercent;\n uniform lowp float redPercent;\n uniform lowp float greenPercent;\n uniform lowp float bluePercent;\n\nvoid main() {\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    gl_FragColor=vec4(color.r*redPercent,color.g *greenPercent,color.b *bluePercent,color.a*alphaPercent);}\n";
    }

    @Override
    public void onInit() {
        super.onInit();
        sketchUniform = LayerShader.uxo1(getProgram());
        fineUniform = LayerShader.uxo2(getProgram());
        pixelComponentUniform = LayerShader.uxo3(getProgram());
        cutLeft = LayerShader.uxo4(getProgram());
        cutRight = LayerShader.uxo5(getProgram());
        cutTop = LayerShader.uxo6(getProgram());
        cutBottom = LayerShader.uxo7(getProgram());
        enableUniform = LayerShader.uxo8(getProgram());
        // Values set before an init are overwritten here, so setSketchAdjust and setFineAdjust
        // only stick when called after init.
        sketchAdjust = 0.4f;
        fineAdjust = 0.1f;
    }

    @Override
    public void onInit(int PostionLocation) {
        // Same lookups as onInit, done after the parent takes the given position location.
        super.onInit(PostionLocation);
        sketchUniform = LayerShader.uxo1(getProgram());
        fineUniform = LayerShader.uxo2(getProgram());
        pixelComponentUniform = LayerShader.uxo3(getProgram());
        cutLeft = LayerShader.uxo4(getProgram());
        cutRight = LayerShader.uxo5(getProgram());
        cutTop = LayerShader.uxo6(getProgram());
        cutBottom = LayerShader.uxo7(getProgram());
        enableUniform = LayerShader.uxo8(getProgram());
        sketchAdjust = 0.4f;
        fineAdjust = 0.1f;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setPixelComponent(0.04f, 0.90f, 0.04f);
        setSketchAdjust(sketchAdjust);
        setFineAdjust(fineAdjust);
        // Cutting starts disabled; only setCutDownRect sets the flag to 1.
        setFloat(enableUniform, 0.0f);
    }

    public void setCutDownRect(float left, float right, float top, float bottom) {
        // An inverted rectangle is ignored and leaves the flag and edges as they were. For
        // example, (0.1, 0.9, 0.2, 0.8) is applied and (0.9, 0.1, 0.2, 0.8) is not. A zero-width
        // or zero-height rectangle passes.
        if (right >= left && bottom >= top) {
            this.setFloat(enableUniform, 1.0f);
            this.setFloat(cutLeft, left);
            this.setFloat(cutRight, right);
            this.setFloat(cutTop, top);
            this.setFloat(cutBottom, bottom);
        }
    }

    public void setFineAdjust(float fineAdjust) {
        this.fineAdjust = fineAdjust;
        this.setFloat(fineUniform, fineAdjust);
    }

    public void setPixelComponent(float red, float green, float blue) {
        // A new three-element array replaces the old one on every call.
        pixelComponent = new float[] { red, green, blue };
        this.setFloatVec3(pixelComponentUniform, pixelComponent);
    }

    public void setSketchAdjust(float sketchAdjust) {
        this.sketchAdjust = sketchAdjust;
        this.setFloat(sketchUniform, sketchAdjust);
    }

}
