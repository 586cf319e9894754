/*
 * Holds one pushed message row, stored in FCM_MESSAGE through FcmMessageDao; the boxed id is null
 * until the row is inserted, and datetime is kept as text.
 */
package ir.dranelia.esaj.Structures;

/**
 * Text message pushed by FCM; message holds HTML.
 */
public class FcmMessage {
    private Long id;
    private String title;
    private String message;
    private String datetime;
    /**
     * Argument order matches the column order FcmMessageDao.readEntity reads: id, title, message,
     * datetime.
     */
    public FcmMessage(Long id, String title, String message, String datetime) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.datetime = datetime;
    }
    public FcmMessage() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getMessage() {
        return this.message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getDatetime() {
        return this.datetime;
    }
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
