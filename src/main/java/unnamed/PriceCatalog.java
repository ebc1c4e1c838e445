/*
 * Static factories that each build a new HashMap from decimal amount strings to ProductItem
 * entries. In every entry, the key equals the item's first constructor argument and the fourth
 * argument is empty. Each call creates a fresh map, so a caller that edits the result does not
 * change what later calls return. The catalogs differ in which amounts they list and in the second
 * and third arguments. Some give each amount its own numeric code, some share one code across all
 * amounts with a different text per amount, and two leave both blank.
 */
package unnamed;

import java.util.HashMap;

public class PriceCatalog {

    /**
     * 23 amounts from "500" to "25000", each with its own seven-digit second argument and an empty
     * third. Keys must match the text exactly, so "1500" finds the item built with "4192009",
     * while "01500" or "1,500" find nothing.
     */
    public static HashMap<String, ProductItem> getCatalogA(){

        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("500", new ProductItem("500","4192007","",""));
        items.put("900", new ProductItem("900","4192032","",""));
        items.put("1000", new ProductItem("1000","4192008","",""));
        items.put("1500", new ProductItem("1500","4192009","",""));
        items.put("1900", new ProductItem("1900","4192016","",""));
        items.put("2000", new ProductItem("2000","4192010","",""));
        items.put("2500", new ProductItem("2500","4192011","",""));
        items.put("2900", new ProductItem("2900","4192017","",""));
        items.put("3000", new ProductItem("3000","4192012","",""));
        items.put("3500", new ProductItem("3500","4192018","",""));
        items.put("3900", new ProductItem("3900","4192013","",""));
        items.put("4900", new ProductItem("4900","4192019","",""));
        items.put("5000", new ProductItem("5000","4192014","",""));
        items.put("5900", new ProductItem("5900","4192020","",""));
        items.put("6900", new ProductItem("6900","4192021","",""));
        items.put("7900", new ProductItem("7900","4192022","",""));
        items.put("8900", new ProductItem("8900","4192023","",""));
        items.put("9900", new ProductItem("9900","4192024","",""));
        items.put("10000", new ProductItem("10000","4192015","",""));
        items.put("14900", new ProductItem("14900","4192025","",""));
        // These three second arguments are the same as those of the same amounts in getCatalogB.
        items.put("15000", new ProductItem("15000","4192066","",""));
        items.put("20000", new ProductItem("20000","4192067","",""));
        items.put("25000", new ProductItem("25000","4192068","",""));

        return items;
    }

    /**
     * Same 23 keys as getCatalogA. Up to "14900", every amount has a different second argument
     * from getCatalogA: "500" maps to "4192034" here and to "4192007" there.
     */
    public static HashMap<String, ProductItem> getCatalogB(){

        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("500", new ProductItem("500","4192034","",""));
        items.put("900", new ProductItem("900","4192047","",""));
        items.put("1000", new ProductItem("1000","4192035","",""));
        items.put("1500", new ProductItem("1500","4192036","",""));
        items.put("1900", new ProductItem("1900","4192048","",""));
        items.put("2000", new ProductItem("2000","4192037","",""));
        items.put("2500", new ProductItem("2500","4192038","",""));
        items.put("2900", new ProductItem("2900","4192049","",""));
        items.put("3000", new ProductItem("3000","4192039","",""));
        items.put("3500", new ProductItem("3500","4192040","",""));
        items.put("3900", new ProductItem("3900","4192050","",""));
        items.put("4900", new ProductItem("4900","4192051","",""));
        items.put("5000", new ProductItem("5000","4192041","",""));
        items.put("5900", new ProductItem("5900","4192052","",""));
        items.put("6900", new ProductItem("6900","4192053","",""));
        items.put("7900", new ProductItem("7900","4192054","",""));
        items.put("8900", new ProductItem("8900","4192055","",""));
        items.put("9900", new ProductItem("9900","4192056","",""));
        items.put("10000", new ProductItem("10000","4192042","",""));
        items.put("14900", new ProductItem("14900","4192057","",""));
        // From "15000" up, the entries are built with the same arguments as in getCatalogA.
        items.put("15000", new ProductItem("15000","4192066","",""));
        items.put("20000", new ProductItem("20000","4192067","",""));
        items.put("25000", new ProductItem("25000","4192068","",""));

        return items;
    }

