/*
 * Reads an input stream to its end into an in-memory byte array through an 8 KB buffer.
 */
package com.example.administrator.jtxcapp.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    // null when the stream fails before its end
    public static byte[] toByteArray(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8*1024];
        try {
            int c;
            // Only the c bytes actually read are written, so a short final read of 100 bytes
            // appends just those.
            while ((c = is.read(buffer)) != -1) {
                baos.write(buffer,0,c);
                baos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Bytes collected before the failure are discarded, and the caller's stream is never
            // closed here.
            return null;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Closing this stream keeps its contents, so all bytes are returned; an empty stream
        // yields a zero-length array.
        return baos.toByteArray();
    }
}
