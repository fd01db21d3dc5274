/*
 * Produces byte arrays for WeChat share thumbnails. One method downloads a URL's body; the other
 * two compress a Bitmap to PNG, or to JPEG kept under a byte limit. The methods share no state.
 */
package com.cyrevel.wisdom.read.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享的缩略图：取网络图片的字节、把 Bitmap 压成字节（微信限制 thumbData 不超过 32KB）
 */
public class WXUtil {

    /**
     * 读取 url 的内容（要在子线程调用）；地址不对、网络失败或非 200 时返回 null
     */
    public static byte[] getHtmlByteArray(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10 seconds, so a stalled connect or read ends in an IOException and
            // a null result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The body is read in 8 KB chunks into memory, with no size limit.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * PNG 字节；needRecycle 为 true 时随后回收 bmp
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Android ignores the quality argument for PNG, which is lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            // After recycling, the caller must not use bmp again; its bytes are already in out.
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /**
     * JPEG 字节，质量从 100 逐次降低，直到不超过 maxBytes（或质量已降到 10）
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps through 100, 90, ..., 10, so there are at most ten compressions. For
        // example, with maxBytes of 32 KB, if 100 gives 50 KB, 90 gives 36 KB and 80 gives 30 KB,
        // the quality-80 bytes are returned. If quality 10 is still too large, those bytes are
        // returned anyway.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            // reset drops the previous attempt, so only the last compression is returned.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
