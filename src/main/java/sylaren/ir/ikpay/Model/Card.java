/*
 * A plain data holder filled through setters. None of its methods check or transform a value.
 */
package sylaren.ir.ikpay.Model;

/**
 * A card saved at the gateway for a mobile number; only its first six and last four digits are known.
 */
public class Card {
    private String cardIndex;
    private String cardType;
    /**
     * Together with cardNumber4last this is all that is held of the number. CardListAdapter joins
     * the two around six asterisks to show it.
     */
    private String cardNumber6first;
    private String cardNumber4last;
    private String relatedBank;
    /**
     * For a saved card, a pay command takes its card id from this field.
     */
    private String cardId;

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber6first() {
        return cardNumber6first;
    }

    public void setCardNumber6first(String cardNumber6first) {
        this.cardNumber6first = cardNumber6first;
    }

    public String getCardNumber4last() {
        return cardNumber4last;
    }

    public void setCardNumber4last(String cardNumber4last) {
        this.cardNumber4last = cardNumber4last;
    }

    public String getRelatedBank() {
        return relatedBank;
    }

    public void setRelatedBank(String relatedBank) {
        this.relatedBank = relatedBank;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
