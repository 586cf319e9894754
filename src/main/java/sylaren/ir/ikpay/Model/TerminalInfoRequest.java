package sylaren.ir.ikpay.Model;

/**
 * Asks the gateway for the terminal behind an auth code (the terminal code).
 */
public class TerminalInfoRequest {
    private String userName;
    private String password;
    private String terminalCode;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }
}
