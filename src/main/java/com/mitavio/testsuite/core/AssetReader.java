/*
 * Reads a whole asset file as UTF-8 text.
 */
package com.mitavio.testsuite.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    /**
     * Lines are re-joined with '\n', so CRLF endings become LF and a non-empty result always ends
     * with a newline. An `IOException` from opening or reading goes to the caller.
     */
    public static String readAsset(Context context, String fileName) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream is = context.getAssets().open(fileName);
        BufferedReader bf = new BufferedReader(new InputStreamReader(is,
                "UTF-8"));
        String line;
        while ((line = bf.readLine()) != null) {
            stringBuilder.append(line);
            stringBuilder.append("\n");
        }
        is.close();
        bf.close();
        return stringBuilder.toString();
    }

}
