/*
 * Builds the endpoint URLs the payment flow calls. Hosts come from LanreVanManager's runtime
 * values (apiUrl, statUrl, paramMap, queryUrl, orderHost, userCenterHost), with the Constants host
 * and port or fixed addresses as fallbacks. Most charge paths go through buildChargeUrl or
 * buildChargeUrlFromHost, which add the port when it is not 80 and prefix the path with "/charge".
 */
package unnamed;

import android.text.TextUtils;

public class ChargeUrls {

	public static String getDefaultUrl() {
		return "http://stat1.paygate.example/";
	}

	public static String getOfflinePaymentUrl() {
		String url = "";
		// A supported IMSI in the China time zone gets a fixed test endpoint. Otherwise the host
		// stored under "ID" in paramMap is used, or the Constants host when that entry is empty or
		// absent.
		if (Utils.isSupportedImsi(DeviceInfo.imsi) && Utils.isChinaTimeZone()) {
			url = "http://203.0.113.10:8160/charge/test/createOfflineOrder";
		} else {
			String chargeUrl = LanreVanManager.paramMap.get("ID");
			if (!TextUtils.isEmpty(chargeUrl)) {
				url = buildChargeUrl(chargeUrl, "/payByOffline/doPayByOffline");
			} else {
				url = buildChargeUrlFromHost("/payByOffline/doPayByOffline");
			}
		}
		return url;
	}

	/**
	 * Case 2 returns apiUrl unchanged, and cases 3, 4 and 5 return finished URLs. Case 7 appends
	 * its path and falls into default, which wraps the accumulated string. So 7 gives apiUrl +
	 * port + "/charge/paysBySms/initPayment", and any other value gives apiUrl + port + "/charge".
	 */
	public static String getChargeUrlByType(int selected) {
		String chargeUrl = new String();
		switch (selected) {
		case 3:
			chargeUrl = LanreVanManager.apiUrl + "/thaiCharge/baiduPay/indosatPay";
			break;
		case 4:
			chargeUrl = LanreVanManager.apiUrl + "/thaiCharge/baiduPay/smartFrenPay";
			break;
		case 2:
			chargeUrl += LanreVanManager.apiUrl;
			break;
		case 5:
			chargeUrl = "http://203.0.113.11:9999" + "/thaiCharge/telenor/chargeByWifiPing";
			break;
		case 7:
			chargeUrl += "/paysBySms/initPayment";
			// fallthrough
		default:
			Logger.debug("dcb charge url:" + chargeUrl);
			chargeUrl = buildChargeUrl(LanreVanManager.apiUrl, chargeUrl);
			break;
		}
		return chargeUrl;
	}

	/**
	 * Region 0 repeats getHostByLocale's choice, regions 1 to 3 map straight to a host, and any
	 * other region gets the default stat host.
	 */
	public static String getHostByRegion(int region, String locale) {
		String host;
		switch (region) {
		case 0:
			if (LanreVanManager.statUrl != null && LanreVanManager.statUrl.length() >= 3) {
				host = LanreVanManager.statUrl;
			} else if (locale.equalsIgnoreCase("id") || locale.equalsIgnoreCase("id-ID") || locale.equalsIgnoreCase("in") || locale.equalsIgnoreCase("in-ID")) {
				host = "http://203.0.113.12:100/";
			} else if (locale.equalsIgnoreCase("th") || locale.equals("th_TH")) {
				host = "http://stat1.paygate.example/";
			} else if (locale.equalsIgnoreCase("vi-VN") || locale.equalsIgnoreCase("vi")) {
				host = "http://203.0.113.13:100/";
			} else {
				host = "http://stat1.paygate.example/";
			}
			break;
		case 1:
			host = "http://stat1.paygate.example/";
			break;
		case 2:
			host = "http://203.0.113.12:100/";
			break;
		case 3:
			host = "http://203.0.113.13:100/";
			break;
		default:
			host = "http://stat1.paygate.example/";
			break;
		}
		return host;
	}

	public static String getHostByLocale(String locale) {
		String host = null;
		// statUrl wins only when it has at least three characters; otherwise locale picks the host
		// and must be non-null. "th" matches in any case, but "th_TH" matches only exactly.
		if (LanreVanManager.statUrl != null && LanreVanManager.statUrl.length() >= 3) {
			host = LanreVanManager.statUrl;
		} else if (locale.equalsIgnoreCase("id") || locale.equalsIgnoreCase("id-ID") || locale.equalsIgnoreCase("in") || locale.equalsIgnoreCase("in-ID")) {
			host = "http://203.0.113.12:100/";
		} else if (locale.equalsIgnoreCase("th") || locale.equals("th_TH")) {
			host = "http://stat1.paygate.example/";
		} else if (locale.equalsIgnoreCase("vi-VN") || locale.equalsIgnoreCase("vi")) {
			host = "http://203.0.113.13:100/";
		} else {
			host = "http://stat1.paygate.example/";
		}
		return host;
	}

