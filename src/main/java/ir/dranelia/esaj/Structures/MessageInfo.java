/*
 * Mutable holder for a message text with its date and time strings, all null until set.
 */
package ir.dranelia.esaj.Structures;

public class MessageInfo {
	public String message, date, time;

	public MessageInfo() {
		this.message = null;
		this.date = null;
		this.time = null;
	}
}
