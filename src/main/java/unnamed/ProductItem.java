package unnamed;

import java.io.Serializable;

/** A price row: the amount, the SMS short code or service id and the SMS keyword (the fourth value is not used). */
public class ProductItem implements Serializable {
    private final String price;
    private final String code;
    private final String keyword;

    public ProductItem(String price, String code, String keyword, String extra) {
        this.price = price;
        this.code = code;
        this.keyword = keyword;
    }

    public String getPrice() {
        return price;
    }

    public String getCode() {
        return code;
    }

    public String getKeyword() {
        return keyword;
    }
}
