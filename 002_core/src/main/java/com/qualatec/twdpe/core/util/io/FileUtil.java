/*
 * File helpers: recursive deletion that empties each folder depth-first before deleting it, and a
 * search for the last path separator of either kind.
 */
package com.qualatec.twdpe.core.util.io;

import java.io.File;

public class FileUtil {

    /**
     * 删除文件或整个目录树
     */
    public static boolean deleteDirectory(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                deleteDirectory(files[i]);
            }
        }
        return file.delete();
    }

    /**
     * 路径中index及之前最后一个分隔符（"/"或"\\"）的位置，没有时为-1
     */
    public static int getPathLsatIndex(String path, int index) {
        // Takes the larger of the two searches, so for a/b\c with index 4 the result is 3.
        return Math.max(path.lastIndexOf('/', index), path.lastIndexOf('\\', index));
    }
}
