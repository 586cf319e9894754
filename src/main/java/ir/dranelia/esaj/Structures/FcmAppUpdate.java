package ir.dranelia.esaj.Structures;

/**
 * App update pushed by FCM: type "1" or "3", the download url and the file name.
 */
public class FcmAppUpdate {
	String type, url, name;

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
