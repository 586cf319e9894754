package sylaren.ir.ikpay.Utility;

import android.content.Context;

import sylaren.ir.ikpay.Model.ConfirmPaymentRequest;
import sylaren.ir.ikpay.Model.ErrorModel;
import sylaren.ir.ikpay.Model.GetCardListResponse;
import sylaren.ir.ikpay.Model.PaymentRequest;
import sylaren.ir.ikpay.Model.PaymentResponse;
import sylaren.ir.ikpay.Model.TerminalInfoRequest;
import sylaren.ir.ikpay.Model.TerminalInfoResponse;

/**
 * Process-wide shared state kept in static fields, so every screen reads and writes the same
 * values. The object fields start as null and stay null until some caller assigns them, so readers
 * must handle null.
 */
public class Invariants {
    public static Context context = null;
    public static PaymentRequest paymentRequest = null;
    public static PaymentResponse paymentResponse = null;
    public static ConfirmPaymentRequest confirmPaymentRequest = null;
    public static ErrorModel errorModel = null;
    public static TerminalInfoRequest terminalInfoRequest = null;
    public static TerminalInfoResponse terminalInfoResponse = null;

    public static String mobileNumber = null;
    public static GetCardListResponse getCardListResponse = null;
    public static String cardToSave = null;
    /**
     * Base address of the payment gateway, which the services append their command to: R.string.url, or the system
     * property ikpay.url when set. PaymentRequestActivity sets it.
     */
    public static String url = null;


    /**
     * Plain string, not parsed as a number anywhere in these files.
     */
    public static String version = "2.0";

    /**
     * Defaults to false until assigned.
     */
    public static boolean isFarsiNeeded;
}
