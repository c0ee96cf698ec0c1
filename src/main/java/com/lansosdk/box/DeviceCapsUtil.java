/*
 * Probes the device: it scans /proc/cpuinfo to rate the CPU and flag three chips, matches the GL
 * renderer string from GlInfoQuery to rate the GPU, and answers encoder and free-space questions
 * through MediaCodecList and StatFs. Levels are cached statically, with 2 meaning not yet
 * computed, and detection only ever yields 0, -1 or -2. The chip flags are set only by the two
 * detect methods, so isPboSupported sees them as false until one of those has run.
 */
package com.lansosdk.box;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceCapsUtil {

    /**
     * Every computed level is 0 or below, so once replaced this sentinel never returns and each
     * level is computed only once.
     */
    private static int cpuLevel = 2;
    private static int gpuLevel = 2;

	protected static boolean isHi6620 =false;
	protected static boolean isHi6210 =false;
	private static boolean is5410 =false;
    
    /**
     * Returns the CPU level when it is negative, otherwise the GPU level; every call also fills
     * the three cache path fields on AudioFileUtils and rereads the chip flags.
     */
    public static int detectCpuLevel(Context context) {
        if (cpuLevel == 2) {
            cpuLevel = readCpuLevel();
        }
        
        AudioFileUtils.renderCachePath = cacheDirPath(context,"lansongsdkRenderCache");
        AudioFileUtils.video1CachePath = cacheDirPath(context,"lansongSDKVideo1Cache");
        AudioFileUtils.video2CachePath = cacheDirPath(context,"lansongSDkVideo2Cache");

        isHi6210 = cpuinfoContains("hi6210sft");
        isHi6620 = cpuinfoContains("hi6620");
        is5410= cpuinfoContains("5410");
        
        if (cpuLevel >= 0) {
            if (gpuLevel == 2) {
            	DeviceCapsUtil.detectGpuLevel();
            }
            return gpuLevel;
        }
        return cpuLevel;
    }

    /**
     * Picks the external cache dir when external storage is mounted or not removable, else the
     * internal cache dir, and appends dirName; nothing here creates the directory.
     */
    private static String cacheDirPath(Context context,final String dirName) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir().getPath() + File.separator + dirName;
        } else {
            return context.getCacheDir().getPath() + File.separator + dirName;
        }
    }


    /**
     * Available blocks times block size, divided twice by 1024 to give whole megabytes.
     */
    protected static long availableSpaceMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return (stat.getAvailableBlocksLong() * stat.getBlockSize()) / 1024 / 1024;
    }
  
    protected static boolean hasFreeSpaceGb() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // Integer division truncates, so 5.9 GB free counts as 5 and gives false; at least 6
            // whole gigabytes are needed for true.
            if ((((stat.getAvailableBlocksLong() * stat.getBlockSize()) / 1024) / 1024) / 1024 > 5) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the first encoder in MediaCodecList order that lists mimeType, compared ignoring
     * case, or null when none does.
     */
    static MediaCodecInfo findEncoder(String mimeType) {
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder()) {
                String[] types = info.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rereads /proc/cpuinfo on each call and reports whether any line contains text; a read
     * failure counts as not found.
     */
    private static boolean cpuinfoContains(String text){
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192)) {
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }else if (line.contains(text)) {
                	   return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    	
    	return false;
    }
    /**
     * Pixels are read back through a PBO only from API level 21 on and on none of the three
     * flagged chips.
     */
    protected static boolean isPboSupported() {
        return !isHi6210 && !isHi6620 && !is5410 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

   /**
    * Same as detectCpuLevel, but it logs a freshly read CPU level and leaves the cache paths
    * untouched.
    */
   public static int detectCpuLevelLogged(){
        if (cpuLevel == 2) {
            cpuLevel = DeviceCapsUtil.readCpuLevel();
            Log.i("LanSongSDK", "get CPU level:" + cpuLevel);
        }
       isHi6210 = cpuinfoContains("hi6210sft");
       isHi6620 = cpuinfoContains("hi6620");
       is5410= cpuinfoContains("5410");
        
        if (cpuLevel >= 0) {
            if (gpuLevel == 2) {
                DeviceCapsUtil.detectGpuLevel();
            }
            return gpuLevel;
        }
        return cpuLevel;
    
   }
   /**
    * Checks whether the first AVC encoder lists color format COLOR_FormatYUV420Planar.
    */
   public static boolean supportsYuv420Planar() {
       int count=0;

       MediaCodecInfo avcCodecInfo=  findEncoder("video/avc");
       MediaCodecInfo.CodecCapabilities capabilities= avcCodecInfo.getCapabilitiesForType("video/avc");

       while(count < capabilities.colorFormats.length){
           int format = capabilities.colorFormats[count];
           if(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar== format){
               return true;
           }
           count++;
       }
       return false;
   }
   
   /**
    * Same scan for COLOR_FormatYUV420SemiPlanar.
    */
   public static boolean supportsYuv420SemiPlanar() {
       int count=0;
       MediaCodecInfo avcCodecInfo=  findEncoder("video/avc");
       MediaCodecInfo.CodecCapabilities capabilities= avcCodecInfo.getCapabilitiesForType("video/avc");
       
       while(count < capabilities.colorFormats.length){
           int format = capabilities.colorFormats[count];
           if(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar== format){
               return true;
           }
           count++;
       }
       return false;
   }

    /**
     * Delegates to isPboSupported, so the same chip flag and API checks apply.
     */
    protected static boolean isHwEncodeEnabled() {

        return isPboSupported();

    }

    /**
     * Matches the whole renderer string ignoring case; a null string or any unlisted model gives
     * 0.
     */
    private static void detectGpuLevel() {

        String gpuModel=GlInfoQuery.getGlInfo();
        if(gpuModel==null){
        	gpuLevel=0;
        	return;
        }
        if(gpuModel.equalsIgnoreCase("Mali-T860")){
        	gpuLevel=-1;
        	return;
        }else if(gpuModel.equalsIgnoreCase("Adreno 306")){
        	gpuLevel=-2;
        	return;
        }else if (gpuModel.equalsIgnoreCase("Mali-T628")) {
        	gpuLevel=-2;
        	return;
        }else if (gpuModel.equalsIgnoreCase("Mali-T622")) {
        	gpuLevel=-2;
        	return;
        }
        gpuLevel=0;
    }

    /**
     * The first line matching any pattern decides the level; the result is 0 when nothing matches
     * or reading fails.
     */
    private static int readCpuLevel() {
        int level = 0;
        String line = "";
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192)) {
            while (true) {
                line = br.readLine();
                if (line == null) {
                    break;
                } else if (line.contains("MT6755M")) {
                    level = -2;
                    break;
                } else if (line.contains("MT6755")) {
                    level = -1;
                    break;
                } else if (line.contains("MSM8939")) {
                	level = -1;
                    break;
                } else if (line.contains("MSM 8939")) {
                    level = -1;
                    break;
                }else if(line.contains("MSM8916")){
                    level=-2;
                    break;
                }else if(line.contains("MSM8917")){
                	  level=-1;
                	  break;
                }else if(line.contains("MT6752")){
                	   level=-2;
                	   break;
                }else if(line.contains("MT6750")){
               	   level=-1;
               	   break;
               }else if (line.contains("MT6735")) {
                    level = -2;
                    break;
                }else if (line.contains("MT6737")) {
               	 level = -2;
               	 break;
               }else if(line.contains("hi6210")){
                	level= -2;
                	break;
                }
                else if(line.contains("hi6250")){
                    level= -1;
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return level;
    }
    
}
