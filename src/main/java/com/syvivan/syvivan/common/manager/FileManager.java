/*
 * Resolves a file by folder and name under the app's private files directory and decodes it into a
 * Bitmap, failing early when the file is absent.
 */
package com.syvivan.syvivan.common.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Reads files kept in folders under the app's internal files directory.
 */
public class FileManager {
    private Context mContext = null;

    public FileManager(Context cx) {
        mContext = cx;
    }

    public Bitmap readAsBitmap(String folder, String fileName) throws FileNotFoundException {
        File file = new File(new File(mContext.getFilesDir(), folder), fileName);
        // Checking existence first makes a missing file surface as an exception carrying the full
        // path, instead of as a null Bitmap.
        if (!file.exists()) throw new FileNotFoundException(file.getAbsolutePath());

        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
