/*
 * Wraps a named binary payload that comes either from a file or from bytes in memory. Name,
 * content and digest are each worked out on first request and cached in their fields, so getDigest
 * reads the content through getContent when no digest was given. For a file that does not exist,
 * both name and content stay null.
 */
package com.lanvarix.sdk;

import com.lanvarix.sdk.internal.util.DigestUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataSource {
    private String name;
    private String digest;
    private File file;
    private byte[] content;

    public DataSource(File f) {
        file = f;
    }

    public DataSource(String f) {
        this(new File(f));
    }

    /**
     * Without a file, getName and getContent simply return what was passed here.
     */
    public DataSource(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }

    public DataSource(String name, byte[] content, String digest) {
        this(name, content);
        this.digest = digest;
    }

    public String getName() {
        if (name == null && file != null && file.exists()) {
            name = file.getName();
        }
        return name;
    }

    public String getDigest() throws IOException {
        if (digest == null) {
            digest = DigestUtil.digest(getContent());
        }
        return digest;
    }

    /**
     * Only when no content was given is the file read, one byte at a time, into memory; later
     * calls return the cached array even if the file has changed.
     */
    public byte[] getContent() throws IOException {
        if (content == null && file != null && file.exists()) {
            InputStream in = null;
            ByteArrayOutputStream bout = null;
            try {
                in = new FileInputStream(file);
                bout = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1;) {
                    bout.write(b);
                }
                content = bout.toByteArray();
            } finally {
                if (bout != null) {
                    bout.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        }
        return content;
    }

}