	public static String getCashcardUrl(String companyId, String cardNo) {
		String url = "";
		// getCountryCode turns the card into a key such as "TH", and the paramMap value under that
		// key is the host. The Constants host is the fallback.
		String hostUrl = LanreVanManager.paramMap.get(getCountryCode(companyId, cardNo));
		if (!TextUtils.isEmpty(hostUrl)) {
			url = buildChargeUrl(hostUrl, "/service/cashcard");
			return url;
		} else {
			url = buildChargeUrlFromHost("/service/cashcard");
		}
		return url;

	}

	public static String getLinePayUrl(String companyId) {
		String url = "";
		// Only the exact companyId "line" gets a URL; any other id returns an empty string, and a
		// null id throws.
		if (companyId.equals("line")) {
			url = "http://api.paygate.example/charge/linepay/linePayRequest";
		}
		return url;
	}

	private static String buildChargeUrl(String hostUrl, String path) {
		String port = "";
		if (Constants.getPort() != 80) {
			port = ":" + Constants.getPort();
		}
		return hostUrl + port + "/charge" + path;
	}

	public static String getVerificationUrl(int selected) {
		String url = "";
		// 1 selects the sendVerificationCode path, 2 the verificationCodeValidate path, and any
		// other value yields an empty string.
		switch (selected) {
		case 1:
			url = LanreVanManager.userCenterHost + "/userCenter/sendVerificationCode";
			break;
		case 2:
			url = LanreVanManager.userCenterHost + "/userCenter/verificationCodeValidate";
			break;
		}

		return url;
	}

	private static String buildChargeUrlFromHost(String path) {
		String port = "";
		if (Constants.getPort() != 80) {
			port = ":" + Constants.getPort();
		}
		String hostUrl = Constants.getHost();
		if (hostUrl.indexOf("http://") != -1) {
			return hostUrl + port + "/charge" + path;
		} else {
			return "http://" + hostUrl + port + "/charge" + path;
		}
	}

	private static String getCountryCode(String companyId, String cardNo) {
		// The China check runs first, so a card number of 20 characters once spaces are removed
		// maps to "CN" whatever the company. Unknown companies also map to "CN".
		if (Utils.isChinaTimeZone() && cardNo.replace(" ", "").length() == 20) {
			return "CN";
		} else if ("truemoney".equals(companyId) || "dtac".equals(companyId) || "12call".equals(companyId) || "bluecoins".equals(companyId)) {
			return "TH";
		} else if ("indomog".equals(companyId) || "lytocard".equals(companyId) || "unipin".equals(companyId)) {
			return "ID";
		} else if ("viettel".equals(companyId) || "vinaphone".equals(companyId) || "mobifone".equals(companyId) || "vtc".equals(companyId)
				|| "hope".equals(companyId)) {
			return "VN";
		}
		return "CN";
	}

	public static String getDtacSmsUrl() {
		return buildChargeUrlFromHost("/dtacSms/mobileRequestDirect");
	}
	
	@Deprecated
	public static String getQueryTransUrl() {
		if (LanreVanManager.apiUrl == null) {
			return buildChargeUrlFromHost("/service/queryTrans");
		} else {
			return buildChargeUrl(LanreVanManager.apiUrl, "/service/queryTrans");
		}
	}
	
	public static String getQueryUrl() {
		// A non-empty queryUrl is returned as is, without the port or the "/charge" prefix that
		// the fallback adds.
		if (!TextUtils.isEmpty(LanreVanManager.queryUrl)) {
			return LanreVanManager.queryUrl;
		} else {
			return getQueryTransUrl();
		}
	}

	public static String getInitPaymentUrl() {
		return buildChargeUrlFromHost("/paysBySms/initPayment");
	}

	public static String getGenerateOrderUrl() {
		return buildChargeUrl(LanreVanManager.orderHost, "/order/generateOrder");
	}

	public static String getMsisdnUrl() {
		// Unlike the builders, this adds neither a port nor a scheme to the Constants host.
		return Constants.getHost() + "/thaiCharge/service/getMsisdnByImsi";
	}

	public static String getBaseUrlOrDefault() {
		// Any non-null statUrl is accepted here, even one shorter than the three characters the
		// locale lookups require.
		if (LanreVanManager.statUrl != null) {
			return LanreVanManager.statUrl;
		} else {
			return getDefaultUrl();
		}
	}

}
