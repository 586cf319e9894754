/*
 * Mutable holder for one package entry: its id, name and amount, plus the ids and names of its
 * profile, category and parent, all strings and null until set.
 */
package ir.dranelia.esaj.Structures;

public class Packages {
	public String id, name, amount, profileID, categoryID, category, parentID,
			parent;

	public Packages() {
		this.id = null;
		this.name = null;
		this.amount = null;
		this.profileID = null;
		this.categoryID = null;
		this.category = null;
		this.parentID = null;
		this.parent = null;
	}
}
