/*
 * Fetches data over HTTP with HttpURLConnection, either as text or saved to a file through
 * FileUtilsYha. Each downFile method skips the network when the target file already exists.
 * Otherwise it opens a stream with getInputStreamFromURL, hands it to write2SDFromInput and closes
 * it afterwards. Both overloads report status as an int but number their outcomes differently, so
 * callers must check which overload they call.
 */
package com.ralsanix.app.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {

	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;

		try {
			// 构造一个url对象
			URL url = new URL(urlStr);
			// 使用HttpURLconnection打开连接
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// 将里面的输入流包装成字符流
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));

			// 读写数据
			while ((line = buffer.readLine()) != null) {
				// Lines are appended without separators, so a body of "a\nb" comes back as "ab".
				// On an error the text read so far, possibly empty, is returned.
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 下载文件 -1,传入参数异常 0,成功 1,存在
	 */
	public static int downFile(String SDPath, String urlStr, String fileName)
	{
		 int flag=-1;
		InputStream input = null;
		try {
			// 初始化FileUtils类
			FileUtilsYha fileUtils = new FileUtilsYha();
			// 判断文件是否已经存在
			if (fileUtils.isFileExist(SDPath, fileName)) {
				flag = 1;
			} else {
				// A failed connection gives a null stream. write2SDFromInput then fails on its
				// first read, deletes the file it just created and returns null, so flag ends as
				// -1.
				input = getInputStreamFromURL(urlStr);
				File resultFile = fileUtils.write2SDFromInput(SDPath, fileName,
						input);
				if (resultFile == null) {
					flag = -1;
				}else {
					flag=0;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	/**
	 * -1,传入参数异常 0,已存在 1,下载成功
	 */
	public static int downFile(String urlStr, String filePathName) {
		// Here 0 means the file was already there and 1 means it was just downloaded, the reverse
		// of the three-argument overload.
		int resultFlag = -1;
		boolean bInput = false;
		InputStream input = null;
		try {
			// 初始化FileUtils类
			FileUtilsYha fileUtils = new FileUtilsYha();
			// 判断文件是否已经存在
			if (fileUtils.isFileExist(filePathName)) {
				resultFlag = 0;
			} else {
				bInput = true;
				input = getInputStreamFromURL(urlStr);
				File resultFile = fileUtils.write2SDFromInput(filePathName,
						input);
				if (resultFile == null) {
					resultFlag = -1;
				} else {
					resultFlag = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bInput && input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultFlag;
	}

	/**
	 * get InputStream from Internet
	 */
	public static InputStream getInputStreamFromURL(String urlStr) {
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when the URL is malformed or opening the connection or its response fails; the
		// exception is only printed.
		return inputStream;
	}
}