    /**
     * Same 23 keys again, with a separate set of seven-digit second arguments. For example, "1000"
     * gives the item built with "4078006" and "3500" the one built with "4078017".
     */
    public static HashMap<String, ProductItem> getCatalogC(){

        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("500", new ProductItem("500","4078005","",""));
        items.put("900", new ProductItem("900","4078021","",""));
        items.put("1000", new ProductItem("1000","4078006","",""));
        items.put("1500", new ProductItem("1500","4078014","",""));
        items.put("1900", new ProductItem("1900","4078022","",""));
        items.put("2000", new ProductItem("2000","4078007","",""));
        items.put("2500", new ProductItem("2500","4078015","",""));
        items.put("2900", new ProductItem("2900","4078018","",""));
        items.put("3000", new ProductItem("3000","4078016","",""));
        items.put("3500", new ProductItem("3500","4078017","",""));
        items.put("3900", new ProductItem("3900","4078023","",""));
        items.put("4900", new ProductItem("4900","4078019","",""));
        items.put("5000", new ProductItem("5000","4078008","",""));
        items.put("5900", new ProductItem("5900","4078024","",""));
        items.put("6900", new ProductItem("6900","4078025","",""));
        items.put("7900", new ProductItem("7900","4078026","",""));
        items.put("8900", new ProductItem("8900","4078027","",""));
        items.put("9900", new ProductItem("9900","4078020","",""));
        items.put("10000", new ProductItem("10000","4078009","",""));
        items.put("14900", new ProductItem("14900","4078028","",""));
        items.put("15000", new ProductItem("15000","4078066","",""));
        items.put("20000", new ProductItem("20000","4078067","",""));
        items.put("25000", new ProductItem("25000","4078068","",""));

        return items;
    }

    /**
     * 26 keys: the 23 amounts of getCatalogA plus "30000", "50000" and "100000". Every entry
     * shares one second argument, and the third argument is the key followed by an underscore, so
     * "2900" gives "2900_".
     */
    public static HashMap<String, ProductItem> getCatalogD(){

        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("500", new ProductItem("500","18682106090","500_",""));
        items.put("900", new ProductItem("900","18682106090","900_",""));
        items.put("1000", new ProductItem("1000","18682106090","1000_",""));
        items.put("1500", new ProductItem("1500","18682106090","1500_",""));
        items.put("1900", new ProductItem("1900","18682106090","1900_",""));
        items.put("2000", new ProductItem("2000","18682106090","2000_",""));
        items.put("2500", new ProductItem("2500","18682106090","2500_",""));
        items.put("2900", new ProductItem("2900","18682106090","2900_",""));
        items.put("3000", new ProductItem("3000","18682106090","3000_",""));
        items.put("3500", new ProductItem("3500","18682106090","3500_",""));
        items.put("3900", new ProductItem("3900","18682106090","3900_",""));
        items.put("4900", new ProductItem("4900","18682106090","4900_",""));
        items.put("5000", new ProductItem("5000","18682106090","5000_",""));
        items.put("5900", new ProductItem("5900","18682106090","5900_",""));
        items.put("6900", new ProductItem("6900","18682106090","6900_",""));
        items.put("7900", new ProductItem("7900","18682106090","7900_",""));
        items.put("8900", new ProductItem("8900","18682106090","8900_",""));
        items.put("9900", new ProductItem("9900","18682106090","9900_",""));
        items.put("10000", new ProductItem("10000","18682106090","10000_",""));
        items.put("14900", new ProductItem("14900","18682106090","14900_",""));
        items.put("15000", new ProductItem("15000","18682106090","15000_",""));
        items.put("20000", new ProductItem("20000","18682106090","20000_",""));
        items.put("25000", new ProductItem("25000","18682106090","25000_",""));
        // These three amounts appear only in this catalog among the first four.
        items.put("30000", new ProductItem("30000","18682106090","30000_",""));
        items.put("50000", new ProductItem("50000","18682106090","50000_",""));
        items.put("100000", new ProductItem("100000","18682106090","100000_",""));

        return items;
    }



    /**
     * Eight amounts from "5000" to "200000", all sharing the second argument "98888". The third
     * argument is a short text that differs per amount and ends in a space, for example "10000"
     * gives "BPF10B ". The trailing space is stored as part of the string.
     */
    public static HashMap<String, ProductItem> getCatalogE(){

        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("5000", new ProductItem("5000","98888","BPF5B ",""));
        items.put("10000", new ProductItem("10000","98888","BPF10B ",""));
        items.put("15000", new ProductItem("15000","98888","BPF15B ",""));
        items.put("20000", new ProductItem("20000","98888","BPF20B ",""));
        items.put("25000", new ProductItem("25000","98888","BPF25B ",""));
        items.put("50000", new ProductItem("50000","98888","BPF51 ",""));
        items.put("100000", new ProductItem("100000","98888","BPF102 ",""));
        items.put("200000", new ProductItem("200000","98888","BPF204 ",""));

        return items;

    }

    /**
     * Five amounts from "5000" to "100000" with empty second and third arguments, so the amount is
     * the only thing that tells the entries apart.
     */
    public static HashMap<String, ProductItem> getCatalogF(){
        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("5000", new ProductItem("5000","","",""));
        items.put("10000", new ProductItem("10000","","",""));
        items.put("20000", new ProductItem("20000","","",""));
        items.put("50000", new ProductItem("50000","","",""));
        items.put("100000", new ProductItem("100000","","",""));
        return items;
    }

