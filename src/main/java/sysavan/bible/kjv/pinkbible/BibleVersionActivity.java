/*
 * Lets the user pick a Bible translation from a short fixed list and fetch it through the system
 * download manager. A row tap first checks storage permission, asking through a PermissionFragment
 * when it is missing. On newer Android it then asks once for a folder through a system picker, and
 * then checks connectivity and a per-version preference flag before it either offers a download
 * dialog or checks whether the .yes file is already on disk. Downloads are enqueued through
 * DownloadMapper under a per-preset key, and an ACTION_RELOAD local broadcast makes the open list
 * refresh its rows. The tapped position is kept in a field so the folder-picker result can resume
 * the same download.
 */
package sysavan.bible.kjv.pinkbible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.adapters.AdapterBibleVersion;
import sysavan.bible.kjv.fr.PermissionFragment;
import sysavan.bible.kjv.fr.PermissionListener;
import sysavan.bible.kjv.model.MVersionPreset;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.storage.Prefkey;
import sysavan.bible.kjv.util.AdMobUtils;
import sysavan.bible.kjv.util.AddonManager;
import sysavan.bible.kjv.util.DownloadMapper;
import sysavan.bible.kjv.util.SaveMediaUtil;

import yuku.afw.V;
import yuku.afw.storage.Preferences;

public class BibleVersionActivity extends BaseActivity {

