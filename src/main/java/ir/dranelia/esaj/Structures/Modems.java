/*
 * Entity for one row of the modems table that ModemsDao reads and writes, holding a numeric key
 * and three text fields.
 */
package ir.dranelia.esaj.Structures;

public class Modems {
    /**
     * Boxed so that null can mean "not stored yet"; ModemsDao then lets SQLite pick the key and
     * writes it back here after the insert.
     */
    private Long id;
    String modemType;
    String modemID;
    String modemName;
    /**
     * All-field constructor that ModemsDao.readEntity uses to build an object from a cursor row,
     * with the arguments in column order.
     */
    public Modems(Long id, String modemType, String modemID, String modemName) {
        this.id = id;
        this.modemType = modemType;
        this.modemID = modemID;
        this.modemName = modemName;
    }
    /**
     * Leaves every field null, which suits building a new row whose id the insert will assign.
     */
    public Modems(){
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getModemType() {
        return this.modemType;
    }
    public void setModemType(String modemType) {
        this.modemType = modemType;
    }
    public String getModemID() {
        return this.modemID;
    }
    public void setModemID(String modemID) {
        this.modemID = modemID;
    }
    public String getModemName() {
        return this.modemName;
    }
    public void setModemName(String modemName) {
        this.modemName = modemName;
    }
}
