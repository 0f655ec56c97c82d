/*
 * Packages a file for exchange over SFTP and unpacks packages that come back. encryptFile encrypts
 * the data with DESede and writes a record holding an MD5 and the key, protected with RSA or SM2
 * according to the key pair's algorithm. It packs both into a .tar.gz, which upload sends.
 * download fetches a package and passes it to decryptFiles, which checks and reverses each step.
 * Any algorithm value other than RSA selects the SM2 path.
 */
package com.lanvarix.sdk;

import com.lanvarix.sdk.security.DecryptedFileWriter;
import com.lanvarix.sdk.security.DesCipher;
import com.lanvarix.sdk.security.KeyPairInfo;
import com.lanvarix.sdk.security.RsaUtils;
import com.lanvarix.sdk.security.Sm2Crypto;
import com.lanvarix.sdk.security.SftpClient;
import com.lanvarix.sdk.security.TarGzUtils;

import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;

public class SecureFileTransfer {
    /**
     * Encryption runs before any connection is opened, so a failure there is printed and rethrown
     * without touching the server.
     */
    public static boolean upload(String filePath, String fileName, String sftpConfig, KeyPairInfo keyPairInfo) throws Exception {
        File file = null;
        try{
            file = encryptFile(filePath, fileName, keyPairInfo);
        } catch(Exception e){
            e.printStackTrace();
            throw e;
        }

        /**
         * 文件上传到sftp
         */
        SftpClient sftpClient = new SftpClient(sftpConfig);
        sftpClient.connect();

        try {
            // The archive is stored under its own name, such as report.csv.tar.gz. SFTP and
            // missing-file errors become a generic exception, and finally closes the connection on
            // every path.
            sftpClient.uploadStream(sftpClient.normalizeRemoteDir(), ".", file.getName(), new FileInputStream(file));
            System.out.println(fileName+"上传完成");
            return true;
        } catch (SftpException |FileNotFoundException e) {
            e.printStackTrace();
            throw new Exception("文件上传失败");
        } finally {
            sftpClient.disconnect();
        }
    }


    public static void download(String filePath, String fileName, String sftpConfig, KeyPairInfo keyPairInfo) throws Exception {
        //下载sftp上的文件到本地
        if (!filePath.endsWith("/")){
            filePath += "/";
        }
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        /**
         * 下载sftp文件
         */
        SftpClient sftpClient = new SftpClient(sftpConfig);
        sftpClient.connect();
        try {
            // decryptFiles then opens filePath + fileName + ".tar.gz", so the package must arrive
            // under that name.
            sftpClient.downloadPackage(filePath, fileName);
            System.out.println("文件下载完成");

            /**
             * 数据解密
             */
            decryptFiles(filePath, fileName, keyPairInfo);
        } finally {
            /**
             * 关闭sftp连接
             */
            sftpClient.disconnect();
        }
    }


