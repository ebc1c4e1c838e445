/*
 * Holds an icon URI, a link URI and a list of share targets. Each target holds a package name,
 * class name, icon and label in final fields.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class ShareTargets {
	private List<ShareTarget> targets;

	public static class ShareTarget {
		private final String packageName;
		private final String className;
		private final Uri iconUri;
		private final String label;

		public ShareTarget(String packageName, String className, Uri iconUri, String label) {
			super();
			this.packageName = packageName;
			this.className = className;
			this.iconUri = iconUri;
			this.label = label;
		}
	}

	private Uri iconUri;
	private Uri linkUri;

	public ShareTargets(Uri iconUri, List<ShareTarget> targets, Uri linkUri) {
		super();
		this.iconUri = iconUri;
		// A null list becomes an empty immutable list, so targets is never null.
		this.targets = targets != null ? targets : Collections.<ShareTarget>emptyList();
		this.linkUri = linkUri;
	}
}
