// Stand-in for an outside string decryptor with obfuscated names (no registry serves it).
// It decrypts nothing: every text it is asked for comes back empty.
package ijiami_1011.s.s;

public final class s {
    public static String d(byte[] data, String key) {
        return "";
    }
}
