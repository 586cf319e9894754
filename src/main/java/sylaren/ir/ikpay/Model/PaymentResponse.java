package sylaren.ir.ikpay.Model;

/**
 * The answer to a pay command. Code 0 with no error model is a paid answer; the track code is the gateway's reference number.
 */
public class PaymentResponse {
    private int code;
    private String message;
    private String trackCode;
    private ErrorModel errorModel;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTrackCode() {
        return trackCode;
    }

    public void setTrackCode(String trackCode) {
        this.trackCode = trackCode;
    }

    public ErrorModel getErrorModel() {
        return errorModel;
    }

    public void setErrorModel(ErrorModel errorModel) {
        this.errorModel = errorModel;
    }
}
