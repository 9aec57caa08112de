/*
 * Extracts every entry of a zip file under a target folder, returning true only when all entries
 * were written and the archive closed. Each entry name is first checked by isEntryInside against
 * the canonical target path. Directory entries are created directly. File entries go through
 * getRealFileName, which creates missing parent folders before the bytes are copied in 1024-byte
 * chunks. A failure returns false at once, and files already extracted stay in place.
 */
package com.netease.a13.base.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ZIP文件解压工具类
 */
public class ZipFileUtil {


	/**
	 * 根据原始zip路径解压到指定文件夹下
	 */
	public static boolean upZipFile(String zipPath, String descDir){
		boolean isok = true;
		ZipFile zipFile=null;

		try {
			zipFile = new ZipFile(zipPath);
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry;
			int readedBytes;
			byte[] buf = new byte[1024];
			while(enumeration.hasMoreElements()){
				zipEntry = (ZipEntry)enumeration.nextElement();
				// The first entry whose path would land outside descDir, e.g. "../x", ends the
				// whole extraction with false.
				if(!isEntryInside(descDir, zipEntry.getName())){
					return false;
				}
				if(zipEntry.isDirectory()){
					//mkdir directory
					String dirPath=descDir+zipEntry.getName();
					dirPath.trim();
					File dir = new File(dirPath);
					dir.mkdir();
				}else{
					//unzip file
					File outputFile=getRealFileName(descDir, zipEntry.getName());
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(outputFile);
					} catch (FileNotFoundException e) {
						return false;
					}
					OutputStream os = new BufferedOutputStream(fos);
					InputStream is;
					try {
						is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
						while((readedBytes = is.read(buf,0,1024))!= -1){
							os.write(buf,0,readedBytes);
						}
						is.close();
						os.close();
					} catch (IOException e) {
						return false;
					}
				}
			}

		} catch (Exception e) {
			isok=false;
			return isok;
		}
		try {
			zipFile.close();
		} catch (IOException e) {
			isok=false;
			return isok;
		}
		return isok;
	}


	/**
	 * Resolves both paths canonically, so ".." segments and links are followed, after turning
	 * backslashes into slashes. The target is accepted if it equals the base or starts with the
	 * base plus a separator; the separator stops a sibling such as /data/outX from matching the
	 * base /data/out.
	 */
	private static boolean isEntryInside(String baseDir, String entryName){
		try {
			File base = new File(baseDir).getCanonicalFile();
			String basePath = base.getPath();
			String target = new File(base, entryName.replace("\\", "/")).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return target.equals(basePath) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Splits the entry name on slashes: every segment but the last becomes a nested folder under
	 * zipPath, created if missing, and the last is the file name. E.g. "a/b/c.txt" under "/out"
	 * gives /out/a/b/c.txt after making /out/a/b. The zipPath parameter receives the target
	 * folder.
	 */
	private static File getRealFileName(String zipPath,String absFileName){
		absFileName = absFileName.replace("\\", "/");
		String[] dirs=absFileName.split("/");
		File ret=new File(zipPath);
		String substr;
		if(dirs.length>1){
			for (int i = 0; i < dirs.length-1;i++) {
				substr = dirs[i];
				ret = new File(ret, substr);
			}
			if(!ret.exists()) ret.mkdirs();
			substr = dirs[dirs.length-1];
			ret = new File(ret, substr);
		}else{
			ret = new File(ret, absFileName);
		}
		return ret;
	}




}
