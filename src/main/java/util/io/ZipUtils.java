/*
 * Extracts a zip archive into a folder and packs files and folder trees into a zip stream, using
 * FileUtils to create folders and close streams. unzip checks each entry's resolved path before
 * writing anything for it. zipFiles recurses through folders with addToZip, naming each entry by
 * its path below the listed file it came from.
 */
package util.io;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * zip文件解压与压缩
 */
public abstract class ZipUtils {
    /**
     * 解压文件到指定目录
     */
    public static void unzip(String zipFile, String dest) throws IOException {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            Enumeration zList = zip.entries();
            ZipEntry ze;
            byte[] buf = new byte[1024];
            // dest is created before any entry is read; failing to create it throws.
            if (!FileUtils.ensureDir(new File(dest))) {
                throw new IOException("mkDirs [" + dest + "] failed!");
            }
            // The trailing separator makes the prefix check below match only paths inside dest
            // itself.
            String destDir = new File(dest).getCanonicalPath() + File.separator;
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                String name = ze.getName();
                // Rejects entry names such as "../x" whose resolved path leaves dest. Both paths
                // are canonical, and the separator keeps a sibling such as "dest2" out.
                if (!new File(dest, name).getCanonicalPath().startsWith(destDir)) {
                    throw new IOException("Bad Zip");
                }
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    if (!ze.isDirectory()) {// 非目录就写到文件
                        // The entry's parent path is used only to create its folders; for example
                        // "img/a.png" creates dest/img first.
                        File f = new File(name);
                        String parent = f.getParent();
                        // The result is ignored; a missing folder shows up when the
                        // FileOutputStream below cannot be opened.
                        FileUtils.ensureDirPath(TextUtils.isEmpty(parent) ? dest : dest + File.separator + parent);
                        f = new File(dest + File.separator + name);// 创建文件来接收
                        is = zip.getInputStream(ze);
                        os = new FileOutputStream(f);
                        int readLen;
                        while ((readLen = is.read(buf)) != -1) {
                            os.write(buf, 0, readLen);
                        }
                        os.flush();
                    } else {// 目录就新建文件夹
                        // Directory entries only create their folder; no stream is opened for
                        // them.
                        FileUtils.ensureDirPath(dest + File.separator + name);
                    }
                } finally {
                    // Each entry's streams are closed before the next entry, so only one output
                    // file is open at a time.
                    FileUtils.closeAll(is, os);
                }
            }
        } finally {
            FileUtils.closeQuietly(zip);// 关闭流
        }
    }

    /**
     * 压缩文件列表到一个zip文件
     */
    public static void zipFiles(List<File> files, OutputStream out) throws IOException {
        ZipOutputStream zos = null;
        try {
            // Closing zos in the finally block writes the end of the archive and also closes out,
            // so the caller's stream is closed when this returns.
            zos = new ZipOutputStream(out);
            for (File f : files) {
                // Each listed file becomes a top-level entry, and each listed folder adds its
                // contents under its own name.
                addToZip(zos, f, "");
            }
        } finally {
            FileUtils.closeQuietly(zos);
        }
    }

    /**
     * 把文件添加到压缩文件，递归
     */
    private static void addToZip(ZipOutputStream zos, File file, String parentName) throws IOException {
        if (!file.exists()) {
            return;
        }
        InputStream in = null;
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // The prefix grows by one folder per level; for example folder res holding
                        // a.png gives the entry "res/a.png". A folder with no files produces no
                        // entry.
                        addToZip(zos, f, parentName + file.getName() + File.separator);
                    }
                }
            } else {
                byte[] buffer = new byte[1024];
                in = new FileInputStream(file);
                // The input file is opened before the entry starts, so an unreadable file throws
                // before an empty entry is begun.
                zos.putNextEntry(new ZipEntry(parentName + file.getName()));
                int len;
                while ((len = in.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
            }
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
