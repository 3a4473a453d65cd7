package sysavan.bible.kjv.notes;

import java.text.DateFormat;
import java.util.Date;

/**
 * A note as NoteAdapter shows it: title (may be empty), text and time of last update.
 */
public class Note {
    private final long id;
    private final String title;
    private final String rawText;
    private final long dateUpdated;

    public Note(long id, String title, String rawText, long dateUpdated) {
        this.id = id;
        this.title = title;
        this.rawText = rawText;
        this.dateUpdated = dateUpdated;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRawText() {
        return rawText;
    }

    public String getFormattedDateUpdated() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(dateUpdated));
    }
}
