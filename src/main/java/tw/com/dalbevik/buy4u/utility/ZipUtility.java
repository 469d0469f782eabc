/*
 * Writes a list of files and directories into one ZIP archive. zipFiles opens the output stream
 * and hands each top-level item to zipFile, which recurses through directories. zipFile adds one
 * entry per regular file, named by its path relative to the top-level item's parent. Directories
 * get no entry of their own, so an empty directory adds nothing to the archive.
 */
package tw.com.dalbevik.buy4u.utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtility {

    /**
     * 1048576 bytes is 1 MiB, used for both stream buffers and the copy buffer.
     */
    private final static int BUFF_SIZE = 1048576;

    /**
     * The archive stream is closed even when a file fails part way, after which the exception
     * propagates.
     */
    public static void zipFiles(List<File> resFileList, File zipFile) throws IOException {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFF_SIZE));
        try {
            for (File resFile : resFileList) {
                zipFile(resFile, zipOutputStream, "");
            }
        } finally {
            zipOutputStream.close();
        }
    }

    private static void zipFile(File resFile, ZipOutputStream zipOutputStream, String rootPath) throws IOException {
        // Builds the entry name from the parent path: with an empty root and file "docs" it is
        // "docs", then with root "docs" and file "a.txt" it is "docs/a.txt" on Android; a root
        // made only of spaces counts as empty.
        rootPath = rootPath + (rootPath.trim().length() == 0 ? "" : File.separator) + resFile.getName();
        rootPath = new String(rootPath.getBytes());

        if (resFile.isDirectory()) {
            File[] fileList = resFile.listFiles();

            for (File file : fileList) {
                zipFile(file, zipOutputStream, rootPath);
            }
        } else {
            byte buffer[] = new byte[BUFF_SIZE];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    new FileInputStream(resFile), BUFF_SIZE);
            try {
                zipOutputStream.putNextEntry(new ZipEntry(rootPath));

                int realLength;
                while ((realLength = bufferedInputStream.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, realLength);
                }
            } finally {
                bufferedInputStream.close();
            }
            // Closing the entry after its data lets the next putNextEntry start a fresh entry.
            zipOutputStream.flush();
            zipOutputStream.closeEntry();
        }
    }
}
