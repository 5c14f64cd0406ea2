/*
 * Static helpers that create directories and files, check for and delete files, and copy an
 * InputStream into a file. Each path is given either as a directory plus a file name, joined by
 * plain string concatenation, or as one full path. The copy methods create the target first (the
 * two-part form also creates its directory) and then stream the input through a FILESIZE buffer.
 * Callers such as HttpDownloader test the returned File for null. Neither copy method closes the
 * input stream; the caller owns it.
 */
package com.ralsanix.app.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件基本操作类
 */
public class FileUtilsYha {
	/**
	 * 文件大小量
	 */
	public static int FILESIZE = 4 * 1024;

	/**
	 * 在目录下创建文件
	 * 
	 * @throws IOException
	 */
	public static File createSDFile(String SDPATH, String fileName)
			throws IOException {
		// SDPATH is joined without a separator, so it must end with one: "/sdcard/app/" plus
		// "a.jpg" gives "/sdcard/app/a.jpg".
		File file = new File(SDPATH + fileName);
		// createNewFile returns false and leaves an existing file untouched; the result is
		// ignored, so the File is returned either way.
		file.createNewFile();
		return file;
	}

	/**
	 * 完整路径
	 * 
	 * @throws IOException
	 */
	public static File createSDFile(String filePathName) throws IOException {
		File file = new File(filePathName);
		file.createNewFile();
		return file;
	}

	/**
	 * 创建目录
	 */
	public static File createSDDir(String SDPATH) {
		File dir = new File(SDPATH);
		// mkdir creates only the last path level, so the parent must already exist; an existing
		// directory is returned unchanged.
		dir.mkdir();
		return dir;
	}

	/**
	 * 判断某目录下的文件是否存在
	 */
	public static boolean isFileExist(String SDPATH, String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 判断文件是否存在，给出全路径
	 */
	public static boolean isFileExist(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public static File write2SDFromInput(String SDPATH, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// 创建目录
			createSDDir(SDPATH);
			// 创建文件
			file = createSDFile(SDPATH, fileName);
			// 文件输出器
			output = new FileOutputStream(file);
			// 读取数据的buffer
			byte buffer[] = new byte[FILESIZE];

			// 写入数据
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();

		} catch (Exception e) {
			// A copy that breaks off leaves no file and gives null.
			e.printStackTrace();
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 文件路径写入文件
	 */
	public static File write2SDFromInput(String filePathName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			// 创建文件
			file = createSDFile(filePathName);
			// 文件输出器
			output = new FileOutputStream(file);
			// 读取数据的buffer
			byte buffer[] = new byte[FILESIZE];

			// 写入数据
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();

		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 删除文件
	 */
	public static boolean delFile(String filePathName) {
		boolean result = true;
		// A missing file counts as already deleted and gives true; otherwise the result is
		// whatever File.delete reports.
		if (!isFileExist(filePathName)) {
			result = true;
		} else {
			File file = new File(filePathName);
			result = file.delete();
		}
		return result;
	}
}
