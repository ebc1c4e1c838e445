/*
 * Carries the identifiers of one order and builds order codes by joining a prefix, a zero-padded
 * channel id and a sequence supplied by the caller. Every field is fixed in the constructor, so
 * one builder puts the same prefix on every sequence. Both build methods reject operator 4.
 */
package unnamed;

import java.io.Serializable;

public class OrderCodeBuilder implements Serializable {

    private final int version = 2;

    private final int operator;

    private final int channelId;

    private final int categoryId;

    private final int paymentId;

    private final String keyword;

    private final String timestamp;

    public OrderCodeBuilder(int operator, int channelId, int categoryId, int paymentId, String keyword) {
        this.operator = operator;
        this.channelId = channelId;
        this.categoryId = categoryId;
        this.paymentId = paymentId;
        this.keyword = keyword;
        // Keeps only the last four digits of the millisecond clock, with no padding. A count
        // ending in ...12345 gives "2345", and one ending in ...0042 gives "42".
        this.timestamp = String.valueOf(System.currentTimeMillis() % 10000);
    }

    /**
     * Prepends one copy of padding for each character val is short of length. A val longer than
     * length throws IllegalArgumentException.
     */
    private String padLeft(String val, int length, String padding) {
        if (val.length() > length) {
            throw new IllegalArgumentException(val + " length can not be more than "+length);
        }
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<length - val.length(); i++) {
            sb.append(padding);
        }
        sb.append(val);
        return sb.toString();
    }

    public String buildCode(String orderSequence) {
        if (operator == 4) {
            throw new IllegalArgumentException("not support operator");
        }
        // With channelId 37, buildCode("991") gives "2" + "0037" + "991" = "20037991". A channelId
        // longer than four characters, such as 10000, throws from padLeft.
        return padLeft(String.valueOf(version),1,"0") +
                padLeft(String.valueOf(channelId),4,"0") + orderSequence;
    }
    public String buildAltCode(String orderSequence) {
        if (operator == 4) {
            throw new IllegalArgumentException("not support operator");
        }
        // Same layout as buildCode with a literal "6" as the first character, so channelId 37 and
        // "991" give "60037991".
        return "6" +
                padLeft(String.valueOf(channelId),4,"0") + orderSequence;
    }
}
