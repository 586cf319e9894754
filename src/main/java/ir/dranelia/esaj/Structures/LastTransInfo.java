/*
 * Mutable holder for five text fields of one transaction, each null until the caller sets it.
 */
package ir.dranelia.esaj.Structures;

public class LastTransInfo {
	public String number, amount, type, desc, id;

	public LastTransInfo() {
		this.number = null;
		this.amount = null;
		this.type = null;
		this.desc = null;
		this.id = null;
	}
}
