/*
 * Plain data holder for one row of the NUMBERS table, filled and stored by NumbersDao. A null id
 * means the row has not been inserted yet.
 */
package ir.dranelia.esaj.Structures;

/**
 * A charged mobile number and its operator code.
 */
public class Numbers {
    private Long id;
    private String number;
    private String operator;
    /**
     * The argument order id, number, operator matches table columns 0 to 2.
     */
    public Numbers(Long id, String number, String operator) {
        this.id = id;
        this.number = number;
        this.operator = operator;
    }
    public Numbers() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getNumber() {
        return this.number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getOperator() {
        return this.operator;
    }
    public void setOperator(String operator) {
        this.operator = operator;
    }
}
