package sylaren.ir.ikpay.Model;

/**
 * An error from the gateway or from the app: its code, the message shown and an optional track (reference) number.
 */
public class ErrorModel {
    private int code;
    private String message;
    private String track;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTrack() {
        return track;
    }
}
