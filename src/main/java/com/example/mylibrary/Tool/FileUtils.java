/*
 * Resolves, reads, writes, copies and deletes files for the app, and also provides asset and
 * bitmap helpers and a phonetic-symbol converter. Most storage methods first set canshu.Path_Main
 * from ProjectInfo.getDataPath() and then build a full path with canshu.getFilePath from the
 * SD-card list held by SingleInstance, so that static field is assigned before each lookup.
 * GetInputStreamFromFile skips that assignment and uses whatever value was last set. Writes go
 * through writeToFile and reads through readfromFile or readStringfromInputstr, and both read
 * helpers join lines without their line breaks. Errors are mostly printed and turned into empty
 * strings, null or false rather than thrown.
 */
package com.example.mylibrary.Tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.mylibrary.ProjectDate.ProjectInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipException;

public class FileUtils {

	/**
	 * Writes info over the resolved file under the data path. The parent folder is not created
	 * here, so when it is absent createNewFile throws and the exception is only printed.
	 */
	public static void writeStringInTempFile(String info, String tempFile) {
		List<String> pathlist = SingleInstance.getInstance().getSdCardsList();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String Path = canshu.getFilePath(pathlist, "/" + tempFile);
		File file = new File(Path);
		if (file.exists()) {
			writeToFile(info, file);
		} else {
			try {

				file.createNewFile();
				writeToFile(info, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Differs from writeStringInTempFile by first creating every missing folder in fileName: for
	 * "logs/day/a.txt" it resolves "/logs/day" and calls mkdirs, then resolves "/logs/day/a.txt"
	 * and writes it.
	 */
	public static void writeStringFilePath(String info, String fileName) {
		List<String> pathlist = SingleInstance.getInstance().getSdCardsList();
		canshu.Path_Main = ProjectInfo.getDataPath();
		if(fileName.lastIndexOf("/") > -1)
		{
			String mulu = fileName.substring(0,fileName.lastIndexOf("/"));
			File muluDir = new File(canshu.getFilePath(pathlist, "/" + mulu));
			if (!muluDir.exists()) {
				muluDir.mkdirs();
			}
		}

		String Path = canshu.getFilePath(pathlist, "/" + fileName);
		File file = new File(Path);
		if (file.exists()) {
			writeToFile(info, file);
		} else {
			try {

				file.createNewFile();
				writeToFile(info, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回文件最后修改时间（yyyy-MM-dd HH:mm）
	 */
	public static String getFileCreateData(File originalFileName) {
		// Uses the last-modified time, not a creation time; for a missing file lastModified gives
		// 0, which formats as the epoch in the device's time zone.
		SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		return dd.format(new Date(originalFileName.lastModified()));
	}

	/**
	 * Reads a file by absolute path and joins its lines without separators, so "a\nb" comes back
	 * as "ab"; a missing file yields "" and a read error yields the lines read so far.
	 */
	public static String readfromFile(String filepath) {

		StringBuilder returnString = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(filepath)));
			while (true) {
				String info = reader.readLine();
				if (info == null) {
					reader.close();
					break;
				}
				returnString.append(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnString.toString();
	}
	/**
	 * Returns the asset's text with line breaks dropped, opening it through the context from
	 * UIUtils, or "" when the asset cannot be opened.
	 */
	public static String readfromAssert(String cacheDir) {
		InputStream in;
		try {
			in = UIUtils.getContext().getAssets().open(cacheDir);
			String data = FileUtils.readStringfromInputstr(in);

			return data;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * A file found on storage wins over an asset of the same name; when neither exists the asset
	 * open fails and null is returned. The caller owns the returned stream and must close it.
	 */
	public static InputStream GetInputStreamFromFile(String filename)
	{
		SingleInstance S=SingleInstance.getInstance();
		List<String> pathlist = S.getSdCardsList();
		String Path = canshu.getFilePath(pathlist, File.separator+filename);
		File file = new File(Path);
		try
		{
			if(file.exists())
			{
				return new FileInputStream(file);
			}

			else
			{
			InputStream is=null;

			try {
				is = UIUtils.getContext().getResources().getAssets().open(filename);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return is;
			}
		}

		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * True only when the asset can be opened; a missing asset makes open throw, which gives false.
	 */
	public static boolean isExistAssertfile(String cacheDir)
	{
		InputStream in;
		try {
			in = UIUtils.getContext().getAssets().open(cacheDir);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return in!=null;
	}

	/**
	 * Copies the whole stream through a 1024-byte buffer, turns the bytes into text with the
	 * platform default charset and then URL-decodes it, so "a+b%21" becomes "a b!"; an IOException
	 * gives null.
	 */
	public static String readstring(InputStream in) {
		String result = null;
		try {
			// 首先把数据走到缓冲流里边
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = in.read(buf)) != -1) {
				// 读到的放到baos里边
				baos.write(buf, 0, len);
			}
			// 转换成字符串并按utf-8进行URL解码
			result = URLDecoder.decode(baos.toString(), "utf-8");
			in.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Lines are appended without their breaks; if reading fails midway the text gathered so far is
	 * returned, and the reader, and with it the stream, is closed only after a full read.
	 */
	public static String readStringfromInputstr(InputStream in)
	{
		StringBuilder sb=new StringBuilder();
		BufferedReader reader;
		try{

			reader=new BufferedReader(new InputStreamReader(in));


			try {
				while(true){
					String info=reader.readLine();
					if(info==null)break;
					sb.append(info);
				}
			}catch (Exception e) {
				e.printStackTrace();
				return sb.toString();
			}
			reader.close();
		}catch (Exception e) {

			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Returns true only when the text was written; each stream error returns false.
	 */
	public static boolean writeDataFileToFile(String info, String fileName) {
		List<String> pathlist = SingleInstance.getInstance().getSdCardsList();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String Path = canshu.getFilePath(pathlist, "/" + fileName);
		File file = new File(Path);

		// No return follows a successful write in this branch, so control continues below, where
		// createNewFile returns false for the existing file and the same bytes are written again
		// to supply the true result.
		if (file.exists()) {
			OutputStream output;
			try {
				output = new FileOutputStream(file);
				try {
					output.write(info.getBytes());
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
		}

		try {
			file.createNewFile();
			OutputStream output;
			try {
				output = new FileOutputStream(file);
				try {
					output.write(info.getBytes());
					output.close();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Unlike most methods here, the name goes to getFilePath without a leading "/", so callers
	 * supply any separator themselves; a missing file yields "".
	 */
	public static String readDataFileFromFile(String username) {

		List<String> pathlist = SingleInstance.getInstance().getSdCardsList();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String Path = canshu.getFilePath(pathlist, username);
		File file = new File(Path);
		if (file.exists()) {

			return readfromFile(Path);
		} else {
			return "";
		}
	}

	/**
	 * Deletes only a regular file; a missing path or a directory returns false.
	 */
	public static boolean deleteFile(String fileName)
	{
		List<String> pathlist = SingleInstance.getInstance().getSdCardsList();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String Path = canshu.getFilePath(pathlist, "/" + fileName);
		File file = new File(Path);
		if(file.exists())
		{
			if(file.isFile())
			{
				return file.delete();
			}
		}

		return false;
	}


	/**
	 * Takes a full path and skips the data-path lookup used by the other writers; the file's
	 * previous content is replaced, not appended to.
	 */
	public static void overrideFile(String Path, String InfoString) {
		File file = new File(Path);
		if (file.exists()) {
			writeToFile(InfoString, file);
		} else {
			try {

				file.createNewFile();
				writeToFile(InfoString, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除某个目录下的所有子文件夹以及文件
	 * @param sPath 所要删除的目录的文件路径
	 * @return boolean
	 */

	public static boolean deleteDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			// File normalises a trailing separator away, so "dir" and "dir/" name the same
			// directory here.
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Deletion is depth-first: files are removed directly and subdirectories by recursion, and
		// the first failure stops the loop so the parent is kept and false is returned.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = files[i].delete();
				if (!flag) break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) break;
			}
		}
		if (!flag) return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * FileOutputStream truncates an existing file, or creates it when its folder exists, and
	 * getBytes encodes with the platform default charset; errors are printed, not reported.
	 */
	public static void writeToFile(String info, File file) {

		OutputStream output;
		try {
			output = new FileOutputStream(file);
			output.write(info.getBytes());
			output.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true only when ZipUtils.upZipFileAndPath finishes without a ZipException or
	 * IOException; each failure logs a message and yields false.
	 */
	public static boolean unzip(String path, String extractPath) {
		try {
			ZipUtils.upZipFileAndPath(new File(path), extractPath);
			return true;
		} catch (ZipException e) {
			Log.d("url:", "\u6253\u5f00\u66f4\u65b0\u5305\u5931\u8d25\u3002\u8bf7\u68c0\u67e5sdcard\u662f\u5426\u5df2\u6ee1");
			e.printStackTrace();

		} catch (IOException e) {
			Log.d("url:", "\u6253\u5f00\u66f4\u65b0\u5305\u5931\u8d25\u3002");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Children are always removed with deleteThisPath true, so false empties the folder but keeps
	 * filePath itself; a missing path does nothing.
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {

		try {
			File file = new File(filePath);
			if (file.isDirectory()) {// 如果想删文件夹写true
				File files[] = file.listFiles();
				for (File file2 : files) {
					deleteFolderFile(file2.getAbsolutePath(), true);
				}
			}
			if (deleteThisPath) {
				if (!file.isDirectory()) {
					file.delete();
				} else {
					// A child that could not be deleted leaves the folder non-empty, so the folder
					// is kept and the call still returns normally.
					if (file.listFiles().length == 0) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Creates targetDir and mirrors sourceDir into it: files go through copyFile and
	 * subdirectories recurse with "/"-joined paths, so "a/b.txt" under sourceDir lands at
	 * targetDir + "/a/b.txt".
	 */
	public static void copyDirectiory(String sourceDir, String targetDir)
			throws IOException {
		// 新建目标目录
		(new File(targetDir)).mkdirs();
		// 获取源文件夹当前下的文件或目录
		File[] file = (new File(sourceDir)).listFiles();
		for (int i = 0; i < file.length; i++) {
			if (file[i].isFile()) {
				// 源文件
				File sourceFile = file[i];
				// 目标文件
				File targetFile = new File(new File(targetDir)
						.getAbsolutePath()
						+ File.separator + file[i].getName());
				copyFile(sourceFile.getAbsolutePath(),
						targetFile.getAbsolutePath());
			}
			if (file[i].isDirectory()) {
				// 准备复制的源文件夹
				String dir1 = sourceDir + "/" + file[i].getName();
				// 准备复制的目标文件夹
				String dir2 = targetDir + "/" + file[i].getName();
				copyDirectiory(dir1, dir2);
			}
		}
	}


	/**
	 * Creates the destination's parent folders from the part before the last "/", and creates an
	 * empty destination even when the source is missing, in which case nothing is copied.
	 */
	public static void copyFile(String srcFileName, String destFileName) {
		if(destFileName.lastIndexOf("/") > -1)
		{
			String mulu = destFileName.substring(0,destFileName.lastIndexOf("/"));
			File muluDir = new File(mulu);
			if (!muluDir.exists()) {
				muluDir.mkdirs();
			}
		}



		try {
			File file1 = new File(srcFileName);
			File file2 = new File(destFileName);
			if (!file2.exists()) {
				file2.createNewFile();
			}
			if (file1.exists()) {
				InputStream inStream = new FileInputStream(srcFileName);
				try {
					FileOutputStream fs = new FileOutputStream(destFileName);
					try {
						// Copies in 1444-byte chunks and prints the running byte total after each
						// one; the finally blocks close both streams even when a read or write
						// fails.
						byte[] buffer = new byte[1444];
						int length;
						int bytesum = 0;
						while ((length = inStream.read(buffer)) != -1) {
							bytesum += length;
							System.out.println(bytesum);
							fs.write(buffer, 0, length);

						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}

			}
		} catch (Exception e) {
			// Any failure in the copy is printed and not passed to the caller.
			System.out.println("\u590d\u5236\u5355\u4e2a\u6587\u4ef6\u64cd\u4f5c\u51fa\u9519");
			e.printStackTrace();
		}

	}

	/**
	 * As in readDataFileFromFile, the name goes to getFilePath with no leading "/"; the result is
	 * only whether that path exists.
	 */
	public static boolean haschengjiTempfile(String filename) {
		List<String> pathlist = SingleInstance.getInstance().getSdCardsList();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String Path = canshu.getFilePath(pathlist, filename);
		File file = new File(Path);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Keeps a counter in a text file: a missing file starts at "1", otherwise the stored number is
	 * read and rewritten plus one, so "4" becomes "5". The content must be a decimal integer, or
	 * Integer.parseInt throws NumberFormatException to the caller.
	 */
	public static void setNumToFile(String filename) {
		List<String> pathlist = SingleInstance.getInstance().getSdCardsList();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String Path = canshu.getFilePath(pathlist, "/" + filename);
		File file = new File(Path);
		if (file.exists()) {
			writeToFile("" + (Integer.parseInt(readfromFile(Path)) + 1), file);
		} else {
			try {

				file.createNewFile();
				writeToFile("1", file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the counter kept by setNumToFile as text, giving "0" when the file does not exist yet.
	 */
	public static String getNumFromFile(String filename) {
		List<String> pathlist = SingleInstance.getInstance().getSdCardsList();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String Path = canshu.getFilePath(pathlist, "/" + filename);
		File file = new File(Path);
		if (file.exists()) {
			return readfromFile(Path);
		} else {
			return "0";
		}
	}



	/**
	 * Returns text, not a stream: an empty result from CheckFilePath means no file was found and
	 * gives ""; type "txt" returns the file's content and any other type returns the resolved
	 * path.
	 */
	public static String getInputStreamFromFile(String filename, String type) {

		List<String> pathlist = SingleInstance.getInstance().getSdCardsList();
		canshu.Path_Main = ProjectInfo.getDataPath();
		String Path = canshu.CheckFilePath(filename, pathlist);
		if (Path.equals("")) {
			return "";
		}
		if (type.equals("txt")) {
			return FileUtils.readfromFile(Path);
		} else {
			return Path;
		}
	}

	/**
	 * Returns null when the asset cannot be opened; a stream that BitmapFactory cannot decode also
	 * yields null.
	 */
	public static Bitmap getBitmapFromAssert(Context context,String path)
	{
		InputStream stream;
		Bitmap bitmap=null;
		try {
			stream = context.getResources().getAssets().open(path);
			bitmap=BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 将bitmap转化为字节数组
	 */
	public static byte[] getBitmapByte(Bitmap bm) {
		ByteArrayOutputStream out1 = new ByteArrayOutputStream();
		// JPEG at quality 100 still compresses lossily and keeps no alpha channel, so transparent
		// pixels do not survive the conversion.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, out1);
		try {
			out1.flush();
			out1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out1.toByteArray();
	}

	/**
	 * Same as readfromAssert(String) but opens the asset through the given context instead of
	 * UIUtils.getContext().
	 */
	public static String readfromAssert(Context context,String cacheDir) {
		InputStream in;
		try {
			in = context.getAssets().open(cacheDir);
			String data = FileUtils.readStringfromInputstr(in);

			return data;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Each entry of oldyinbiao, in the table's order, is replaced throughout the key by the entry
	 * at the same index in newyinbiao, so two-character symbols such as "i:" are taken whole
	 * (first into a placeholder such as "~", which a later entry turns into the new symbol);
	 * other characters are copied as they are. The result is always wrapped in slashes, so "xy"
	 * with no matches gives "/xy/" and an empty key gives "//".
	 */
	public static String NewYinbiao(String key) {
		String inputString = key;
		// Order matters: multi-character entries such as "i:" and "Ci" come before the single
		// letters "i" and "C", so "Ci" is taken whole rather than as "C" then "i".
		String[] oldyinbiao = new String[] { "i:", "E:", "u:", "C:", "Ci", "B",
				"E", "i", "C", "u", "Q", "A", "F", "W", "V", "T", "N", "Z", "5",
				"7", "~", "_", "}", "{", "!", "\\^" };
		// Placeholders are restored only after every single-letter entry has run: "i:t" becomes
		// "~t" at the first step, no later letter touches "~", and the entry for "~" turns it back
		// into "i:", giving "/i:t/"; a "~" already in the key also becomes "i:".
		String[] newyinbiao = new String[] { "~", "_", "}", "{", "!", "\u0251", "\u04d9",
				"\u026a", "\u0252", "\u028a", "\u028c", "\u00e6", "\u222b", "\u03b8", "\u0292", "\u00f0", "\u03b7", "e", "\u02c8", "\u02cc",
				"i:", "\u025c:", "u:", "\u0254:", "\u0254\u026a", "g" };
		StringBuilder s=new StringBuilder();
		s.append("/");
		// Each replace works on the output of the one before and matches literal text, not a
		// regular expression.
		for (int j = 0; j < oldyinbiao.length; j++) {
			inputString = inputString.replace(oldyinbiao[j], newyinbiao[j]);
		}
		s.append(inputString);
		s.append("/");
		return s.toString();

	}
}
