/*
 * Gathers crash and diagnostic files from one upload directory, groups them by error kind, and
 * packs each group into a timestamped zip in that same directory, then deletes the packed
 * originals. zipCrashFiles drives the flow. listUploadFiles picks and ages out files, and
 * filterDifferentTypes builds one list per kind with the shared base files appended.
 * addUploadParamFile prunes each list through isEffective, records the error type into extraParams
 * and adds a crashhunter.cfg file; zipFiles then writes the archive and deleteFiles removes the
 * sources. getSuitableZipFileList and getCfgFileContent read the results back. Every step shares
 * uploadFilePath, zipCrashFile and extraParams, so the setters must run before zipCrashFiles.
 */
package crash.zip;

import android.text.TextUtils;

import com.netease.androidcrashhandler.NTCrashHunterKit;

import app.config.AppConfig;
import com.netease.androidcrashhandler.CrashParamsInfo;
import app.config.AppConfigManager;
import com.netease.a13.base.util.FileUtils;
import app.ui.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipCore {

	/**
	 * When true, lag entries get their own group in filterDifferentTypes, and addUploadParamFile
	 * reads the previous run's params instead of the current run's.
	 */
	private boolean zipCrashFile;
	/**
	 * Directory that is both scanned and written into; the file names in every list here are
	 * relative to it.
	 */
	private String uploadFilePath;
	/**
	 * Filled by recordErrorType with error_type and crash_time, then merged into the cfg JSON;
	 * nothing here ever clears it.
	 */
	private JSONObject extraParams;
    /**
     * When non-empty, recordErrorType uses it as error_type for NTMAIN_ files instead of deriving
     * the type from the suffix.
     */
    private String errorType; 
    
	public ZipCore() {
		// init runs before its default upload path is read.
		AppConfig.init();
		uploadFilePath = AppConfig.defaultUploadFilePath;
		zipCrashFile = false;
		extraParams = new JSONObject();
        errorType = null;
	}
	
	public void setErrorType(String type){ 
        errorType = type;
    }
	
	public void setZipCrashFile(boolean zipFile){
		zipCrashFile = zipFile;
	}
	
	public void setUploadFilePath(String path){
		uploadFilePath = path;
	}
	
	/**
	 * The argument only controls the final cleanup; grouping and param selection read the
	 * zipCrashFile field, which is set separately.
	 */
	public void zipCrashFiles(boolean isZipCrashFile){
		Logger.debug("trace", "ZipCore [zip] start");
		if(TextUtils.isEmpty(uploadFilePath)){
			Logger.debug("trace", "ZipCore [zip] param error");
			return ;
		}
		//过滤获取需要压缩的列表
		ArrayList<String> selFileList = listUploadFiles();
		Logger.debug("trace", "ZipCore [zip] filesList = " + selFileList.toString());
		
		//分类打包
		ArrayList<ArrayList<String>>  diffArraysList = filterDifferentTypes(selFileList);
		for(ArrayList<String> arrayList : diffArraysList){
			Logger.debug("trace", "ZipCore [zip] arrayList = " + arrayList.toString());
			// This call can delete duplicate .di or main files, drop them from arrayList and
			// append crashhunter.cfg, so the isEffective check below sees the pruned list.
			addUploadParamFile(arrayList);
			//判断当前获取到的列表是否有效
			if(!isEffective(arrayList)){
				Logger.debug("trace", "ZipCore [zip] filesArray is not effective");
				continue;
			}
			// Names the archive by the current epoch milliseconds, e.g. 1700000000000.zip, inside
			// uploadFilePath.
			String zipName = "" + System.currentTimeMillis() + ".zip";
			int result = zipFiles(arrayList, zipName);
			Logger.debug("trace", "ZipCore [zip] result = " + result);
			//删除已打包的文件列表
			deleteFiles(arrayList, false);
		}
		
		if(isZipCrashFile){
			//crash情况下，删除本次筛选出的全部文件
			Logger.debug("trace", "ZipCore [zip] isZipCrashFile is true, delete all files");
			// In crash mode every selected file goes, including .di files, lag directories and
			// files whose group was never zipped.
			deleteFiles(selFileList, true);
		}
	}
	
	/**
	 * Returns absolute paths of the .zip files in the upload directory, newest first, and deletes
	 * any zip past the expiry or above the size limit while scanning.
	 */
	public ArrayList<String> getSuitableZipFileList(){
		Logger.debug("trace", "ZipCore [getSuitableZipFileList] start");
		ArrayList<String> zipFileList = new ArrayList<String>();
		File f = new File(uploadFilePath);
		File[] tempList = f.listFiles();
		if(tempList != null){
			//根据修改时间对列表进行排序
			Arrays.sort(tempList, new Comparator<File>(){
	            public int compare(File file1, File file2) {
	                long diff = file1.lastModified() - file2.lastModified();
	                if (diff > 0){
	                    return -1;
	                }else if (diff == 0){
	                    return 0;
	                }else{
	                    return 1;
	                }
	            }
	            
	            public boolean equals(Object obj){
	                return true;
	            }
	       });
			int size = tempList.length;
			File tempFile = null;
			for(int i=0; i<size; i++){
				tempFile = tempList[i];
				if(tempFile.getName().endsWith(".zip")){
					//判断时间是否在指定的时间之内
					long lastModified = tempFile.lastModified();
					long currentTimeMillis = System.currentTimeMillis();
					// Integer division truncates to whole days: a zip 3.9 days old gives day = 3,
					// and with an expire of 3 it is kept, because only day > expire deletes.
					long day = (currentTimeMillis - lastModified)/1000/60/60/24;
					Logger.debug("trace", "ZipCore [getSuitableZipFileList] "
							+ "lastModified = " + lastModified + ", "
									+ "currentTimeMillis=" +  currentTimeMillis
									+ ", day=" + day
									+ ", mExpire=" + AppConfigManager.getInstance().getExpire());
					// Size in whole kilobytes, truncated: a 1500-byte zip counts as 1, so it
					// survives a carrier limit of 1.
					long length = tempFile.length()/1024;
					long mCarrierLimit = AppConfigManager.getInstance().getCarrierLimit();
					Logger.debug("trace", "ZipCore [getSuitableZipFileList] "
							+ "length = " + length + ", "
									+ "mCarrierLimit=" +  mCarrierLimit);
					if(day > AppConfigManager.getInstance().getExpire() || length > mCarrierLimit){
						Logger.debug("trace", "ZipCore [getSuitableZipFileList] file too old, file delete");
						tempFile.delete();
						continue;
					}
					
					zipFileList.add(tempFile.getAbsolutePath());
				}
			}
		}
		Logger.debug("trace", "ZipCore [getSuitableZipFileList] zipFileList=" + zipFileList.toString());
		return zipFileList;
	}
	
	/**
	 * Takes a zip path and returns the JSON held in its crashhunter.cfg entry, or an empty object
	 * when no such entry exists or reading or parsing throws. If several entries match, the last
	 * one parsed wins.
	 */
	public JSONObject getCfgFileContent(String zipName){
		Logger.debug("trace", "ZipCore [upZipGetCfgFileContent] start");
		JSONObject curParamJsonObj = new JSONObject();
	    try{
			ZipFile zf = new ZipFile(new File(zipName));
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				// The match is a substring test, so an entry nested under a directory, such as
				// dir/crashhunter.cfg, also matches.
				if(entry.getName().contains("crashhunter.cfg")){
					InputStream in = zf.getInputStream(entry);
					byte[] buf=new byte[1024];
					StringBuffer fileContent = new StringBuffer();
					while (true){ 
						int nlen = in.read(buf);
						// A read result of -1 marks end of stream; 0 is also treated as the end.
						if (nlen <= 0){ 
							break; 
						} 
						// Each chunk is decoded with the platform default charset.
						fileContent.append(new String(buf,0,nlen));
					} 
					in.close();
					if(!TextUtils.isEmpty(fileContent.toString())){
						curParamJsonObj = new JSONObject(fileContent.toString());
					}
				}
			}
		}catch(Exception e){
			Logger.error("trace", "ZipCore [upZipGetCfgFileContent] Exception=" + e.toString());
			e.printStackTrace();
		}
	    Logger.debug("trace", "ZipCore [upZipGetCfgFileContent] cfg file content = " + curParamJsonObj.toString());
		return curParamJsonObj;
	}
		
	/**
	 * Returns -1 for fewer than two names or an empty upload path, 4 if any exception is thrown
	 * while writing, and otherwise 3. Names that do not exist are logged and skipped.
	 */
	private int zipFiles(ArrayList<String> files, String target) {
    	Logger.debug("trace", "ZipCore [zip] start");
    	if (files == null || files.size() < 2 
    			|| TextUtils.isEmpty(uploadFilePath)) {
    		Logger.debug("trace", "ZipCore [zip] param error");
    		return -1;
    	}
    	String zipDirPath = uploadFilePath;
    	int result = 3;
    	ZipOutputStream out = null;
    	BufferedInputStream origin = null;
    	try {
    		Logger.debug("trace", "ZipCore [zip] zipDirPath=" + zipDirPath);
    		File fzip = new File(zipDirPath, target);
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fzip)));
			// 因为涉及到I/O操作，需要进行异常处理
			byte data[] = new byte[1024];
			int count;
			File file;
			for (int i = 0; i < files.size(); i++) {
				file = new File(zipDirPath, files.get(i));
				/* 打包的文件是否存在 */
				if (file.exists()) {
					if (file.isFile()){
						/* 打印调试信息 */
						Logger.debug("trace", "ZipCore [zip] file name:" + file.getAbsolutePath() + "  size:" + file.length());
						origin = new BufferedInputStream(new FileInputStream(new File(zipDirPath, files.get(i))), 1024);
						/* 将文件写到zip */
						out.putNextEntry(new ZipEntry(files.get(i).substring(files.get(i).lastIndexOf("/") + 1)));
						/* 读取文件内容并写道ZIP文件中 */
						while ((count = origin.read(data, 0, 1024)) != -1) {
							out.write(data, 0, count);
						}
					} else {
						Logger.debug("trace", "ZipCore [zip] file name:" + file.getAbsolutePath() + " is a directory");
						/* 将目录写到zip */
						addToZip(file, out, files.get(i).substring(files.get(i).lastIndexOf("/") + 1), true);
					}
				}else {
					/* 打印调试信息 */
					Logger.debug("trace", "ZipCore [zip] file name:" + files.get(i) + " is not exist");
				}
			}
    	}catch (Exception e) {
    		Logger.debug("trace", "ZipCore [zip] Exception=" + e);
    		result = 4;
    	} finally {
    		try {
    			if (origin != null) {
    				origin.close();
				}
    			if (out != null) {
    				out.close();
    			}
    		}catch (IOException e) {
    			Logger.debug("trace", "ZipCore [zip] IOException=" + e);
                e.printStackTrace();
            }
    	}
    	Logger.debug("trace", "ZipCore [zip] zipName =" + target + ", " + "result = " + result);
    	return result;
    }
    
    /**
     * Recursively writes a file or directory tree into the open stream. With ignoreParentPath
     * true, children get paths such as x__lag__/sub/f.txt; with false, each child keeps only its
     * bare name.
     */
    private static void addToZip(File file, ZipOutputStream out, String relativePath, boolean ignoreParentPath) throws Exception{ 
        byte[] buf = new byte[2048]; 
        
        if (file.isFile()){ 
            /* 定义新的ZIP文件单位 */
            out.putNextEntry(new ZipEntry(relativePath)); 
            /* 定义文件输入流 */
            FileInputStream in = new FileInputStream(file); 
            int len; 
            
            /* 读取文件内容写入到ZIP文件中 */
            while ((len = in.read(buf)) != -1){ 
                out.write(buf, 0, len); 
            } 
            out.closeEntry(); 
            in.close(); 
        }else{ 
            File[] listFiles = file.listFiles(); 
            // listFiles returns null when the directory cannot be read; that case and an empty
            // directory both become a single entry with a trailing slash, and only when
            // ignoreParentPath is true.
            if (listFiles == null || listFiles.length == 0) { 
                /* 此处处理的是空目录，空目录也要写入到ZIP文件中 */
                if (ignoreParentPath) { 
                    out.putNextEntry(new ZipEntry(relativePath + "/")); 
                    out.closeEntry(); 
                } 
            }else{ 
                /* 对文件列表进行打包 */
                for (File f : listFiles) {
					addToZip(f, out, ignoreParentPath ? relativePath + "/" + f.getName() : f.getName(),
							ignoreParentPath);
                }
            } 
        } 
    } 

	/**
	 * In crash mode every name is removed, and __lag__ directories are removed recursively.
	 * Otherwise .di files and ntunisdk_so_uuids are kept as markers for the next launch.
	 */
	private void deleteFiles(ArrayList<String> fileList, boolean isZipCrashFile){
		Logger.debug("trace", "ZipCore [deleteFile] start");
		if(fileList == null || fileList.size() < 0 || TextUtils.isEmpty(uploadFilePath)){
			Logger.debug("trace", "ZipCore [deleteFile] param error");
			return ;
		}
		File file = null;
		for (String fileName : fileList) {
			Logger.debug("trace", "ZipCore [deleteFile] fileName=" + fileName);
			file = new File(uploadFilePath, fileName);
			if(isZipCrashFile){
				//如果是crash情况，普通的或者被挂起的文件需要删除
				if(fileName.endsWith("__lag__")){
					deleteDir(file.getAbsolutePath());
					continue;
				}else{
					file.delete();
					continue;
				}
			}
			//对于一些被挂起来的文件将不删除，作为下次打开程序的标志文件，如：di,uuid
			if(fileName.endsWith(".di")||fileName.equals("ntunisdk_so_uuids")){
				continue;
			}
			//删除卡顿文件夹
			if(fileName.endsWith("__lag__")){
				deleteDir(file.getAbsolutePath());
				continue;
			}
			file.delete();
		}
	}
	
	/**
	 * Removes children depth-first before the directory itself, because File.delete fails on a
	 * non-empty directory. listFiles also returns null for a missing path, in which case only a
	 * plain delete is tried.
	 */
	public void deleteDir(String filePath){
		Logger.debug("trace", "ZipCore [deleteDir] start");
		if(TextUtils.isEmpty(filePath)){
			Logger.error("trace", "ZipCore [deleteDir] param error");
			return ;
		}
		File file = new File(filePath);
		if(file.isFile()){
			file.delete();
		}else{//如果是文件夹
			File[] fileList = file.listFiles();
			if(fileList == null){
				file.delete();
			}else{
				for (int i = 0;i < fileList.length;i++){
                      //递归删除文件夹
                      deleteDir(fileList[i].getAbsolutePath());
                }
				file.delete();
			}
			
		}
	}
	
	/**
	 * Uses the filter only to walk the directory: accepted names are collected into fileList, and
	 * the array that list returns is discarded. Names ending in .zip or .param are skipped, and
	 * files older than the expiry are deleted on the spot.
	 */
	private ArrayList<String> listUploadFiles() {
		Logger.debug("trace", "ZipCore [filter] start");

		final ArrayList<String> fileList = new ArrayList<String>();
		if (TextUtils.isEmpty(uploadFilePath)) {
			Logger.debug("trace", "ZipCore [filter] mUploadFilePath error");
			return fileList;
		}

		File file = new File(uploadFilePath);
		file.list(new FilenameFilter() {
			public boolean accept(File dir, String fileName) {
				Logger.debug("trace", "ZipCore [filter] fileName = " + fileName);
				try {
					// A file whose lastModified cannot be read reports 0, which makes day huge, so
					// that file is treated as expired and deleted.
					File f = new File(dir.getAbsolutePath() + "/" + fileName);
					//不获取参数配置文件及zip文件
					if (fileName.endsWith(".zip") || fileName.endsWith(".param")) {
						Logger.debug("trace", "ZipCore [filter] do not zip");
						return false;
					}
					Logger.debug("trace", "ZipCore [filter] need to zip");
	                //文件是否在时限
	                long lastModified = f.lastModified();
					long currentTimeMillis = System.currentTimeMillis();
					long day = (currentTimeMillis - lastModified)/1000/60/60/24;
					Logger.debug("trace", "ZipCore [filter] "
							+ "lastModified = " + lastModified + ", "
									+ "currentTimeMillis=" +  currentTimeMillis
									+ ", day=" + day
									+ ", mExpire=" + AppConfigManager.getInstance().getExpire());
					// Same truncated day count as in getSuitableZipFileList: a file is deleted
					// only once day is strictly greater than the expiry.
					if(day > AppConfigManager.getInstance().getExpire()){
						Logger.debug("trace", "ZipCore [filter] file too old, file delete");
						f.delete();
		                return false;
					}
					// Plain names are stored, not paths, and every later step resolves them
					// against uploadFilePath.
					fileList.add(fileName);
				}catch(Exception e){
					Logger.debug("trace", "ZipCore [filter] Exception =" + e.toString());
					e.printStackTrace();
					// An exception while checking one name skips only that name; the scan goes on.
					return false;
				}
				return true;
			}
		});

		Logger.debug("trace", "ZipCore [filter] need to zip , fileList=" + fileList.toString());
		return fileList;
	}
	
	/**
	 * Sorts names into one list per error kind, then appends the base files to each non-empty
	 * list. Suffixes outside the outer test, such as .runtime, .stack and .di, all land in
	 * baseList.
	 */
	private ArrayList<ArrayList<String>> filterDifferentTypes(ArrayList<String> selFileList){
		Logger.debug("trace", "ZipCore [filterDifferentTypes] start");
		ArrayList<ArrayList<String>> arraysList = new ArrayList<ArrayList<String>>();
		if(selFileList == null || selFileList.size() < 0){
			Logger.debug("trace", "ZipCore [filterDifferentTypes] params error");
			return arraysList;
		}
		ArrayList<String> aciList = new ArrayList<String>();
		ArrayList<String> dmpList = new ArrayList<String>();
		ArrayList<String> anrList = new ArrayList<String>();
		ArrayList<String> lagList = new ArrayList<String>();
		ArrayList<String> mainList = new ArrayList<String>();
		ArrayList<String> baseList = new ArrayList<String>();
		Logger.debug("trace", "ZipCore [filterDifferentTypes] mIsZipCrashFile = " + zipCrashFile);
		for (String fileName : selFileList) {
			Logger.debug("trace", "ZipCore [filterDifferentTypes] fileName = " + fileName);
			//runtime、stack等文件归于基础文件
			if( fileName.endsWith(".aci") 
					|| fileName.endsWith(".dmp") 
					|| fileName.endsWith(".wind")
					|| fileName.endsWith(".anr")
					|| fileName.endsWith(".lag") 
					|| fileName.endsWith(".map") 
					|| fileName.startsWith("NTMAIN_")
					|| fileName.endsWith("__lag__")){
				// The first matching branch wins, so an NTMAIN_ name ending in .aci joins aciList.
				if(fileName.endsWith(".aci")){
					Logger.debug("trace", "ZipCore [filterDifferentTypes] "
							+ "add to aciList, fileName = " + fileName);
					aciList.add(fileName);
				}else if(fileName.endsWith(".dmp")
						 || fileName.endsWith(".wind")
						 || fileName.endsWith(".runtime")
						 || fileName.endsWith(".stack")){
					Logger.debug("trace", "ZipCore [filterDifferentTypes] "
							+ "add to dmpList, fileName = " + fileName);
					dmpList.add(fileName);
				}else if(fileName.endsWith(".anr")
						  || fileName.endsWith(".message")){
					Logger.debug("trace", "ZipCore [filterDifferentTypes] "
							+ "add to anrList, fileName = " + fileName);
					anrList.add(fileName);
				}else if((fileName.endsWith("__lag__") || fileName.endsWith(".lag") || fileName.endsWith(".map")) && zipCrashFile){
					Logger.debug("trace", "ZipCore [filterDifferentTypes] "
							+ "add to lagList, fileName = " + fileName);
					lagList.add(fileName);
				}else if(fileName.startsWith("NTMAIN_")){
					Logger.debug("trace", "ZipCore [filterDifferentTypes] "
							+ "add to mainOtherList, fileName = " + fileName);
					mainList.add(fileName);
				}
			}else{
				Logger.debug("trace", "ZipCore [filterDifferentTypes] add to baseList, fileName = " + fileName);
				baseList.add(fileName);
			}
		}
		// The groups are built in the order aci, dmp, anr, lag, main, and each gets the same base
		// files, so a single .di file can end up in several archives.
		if(aciList.size() != 0){
			aciList.addAll(baseList);
			arraysList.add(aciList);
		}
		if(dmpList.size() != 0){
			dmpList.addAll(baseList);
			arraysList.add(dmpList);
		}
		if(anrList.size() != 0){
			anrList.addAll(baseList);
			arraysList.add(anrList);
		}
		// The lag group needs at least two entries, because isEffective rejects any list with
		// fewer than two names.
		if(lagList.size() >= 2){
			lagList.addAll(baseList);
			arraysList.add(lagList);
		}
		if(mainList.size() != 0){
			mainList.addAll(baseList);
			arraysList.add(mainList);
		}
		Logger.debug("trace", "ZipCore [filterDifferentTypes] result = " + arraysList.toString());
		return arraysList;
	}
	
	/**
	 * A list passes only if it holds at least two names, including a .di file and a main-kind
	 * file. Extra .di files and all main files but the newest are deleted from disk and removed
	 * from the list in place.
	 */
	private boolean isEffective(ArrayList<String> filesArray){
		Logger.debug("trace", "ZipCore [isEffective] start");
		if(filesArray == null || filesArray.size() < 2 || TextUtils.isEmpty(uploadFilePath)){
			return false;
		}
		boolean effective = true;
		boolean containDiFile = false;
		boolean containMainFile = false;
		String lastMainFileName = "";
		ArrayList<String> temp = new ArrayList<String>();
		for (String fileName : filesArray) {
			Logger.debug("trace", "ZipCore [isEffective] fileName=" + fileName);
			//判断文件夹里是否存在di文件
			if(fileName.endsWith(".di")){
				Logger.debug("trace", "ZipCore [isEffective] have di file");
				if(containDiFile){
					//同时只包含一个，如果有多个，只保留一个，其他的删除
	            	File file = new File(uploadFilePath, fileName);
                    if(file.exists()){
                            file.delete();
                            temp.add(fileName);
                    }
	            	continue;
	            }
	            containDiFile = true;
			}
			//判断文件夹里是否存在main类型文件
			if(fileName.endsWith(".aci")
					|| fileName.endsWith(".anr")
					|| fileName.endsWith(".dmp")
					|| fileName.startsWith("NTMAIN_")
					|| fileName.endsWith(".lag") 
					|| fileName.endsWith("__lag__")){ 
				Logger.debug("trace", "ZipCore [isEffective] have main file containMainFile=" + containMainFile);
				if(containMainFile){
					//同时只包含一个，如果有多个，只保留最新的一个，其他的删除
					if(!fileName.endsWith("__lag__")){
						Long curMainFiletModifiedTime = 0L;
						Long lastMainFiletModifiedTime = 0L;
						File lastMainFile = new File(uploadFilePath, lastMainFileName);
						if(lastMainFile.exists()){
							lastMainFiletModifiedTime = lastMainFile.lastModified();
						}
		            	File curMainFile = new File(uploadFilePath, fileName);
		            	if(curMainFile.exists()){
		            		curMainFiletModifiedTime = curMainFile.lastModified();
		            	}
		            	Logger.debug("trace", "ZipCore [isEffective] curMainFiletModifiedTime=" + curMainFiletModifiedTime 
		            				+ ", lastMainFiletModifiedTime=" + lastMainFiletModifiedTime);
		            	// A missing file counts as time 0. Example: a.aci at t=100, then b.aci at
		            	// t=200: 100 >= 200 is false, so a.aci is deleted and b.aci becomes the
		            	// kept one. On a tie the earlier name is kept.
		            	if(lastMainFiletModifiedTime >= curMainFiletModifiedTime){
		            		curMainFile.delete();
		            		temp.add(fileName);
		            		continue;
		            	}else{
		            		lastMainFile.delete();
		            		temp.add(lastMainFileName);
		            		lastMainFileName = fileName;
		            	}
					}
	            }else{
	            	lastMainFileName = fileName;
	            	containMainFile = true;
	            }
			}
		}
		if(temp.size() > 0){
			// Removal happens after the loop, because changing filesArray while iterating over it
			// would throw ConcurrentModificationException.
			filesArray.removeAll(temp);
		}
		effective = containDiFile && containMainFile ? true : false;
		Logger.debug("trace", "ZipCore [isEffective] effective=" + effective);
		return effective;
	}
	
	/**
	 * Runs isEffective on the list, records the error type, and builds the cfg JSON. The list
	 * gains crashhunter.cfg only when params are found, parsing leaves a non-null object and the
	 * list passes isEffective.
	 */
	private void addUploadParamFile(ArrayList<String> fileList){
		Logger.debug("trace", "ZipCore [addUploadParamFile] start");
		if(fileList == null || fileList.size() < 0){
			Logger.debug("trace", "ZipCore [addUploadParamFile] params error");
			return;
		}
		
		Logger.debug("trace", "ZipCore [addUploadParamFile] fileList =" + fileList.toString());
		boolean effective = isEffective(fileList);
		Logger.debug("trace", "ZipCore [addUploadParamFile] isEffective=" + effective);
		if(!effective){
			Logger.debug("trace", "ZipCore [addUploadParamFile] filelist error");
			return;
		}

        recordErrorType(fileList);

		CrashParamsInfo paramsInfo = null;
        if(zipCrashFile){
            // Crash mode describes the previous session, so it reads the last-time params;
            // otherwise it reads the current ones.
            paramsInfo = NTCrashHunterKit.sharedKit().getmLastTimeParamsInfo();
        }else{
            paramsInfo = NTCrashHunterKit.sharedKit().getmCurrentParamsInfo();
        }

		if(paramsInfo == null){
			Logger.debug("trace", "ZipCore [addUploadParamFile] paramsInfo is null");
			return;
		}
		JSONObject jsonObject = null;
		try{
			// Parsing the string form builds a separate JSONObject, so the puts below leave the
			// object paramsInfo returns unchanged.
			jsonObject = new JSONObject(paramsInfo.getParamsJson().toString());
		}catch(Exception e){
			e.printStackTrace();
			Logger.debug("trace", "ZipCore [addUploadParamFile] Exception e1=" + e.toString());
		}
		if(jsonObject == null || jsonObject.length() < 0){
			Logger.debug("trace", "ZipCore [addUploadParamFile] paramsMap error");
			return;
		}
		String resVersion = jsonObject.optString("res_version");
        String engineVersion = jsonObject.optString("engine_version");
        try {
            // optString gives an empty string for a missing key: engine "1.2" with res "300" gives
            // 1.2(300), and with neither key the value is "()".
            jsonObject.put("client_v", engineVersion + "(" + resVersion + ")");
            Logger.debug("trace", "ZipCore [addUploadParamFile] paramJson = " + jsonObject.toString()
            		+ ", engine_version=" + engineVersion + ", res_version=" + resVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Entries with an empty key or value are skipped; the rest overwrite same-named params,
        // including error_type and crash_time.
        Iterator<String> keys = extraParams.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			String value= extraParams.optString(key);
			if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
				continue;
			}
			try{
				jsonObject.put(key, value);
			}catch(Exception e){
				Logger.debug("trace", "ZipCore [addUploadParamFile] Exception =" + e.toString());
				e.printStackTrace();
			}
		}
		Logger.debug("trace", "ZipCore [addUploadParamFile] curParamJson=" + jsonObject);
		
		//如果参数文件不为空，将其写到参数文件中
		if(jsonObject.length() > 0){
			FileUtils.writeFile(jsonObject.toString(), uploadFilePath, "crashhunter.cfg");
		}
		fileList.add("crashhunter.cfg");
		Logger.debug("trace", "ZipCore [addUploadParamFile] need to zip , fileList=" + fileList.toString());
	}
	
	/**
	 * Stops at the first name with a recognised kind, and each group list from
	 * filterDifferentTypes starts with its own kind's files, so the group's kind decides
	 * error_type. crash_time is that file's lastModified in milliseconds, as a string.
	 */
	private void recordErrorType(ArrayList<String> fileList){
		Logger.debug("trace", "ZipCore [setErrorType] start");
		if(fileList == null || fileList.size() <= 0 || TextUtils.isEmpty(uploadFilePath)){
			Logger.debug("trace", "ZipCore [setErrorType] param error");
			return;
		}
		Logger.debug("trace", "ZipCore [setErrorType] fileList =" + fileList.toString());
		String filename = "";
		try {
			for(int i = 0; i < fileList.size(); i ++){
				filename = fileList.get(i);
				Logger.debug("trace", "ZipCore [setErrorType] filename =" + filename);
				if(filename.endsWith(".aci")){
					extraParams.put("error_type", "ANDROID_JAVA_EXCEPTION");
					File errorFile = new File(uploadFilePath + "/" + filename);
					if(errorFile.exists()){
						extraParams.put("crash_time", "" + errorFile.lastModified());
					}
					break;
				}else if(filename.endsWith(".dmp")){
					extraParams.put("error_type", "ANDROID_NATIVE_ERROR");
					File errorFile = new File(uploadFilePath + "/" + filename);
					if(errorFile.exists()){
						extraParams.put("crash_time", "" + errorFile.lastModified());
					}
					break;
				}else if(filename.endsWith(".lag") || filename.endsWith("__lag__")){
					extraParams.put("error_type", "LAG");
					File errorFile = new File(uploadFilePath + "/" + filename);
					if(errorFile.exists()){
						extraParams.put("crash_time", "" + errorFile.lastModified());
					}
					break;
				}else if(filename.startsWith("NTMAIN_")){
					// An errorType set by the caller takes precedence; otherwise the suffix
					// .other, .script or .u3d picks the type, and any other suffix leaves
					// error_type as it was.
					if(!TextUtils.isEmpty(errorType)){
						extraParams.put("error_type", errorType);
					}else if(filename.endsWith(".other") && TextUtils.isEmpty(errorType)){
                        extraParams.put("error_type", "OTHER");
                    }else if(filename.endsWith(".script") && TextUtils.isEmpty(errorType)){
                        extraParams.put("error_type", "SCRIPT_ERROR");
                    }else if(filename.endsWith(".u3d") && TextUtils.isEmpty(errorType)){
                        extraParams.put("error_type", "U3D_ERROR");
                    }
					File errorFile = new File(uploadFilePath + "/" + filename);
					if(errorFile.exists()){
						extraParams.put("crash_time", "" + errorFile.lastModified());
					}
					break;
				}else if(filename.endsWith(".anr")){
					extraParams.put("error_type", "ANDROID_ANR");
					// For an ANR the timestamp comes from crashhunter.di in the upload directory,
					// not from the .anr file.
					File errorFile = new File(uploadFilePath + "/crashhunter.di");
					if(errorFile.exists()){
						extraParams.put("crash_time", "" + errorFile.lastModified());
					}
					break;
				}
			}
		} catch (Exception e) {
			Logger.debug("trace", "ZipCore [setErrorType] Exception=" + e.toString());
			e.printStackTrace();
		}
	}
}
