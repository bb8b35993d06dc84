/*
 * Static file helpers for the update code: hex encoding of digests, MD5 of streams and files,
 * recursive directory copy and delete, and directory creation. The MD5 helpers finish through
 * bytesToHex, and copy and delete recurse into themselves for subdirectories.
 */
package com.jaltelix.update;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Objects;

public class FileUtils {
    /**
     * Returns null for a null or empty array, else two lowercase hex digits per byte, so a 16-byte
     * MD5 digest gives 32 characters.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) return null;
        //2.然后对字节数组转化为正整数
        for (byte aByte : bytes) {
            // Masking maps the signed byte to 0..255, so -1 becomes 255 and prints as ff; a value
            // below 16, such as 10, prints as a and is padded to 0a.
            int digital = aByte & 0xFF;
            //3.将10进制转化为较大的16进制
            String hexstr = Integer.toHexString(digital);
            //4.转化结果如果是个位数会省略0,因此判断并补0
            if (hexstr.length() < 2) {
                md5str.append(0);
            }
            md5str.append(hexstr);
        }
        //5.返回十六进制字符串
        return md5str.toString();
    }

    //拷贝目录,   srcDirName 为源文件夹完整绝对路径，   destDirName为目标目录完整绝对路径
    public static boolean copyDirectory(String srcDirName, String destDirName) {
        boolean isok = true;
        try {
            //判断复制的目标地址是否存在，若不存在则创建此目录
            File dir = new File(destDirName);
            if (!dir.exists()) {
                boolean r = dir.mkdirs();
            }
            //取得源文件夹下的文件
            File src = new File(srcDirName);
            String list[] = src.list();
            File tmpFile;
            //遍历源文件夹下的文件
            for (String s : list) {
                //若源目录最后无"/",则添加"/"
                if (srcDirName.endsWith(File.separator)) {
                    tmpFile = new File(srcDirName + s);
                } else {
                    tmpFile = new File(srcDirName + File.separator + s);
                }
                if (tmpFile.isDirectory()) {
                    //若为目录,则递归调用copyDirectory
                    isok = copyDirectory(srcDirName + "/" + s, destDirName + "/" + s) && isok;
                } else if (tmpFile.exists() && tmpFile.isFile() && tmpFile.canRead()) {
                    //若源目录下的文件存在，且可读则执行复制
                    byte[] data = new byte[1024];
                    try (FileInputStream input = new FileInputStream(tmpFile);
                         FileOutputStream output = new FileOutputStream(destDirName + "/" + tmpFile.getName())) {
                        int len;
                        while ((len = input.read(data)) != -1) {
                            output.write(data, 0, len);
                        }
                        output.flush();
                    }
                }
            }
        } catch (Exception e) {
            isok = false;
            e.printStackTrace();
        }
        return isok;
    }

    // 判断是否存在指定的目录，不存在则创建此目录
    public static void createDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            Objects.requireNonNull(parent);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            boolean r = file.mkdir();
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dirName 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dirName) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dirName.endsWith(File.separator)) {
            dirName = dirName + File.separator;
        }
        File dirFile = new File(dirName);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Child deletion results are ignored; a child that survives makes the final delete of this
        // directory fail, the only thing that turns the result false.
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
                // 删除子目录
            } else if (file.isDirectory()) {
                deleteDirectory(file.getAbsolutePath());
            }
        }
        // 删除当前目录
        if (dirFile.delete()) {
            Log.d("--Method--","Copy_Delete.deleteDirectory: 删除目录" + dirName + "成功！");
        } else {
            flag = false;
        }
        return flag;
    }



    /**
     * Reads to end of stream in 1024-byte chunks; the caller keeps the stream, which is not closed
     * here.
     */
    public static String md5OfStream(InputStream input) throws Exception{
        int BUFF_SIZE = 1024;
        byte[] buff = new byte[BUFF_SIZE];
        MessageDigest md = MessageDigest.getInstance("MD5");
        while (true) {
            int len = input.read(buff, 0, BUFF_SIZE);
            if(len == -1) {
                break;
            }
            md.update(buff, 0, len);
        }
        byte[] bytes = md.digest();

        return bytesToHex(bytes);
    }

    /**
     * Returns null when the path is not a regular file or when reading or hashing fails.
     */
    public static String md5OfFile(String path){
        File file = new File(path);
        String r = null;
        if(!file.isFile()){
            return null;
        }
        try (InputStream input = new FileInputStream(file)) {
            r = md5OfStream(input);
        }catch (Exception e){
            e.printStackTrace();
        }
        return r;
    }

    public static boolean fileExists(String path){
        return new File(path).exists();
    }
}
