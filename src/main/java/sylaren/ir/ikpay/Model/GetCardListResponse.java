/*
 * A data holder for the card-list answer. Its cards reach CardListAdapter through the static
 * Invariants.getCardListResponse, and the error model carries a failure.
 */
package sylaren.ir.ikpay.Model;

import java.util.ArrayList;

/**
 * The cards saved for a mobile number, with the reference number that the next pay command carries.
 */
public class GetCardListResponse {
    /**
     * This stays null until setCards runs. CardListAdapter calls size() on it without a check, so
     * it must be set before that adapter is used.
     */
    private ArrayList<Card> cards;
    private String persianDateTime;
    private String referenceNumber;
    private ErrorModel errorModel;

    public ArrayList<Card> getCards() {
        return cards;
    }

    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    public void setPersianDateTime(String persianDateTime) {
        this.persianDateTime = persianDateTime;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public ErrorModel getErrorModel() {
        return errorModel;
    }

    public void setErrorModel(ErrorModel errorModel) {
        this.errorModel = errorModel;
    }
}
