/*
 * Lists the files under a directory tree by recursion, and extracts file names through Hutool.
 */
package cn.elrotia.framework.tool.core.file;

import cn.hutool.core.io.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 递归列出目录下的全部文件路径 (以 dirPath 开头)
     *
     * @param isAddDirectory 是否也列出子目录
     * @param filter         过滤器, 为 null 时不过滤
     */
    public static List<String> getAllFile(String dirPath, boolean isAddDirectory, FileFilter filter) {
        List<String> filePathList = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // yields an empty list.
        File[] files = new File(dirPath).listFiles(filter);
        if (files == null) {
            return filePathList;
        }
        for (File file : files) {
            // The filter applies at every level, so a filter that rejects directories also stops
            // descent into them. With isAddDirectory true, a directory's path is added before its
            // contents.
            if (file.isDirectory()) {
                if (isAddDirectory) {
                    filePathList.add(file.getPath());
                }
                filePathList.addAll(getAllFile(file.getPath(), isAddDirectory, filter));
            } else {
                filePathList.add(file.getPath());
            }
        }
        return filePathList;
    }

    /**
     * 文件名 (路径的最后一段, "/" 与 "\" 都作分隔符)
     */
    public static String getName(String filePath) {
        return FileUtil.getName(filePath);
    }
}
