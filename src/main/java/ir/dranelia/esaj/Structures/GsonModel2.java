/*
 * Gson data model for a server reply made of a result flag, a message and a nested Extra object of
 * settings. Fields without an annotation are filled from JSON keys that match their names exactly,
 * while annotated fields take a differently named key.
 */
package ir.dranelia.esaj.Structures;

import com.google.gson.annotations.SerializedName;

public class GsonModel2 {

	/**
	 * A primitive, so it stays false when the JSON has no "result" key.
	 */
	boolean result;

	public class Extra {
		/**
		 * These names match their JSON keys exactly, including capitals and underscores, so
		 * renaming one breaks how it is read.
		 */
		String id, MyEsaj_iOS, Payment_iOS,
				MyEsajVersion_iOS, iPaymentVersion_iOS;
		@SerializedName("MyEsaj_Android")
		String esajTS;
		@SerializedName("MyEsajVersion_Android")
		String esajVersion;
		@SerializedName("Payment_Android")
		String irankishTS;
		@SerializedName("PaymentVersion_Android")
		String irankishVersion;
		@SerializedName("irancell_internetPackages")
		String netPackages;
		/**
		 * Boxed Float, so an absent or null "tax" key leaves it null instead of 0; callers must
		 * check for null before unboxing.
		 */
		Float tax;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNetPackages() {
			return netPackages;
		}

		public void setNetPackages(String netPackages) {
			this.netPackages = netPackages;
		}

		public Float getTax() {
			return tax;
		}

		public void setTax(Float tax) {
			this.tax = tax;
		}

		public String getEsajTS() {
			return esajTS;
		}

		public void setEsajTS(String esajTS) {
			this.esajTS = esajTS;
		}

		public String getMyEsaj_iOS() {
			return MyEsaj_iOS;
		}

		public void setMyEsaj_iOS(String myEsaj_iOS) {
			MyEsaj_iOS = myEsaj_iOS;
		}

		public String getIrankishTS() {
			return irankishTS;
		}

		public void setIrankishTS(String irankishTS) {
			this.irankishTS = irankishTS;
		}

		public String getPayment_iOS() {
			return Payment_iOS;
		}

		public void setPayment_iOS(String payment_iOS) {
			Payment_iOS = payment_iOS;
		}

		public String getEsajVersion() {
			return esajVersion;
		}

		public void setEsajVersion(String esajVersion) {
			this.esajVersion = esajVersion;
		}

		public String getMyEsajVersion_iOS() {
			return MyEsajVersion_iOS;
		}

		public void setMyEsajVersion_iOS(String myEsajVersion_iOS) {
			MyEsajVersion_iOS = myEsajVersion_iOS;
		}

		public String getIrankishVersion() {
			return irankishVersion;
		}

		public void setIrankishVersion(String irankishVersion) {
			this.irankishVersion = irankishVersion;
		}

		public String getiPaymentVersion_iOS() {
			return iPaymentVersion_iOS;
		}

		public void setiPaymentVersion_iOS(String iPaymentVersion_iOS) {
			this.iPaymentVersion_iOS = iPaymentVersion_iOS;
		}

	}

	String message;
	/**
	 * Filled from the "extra" JSON object and null when the reply has no such key.
	 */
	Extra extra;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public Extra getExtra() {
		return extra;
	}

	public void setExtra(Extra extra) {
		this.extra = extra;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
