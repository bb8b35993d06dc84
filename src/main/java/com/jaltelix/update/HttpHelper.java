/*
 * Thin HttpURLConnection helpers for the updater. fetch returns a whole text response, and
 * download writes a response body to a file, optionally continuing from a byte offset and
 * reporting each chunk through ProgressCallback.
 */
package com.jaltelix.update;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {
    public interface ProgressCallback {
        /**
         * delta is the byte count of the chunk just written, and total is the full file length,
         * offset included.
         */
        public void onProgress(int delta, long total);
    }

    public static String fetch(String url) throws Exception{
        StringBuilder builder = new StringBuilder();
        HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setConnectTimeout(6*1000);
        conn.setReadTimeout(6*1000);
        conn.connect();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                // Lines are joined without their line breaks, which leaves JSON content intact.
                builder.append(inputLine);
            }
        } finally {
            conn.disconnect();
        }
        return builder.toString();
    }
    public static boolean download(String url, String target, long length, ProgressCallback callback) {
        InputStream in = null;
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        try {
            // A positive length opens the file in append mode, so the existing bytes stay as the
            // prefix of the resumed file.
            out = new FileOutputStream(target, length > 0);
            byte[] buffer = new byte[1024];
            int delta = 0;
            conn = (HttpURLConnection)new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setConnectTimeout(6*1000);
            conn.setReadTimeout(6*1000);
            //定义数据读取的位置
            conn.setRequestProperty("Range","bytes="+length+"-");
            conn.connect();
            // A 200 reply to a ranged request carries the whole file, so appending would duplicate
            // the prefix; the file is reopened truncated and the offset dropped.
            if (length > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 服务器忽略了Range，返回整个文件：从头重新写
                out.close();
                out = new FileOutputStream(target);
                length = 0;
            }

            long total = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                total = conn.getContentLengthLong();
            } else {
                total = conn.getContentLength();
            }
            // total is the length of this response body, and adding the offset gives the full file
            // length: 400 bytes on disk plus a 600-byte body reports 1000.
            long fullLength = length + total;
            in = conn.getInputStream();
            while ((delta = in.read(buffer)) != -1) {
                out.write(buffer,0,delta);
                out.flush();
                // total counts down to zero as the body arrives; anything left over means the
                // stream ended early and the result is false.
                total -= delta;
                if (callback != null) {
                    callback.onProgress(delta,fullLength);
                }
            }
            if (total > 0) {
                Log.w("HttpHelper", "文件下载不完整："+target);
            }
            out.close();
            in.close();
            conn.disconnect();
            return total <= 0;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e1) {
                // do nothing.
            }
            if (conn != null) {
                conn.disconnect();
            }
            return false;
        }
    }
}
