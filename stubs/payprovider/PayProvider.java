/*
 * Stand-in for the payment provider (the billing service that takes the money for WeChat pay and
 * Alipay; not rebuilt). Every payment answers unpaid. Only a test's own call (answerPaid) makes it
 * answer paid, and then it reports the paid order to the merchant, as the provider's notice to the
 * hospital service would.
 */
package payprovider;

public final class PayProvider {
    /** Where the provider reports a paid order (the hospital service). */
    public interface Merchant {
        void paid(String orderguid);
    }

    public static Merchant merchant;
    private static boolean paid;

    private PayProvider() {
    }

    /** For a test only: whether the payments that follow answer paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /** The outcome of paying the order: true when paid. */
    public static boolean pay(String orderguid) {
        if (paid && merchant != null) {
            merchant.paid(orderguid);
        }
        return paid;
    }
}
