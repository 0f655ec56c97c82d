/*
 * Extracts .tar.gz archives into a folder and builds them from a list of files. Extraction reads
 * the archive through a buffer, gunzips it, untars each entry and writes it under storeDir once
 * resolveEntryFile has rejected names that would land outside it, then returns the files written.
 * Packing first writes a plain tar to tarFile through createTar and then gzips that tar into
 * gzFile, so both files remain on disk afterwards. Entries are stored by bare file name, so folder
 * structure is not kept.
 */
package com.lanvarix.sdk.security;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.io.IOUtils;

public class TarGzUtils {
    /**
     * 1 MiB copy buffer.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    public static List<File> extractTarGz(File packageFile, String storeDir) throws IOException {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        GZIPInputStream gzis = null;
        TarArchiveInputStream tis = null;
        OutputStream output = null;
        List<File> result = new ArrayList<>();
        try {
            fis = new FileInputStream(packageFile);
            bis = new BufferedInputStream(fis);
            gzis = new GZIPInputStream(bis);
            tis = new TarArchiveInputStream(gzis);
            TarArchiveEntry entry;

            // getNextTarEntry skips any unread data of the previous entry, and tis.read stops at
            // the end of the current entry, so each pass of the inner loop copies exactly one
            // entry.
            while ((entry = tis.getNextTarEntry()) != null) {
                File entryFile = resolveEntryFile(storeDir, entry.getName());
                // A folder entry is created as a folder; each file's parent folder before it is written.
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }
                entryFile.getAbsoluteFile().getParentFile().mkdirs();
                try {
                    output = new FileOutputStream(entryFile);
                    int count = 0;
                    byte buff[] = new byte[BUFFER_SIZE];
                    while ((count = tis.read(buff)) != -1) {
                        output.write(buff, 0, count);
                    }
                    output.flush();
                    // Only fully written files are added to the result; folder entries never are.
                    result.add(entryFile);
                } finally {
                    // output is reused across entries, so it is closed after each one to avoid
                    // leaving open handles behind.
                    IOUtils.closeQuietly(output);
                }
            }
        } finally {
            IOUtils.closeQuietly(tis);
            IOUtils.closeQuietly(gzis);
            IOUtils.closeQuietly(bis);
            IOUtils.closeQuietly(fis);
        }

        return result;
    }

    /**
     * Builds the target file and throws if its canonical path is not under storeDir's canonical
     * path. For example, storeDir "/out/" with entry "../etc/x" resolves to "/etc/x/", which lacks
     * the prefix "/out/" and is rejected.
     */
    private static File resolveEntryFile(String storeDir, String entryName) throws IOException {
        File entryFile = new File(storeDir + entryName);
        // An empty storeDir means the current working directory.
        File baseDir = new File(storeDir.isEmpty() ? "." : storeDir).getCanonicalFile();
        // Without a trailing separator the entry still goes inside storeDir, which is the check's base.
        if (!storeDir.isEmpty() && !storeDir.endsWith("/") && !storeDir.endsWith(File.separator)) {
            entryFile = new File(storeDir, entryName);
        }
        String basePath = baseDir.getPath();
        // The trailing separator stops a sibling such as "/outside" from passing as being inside
        // "/out".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // storeDir itself (an entry "./") counts as inside.
        if (!(entryFile.getCanonicalPath() + File.separator).startsWith(basePath)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
        return entryFile;
    }

    /**
     * The tar is compressed in 1 KB chunks. Any exception is printed and rethrown, and on success
     * gzFile is returned.
     */
    public static File packTarGz(List<File> bucketFiles, File tarFile, File gzFile) throws IOException {
        FileInputStream fin = null;
        GZIPOutputStream gout = null;
        try {
            File tar = createTar(bucketFiles, tarFile);
            fin = new FileInputStream(tar);
            gout = new GZIPOutputStream(new FileOutputStream(gzFile));

            byte[] buffer = new byte[1024];
            int n = 0;
            while (-1 != (n = fin.read(buffer, 0, buffer.length))) {
                gout.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            IOUtils.closeQuietly(fin);
            // Closing gout finishes the gzip stream, including its trailer.
            IOUtils.closeQuietly(gout);
        }

        return gzFile;
    }


    /**
     * Each entry takes its size from File.length() before the copy starts. Two files with the same
     * name from different folders become two entries with the same name.
     */
    private static File createTar(List<File> bucketFiles, File tarFile) throws IOException {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        TarArchiveOutputStream tos = null;
        try {
            fos = new FileOutputStream(tarFile);
            tos = new TarArchiveOutputStream(fos);
            bos = new BufferedOutputStream(fos, BUFFER_SIZE);
            // GNU long-name mode stores names longer than 100 characters instead of rejecting
            // them.
            tos.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
            for (File bucketFile : bucketFiles) {
                FileInputStream fis = new FileInputStream(bucketFile);
                try {
                    TarArchiveEntry entry = new TarArchiveEntry(bucketFile.getName());
                    entry.setSize(bucketFile.length());
                    tos.putArchiveEntry(entry);
                    IOUtils.copy(fis, tos);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    try {
                        // The entry is closed even after a failed copy, and the input file is
                        // closed after that.
                        tos.closeArchiveEntry();
                    } finally {
                        IOUtils.closeQuietly(fis);
                    }
                }
            }
            tos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // tos is closed first, which writes the tar's end-of-archive records to fos before fos
            // itself is closed.
            IOUtils.closeQuietly(tos);
            IOUtils.closeQuietly(bos);
            IOUtils.closeQuietly(fos);
        }
        return tarFile;
    }
}
