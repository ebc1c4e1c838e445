package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The channel codes the pay API accepts. */
public class PaymentChannels {
    private static final Set<String> CHANNELS = new HashSet<String>(Arrays.asList("SMS", "SMSV2", "line",
            "vnbank", "idbank", "atm", "otc", "atm_mandiri", "atm_permata", "bankcharge", "dcb", "dcb_indosat",
            "dcb_smartfren", "dcb_xl", "telenor", "huawei", "12call", "truemoney", "happy", "dtac", "bluecoins",
            "indomog", "lytocard", "unipin", "mobifone", "vinaphone", "viettel", "vtc", "hope"));

    public static boolean isDefaultChannel(String channel) {
        // Matching is exact and case-sensitive, so "sms" is rejected. A null channel gives false.
        return channel != null && CHANNELS.contains(channel);
    }
}
