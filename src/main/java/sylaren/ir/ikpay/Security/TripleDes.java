package sylaren.ir.ikpay.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the gateway commands: Triple-DES (DESede) in CBC mode with PKCS5 padding, written as lower-case hex so the
 * result can stand as a URL path segment. KEY and IV are this project's own values, shared with the gateway
 * (stubs/server/GatewayServer uses them to decrypt).
 */
public class TripleDes {
    public static final String KEY = "q7Lx2Vd9Rm4Tp8Wz1Bn6Kc3F";
    public static final String IV = "Hs5Jd0Gf";

    /**
     * Never throws: the callers build their URL outside any try, so a failure gives "".
     */
    public static String encryptCBCHEX(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DESede"),
                    new IvParameterSpec(IV.getBytes("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(plain)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
