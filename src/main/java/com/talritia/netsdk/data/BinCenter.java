/*
 * Stores one byte array per class in the app's private files directory, under a file name built
 * from the class name; Account persists its user list this way. init must supply a context before
 * any save or read, because every path is built from it.
 */
package com.talritia.netsdk.data;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BinCenter {
    private static BinCenter instance;

    public static BinCenter instance() {
        if (instance == null) instance = new BinCenter();
        return instance;
    }

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    String binPath(String name) {
        // Base64.DEFAULT wraps long output and ends with a newline, so both kinds of line break
        // are removed to keep the encoded name on one line within the file name.
        name = Base64.encodeToString(name.getBytes(), Base64.DEFAULT)
                .replaceAll("\r", "")
                .replaceAll("\n", "");
        return context.getFilesDir() + "/netsdk_" + name;
    }

    /**
     * Each save replaces the whole file; an IOException is only printed, so callers get no signal
     * of failure.
     */
    public void save(Class tClass, byte[] buff) {
        String path = binPath(tClass.getName());
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            try {
                fileOutputStream.write(buff);
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] read(Class tClass) {
        String path = binPath(tClass.getName());

        try {
            File file = new File(path);
            // A missing file returns null, the same value as a read error, so callers cannot tell
            // the two apart.
            if (!file.exists()) return null;

            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                byte[] buff = new byte[fileInputStream.available()];
                fileInputStream.read(buff);
                return buff;
            } finally {
                fileInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
