// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.fr;

import androidx.fragment.app.DialogFragment;

public class PermissionFragment extends DialogFragment {
	public PermissionFragment(PermissionListener listener) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
