package ir.dranelia.esaj.iBHelper;

/**
 * Passes preference values on their way into and out of storage. MyApplication.ENCRYPTED decides
 * whether they are ciphered; it is false and no cipher is set up, so both directions give the
 * value back as it came, null included.
 */
public class Security {
    private final String source;

    private Security(String source) {
        this.source = source;
    }

    public static Security getSource(String source) {
        return new Security(source);
    }

    public String Encrypt() {
        return plain();
    }

    public String Decrypt() {
        return plain();
    }

    private String plain() {
        if (MyApplication.ENCRYPTED)
            throw new UnsupportedOperationException("ENCRYPTED is on but no cipher is set up");
        return source;
    }
}
