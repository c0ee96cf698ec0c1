/*
 * Wraps one shader program that draws textured geometry with per-channel color factors. The
 * constructor builds the program and looks up its attribute and uniform locations. The setters
 * store alpha, red, green and blue factors under the object's lock. draw uploads those factors,
 * binds the texture and matrices, issues the draw, then unbinds everything. Construction, draw and
 * release issue GL calls, so they must run on a thread with a current GL context.
 */
package com.lansosdk.box;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class LayerDrawer {
	private int program;
	private int positionHandle;
	private int texCoordHandle;

	private int pMatrixHandle;
	private int tMatrixHandle;

	/**
	 * A location of -1 marks a uniform the program lacks; the matching setter and the upload in
	 * draw are then skipped.
	 */
	private int alphaHandle = -1; 
    private float alphaValue = 1f;

    private int redHandle = -1;
    private float redValue = 1f;
    
    private int greenHandle = -1;
    private float greenValue = 1f;
    
    private int blueHandle = -1;
    private float blueValue = 1f;
    
	private int textureTarget = GLES20.GL_TEXTURE_2D;
	
	private int texMatrix2Handle;

	public LayerDrawer() {
		program = LayerShader.createProgramHandler(0);

		// On this early return every color handle keeps its -1 initializer, so all four setters do
		// nothing.
		if (program == 0) {
			LSOLog.e("Unable to get value1 or value2");
			return;
		}

		positionHandle = LayerShader.getPostion(program);
		texCoordHandle = LayerShader.getTexCoord(program);

		pMatrixHandle = LayerShader.getPMatrix(program);
		tMatrixHandle = LayerShader.getTMatrix(program);
		texMatrix2Handle=GLES20.glGetUniformLocation(program, "uTexMatrix2");
		
	    // Any negative location is folded into -1 so the single sentinel check holds everywhere.
	    alphaHandle = LayerShader.getAlphaHandler(program);
	    if(alphaHandle<0)
	    {
	    	alphaHandle=-1;
	    }
	    redHandle=LayerShader.getRedHandler(program);
	    if(redHandle<0)
	    {
	    	redHandle=-1;
	    }
	    greenHandle=LayerShader.getGreenHandler(program);
	    if(greenHandle<0)
	    {
	    	greenHandle=-1;
	    }
	    blueHandle=LayerShader.getBlueHandler(program);
	    if(blueHandle<0)
	    {
	    	blueHandle=-1;
	    }
	}

	/**
	 * Frees the program through LayerShader and leaves -1 as the handle; the texture passed to
	 * draw is not owned or freed here.
	 */
	public final void release() {
		LayerShader.releaseProgramHandler(program);
		program = -1;
	}

	/**
	 * 设置透明度
	 */
	public final void setOpacity(float percent) {
		// Only the alpha location gates this call, yet all four factors take the same value; for
		// example, setOpacity(0.5f) then setRed(1f) leaves alpha, green and blue at 0.5 and red at
		// 1.
		if(alphaHandle != -1){
			synchronized(this){
				// Bounds are inclusive, so 0 and 1 are accepted; 1.01 is logged and the previous
				// values are kept.
				if(percent>=0f && percent<=1f){
					alphaValue=percent;
					redValue=percent;
					greenValue=percent;
					blueValue=percent;
				}else{
					LSOLog.w("percent is INVALID VALUE, not work.!!!!");
				}
			}
		}
	}

    public final void setRed(float percent) {
         if(redHandle!=-1){
        	 synchronized(this){
                 if(percent>=0f && percent<=1f){
                	 redValue=percent;
                 }else{
                	 LSOLog.w("percent is INVALID VALUE, not work.!!!!");
                 }
        	 }
   		}
     }	
    
    public final void setGreen(float percent) {
        if(greenHandle!=-1){
       	 synchronized(this){
                if(percent>=0f && percent<=1f){
               	 greenValue=percent;
                }else{
               	 LSOLog.w("percent is INVALID VALUE, not work.!!!!");
                }
       	 }
  		}
    }	
    
    public final void setBlue(float percent) {
        if(blueHandle!=-1){
       	 synchronized(this){
                if(percent>=0f && percent<=1f){
               	 blueValue=percent;
                }else{
               	 LSOLog.w("percent is INVALID VALUE, not work.!!!!");
                }
       	 }
  		}
    }

	public final void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexCount, int coordsPerVertex,
                           int vertexStride, float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride) {
		GlUtil.useProgram(program);
		    if(alphaHandle!=-1){
		    	// The lock pairs with the setters, so a value written from another thread is seen
		    	// here.
		    	synchronized(this){
			    	GlUtil.uniform1f(alphaHandle, alphaValue);
		    	}
		    }
            if(redHandle!=-1){
            	 synchronized(this){
                     GlUtil.uniform1f(redHandle, redValue);
            	 }
            }
            if(greenHandle!=-1){
           	 synchronized(this){
                    GlUtil.uniform1f(greenHandle, greenValue);
           	 }
            }
            if(blueHandle!=-1){
           	 synchronized(this){
                    GlUtil.uniform1f(blueHandle, blueValue);
           	 }
            }
		// The texture is always bound on unit 0.
		GlUtil.activeTexture(GLES20.GL_TEXTURE0);
		GlUtil.bindTexture(textureTarget, textureId);

		GlUtil.uniformMatrix(pMatrixHandle, mvpMatrix);
		GlUtil.uniformMatrix(tMatrixHandle, texMatrix);


		GlUtil.enableVertexAttribArray(positionHandle);
		// Strides are in bytes; position uses coordsPerVertex floats, while texture coordinates
		// are fixed at two floats per vertex.
		GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
		GlUtil.enableVertexAttribArray(texCoordHandle);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);

		LayerShader.runLayer(0, vertexCount);

		// Attributes, texture and program are reset afterwards so later draws elsewhere do not
		// inherit this state.
		GlUtil.disableVertexAttribArray(positionHandle);
		GlUtil.disableVertexAttribArray(texCoordHandle);
		GlUtil.bindTexture(textureTarget, 0);
		GlUtil.useProgram(0);
	}
}
