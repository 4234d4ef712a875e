/*
 * Stand-in for the Weibo game-platform SDK's file utility: reads the picture the game's bridge posts
 * with Wyx.a(String, byte[], int, b).
 */
package com.weiyouxi.android.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WyxUtil {
    /** The file's bytes. */
    public static byte[] readFileImage(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
