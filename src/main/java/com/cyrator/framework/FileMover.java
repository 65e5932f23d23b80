/*
 * Moves a file out of an app-specific folder into a sibling folder under the storage root. The
 * moveFile method builds both paths and catches every failure, while moveFileInternal creates the
 * target folder if needed and renames the file.
 */
package com.cyrator.framework;

import android.util.Log;

import java.io.File;

public class FileMover 
{    
    static void moveFileInternal(String sourceFilePath, String targetFilePath, String targetDir) throws Exception
    {	
		File sourceFile = new File(sourceFilePath);
		
		File dir = new File(targetDir);
	    if(dir.exists() == false) 
		{	
	    	System.out.println("creating path "+targetDir);
	    	Log.d("FileMover","creating path "+targetDir);
	    	// The return value of mkdir is ignored, so a missing directory only shows up later as
	    	// a failed rename.
	    	dir.mkdir();
	    }
	    
	    System.out.println("file exsist "+sourceFile.exists());
	    Log.d("FileMover","file exsist "+sourceFile.exists());
	    
	    File targetFile = new File(targetFilePath);
	    // renameTo moves the file only within one filesystem, and a false return becomes the
	    // exception here.
	    if (!sourceFile.renameTo(targetFile))
	    	throw new Exception("move failed "+sourceFilePath+" "+targetFilePath);
	    
    	System.out.println("move ok "+sourceFilePath+" "+targetFilePath);
    	Log.d("FileMover","move ok "+sourceFilePath+" "+targetFilePath);
    }
    
    public static void moveFile(String rootDir, String internalDir, String fileName)
    {
    	System.out.println("move start "+rootDir+"/"+fileName );
    	Log.d("FileMover","move start "+rootDir+"/"+fileName);
		
    	try
    	{
			String sourceFilePath = rootDir+"/"+fileName;
			
			// The target directory is built from the part of the path before "/Android/" (or the last "/data/")
			int pathEndIndex0 = sourceFilePath.indexOf("/Android/");
			int pathEndIndex1 = sourceFilePath.lastIndexOf("/data/");
						
			// For example, rootDir "/storage/emulated/0/Android/data/pkg/files" with internalDir
			// "saves" gives "/storage/emulated/0/saves/". If neither marker is found, the index is
			// -1 and substring throws, which the catch below logs.
			String targetDir = sourceFilePath.substring(0, pathEndIndex0 !=-1 ? pathEndIndex0 : pathEndIndex1 );
			
			targetDir += "/" + internalDir + "/";
		
			moveFileInternal(sourceFilePath, targetDir + fileName, targetDir);
		}
		catch(Exception e)
		{
			// Failures are only printed, so the caller cannot tell whether the move happened.
			e.printStackTrace();
		}		
    }
}