    /**
     * filePath must already end with a separator. For fileName report.csv, this reads
     * report.csv.tar.gz and looks for report.csv.sec and report.csv.key.sec among the extracted
     * files.
     */
    public static void decryptFiles(String filePath, String fileName, KeyPairInfo keyPairInfo) throws Exception {
        System.out.println("文件解密开始:"+filePath+fileName);
        File zipFile = new File(filePath+fileName+".tar.gz");
        // File.length is zero both for an empty archive and for a missing one, so either case
        // returns quietly.
        if (zipFile.length() == 0){
            System.out.println("空文件不需要处理,请向银行确认当前清算日期是否存在成功的交易记录！");
            return ;
        }
        File csvSecFile;
        String csvSecName = fileName + ".sec";
        String keySecName = fileName + ".key.sec";
        List<File> fileList = TarGzUtils.extractTarGz(zipFile, filePath);

        List<File> csvSecFileList = new ArrayList<>();
        List<File> keySecFileList = new ArrayList<>();
        if (fileList == null || fileList.size() <= 0) {
            System.out.println("空文件不需要处理,请向银行确认当前清算日期是否存在成功的交易记录！");
            return ;
        }
        for (File f : fileList) {
            if (f.getName().equals(csvSecName)){
                csvSecFileList.add(f);
            }else if (f.getName().equals(keySecName)){
                keySecFileList.add(f);
            }
        }

        // Each encrypted data file needs a matching key file; other extracted names are ignored.
        if (csvSecFileList.size() != keySecFileList.size()) {
            throw new Exception("加密的CSV文件和加密的key文件数目不一致！");
        }
        for (File keySecF: keySecFileList) {
            final byte[] temp = FileUtils.readFileToByteArray(keySecF);
            String keyOriginInfo;
            // The private key removes the outer layer that encryptFile added with the public key,
            // then the public key removes the inner private-key layer.
            if ("RSA".equals(keyPairInfo.getAlgorithm())) {
                PrivateKey privateKey = keyPairInfo.getPrivateKey();
                PublicKey publicKey = keyPairInfo.getPublicKey();
                final byte[] rsaFileTempDecrypt = RsaUtils.cryptWithPrivateKey(temp, privateKey, Cipher.DECRYPT_MODE);
                final byte[] keySecF_plaintext = RsaUtils.cryptWithPublicKey(rsaFileTempDecrypt, publicKey, Cipher.DECRYPT_MODE);
                //对解密后的key文件进行解码，获取key的解密秘钥，此秘钥用来解密数据文件
                keyOriginInfo = new String(keySecF_plaintext, "utf-8");
            } else {
                // The SM2 file holds the ciphertext and a signature over it, on two lines. The
                // signature is checked before anything is decrypted. A file with only one line
                // makes index 1 throw ArrayIndexOutOfBoundsException.
                String encodeContentFromSec = FileUtils.readFileToString(keySecF, StandardCharsets.UTF_8);
                String dataCrypt = encodeContentFromSec.split("\n")[0];
                String signValue = encodeContentFromSec.split("\n")[1];

                // 验证签名
                if (!Sm2Crypto.verify(dataCrypt, keyPairInfo.getPublicKeyText(), signValue)){
                    throw new Exception("签名验证失败！");
                }

                //解密后的密文
                keyOriginInfo = Sm2Crypto.decrypt(keyPairInfo.getPrivateKeyText(), dataCrypt);
            }

            // Line one is the MD5 hex of the encrypted data file, and line two is the Base64 of
            // the DESede key text, as encryptFile wrote them.
            String[] keyOriginInfoArray = keyOriginInfo.split("\n");
            String originCsvMd5 = keyOriginInfoArray[0];
            String secretKey = keyOriginInfoArray[1];
            //base64解密秘钥
            byte[] keySecF_desKey_plaintext = new Base64().decode(secretKey.getBytes("utf-8"));
            //base64解密得到原始base64加密后的秘钥
            String desKeyBase64EncodeText = new String(keySecF_desKey_plaintext, "utf-8");
            //需要进行解密的文件
            csvSecFile = new File(filePath+csvSecName);
            // File.equals compares path strings, so this matches only if extraction produced
            // exactly filePath + csvSecName.
            if (!csvSecFileList.contains(csvSecFile)){
                throw new Exception("CSV加密文件不在文件列表中！");
            }
            final byte[] csv_encdata = FileUtils.readFileToByteArray(csvSecFile);
            //sec文件MD5比较
            String encrypMD5 = DigestUtils.md5Hex(csv_encdata);
            // The MD5 covers the encrypted bytes, so a changed file is rejected before decryption
            // is attempted.
            if (!originCsvMd5.equals(encrypMD5)) {
                throw new Exception("MD5值不一致文件可能被篡改！");
            }
            String algorithm = "DESede";
            Key desKey = DesCipher.toKey(algorithm, desKeyBase64EncodeText);
            //使用base64解密后的秘钥对文件进行解密
            byte[] csvOriginData = DesCipher.decrypt(desKey, csv_encdata);
            DecryptedFileWriter.write(filePath, fileName, csvOriginData);

            System.out.println("文件解密完成");
        }
    }

