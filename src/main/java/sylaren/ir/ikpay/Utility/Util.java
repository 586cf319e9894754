/*
 * Static helpers that check a mobile number's prefix, map a card's first six digits to a fixed
 * label, group a 16-character card number with dashes, and validate card numbers with digit,
 * length and Luhn checks. The methods share no state. validateCardNumber is the only one that
 * calls another (isNumeric).
 */
package sylaren.ir.ikpay.Utility;

public class Util {

    /**
     * Each pattern is matched against the whole string but allows any number of trailing digits,
     * so "0912" passes as well as an 11-digit number. A null argument throws.
     */
    public static boolean checkMobileNumber(String mobileNumber) {
        if (mobileNumber.matches("^091[0-9]*")
                || mobileNumber.matches("^093[0-9]*")
                || mobileNumber.matches("^092[0-9]*")
                || mobileNumber.matches("^0901[0-9]*")
                || mobileNumber.matches("^0902[0-9]*")) {
            return true;
        }
        return false;
    }

    /**
     * Looks up only the first six characters, so input shorter than six characters throws.
     */
    public static String getCardType(String cardNumber) {
        String prefix = cardNumber.substring(0, 6);
        if (prefix.equals("502806")) {
            return "بانک شهر";
        } else if (prefix.equals("502908")) {
            return "بانک توسعه تعاون";
        } else if (prefix.equals("502838")) {
            return "بانک دی";
        } else if (prefix.equals("589210")) {
            return "بانک سپه";
        } else if (prefix.equals("589463")) {
            return "بانک رفاه";
        } else if (prefix.equals("603769")) {
            return "بانک صادرات ایران";
        } else if (prefix.equals("603770")) {
            return "بانک کشاورزی";
        } else if (prefix.equals("603799")) {
            return "بانک ملی";
        } else if (prefix.equals("610433")) {
            return "بانک ملت";
        } else if (prefix.equals("621986")) {
            return "بانک سامان";
        } else if (prefix.equals("636214")) {
            return "بانک آینده";
        } else if (prefix.equals("622106")) {
            return "بانک پارسیان";
        } else if (prefix.equals("627353")) {
            return "بانک تجارت";
        } else if (prefix.equals("627381")) {
            return "بانک انصار";
        } else if (prefix.equals("627412")) {
            return "بانک اقتصاد نوین";
        } else if (prefix.equals("627488")) {
            return "بانک کارآفرین";
        } else if (prefix.equals("627648")) {
            return "بانک توسعه صادرات";
        } else if (prefix.equals("627760")) {
            return "پست بانک ایران";
        } else if (prefix.equals("627961")) {
            return "بانک صنعت و معدن";
        } else if (prefix.equals("628023")) {
            return "بانک مسکن";
        } else if (prefix.equals("639346")) {
            return "بانک سینا";
        } else if (prefix.equals("639347")) {
            return "بانک پاسارگاد";
        } else if (prefix.equals("639637")) {
            return "بانک سرمایه";
        } else if (prefix.equals("504706") || prefix.equals("628157")) {
            return "موسسه مالی اعتباری توسعه";
        } else if (prefix.equals("606373")) {
            return "بانک قرض الحسنه مهر ایران";
        } else if (prefix.equals("505426")) {
            return "بانک گردشگری";
        } else if (prefix.equals("505785")) {
            return "بانک ایران زمین";
        } else {
            return "سایر";
        }
    }

    /**
     * Only the length is checked, not the characters: "1234567890123456" becomes
     * "1234-5678-9012-3456", and any other length, including already-dashed input, gives the
     * all-zero placeholder.
     */
    public static String getInCardFormat(String cardNumber) {
        if (cardNumber.length() == 16)
            cardNumber = cardNumber.substring(0, 4) + "-" + cardNumber.substring(4, 8) + "-" + cardNumber.substring(8, 12) + "-" + cardNumber.substring(12, 16);
        else
            cardNumber = "0000-0000-0000-0000";
        return cardNumber;
    }

    /**
     * The prefix check runs on the raw input before dashes are removed, so input shorter than six
     * characters throws. Those prefixes skip only the checksum, not the digit and length checks.
     */
    public static boolean validateCardNumber(String cardNumber) {
        // Computed before the prefix check because only the exempt prefixes return it. The other
        // paths repeat the same two checks separately below.
        boolean isValid = isNumeric(cardNumber.replace("-", "")) && cardNumber.replace("-", "").length() == 16;

        // These prefixes are accepted without checksum validation
        if (
                cardNumber.substring(0, 6).equals("627353") || //Tejarat
                        cardNumber.substring(0, 6).equals("505801") ||
                        cardNumber.substring(0, 6).equals("639599")
                )
            return isValid;

        String trimmedCardNumber = cardNumber.replace("-", "");

        if (!isNumeric(trimmedCardNumber))
            return false;

        if (trimmedCardNumber.length() != 16)
            return false;

        // Luhn checksum
        int sum = 0;
        // The rightmost digit is not doubled. Doubling starts with the second digit from the right
        // and then takes every other digit.
        boolean alternate = false;
        for (int i = trimmedCardNumber.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(trimmedCardNumber.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // Same as subtracting 9 from the doubled value: a digit 8 doubles to 16, and
                    // 16 % 10 + 1 = 7.
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        // For example, 4111111111111111 sums to 30 and passes.
        return (sum % 10 == 0);
    }

    /**
     * Null, empty and whitespace-only strings are rejected. Any embedded space or dash also fails,
     * because it is not a digit.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.trim().length() == 0)
            return false;
        char[] chars = str.toCharArray();
        // Character.isDigit also accepts non-ASCII Unicode digits. Integer.parseInt in the
        // checksum loop accepts them too.
        for (char aChar : chars) {
            if (!Character.isDigit(aChar)) {
                return false;
            }
        }
        return true;
    }
}
