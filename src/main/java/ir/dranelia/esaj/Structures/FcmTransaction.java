/*
 * Holds one transaction result row, stored in FCM_TRANSACTION through FcmTransactionDao. All
 * fields except result are nullable; result is a primitive boolean, so it always has a value, and
 * an object built with the empty constructor reports false until it is set.
 */
package ir.dranelia.esaj.Structures;

/**
 * Transaction result pushed by FCM or returned by ChargeResult; Gson fills it by field name.
 */
public class FcmTransaction {
    /**
     * Boxed id: null until FcmTransactionDao inserts the row and writes the assigned rowid back.
     */
    private Long id;
    private String referenceCode;
    private String message;
    private String paymentID;
    /**
     * Primitive, so a missing value reads as false rather than null; the table stores it as a NOT
     * NULL integer, 0 or 1.
     */
    private boolean result;
    /**
     * datetime, score and amount are held as text; this class does no parsing or range check on
     * them.
     */
    private String datetime;
    private String chargeMethod;
    private String mobile;
    private String wimax;
    private String score;
    private String amount;
    private String profileID;
    /**
     * Twelve arguments in table column order, id first and profileID last, as
     * FcmTransactionDao.readEntity passes them.
     */
    public FcmTransaction(Long id, String referenceCode, String message, String paymentID, boolean result, String datetime, String chargeMethod, String mobile, String wimax, String score, String amount, String profileID) {
        this.id = id;
        this.referenceCode = referenceCode;
        this.message = message;
        this.paymentID = paymentID;
        this.result = result;
        this.datetime = datetime;
        this.chargeMethod = chargeMethod;
        this.mobile = mobile;
        this.wimax = wimax;
        this.score = score;
        this.amount = amount;
        this.profileID = profileID;
    }
    /**
     * Leaves result false and every other field null.
     */
    public FcmTransaction() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getReferenceCode() {
        return this.referenceCode;
    }
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }
    public String getMessage() {
        return this.message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getPaymentID() {
        return this.paymentID;
    }
    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }
    /**
     * FcmTransactionDao binds this value as 1 or 0.
     */
    public boolean getResult() {
        return this.result;
    }
    /**
     * Setting false cannot later be told apart from never setting it.
     */
    public void setResult(boolean result) {
        this.result = result;
    }
    public String getDatetime() {
        return this.datetime;
    }
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
    public String getChargeMethod() {
        return this.chargeMethod;
    }
    public void setChargeMethod(String chargeMethod) {
        this.chargeMethod = chargeMethod;
    }
    public String getMobile() {
        return this.mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getWimax() {
        return this.wimax;
    }
    public void setWimax(String wimax) {
        this.wimax = wimax;
    }
    public String getScore() {
        return this.score;
    }
    public void setScore(String score) {
        this.score = score;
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
}
