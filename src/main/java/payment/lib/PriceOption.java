package payment.lib;

/**
 * A billing-address state of the card form: the upper-case name shown and the code stored.
 */
public final class PriceOption {
	public final String label;
	public final String value;

	/**
	 * The fifty states and the District of Columbia, sorted by label, each paired with its
	 * two-letter postal code.
	 */
	private static final PriceOption[] ALL = {
		new PriceOption("ALABAMA", "AL"),
		new PriceOption("ALASKA", "AK"),
		new PriceOption("ARIZONA", "AZ"),
		new PriceOption("ARKANSAS", "AR"),
		new PriceOption("CALIFORNIA", "CA"),
		new PriceOption("COLORADO", "CO"),
		new PriceOption("CONNECTICUT", "CT"),
		new PriceOption("DELAWARE", "DE"),
		new PriceOption("DISTRICT OF COLUMBIA", "DC"),
		new PriceOption("FLORIDA", "FL"),
		new PriceOption("GEORGIA", "GA"),
		new PriceOption("HAWAII", "HI"),
		new PriceOption("IDAHO", "ID"),
		new PriceOption("ILLINOIS", "IL"),
		new PriceOption("INDIANA", "IN"),
		new PriceOption("IOWA", "IA"),
		new PriceOption("KANSAS", "KS"),
		new PriceOption("KENTUCKY", "KY"),
		new PriceOption("LOUISIANA", "LA"),
		new PriceOption("MAINE", "ME"),
		new PriceOption("MARYLAND", "MD"),
		new PriceOption("MASSACHUSETTS", "MA"),
		new PriceOption("MICHIGAN", "MI"),
		new PriceOption("MINNESOTA", "MN"),
		new PriceOption("MISSISSIPPI", "MS"),
		new PriceOption("MISSOURI", "MO"),
		new PriceOption("MONTANA", "MT"),
		new PriceOption("NEBRASKA", "NE"),
		new PriceOption("NEVADA", "NV"),
		new PriceOption("NEW HAMPSHIRE", "NH"),
		new PriceOption("NEW JERSEY", "NJ"),
		new PriceOption("NEW MEXICO", "NM"),
		new PriceOption("NEW YORK", "NY"),
		new PriceOption("NORTH CAROLINA", "NC"),
		new PriceOption("NORTH DAKOTA", "ND"),
		new PriceOption("OHIO", "OH"),
		new PriceOption("OKLAHOMA", "OK"),
		new PriceOption("OREGON", "OR"),
		new PriceOption("PENNSYLVANIA", "PA"),
		new PriceOption("RHODE ISLAND", "RI"),
		new PriceOption("SOUTH CAROLINA", "SC"),
		new PriceOption("SOUTH DAKOTA", "SD"),
		new PriceOption("TENNESSEE", "TN"),
		new PriceOption("TEXAS", "TX"),
		new PriceOption("UTAH", "UT"),
		new PriceOption("VERMONT", "VT"),
		new PriceOption("VIRGINIA", "VA"),
		new PriceOption("WASHINGTON", "WA"),
		new PriceOption("WEST VIRGINIA", "WV"),
		new PriceOption("WISCONSIN", "WI"),
		new PriceOption("WYOMING", "WY")
	};

	/**
	 * The constructor is private, so this table is the only source of instances.
	 */
	private PriceOption(String label, String value) {
		this.label = label;
		this.value = value;
	}

	/**
	 * Returns a copy, so callers cannot reorder or replace entries of the shared table. The
	 * entries themselves are shared, but their fields are final.
	 */
	public static PriceOption[] getAll() {
		return ALL.clone();
	}
}