    /**
     * Twelve amounts from "1000" to "500000", with the second and third arguments empty as in
     * getCatalogF. Unlike getCatalogF, it includes "1000", "1500", "2000", "150000", "250000" and
     * "500000", but not "15000" or "30000".
     */
    public static HashMap<String, ProductItem> getCatalogG(){
        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("1000", new ProductItem("1000","","",""));
        items.put("1500", new ProductItem("1500","","",""));
        items.put("2000", new ProductItem("2000","","",""));
        items.put("5000", new ProductItem("5000","","",""));
        items.put("10000", new ProductItem("10000","","",""));
        items.put("20000", new ProductItem("20000","","",""));
        items.put("50000", new ProductItem("50000","","",""));
        items.put("100000", new ProductItem("100000","","",""));
        items.put("150000", new ProductItem("150000","","",""));
        items.put("200000", new ProductItem("200000","","",""));
        items.put("250000", new ProductItem("250000","","",""));
        items.put("500000", new ProductItem("500000","","",""));
        return items;
    }

    /**
     * Twelve amounts from "1000" to "100000", all sharing the second argument "9029" with
     * getCatalogI and getCatalogJ. The number inside each third argument is the amount in
     * thousands, followed by a space: "5000" gives "BM ER NAP5 " and "100000" gives "BM ER NAP100
     * ".
     */
    public static HashMap<String, ProductItem> getCatalogH(){
        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("1000", new ProductItem("1000","9029","BM ER NAP1 ",""));
        items.put("2000", new ProductItem("2000","9029","BM ER NAP2 ",""));
        items.put("3000", new ProductItem("3000","9029","BM ER NAP3 ",""));
        items.put("4000", new ProductItem("4000","9029","BM ER NAP4 ",""));
        items.put("5000", new ProductItem("5000","9029","BM ER NAP5 ",""));
        items.put("10000", new ProductItem("10000","9029","BM ER NAP10 ",""));
        items.put("15000", new ProductItem("15000","9029","BM ER NAP15 ",""));
        items.put("20000", new ProductItem("20000","9029","BM ER NAP20 ",""));
        items.put("30000", new ProductItem("30000","9029","BM ER NAP30 ",""));
        items.put("40000", new ProductItem("40000","9029","BM ER NAP40 ",""));
        items.put("50000", new ProductItem("50000","9029","BM ER NAP50 ",""));
        items.put("100000", new ProductItem("100000","9029","BM ER NAP100 ",""));
        return items;
    }

    /**
     * Seven amounts from "5000" to "100000", following the getCatalogH pattern with an extra "
     * 20011" token before the trailing space, so "5000" gives "BM ER NAP5 20011 ". Amounts below
     * "5000", and "40000", are absent here, so looking them up returns null.
     */
    public static HashMap<String, ProductItem> getCatalogI(){
        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("5000", new ProductItem("5000","9029","BM ER NAP5 20011 ",""));
        items.put("10000", new ProductItem("10000","9029","BM ER NAP10 20011 ",""));
        items.put("15000", new ProductItem("15000","9029","BM ER NAP15 20011 ",""));
        items.put("20000", new ProductItem("20000","9029","BM ER NAP20 20011 ",""));
        items.put("30000", new ProductItem("30000","9029","BM ER NAP30 20011 ",""));
        items.put("50000", new ProductItem("50000","9029","BM ER NAP50 20011 ",""));
        items.put("100000", new ProductItem("100000","9029","BM ER NAP100 20011 ",""));
        return items;
    }

    /**
     * Same twelve keys as getCatalogH and the same second argument, but the third argument holds
     * the full amount rather than thousands: "4000" gives "MW 4000 BLE NAP ". Like the other texts
     * built around "9029", each one ends in a space.
     */
    public static HashMap<String, ProductItem> getCatalogJ(){
        HashMap<String, ProductItem> items = new HashMap<>();
        items.put("1000", new ProductItem("1000","9029","MW 1000 BLE NAP ",""));
        items.put("2000", new ProductItem("2000","9029","MW 2000 BLE NAP ",""));
        items.put("3000", new ProductItem("3000","9029","MW 3000 BLE NAP ",""));
        items.put("4000", new ProductItem("4000","9029","MW 4000 BLE NAP ",""));
        items.put("5000", new ProductItem("5000","9029","MW 5000 BLE NAP ",""));
        items.put("10000", new ProductItem("10000","9029","MW 10000 BLE NAP ",""));
        items.put("15000", new ProductItem("15000","9029","MW 15000 BLE NAP ",""));
        items.put("20000", new ProductItem("20000","9029","MW 20000 BLE NAP ",""));
        items.put("30000", new ProductItem("30000","9029","MW 30000 BLE NAP ",""));
        items.put("40000", new ProductItem("40000","9029","MW 40000 BLE NAP ",""));
        items.put("50000", new ProductItem("50000","9029","MW 50000 BLE NAP ",""));
        items.put("100000", new ProductItem("100000","9029","MW 100000 BLE NAP ",""));
        return items;
    }
}
