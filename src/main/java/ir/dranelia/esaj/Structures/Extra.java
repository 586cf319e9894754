/*
 * Holds one internet package row, which ExtraDao maps column by column; every field is nullable,
 * and every value except the key is kept as a string.
 */
package ir.dranelia.esaj.Structures;

/**
 * Internet package row from the InternetPackages list; id comes from the server, so a new download replaces the old rows.
 */
public class Extra {
    /**
     * Boxed, so a null id means not yet stored; ExtraDao then lets SQLite assign the row id and
     * writes it back here.
     */
    private Long id;
    private String name;
    /**
     * Amount is text, so any arithmetic on it needs parsing by the caller.
     */
    private String amount;
    private String profileID;
    private String categoryID;
    private String category;
    private String parentID;
    private String parent;
    /**
     * Argument order matches the table column order that ExtraDao.readEntity reads, id first and
     * parent last.
     */
    public Extra(Long id, String name, String amount, String profileID, String categoryID, String category, String parentID, String parent) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.profileID = profileID;
        this.categoryID = categoryID;
        this.category = category;
        this.parentID = parentID;
        this.parent = parent;
    }
    /**
     * Leaves every field null, for code that fills the entity through setters.
     */
    public Extra() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAmount() {
        return this.amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getProfileID() {
        return this.profileID;
    }
    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }
    public String getCategoryID() {
        return this.categoryID;
    }
    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }
    public String getCategory() {
        return this.category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public String getParentID() {
        return this.parentID;
    }
    public void setParentID(String parentID) {
        this.parentID = parentID;
    }
    public String getParent() {
        return this.parent;
    }
    public void setParent(String parent) {
        this.parent = parent;
    }
}
