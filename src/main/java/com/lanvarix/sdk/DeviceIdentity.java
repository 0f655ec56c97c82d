/*
 * Finds the first network interface that is up, is not loopback and has a six-byte hardware
 * address. It exposes that MAC as uppercase hyphenated hex, plus the CRC32 of that text. The
 * values sit in a holder class that is initialised lazily, so the scan runs when a static getter
 * is first used and the results stay fixed for the process. Lookup failures become null.
 */
package com.lanvarix.sdk;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.CRC32;

public final class DeviceIdentity {

    private static class DeviceIdHolder {

        /**
         * Each of these two fields runs its own interface scan, once, while the holder is
         * initialised.
         */
        private static final String macAddress = readMacAddress();
        private static final String macCrc     = computeMacCrc();
        private static final DeviceIdentity    INSTANCE          = new DeviceIdentity();

    }

    public static DeviceIdentity getInstance() {
        return DeviceIdHolder.INSTANCE;
    }

    public static String getMacAddress() {
        return DeviceIdHolder.macAddress;
    }

    public static String getMacCrc() {
        return DeviceIdHolder.macCrc;
    }

    public static void printSamples(String[] argv) throws Exception {
        for (int i = 0; i < 100; i++) {
            String mac = findMacAddress();
            System.out.print(i);
            System.out.print("  ");
            System.out.print(mac);
            System.out.print(" ");
            System.out.println(crc32Hex(mac));
        }
    }

    public static String computeMacCrc() {
        try {
            return crc32Hex(findMacAddress());
        } catch (Exception e) {
            return null;
        }
    }
    public static String readMacAddress() {
        try{
            return findMacAddress();
        } catch (Exception e){
            return null;
        }

    }

    /**
     * Returns an empty string when no interface qualifies; exceptions from the enumeration reach
     * the callers, which turn them into null.
     */
    private static String findMacAddress() throws Exception {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface current = interfaces.nextElement();
            if (null == current) {
                continue;
            }

            byte[] addr = current.getHardwareAddress();

            if (!current.isUp() || current.isLoopback() || null == addr || addr.length != 6) {
                continue;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0, len = addr.length; i < len; i++) {
                // Each byte becomes two hex digits from its high and low nibbles, so 0x0A gives
                // "0a", and a full address reads like 00-1A-2B-3C-4D-5E after uppercasing.
                sb.append(Integer.toHexString((addr[i] & 0xF0) >> 4));
                sb.append(Integer.toHexString(addr[i] & 0x0F));
                if (i < len - 1) {
                    sb.append("-");
                }
            }
            return sb.toString().toUpperCase();
        }
        return "";
    }

    private static String crc32Hex(String str) {
        if (null == str) {
            return "";
        }
        byte[] bts  = str.getBytes(StandardCharsets.UTF_8);
        CRC32 crc32 = new CRC32();
        for (byte b : bts) {
            crc32.update(b);
        }
        // getValue is an unsigned 32-bit value, printed as lowercase hex without leading zeros, so
        // the result can be shorter than eight characters.
        return Long.toHexString(crc32.getValue());
    }

    private DeviceIdentity() {
    }

}
