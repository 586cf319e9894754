package ir.dranelia.esaj.iBHelper;

/**
 * Passes preference values on their way into and out of storage. MyApplication.ENCRYPTED is false
 * and nothing reads it, so both directions give the value back as it came, null included.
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
        return source;
    }

    public String Decrypt() {
        return source;
    }
}
