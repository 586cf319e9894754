/*
 * Holds one transaction's thirteen text fields and lets Android pass the object between components
 * as a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package ir.dranelia.esaj.Structures;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionInfo implements Parcelable {
	public String type, referenceCode, message, paymentID, mobile, wimax,
			result, date, time, chargeMethod, score, amount, profileID;

	public TransactionInfo() {
		this.type = null;
		this.referenceCode = null;
		this.message = null;
		this.paymentID = null;
		this.mobile = null;
		this.wimax = null;
		this.result = null;
		this.date = null;
		this.time = null;
		this.chargeMethod = null;
		this.score = null;
		this.amount = null;
		this.profileID = null;
	}

	/**
	 * Parcels carry no field names, so the reads must follow writeToParcel's order exactly; e.g.
	 * the third read fills message because message is written third.
	 */
	public TransactionInfo(Parcel in) {
		// Create TransactionInfo Object from Parcelable
		this.type = in.readString();
		this.referenceCode = in.readString();
		this.message = in.readString();
		this.paymentID = in.readString();
		this.mobile = in.readString();
		this.wimax = in.readString();
		this.result = in.readString();
		this.date = in.readString();
		this.time = in.readString();
		this.chargeMethod = in.readString();
		this.score = in.readString();
		this.amount = in.readString();
		this.profileID = in.readString();
	}

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// A null field is written as a null string and reads back as null, so unset fields survive
		// the round trip.
		parcel.writeString(this.type);
		parcel.writeString(this.referenceCode);
		parcel.writeString(this.message);
		parcel.writeString(this.paymentID);
		parcel.writeString(this.mobile);
		parcel.writeString(this.wimax);
		parcel.writeString(this.result);
		parcel.writeString(this.date);
		parcel.writeString(this.time);
		parcel.writeString(this.chargeMethod);
		parcel.writeString(this.score);
		parcel.writeString(this.amount);
		parcel.writeString(this.profileID);
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild TransactionInfo objects
	 * and arrays from parcels.
	 */
	public static final Parcelable.Creator<TransactionInfo> CREATOR = new Parcelable.Creator<TransactionInfo>() {

		@Override
		public TransactionInfo createFromParcel(Parcel in) {
			return new TransactionInfo(in);
		}

		@Override
		public TransactionInfo[] newArray(int i) {
			// Returns an array of i null slots for Android to fill.
			return new TransactionInfo[i];
		}
	};
}
