/*
 * Holds temporary file paths. release deletes each file and then nulls the list, so later calls do
 * nothing.
 */
package com.lansosdk.box;

import java.util.ArrayList;

public class TempFileList {
	
	 private  ArrayList  tempFiles=new ArrayList();
	 
	 protected void release(){
		 if(tempFiles!=null){
			 for(String  item : (ArrayList<String>)tempFiles)
			 {
				 AudioFileUtils.deleteFile(item);
			 }
			 tempFiles.clear();
			 tempFiles=null;
		 }
	 }
}
