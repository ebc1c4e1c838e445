package com.dorsator.sdk.pay;

/**
 * One row of ListViewAdapter: a name, its value and the id it stands for.
 */
public class Bean {
    /**
     * All three are stored as given; none is checked for null or empty.
     */
    private String name;
    private String value;
    private String pkid;

    public Bean(String name, String value, String pkid) {
        this.name = name;
        this.value = value;
        this.pkid = pkid;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getPkid() {
        return pkid;
    }
}
