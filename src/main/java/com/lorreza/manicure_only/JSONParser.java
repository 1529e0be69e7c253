/*
 * Reads whole streams into UTF-8 strings, and both public methods share read() to do it. One
 * method downloads from a URL and can keep a private copy under a file name. The other reads such
 * a copy, or a bundled asset with the same name. Any IOException is printed and turned into an
 * empty string.
 */
package com.lorreza.manicure_only;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches JSON text and keeps a copy in the app's files. Each method returns "" when it gets
 * nothing, so the callers can fall back to the next source.
 */
public class JSONParser {

    public String getAndSaveJSONFromUrl(Context context, String url, boolean save, String fileName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            String json;
            try {
                json = read(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
            // Saving happens only after the whole download has been read, so a fetch that fails
            // leaves the copy from an earlier run untouched.
            if (save) {
                FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                out.write(json.getBytes("UTF-8"));
                out.close();
            }
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getJSONFromStorage(Context context, String fileName, boolean fromAssets) {
        try {
            return read(fromAssets ? context.getAssets().open(fileName) : context.openFileInput(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1)
                bytes.write(buffer, 0, n);
        } finally {
            in.close();
        }
        // Decoding waits until all bytes are collected, so a multibyte character split across two
        // 8192-byte reads stays whole.
        return bytes.toString("UTF-8");
    }
}
