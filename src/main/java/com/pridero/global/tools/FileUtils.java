/*
 * Helpers for files under the app's storage roots. Each path-based method sets canshu.Path_Main to
 * the data path and resolves a relative name with canshu.getFilePath before reading or writing.
 * writeToFile is the shared write step, replacing a file's content with the string's bytes. Other
 * methods keep text counters and appended records, unzip downloaded packages and copy whole
 * directories. Most methods print I/O errors and return normally, so callers see failure only
 * through return values or missing files.
 */
package com.pridero.global.tools;

import android.util.Log;

import com.example.mylibrary.Tool.canshu;
import com.pridero.global.projectInfo.ProjectInfo;
import com.pridero.p21.ZipUtils;
import com.pridero.p21.sdcard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipException;

public class FileUtils {

    /**
     * An existing file is deleted and the method calls itself, so the create branch runs and the
     * file ends up holding only str.
     */
    public static void writeStringInTempFile(String str, String filename){
        List NowSdPath = new sdcard().GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        String path = canshu.getFilePath(NowSdPath, "/" + filename);
        File file = new File(path);
        if(file.exists()){
            file.delete();
            writeStringInTempFile(str,filename);
        }else{
            try {
                file.createNewFile();
                writeToFile(str,file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteFile(String filename) {
        List NowSdPath = new sdcard().GetInitDir();
        canshu.Path_Main = ProjectInfo.getDataPath();
        // filename is taken relative to the resolved root, and a missing file is simply left
        // alone.
        String path = canshu.getFilePath(NowSdPath, "/" + filename);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * FileOutputStream truncates the file first, and getBytes uses the platform default charset.
     * Errors are printed, not thrown, so the caller cannot tell whether the write happened.
     */
    public static void writeToFile(String str, File file) {

        try {
            OutputStream os = new FileOutputStream(file);
            os.write(str.getBytes());
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压
     *
     * @param woPath zip文件路径
     * @param up_path 解压目录
     * @return 是否解压成功
     */
    public static boolean unzip(String woPath,String up_path) {


        // ZipException must be caught before IOException because it is a subclass; it is logged as
        // a likely full card, and both cases return false.
        try {
            ZipUtils.upZipFileAndPath(new File(woPath), up_path);
            return true;
        } catch (ZipException e) {
            Log.d("url:", "打开更新包失败。请检查sdcard是否已满");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Log.d("url:", "打开更新包失败。");
            e.printStackTrace();
            return false;
        }

    }


    /**
     * sourceDir must be an existing directory: listFiles returns null otherwise, and the loop then
     * throws. targetDir is created first, then each file is copied and each subdirectory is copied
     * recursively.
     */
    public static void copyDirectiory(String sourceDir, String targetDir) throws IOException {
        // 新建目标目录
        (new File(targetDir)).mkdirs();
        // 获取源文件夹当前下的文件或目录
        File[] file = (new File(sourceDir)).listFiles();
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                // 源文件
                File sourceFile = file[i];
                // 目标文件
                File targetFile = new File(new File(targetDir).getAbsolutePath() + File.separator + file[i].getName());
                copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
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
     * 创建文件写入str到本地文件夹 android4.4 之后的写入地址有所改变
     *
     * @param str
     * @param filepath
     */
    public static void writeStringFilePath(String str, String filepath) {
        // Example: "a/b/c.txt" gives index 3 and dir "a/b", which is created under the root before
        // the file. A name with no slash goes straight under the root.
        int index = filepath.lastIndexOf("/");

        List NowSdPath = new sdcard().GetInitDir();

        canshu.Path_Main = ProjectInfo.getDataPath();

        if (index > -1) {
            String dir = filepath.substring(0, index);

            File dirFile = new File(canshu.getFilePath(NowSdPath, "/" + dir));
            if (!dirFile.exists()) {
                dirFile.mkdirs();

            }

        }

        String path = canshu.getFilePath(NowSdPath, "/" + filepath);

        File chengji = new File(path);
        if (chengji.exists()) {
            // An existing file is overwritten in full, since writeToFile truncates.
            writeToFile(str, chengji);

        } else {
            try {
                chengji.createNewFile();
                writeToFile(str, chengji);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public static void copyFile(String oldPath, String newPath) {
        // A missing source file is silently skipped; both streams are closed when done.
        try {

            File source_file = new File(oldPath);
            File destition_file = new File(newPath);

            if (source_file.exists()) {
                InputStream inputStream_source = new FileInputStream(oldPath);
                try {
                    if (!destition_file.exists()) {
                        destition_file.createNewFile();
                    }
                    OutputStream outputStream_destition = new FileOutputStream(newPath);
                    try {
                        byte[] copy_file_bytes = new byte[1024];
                        int byte_read = 0;
                        int file_byte_total = 0;

                        // Copies in 1 KB chunks and writes only byte_read bytes, so the last
                        // partial chunk isn't padded. The running total is printed to standard
                        // output after each chunk.
                        while ((byte_read = inputStream_source.read(copy_file_bytes)) != -1) {

                            file_byte_total += byte_read;
                            System.out.println(file_byte_total);
                            outputStream_destition.write(copy_file_bytes, 0, byte_read);
                        }
                    } finally {
                        outputStream_destition.close();
                    }
                } finally {
                    inputStream_source.close();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Unlike the other helpers, filename is used as given, so callers pass the leading slash
     * themselves, as in "/chengjitemp".
     */
    public static boolean haschengjiTempfile(String filename) {
        List NowSdPath = new sdcard().GetInitDir();

        canshu.Path_Main = ProjectInfo.getDataPath();

        String filepath = canshu.getFilePath(NowSdPath, filename);

        File tempfile = new File(filepath);

        if (tempfile.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Increments a decimal counter stored as text: a missing file starts at "1", and an existing
     * "4" becomes "5". Content that is not a decimal integer makes parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    public static void setNumToFile(String filename) {

        List NowSdPath = new sdcard().GetInitDir();

        canshu.Path_Main = ProjectInfo.getDataPath();

        String filepath = canshu.getFilePath(NowSdPath, "/" + filename);

        File NumFile = new File(filepath);

        if (NumFile.exists()) {
            String num = HttpRequestTool.readfromFile(filepath);

            int tempnum = Integer.parseInt(num);
            tempnum++;
            writeToFile(tempnum + "", NumFile);
        } else {
            try {
                NumFile.createNewFile();
                writeToFile("1", NumFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void oppendStr(String filename, String str, int index) {

        List NowSdPath = new sdcard().GetInitDir();

        canshu.Path_Main = ProjectInfo.getDataPath();

        String filepath = canshu.getFilePath(NowSdPath, "/" + filename);

        File NumFile = new File(filepath);

        if (NumFile.exists()) {
            String old_str = HttpRequestTool.readfromFile(filepath);
            old_str += "@@" + index + "##" + str;

            writeToFile(old_str, NumFile);
        } else {
            try {
                NumFile.createNewFile();
                writeToFile("@@" + index + "##" + str, NumFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the file's text, or "0" when the file doesn't exist, which matches a counter that
     * setNumToFile has never touched.
     */
    public static String getNumFromFile(String filename) {
        List NowSdPath = new sdcard().GetInitDir();

        canshu.Path_Main = ProjectInfo.getDataPath();

        String filepath = canshu.getFilePath(NowSdPath, "/" + filename);

        File NumFile = new File(filepath);

        if (NumFile.exists()) {
            return HttpRequestTool.readfromFile(filepath);

        }
        return "0";
    }

}
