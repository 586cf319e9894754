package sylaren.ir.ikpay.Model;

/**
 * Holder type of Invariants.confirmPaymentRequest; no code fills it, since ConfirmPaymentService takes its values
 * as arguments.
 */
public class ConfirmPaymentRequest {
}