    /**
     * For report.csv in dir/, this writes report.csv.sec, report.csv.key and report.csv.key.sec,
     * passes report.csv.tar as the intermediate, and returns report.csv.tar.gz.
     */
    public static File encryptFile(String filePath, String fileName, KeyPairInfo keyPairInfo) throws Exception {
        if (!filePath.endsWith("/")){
            filePath += "/";
        }
        List<File> encryptFileList = new ArrayList<>();
        File csvFile = new File(filePath+fileName);
        final byte[] csv_plaintext = FileUtils.readFileToByteArray(csvFile);
        //生成原始秘钥
        String desKeyText = DesCipher.generateKeyText();
        File csvSecFile = new File(filePath, csvFile.getName() + ".sec");
        //使用原始秘钥加密数据文件
        final byte[] csvEnc = DesCipher.encrypt(DesCipher.toKey("DESede", desKeyText), csv_plaintext);
        FileUtils.writeByteArrayToFile(csvSecFile, csvEnc);
        //base64加密原始秘钥
        String desKeyBase64Encode = new String(new Base64().encode(desKeyText.getBytes("utf-8")), "utf-8");

        StringBuffer buffer = new StringBuffer();
        // decryptFiles splits the record on this newline; the no-argument Base64 encoder adds no
        // line breaks of its own.
        buffer.append(DigestUtils.md5Hex(csvEnc)).append("\n").append(desKeyBase64Encode);
        final byte[] csvKeyBuffer = buffer.toString().getBytes("utf-8");
        File keyFile = new File(filePath, csvFile.getName() + ".key");
        // This unencrypted .key file is written to disk but is not put into the archive.
        FileUtils.writeByteArrayToFile(keyFile, csvKeyBuffer);

        File keyEncFile = new File(filePath, csvFile.getName() + ".key.sec");
        if ("RSA".equals(keyPairInfo.getAlgorithm())) {
            PrivateKey privateKey = keyPairInfo.getPrivateKey();
            PublicKey publicKey = keyPairInfo.getPublicKey();
            final byte[] rsaFileTempEncrypt = RsaUtils.cryptWithPrivateKey(csvKeyBuffer, privateKey, Cipher.ENCRYPT_MODE);
            final byte[] csvKey_encrypt = RsaUtils.cryptWithPublicKey(rsaFileTempEncrypt, publicKey, Cipher.ENCRYPT_MODE);
            FileUtils.writeByteArrayToFile(keyEncFile, csvKey_encrypt);
        } else {
            // The SM2 ciphertext is encrypted with the public key and signed with the private key,
            // and both go on two lines in the order decryptFiles reads them.
            String dataCrypt = Sm2Crypto.encrypt(keyPairInfo.getPublicKeyText(), csvKeyBuffer);
            String signValue = Sm2Crypto.sign(dataCrypt.getBytes(), keyPairInfo.getPrivateKeyText());
            String value = dataCrypt+"\n"+signValue;
            FileUtils.writeByteArrayToFile(keyEncFile, value.getBytes(StandardCharsets.UTF_8));
        }

        encryptFileList.add(csvSecFile);
        encryptFileList.add(keyEncFile);
        File tarGzFile = new File(filePath, fileName+".tar.gz");
        File resultZipFile = TarGzUtils.packTarGz(encryptFileList, new File(filePath, fileName+".tar"), tarGzFile);
        // If the archive is missing after packing, this throws IOException instead of returning a
        // path that does not exist.
        if (!resultZipFile.exists()){
            System.out.println("文件不存在"+resultZipFile);
            throw new IOException("文件压缩失败");
        }
        System.out.println("文件加密结束");
        return resultZipFile;
    }

}
