package ir.dranelia.esaj.Structures;

import com.google.gson.annotations.SerializedName;

/**
 * Verify answer: extra.profile holds the registered user's fields.
 */
public class UserInfo {
	boolean result;
	String message;
	Extra extra;

	/**
	 * Nested so the name does not clash with the entity Extra elsewhere in this package.
	 */
	public static class Extra {
		Profile profile;

		public Profile getProfile() {
			return profile;
		}
	}

	public static class Profile {
		/**
		 * The rest of the app spells the key customerID, so both spellings are read.
		 */
		@SerializedName(value = "customerId", alternate = {"customerID"})
		String customerId;
		String firstName, lastName, email, score;

		public String getCustomerId() {
			return customerId;
		}

		public String getFirstName() {
			return firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public String getEmail() {
			return email;
		}

		public String getScore() {
			return score;
		}
	}

	public boolean isResult() {
		return result;
	}

	public Extra getExtra() {
		return extra;
	}
}
