package ir.dranelia.esaj.Structures;

import java.util.List;

/**
 * InternetPackages answer: extra is the list of package rows.
 */
public class NetPackages {
	boolean result;
	String message;
	List<Extra> extra;

	public boolean isResult() {
		return result;
	}

	public List<Extra> getExtra() {
		return extra;
	}

	public void setExtra(List<Extra> extra) {
		this.extra = extra;
	}
}
