package sylaren.ir.ikpay.Security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the key of the payment web site ("no trust" button): DES in ECB mode with PKCS5 padding, keyed with the
 * eight characters of the day (yyyyMMdd), written as lower-case hex for the URL.
 */
public class EncryptionSite {
    private final Cipher cipher;

    public EncryptionSite() throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
    }

    public String encryptInByte2(byte[] data, String dateKey) throws BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dateKey.getBytes(), "DES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
