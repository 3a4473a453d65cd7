package sysavan.bible.kjv.fr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.pinkbible.holybible.R;

/**
 * Tells why storage access is needed and asks for Utility.READ_WRITE_PERMISSION. The hosting
 * activity passes its onRequestPermissionsResult on to this fragment, which reports to the
 * listener.
 */
public class PermissionFragment extends DialogFragment {
    static final int REQUEST_CODE = 7001;
    final PermissionListener listener;

    public PermissionFragment(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.permission_rationale)
                .setPositiveButton(R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(requireActivity(), Utility.READ_WRITE_PERMISSION, REQUEST_CODE))
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener.onPermissionDeny())
                .create();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        // The activity checks only the first permission, so that one decides here too.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGrant();
        } else {
            listener.onPermissionDeny();
        }
    }
}
