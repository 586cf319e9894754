package ir.dranelia.esaj.Structures;

/**
 * Server answer whose extra is plain text (an id, or "-1"); a numeric extra is read as its text.
 */
public class GsonModel {
	boolean result;
	String message;
	String extra;

	public boolean isResult() {
		return result;
	}

	public String getExtra() {
		return extra;
	}
}
