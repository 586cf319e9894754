package ir.dranelia.esaj.Structures;

/**
 * ChargeResult answer: extra is the finished transaction.
 */
public class GsonModel3 {
	boolean result;
	String message;
	FcmTransaction extra;

	public boolean isResult() {
		return result;
	}

	public FcmTransaction getExtra() {
		return extra;
	}

	public String getMessage() {
		return message;
	}
}
