/*
 * Plain data holder for one saved SIM charge, read and written by LastSimTransactionDao. Every
 * field may be null, and a null id means the row has not been inserted yet.
 */
package ir.dranelia.esaj.Structures;

/**
 * A SIM charge the user started, kept for repeating it.
 */
public class LastSimTransaction {
    private Long id;
    private String type;
    private String amount;
    private String number;
    /**
     * The argument order matches table columns 0 to 3, which LastSimTransactionDao.readEntity
     * passes in that order.
     */
    public LastSimTransaction(Long id, String type, String amount, String number) {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.number = number;
    }
    public LastSimTransaction() {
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
}
