// Stand-in for the androidx.pluginmgr plug-in loader's file helpers.
package androidx.pluginmgr.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
    public static boolean deleteDirectory(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child.getPath());
            }
        }
        return file.delete();
    }

    public static void copyFile(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
