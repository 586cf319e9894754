/*
 * A data holder filled through setters. Either the terminal fields or the error model describe how
 * one auth-code look-up ended.
 */
package sylaren.ir.ikpay.Model;

/**
 * The terminal the gateway knows for an auth code, or the error that stopped the look-up.
 */
public class TerminalInfoResponse {
    private String name;
    private String terminalId;
    private String merchant;
    /**
     * A non-null value marks a look-up that failed.
     */
    private ErrorModel errorModel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public ErrorModel getErrorModel() {
        return errorModel;
    }

    public void setErrorModel(ErrorModel errorModel) {
        this.errorModel = errorModel;
    }
}
