// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.fr;

public interface PermissionListener {
	void onPermissionGrant();

	void onPermissionDeny();
}