    ListView listVersions;
    ArrayList<MVersionPreset> listVersionData;
    AdapterBibleVersion adapterBibleVersion;
    PermissionFragment permissionFragment;
    /**
     * Request code for the folder picker started in checkVersionFile; onActivityResult acts only
     * on results that carry it.
     */
    private static final int REQCODE_version = 14;
    /**
     * The most recently tapped row, stored before the folder picker opens so onActivityResult can
     * start the download for that same row.
     */
    int versionClickPosition = 0;
    /**
     * Sent by startDownload after a download is enqueued and handled by br while this activity is
     * alive; the action is prefixed with the fully qualified class name.
     */
    public static final String ACTION_RELOAD = BibleVersionActivity.class.getName() + ".action.RELOAD";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_version);

        // initUI must run first, because gettingData attaches the adapter to listVersions, which
        // initUI looks up.
        initUI();
        gettingData();
    }

    private void initUI() {
        final Toolbar toolbar = V.get(this, R.id.toolbar);
        listVersions = findViewById(R.id.listVersions);

        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuVersion));
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(view -> navigateUp());
        AdMobUtils.loadBannerAd(this, getResources().getString(R.string.admob_banner_ads_id), findViewById(R.id.layoutAdd));
        // Registered here and unregistered in onDestroy, so reload broadcasts only reach a live
        // activity.
        App.getLbm().registerReceiver(br, new IntentFilter(ACTION_RELOAD));
    }

    private void gettingData() {
        listVersionData = new ArrayList<>();
        MVersionPreset m1 = new MVersionPreset();
        MVersionPreset m2 = new MVersionPreset();
        MVersionPreset m3 = new MVersionPreset();

        m1.preset_name = "en-akjv";
        m1.longName = "American King James Version";
        m1.modifyTime = 1404691200;
        m1.download_url = "https://alkitab-host.appspot.com/versions/get_yes?preset_name=en-akjv";
        m1.locale = "en";
        m1.shortName = "AKJV";
        m1.description = "American King James Version";

        m2.preset_name = "en-bbe";
        m2.longName = "Bible in Basic English";
        m2.modifyTime = 1405296000;
        m2.download_url = "https://alkitab-host.appspot.com/versions/get_yes?preset_name=en-bbe";
        m2.locale = "en";
        m2.shortName = "BBE";
        m2.description = "Bible in Basic English (1941/1949) translated by Professor S. H. Hooke";

        m3.preset_name = "en-ukjv";
        m3.longName = "Updated King James Version";
        m3.modifyTime = 1404691200;
        m3.download_url = "https://alkitab-host.appspot.com/versions/get_yes?preset_name=en-ukjv";
        m3.locale = "en";
        m3.shortName = "UKJV";
        m3.description = "Updated King James Version";

        // Two presets enter the list, in this order, and the adapter shows exactly these rows.
        listVersionData.add(m2);
        listVersionData.add(m3);
        if (listVersionData != null && listVersionData.size() > 0) {
            adapterBibleVersion = new AdapterBibleVersion(this, listVersionData);
            listVersions.setAdapter(adapterBibleVersion);

            listVersions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Only the first entry of READ_WRITE_PERMISSION is checked; when it is
                    // granted, the permission dialog is skipped entirely.
                    if (ContextCompat.checkSelfPermission(BibleVersionActivity.this, Utility.READ_WRITE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED) {
                        checkVersionFile(position);
                    } else {
                        // The fragment is kept in a field so onRequestPermissionsResult can
                        // forward the system's answer to it; on grant the listener resumes with
                        // the same row.
                        permissionFragment = new PermissionFragment(new PermissionListener() {
                            @Override
                            public void onPermissionGrant() {
                                checkVersionFile(position);
                            }

                            @Override
                            public void onPermissionDeny() {
                                Toast.makeText(BibleVersionActivity.this, getResources().getString(R.string.permission_deny_msg), Toast.LENGTH_LONG).show();
                            }
                        });
                        permissionFragment.show(getSupportFragmentManager(), "fragment_permission_dialog");
                    }
                }
            });
        }
    }

    private void checkVersionFile(int position) {
        versionClickPosition = position;
        boolean versionURIRetrieved = Preferences.getBoolean(Prefkey.versionURIRetrieved, false);
        Intent intent = SaveMediaUtil.getVersionIntent(BibleVersionActivity.this);
         // Above Android 10 (SDK greater than Q), the folder prompt appears only while the
         // preference flag is false and SaveMediaUtil supplies an intent; in every other case the
         // download path runs at once.
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !versionURIRetrieved && null != intent ) {
            AlertDialog alertDialog =
                    new AlertDialog.Builder(BibleVersionActivity.this)
                            .setTitle(R.string.restore_version)
                            .setMessage(R.string.restore_version_message)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                // The result arrives in onActivityResult, which resumes with
                                // versionClickPosition rather than with this position.
                                startActivityForResult(intent, REQCODE_version);
                            })
                            .create();
            alertDialog.show();
        }  else {
            downloadBibleVersion(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, a cancelled picker or an older SDK fall through to
        // super without starting a download.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && requestCode == REQCODE_version && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // Only a folder whose URI path ends in Download/bible/yes is accepted; any other
            // choice reopens the picker and returns early, leaving the flag unset.
            if (!uri.getPath().endsWith("Download/bible/yes")) {
                AlertDialog alertDialog =
                        new AlertDialog.Builder(BibleVersionActivity.this)
                                .setTitle(R.string.incorrect_directory)
                                .setMessage(R.string.select_correct_directory)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    startActivityForResult(SaveMediaUtil.getVersionIntent(BibleVersionActivity.this), REQCODE_version);
                                })
                                .create();
                alertDialog.show();
                return;
            }
            // Recording the flag means later taps skip the folder prompt and go straight to
            // downloadBibleVersion.
            Preferences.setBoolean(Prefkey.versionURIRetrieved, true);
            downloadBibleVersion(versionClickPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode_permissionRequestCode, final String[] permissions, final int[] grantResults) {
        // Keeps only the low 16 bits of the request code, e.g. 0x00010005 becomes 5, removing the
        // upper bits that fragment-based permission requests may carry before the code is passed
        // on.
        final int requestCode = requestCode_permissionRequestCode & 0xffff;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded so the PermissionFragment can call its grant or deny listener; the field stays
        // null until a row is tapped without the permission.
        if (permissionFragment != null) {
            permissionFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Refreshes the rows when ACTION_RELOAD arrives; adapterBibleVersion is null only if
     * gettingData has not created it yet.
     */
    final BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_RELOAD.equals(action)) {
                if (adapterBibleVersion != null)
                    adapterBibleVersion.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        App.getLbm().unregisterReceiver(br);
        super.onDestroy();
    }

    /**
     * Requires a connection, then uses the per-version preference flag to choose between offering
     * a download and checking the stored file.
     */
    private void downloadBibleVersion(int position) {
        if (Utility.isConnectingToInternet(BibleVersionActivity.this)) {
            String key = "";
            // The position-to-key mapping relies on listVersionData holding BBE then UKJV, in the
            // order added in gettingData. Reordering or adding presets there must be mirrored here.
            switch (position) {
                case 0:
                    key = Utility.PREF_KEY_DOWNLOAD_BBE;
                    break;
                case 1:
                    key = Utility.PREF_KEY_DOWNLOAD_UKJV;
                    break;
            }
            // A false flag means the version is not marked as downloaded, so the confirmation
            // dialog is offered.
            if (!Utility.getVersionDownload(BibleVersionActivity.this, key)) {
                openDialog(position);
            } else {
                // The file name is the text after the first '=' in the download URL; for example,
                // a URL ending in preset_name=en-bbe gives en-bbe and the path <yes
                // folder>/en-bbe.yes.
                String[] arr = listVersionData.get(position).download_url.split("=");
                String fileName = arr[1];
                String bookYESPath = AddonManager.getYesPath() + "/" + fileName + ".yes";
                File pathName = new File(bookYESPath);
                if (pathName.exists()) {
                    Toast.makeText(getApplicationContext(), "This version of book is already downloaded.", Toast.LENGTH_SHORT).show();
                } else {
                    // When the flag is set but the file is not on disk, the flag is reset to false
                    // and the list is invalidated, so the next tap offers the download again.
                    Utility.setVersionDownload(BibleVersionActivity.this, false, key);
                    Toast.makeText(getApplicationContext(), "This version of book is Not Available", Toast.LENGTH_SHORT).show();
                    adapterBibleVersion.notifyDataSetInvalidated();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the custom confirmation dialog: Continue dismisses it and enqueues the preset at this
     * position, while Cancel only dismisses it.
     */
    private void openDialog(final int position) {
        final Dialog dialog = new Dialog(BibleVersionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_version_download);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/NunitoSemiBold.ttf");
        TextView btnContinue = dialog.findViewById(R.id.txtContinue);
        TextView btnCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtTitle = dialog.findViewById(R.id.txtTitleDownload);

        btnContinue.setTypeface(typeface);
        btnCancel.setTypeface(typeface);
        txtTitle.setTypeface(typeface);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startDownload(listVersionData.get(position));
            }
        });
        dialog.show();

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

        // The width is set after show, so the dialog spans the screen width while its height wraps
        // the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Enqueues the preset with the system DownloadManager if the downloads provider package is
     * usable; otherwise it offers to open that package's settings.
     */
    void startDownload(final MVersionPreset mVersionPreset) {
        int applicationEnabledSetting = -1;
        try {
            // getApplicationEnabledSetting throws if the package is not installed; the catch
            // leaves the value at -1, which counts as not enabled.
            applicationEnabledSetting = App.context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (Exception e) {
            Log.d(TAG, "getting app enabled setting", e);
        }

        // If the download manager app is enabled, continue to download
        final boolean downloadManagerEnabled = applicationEnabledSetting != -1 && applicationEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && applicationEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;

        // The default and explicitly enabled states both count as enabled; only -1 and the two
        // disabled states block the download.
        if (downloadManagerEnabled) {
            // The key names this preset in DownloadMapper, e.g. version:preset_name:en-bbe, and is
            // the same for every tap on one version.
            final String key = "version:preset_name:" + mVersionPreset.preset_name;


            // Any status other than pending or running, including finished or failed, lets the
            // preset be enqueued again.
            final int currentStatus = DownloadMapper.instance.getStatus(key);
            if (currentStatus != DownloadManager.STATUS_PENDING && currentStatus != DownloadManager.STATUS_RUNNING) { // only enqueue if not currently in progress

                // The download is hidden from the system downloads list but shown as a
                // notification titled with the version's long name.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mVersionPreset.download_url)).setTitle(mVersionPreset.longName).setVisibleInDownloadsUi(false).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                // Extra data stored with the download; LinkedHashMap keeps the insertion order,
                // and modifyTime is stored as its decimal string.
                Map<String, String> userData = new LinkedHashMap<>();
                userData.put("download_type", "preset");
                userData.put("preset_name", mVersionPreset.preset_name);
                userData.put("modifyTime", "" + mVersionPreset.modifyTime);

                DownloadMapper.instance.enqueue(key, request, userData);

                // Tells br to refresh the list, so the rows can reflect the newly queued download.
                App.getLbm().sendBroadcast(new Intent(ACTION_RELOAD));
            }
        } else {
            // Offer to open the downloads app settings so the user can enable it

            new MaterialDialog.Builder(this).content(R.string.ed_download_manager_not_enabled_prompt).positiveText(R.string.ok).negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    try {
                        // Opens the app details page for the downloads provider; if no activity
                        // can show it, the error is logged instead of crashing.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.android.providers.downloads")));
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "opening apps setting", e);
                    }
                }
            }).show();
        }
    }
}
