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
}
