package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapLoader
{
	public static Bitmap load(Context context, String bitmapPath, int bitmapWidth, int bitmapHeight)
	{
		if(context==null || bitmapPath==null || bitmapPath.isEmpty()){
			return null;
		}
		
		Bitmap bitmap;
		if (bitmapPath.startsWith("file://"))
		{
			bitmap = BitmapFactory.decodeFile(bitmapPath.substring(7));
		}else if (bitmapPath.startsWith("assets://"))
		{
			bitmapPath = bitmapPath.substring(9);
			bitmap = openAssetBitmap(context,bitmapPath);
		}
		else
		{
			bitmap = BitmapFactory.decodeFile(bitmapPath);
			if(bitmap==null){
				bitmap = openAssetBitmap(context,bitmapPath);
			}
		}
        if (bitmap==null)
        {
            return null;
        }
        
        // With both limits zero, the longer side is capped at 2048 and the other limit stays zero,
        // which turns its check off below.
        if(bitmapWidth==0 && bitmapHeight==0)
        {
            if (bitmap.getWidth()>bitmap.getHeight())
            {
                bitmapWidth=2048;
            }
            else
            {
                bitmapHeight=2048;
            }
        }
        
        // A zero limit never triggers. When the width is over, the height follows the aspect; e.g.
        // 3000x2000 with width limit 2048 gives 2000*2048/3000 = 1365, made even as 1364.
        if ((bitmap.getWidth()>bitmapWidth && bitmapWidth>0) || (bitmap.getHeight()>bitmapHeight && bitmapHeight>0))
        {

        	if(bitmap.getWidth()>bitmapWidth && bitmapWidth>0){
        		bitmapHeight=bitmap.getHeight()*bitmapWidth/bitmap.getWidth();
        	}else{
        		bitmapWidth=bitmap.getWidth()*bitmapHeight/bitmap.getHeight();
        	}
        	
        	// 宽高取偶数.
        	bitmapWidth=(bitmapWidth/2)<<1;
            bitmapHeight=(bitmapHeight/2)<<1;
            
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
            // The decoded original is recycled, so the caller holds only the scaled copy.
            bitmap.recycle();
            return thumb;
        }
        else
        {
            return bitmap;
        }
	}
	
	/**
	 * Returns null when the asset can't be opened or decoded; the stream is closed in every case.
	 */
	private static Bitmap openAssetBitmap(Context context, String bitmapPath)
	{
		InputStream is=null;
        Bitmap bitmap=null;
        try
        {
            is = context.getAssets().open(bitmapPath);
            bitmap = BitmapFactory.decodeStream(is);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (is != null)
            {
            	try {
					is.close();
				} catch (Exception e) {
					
				}
            }
        }
        return bitmap;
    }
}
