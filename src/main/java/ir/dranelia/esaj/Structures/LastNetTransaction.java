/*
 * Plain data holder for one saved internet-package purchase, read and written by
 * LastNetTransactionDao through its getters, setters and six-argument constructor. Every field may
 * be null. A null id marks an object whose row has not been inserted yet, and the DAO fills it
 * with the row id after insert.
 */
package ir.dranelia.esaj.Structures;

/**
 * An internet package purchase the user started, kept for repeating it; pId is the package profileID.
 */
public class LastNetTransaction {
    private Long id;
    private String type;
    private String amount;
    private String number;
    private String description;
    private String pId;
    /**
     * The argument order matches the table columns 0 to 5, so LastNetTransactionDao.readEntity can
     * pass the cursor values straight in that order.
     */
    public LastNetTransaction(Long id, String type, String amount, String number, String description, String pId) {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.number = number;
        this.description = description;
        this.pId = pId;
    }
    public LastNetTransaction() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getAmount() {
        return this.amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getNumber() {
        return this.number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getPId() {
        return this.pId;
    }
    public void setPId(String pId) {
        this.pId = pId;
    }
}
