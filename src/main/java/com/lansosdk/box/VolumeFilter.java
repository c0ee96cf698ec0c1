/*
 * Builds a LanSongFilter from inline shaders that scale the sampled colour by the uniform scale
 * and then per channel by four percent uniforms, and looks up scale in the linked program. Both
 * onInit variants set that uniform to 0.8 right after the lookup. setVolume writes a new value
 * only when it is positive.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

import com.lansosdk.LanSongFilter.LanSongFilter;

public class VolumeFilter extends LanSongFilter {
    private int volumeUniform;

    public VolumeFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                "precision mediump float;\nuniform sampler2D inputImageTexture;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture2;\nuniform sampler2D inputImageTexture3;\nuniform sampler2D inputImageTexture4;\n \n uniform lowp float alphaPercent;\n uniform lowp float redPercent;\n uniform lowp float greenPercent;\n uniform lowp float bluePercent;\n uniform lowp float scale;\n\nvoid main() {\n    vec4 color = texture2D(inputImageTexture, textureCoordinate) * scale;\n    gl_FragColor=vec4(color.r*redPercent,color.g *greenPercent,color.b *bluePercent,color.a*alphaPercent);}\n");
    }

    @Override
    public String getFragmentShader() {
        return "precision mediump float;\nuniform sampler2D inputImageTexture;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture2;\nuniform sampler2D inputImageTexture3;\nuniform sampler2D inputImageTexture4;\n \n uniform lowp float alphaPercent;\n uniform lowp float redPercent;\n uniform lowp float greenPercent;\n uniform lowp float bluePercent;\n uniform lowp float scale;\n\nvoid main() {\n    vec4 color = texture2D(inputImageTexture, textureCoordinate) * scale;\n    gl_FragColor=vec4(color.r*redPercent,color.g *greenPercent,color.b *bluePercent,color.a*alphaPercent);}\n";
    }

    @Override
    public void onInit() {
        super.onInit();
        // The handle must be looked up before setVolume, since setVolume writes through it.
        volumeUniform = GLES20.glGetUniformLocation(getProgram(), "scale");
        setVolume(0.8f);
    }

    @Override
    public void onInit(int PostionLocation) {
        super.onInit(PostionLocation);
        volumeUniform = GLES20.glGetUniformLocation(getProgram(), "scale");
        setVolume(0.8f);
    }

    @Override
    public void onInitialized() {
        // Adds nothing to the parent's initialization; the 0.8 default is already written in
        // onInit.
        super.onInitialized();
    }

    public void setVolume(float volume) {
        // Zero or negative volumes are dropped, so setVolume(0) keeps the last positive value, 0.8
        // after init.
        if (volume > 0.0f) {
            this.setFloat(volumeUniform, volume);
        }
    }

}
