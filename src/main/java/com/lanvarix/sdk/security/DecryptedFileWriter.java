package com.lanvarix.sdk.security;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 写出解密后的对账文件
 */
public class DecryptedFileWriter {

    public static void write(String filePath, String fileName, byte[] data) throws IOException {
        FileUtils.writeByteArrayToFile(new File(filePath + fileName), data);
    }
}
