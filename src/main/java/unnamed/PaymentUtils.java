package unnamed;

/** The name the payment classes use for Utils. */
public class PaymentUtils extends Utils {
}
