package com.lanvarix.sdk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvarix.sdk.internal.util.Sm2Util;
import com.lanvarix.sdk.internal.util.Sm4Util;
import com.lanvarix.sdk.security.KeyPairInfo;
import com.lanvarix.sdk.security.Sm2Crypto;
import com.lanvarix.sdk.security.TarGzUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.IntStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/** The public SM2/SM4 helpers, the file encryption of SecureFileTransfer and DataSource. */
class SecurityHelpersTest {

    @Test
    void sm2EncryptsAndSigns() throws Exception {
        String[] keys = TestKeys.of(SignType.SM2);
        String text = "对账 2026-12-16";

        assertEquals(text, Sm2Util.decrypt(keys[0], Sm2Util.encrypt(keys[1], text)));
        String sign = Sm2Util.sign(text, keys[0]);
        assertTrue(Sm2Util.verify(text, keys[1], sign));
        assertFalse(Sm2Util.verify(text + "!", keys[1], sign));

        assertEquals(text, Sm2Crypto.decrypt(keys[0], Sm2Crypto.encrypt(keys[1], text.getBytes(StandardCharsets.UTF_8))));
        String cryptoSign = Sm2Crypto.sign(text.getBytes(), keys[0]);
        assertTrue(Sm2Crypto.verify(text, keys[1], cryptoSign));
        assertFalse(Sm2Crypto.verify(text + "!", keys[1], cryptoSign));
    }

    @Test
    void sm4RoundTripsAndRefusesAWrongKey() throws Exception {
        String key = "11HDESaAhiHHugDz";
        String text = "ssda撒打飞机了ii&$$^##)*&6223';.,[]";

        String secret = Sm4Util.encrypt(key, text);
        assertNotEquals(text, secret);
        assertEquals(text, Sm4Util.decrypt(key, secret));
        assertEquals(text, Sm4Util.decryptQuietly(key, Sm4Util.encryptQuietly(key, text)));
        assertThrows(FopApiException.class, () -> Sm4Util.decrypt("0000000000000000", secret));
    }

    @ParameterizedTest
    @EnumSource(SignType.class)
    void changedEncryptedFileFailsTheMd5Check(SignType type, @TempDir Path dir) throws Exception {
        String[] sender = TestKeys.of(type);
        String[] receiver = TestKeys.of(type);
        byte[] csv = "date,amount\n20261216,100.00\n".getBytes(StandardCharsets.UTF_8);
        Path out = Files.createDirectories(dir.resolve("out"));
        Files.write(out.resolve("I_APP001_20261216.csv"), csv);

        File tarGz = SecureFileTransfer.encryptFile(out.toString(), "I_APP001_20261216.csv", new KeyPairInfo(sender[0], receiver[1], type.getValue()));
        KeyPairInfo receiverKeys = new KeyPairInfo(receiver[0], sender[1], type.getValue());

        File sec = out.resolve("I_APP001_20261216.csv.sec").toFile();
        byte[] changed = Files.readAllBytes(sec.toPath());
        changed[0] ^= 1;
        Files.write(sec.toPath(), changed);
        TarGzUtils.packTarGz(Arrays.asList(sec, out.resolve("I_APP001_20261216.csv.key.sec").toFile()), out.resolve("x.tar").toFile(), tarGz);
        Exception e = assertThrows(Exception.class, () -> SecureFileTransfer.decryptFiles(out + "/", "I_APP001_20261216.csv", receiverKeys));
        assertTrue(e.getMessage().startsWith("MD5"), e.getMessage());
    }

    @Test
    void tarGzExtractsFoldersIntoTheTargetAndPackingFailsOnAMissingFile(@TempDir Path dir) throws Exception {
        byte[] csv = "date,amount\n20261216,100.00\n".getBytes(StandardCharsets.UTF_8);
        File tarGz = dir.resolve("batch.tar.gz").toFile();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(new FileOutputStream(tarGz)))) {
            for (String folder : new String[] {"./", "a/"}) {
                tar.putArchiveEntry(new TarArchiveEntry(folder));
                tar.closeArchiveEntry();
            }
            for (String name : new String[] {"a/x.csv", "b/y.csv"}) {
                TarArchiveEntry entry = new TarArchiveEntry(name);
                entry.setSize(csv.length);
                tar.putArchiveEntry(entry);
                tar.write(csv);
                tar.closeArchiveEntry();
            }
        }
        // the target folder given without a trailing separator
        assertEquals(2, TarGzUtils.extractTarGz(tarGz, dir.resolve("out").toString()).size());
        assertArrayEquals(csv, Files.readAllBytes(dir.resolve("out/a/x.csv")));
        assertArrayEquals(csv, Files.readAllBytes(dir.resolve("out/b/y.csv")));

        File present = dir.resolve("out/a/x.csv").toFile();
        assertThrows(IOException.class, () -> TarGzUtils.packTarGz(Arrays.asList(present, dir.resolve("none.csv").toFile()), dir.resolve("p.tar").toFile(), dir.resolve("p.tar.gz").toFile()));
    }

    @Test
    void dataSourceDigestIsSha256Hex() throws Exception {
        byte[] content = "reconciliation".getBytes(StandardCharsets.UTF_8);
        assertEquals(DigestUtils.sha256Hex(content), new DataSource("r.csv", content).getDigest());
        // digests taken on several threads at once stay right
        assertTrue(IntStream.range(0, 20000).parallel().allMatch(i -> {
            byte[] bytes = ("reconciliation " + i).getBytes(StandardCharsets.UTF_8);
            try {
                return DigestUtils.sha256Hex(bytes).equals(new DataSource("r.csv", bytes).getDigest());
            } catch (IOException e) {
                return false;
            }
        }));
    }
}
