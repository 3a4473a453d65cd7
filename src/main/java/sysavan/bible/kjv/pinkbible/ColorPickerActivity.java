/*
 * Shows a hue picker with a saturation/value bar and saves the chosen colour into one of six
 * preferences, selected by the COLOR_TYPE intent extra. The colour follows the picker through a
 * change listener, which also tints the confirm text as a preview. Tapping that text stores the
 * colour, pushes it straight into views and adapters held in static fields of the daily devotion,
 * daily verse and reading plan screens, and then closes the screen.
 */
package sysavan.bible.kjv.pinkbible;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import sysavan.bible.kjv.pinkbible.holybible.R;

public class ColorPickerActivity extends Activity implements View.OnClickListener {

    ColorPicker picker;
    int COLOR_TYPE;
    TextView txtPickColor;
    /**
     * Starts as the picker's shown colour; the picker listener updates it as the user moves it.
     */
    int colorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_color_pick);
        setupUI();
    }

    SVBar svBar;

    private void setupUI() {
        // getExtras must not be null; if the COLOR_TYPE key is missing, getInt yields 0.
        COLOR_TYPE = getIntent().getExtras().getInt("COLOR_TYPE");

        picker = findViewById(R.id.picker);
        svBar = findViewById(R.id.svbar);
        txtPickColor = findViewById(R.id.txtPickColor);

        // Links the bar so that it adjusts the picker's saturation and value.
        picker.addSVBar(svBar);
        colorCode = picker.getColor();
        picker.setOldCenterColor(picker.getColor());
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                txtPickColor.setTextColor(color);
                colorCode = color;
            }
        });
        // Hides the old-colour half of the centre, so the whole centre shows the current choice.
        picker.setShowOldCenterColor(false);

        txtPickColor.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtPickColor:
                // Only one preference is written per tap; a COLOR_TYPE matching none of the six
                // constants writes nothing but still closes the screen.
                if (COLOR_TYPE == Utility.CHANGE_DAILY_DEVOTION_BACKGROUND) {
                    Utility.setBackgroundColor(ColorPickerActivity.this, colorCode);
                } else if (COLOR_TYPE == Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR) {
                    Utility.setFontColor(ColorPickerActivity.this, colorCode);
                } else if (COLOR_TYPE == Utility.CHANGE_DAILY_VERSE_BACKGROUND) {
                    Utility.setDailyBibleVerseBackgroundColor(ColorPickerActivity.this, colorCode);
                } else if (COLOR_TYPE == Utility.CHANGE_DAILY_BIBLE_READING_BACKGROUND) {
                    Utility.setDailyBibleReadingBackgroundColor(ColorPickerActivity.this, colorCode);
                } else if (COLOR_TYPE == Utility.CHANGE_DAILY_VERSE_TEXTCOLOR) {
                    Utility.setDailyBibleVerseFontColor(ColorPickerActivity.this, colorCode);
                } else if (COLOR_TYPE == Utility.CHANGE_DAILY_READING_TEXTCOLOR) {
                    Utility.setDailyBibleReadingFontColor(ColorPickerActivity.this, colorCode);
                }
                // Runs after the save because applyPickedColor reads the colour back from the
                // preference that was just written.
                applyPickedColor();

                finish();

                break;


        }
    }

    /**
     * Each branch reads the stored colour back and skips the update when it is 0; opaque colours
     * such as black (0xFF000000) are non-zero, so only a fully transparent 0 is skipped.
     */
    private void applyPickedColor() {
        if (COLOR_TYPE == Utility.CHANGE_DAILY_DEVOTION_BACKGROUND) {
            if (Utility.getBackgroundColor(ColorPickerActivity.this) != 0) {
                // These views are static fields of DailyDevotionActivity, so the change shows on
                // that screen without it reloading its settings.
                DailyDevotionActivity.cardviewDevotionVerse.setCardBackgroundColor(Utility.getBackgroundColor(ColorPickerActivity.this));
                DailyDevotionActivity.cardviewDevotionDevotion.setCardBackgroundColor(Utility.getBackgroundColor(ColorPickerActivity.this));
                DailyDevotionActivity.dailyDevotionTitle.setBackgroundColor(Utility.getBackgroundColor(ColorPickerActivity.this));
            }
        } else if (COLOR_TYPE == Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR) {
            if (Utility.getFontColor(ColorPickerActivity.this) != 0) {
                DailyDevotionActivity.verse.setTextColor(Utility.getFontColor(ColorPickerActivity.this));
                DailyDevotionActivity.verseDevotion.setTextColor(Utility.getFontColor(ColorPickerActivity.this));
            }
        } else if (COLOR_TYPE == Utility.CHANGE_DAILY_VERSE_BACKGROUND) {
            if (Utility.getDailyBibleVerseBackgroundColor(ColorPickerActivity.this) != 0) {
                DailyBibleVerseActivityWithBackButton.cardviewDailyVerseText.setCardBackgroundColor(Utility.getDailyBibleVerseBackgroundColor(ColorPickerActivity.this));
            }
        } else if (COLOR_TYPE == Utility.CHANGE_DAILY_BIBLE_READING_BACKGROUND) {
            if (Utility.getDailyBibleReadingBackgroundColor(ColorPickerActivity.this) != 0) {
                // The reading plan colours are not set on views directly; notifying the static
                // adapter makes the list rebind its rows.
                DailyReadingPlanActivity.adapter.notifyDataSetChanged();
            }
        } else if (COLOR_TYPE == Utility.CHANGE_DAILY_VERSE_TEXTCOLOR) {
            if (Utility.getDailyBibleVerseFontColor(ColorPickerActivity.this) != 0) {
                DailyBibleVerseActivityWithBackButton.verse.setTextColor(Utility.getDailyBibleVerseFontColor(ColorPickerActivity.this));
            }
        } else if (COLOR_TYPE == Utility.CHANGE_DAILY_READING_TEXTCOLOR) {
            if (Utility.getDailyBibleReadingFontColor(ColorPickerActivity.this) != 0) {
                DailyReadingPlanActivity.adapter.notifyDataSetChanged();
            }
        }
    }

}
