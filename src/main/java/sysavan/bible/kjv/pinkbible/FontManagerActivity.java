/*
 * Shows every font name FontManager knows, with each row drawn in its own typeface and an add
 * button at the end of the list. The button opens the system document picker. onActivityResult
 * takes the picked file's display name and accepts the file only if it ends in .ttf or .otf. It
 * then copies the file into FontManager's fonts folder under that name and rebuilds the list. The
 * adapter shares the names list, so reload changes that list in place and then notifies the
 * adapter.
 */
package sysavan.bible.kjv.pinkbible;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import sysavan.bible.kjv.App;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.util.FontManager;

/**
 * Lists the available fonts, each in its own typeface, and installs a .ttf or .otf file the user
 * picks into FontManager's fonts folder.
 */
public class FontManagerActivity extends BaseActivity {
    private static final int REQCODE_pick = 1;
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static Intent createIntent() {
        return new Intent(App.context, FontManagerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        Button add = new Button(this);
        add.setText(R.string.add_font);
        // Any file type can be picked; the extension is checked after the pick.
        add.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), REQCODE_pick));
        // Added before setAdapter, which older ListView versions require for footers.
        list.addFooterView(add);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The typeface is looked up on each getView, using the name shown in that row.
                view.setTypeface(FontManager.typeface(names.get(position)));
                return view;
            }
        };
        list.setAdapter(adapter);
        setContentView(list);
        reload();
    }

    private void reload() {
        names.clear();
        // Order: the bundled font, the three built-ins, then the installed fonts in FontManager's
        // sorted order.
        names.add(Utility.FONT_2_NAME);
        names.add("DEFAULT");
        names.add("SERIF");
        names.add("MONOSPACE");
        for (FontManager.FontEntry e : FontManager.getInstalledFonts()) names.add(e.name);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQCODE_pick || resultCode != RESULT_OK || data == null) return;
        Uri uri = data.getData();
        // The last path segment of the URI is only a fallback name. The provider's display name
        // replaces it when the query returns a row, and a failing query keeps the fallback.
        String name = uri.getLastPathSegment();
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
        } catch (Exception ignored) {
        }
        // The check ignores case, so "Font.TTF" is accepted.
        String lower = name.toLowerCase();
        if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) {
            Toast.makeText(this, R.string.font_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = FontManager.getFontsDir();
        dir.mkdirs();
        // A file of the same name already in the folder is overwritten, since FileOutputStream
        // truncates it.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (Exception e) {
            // After a failed copy the list is not reloaded and no result is set.
            Toast.makeText(this, R.string.font_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        reload();
        setResult(RESULT_OK);
    }
}
