package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.ui.book.reader.settings.SettingsModel;

/**
 * Holds a small piece of content of a book (something of a chapter length).
 */
public class BookChunk implements Parcelable {
    /**
     * The token to replace with the scroll offset
     */
    public static final String SCROLL_OFFSET_REPLACE_TOKEN = "__zenvinor_replace_with_scroll__";
    /**
     * The token to replace with custom font of {@link SettingsModel#font}
     */
    public static final String FONT_REPLACE_TOKEN = "__zenvinor_replace_with_font__";
    /**
     * The token to replace with text size of {@link SettingsModel#textSize}
     */
    public static final String FONT_SIZE_REPLACE_TOKEN = "__zenvinor_replace_with_font_size__";
    /**
     * The token to replace with line spacing of {@link SettingsModel#lineSpacing}
     */
    public static final String LINE_SPACING_REPLACE_TOKEN = "__zenvinor_replace_with_line_spacing__";
    /**
     * The token to replace with the text alignment
     */
    public static final String ALIGNMENT_REPLACE_TOKEN = "__zenvinor_replace_with_alignment__";
    /**
     * The token to replaces with the path for the css file to be styled (dependent on theme)
     */
    public static final String THEME_REPLACE_TOKEN = "__zenvinor_replace_with_theme_css_path__";
	/**
	 * The token to replaces with filler size at the end of the document
	 */
	public static final String END_FILLER_SIZE_REPLACE_TOKEN = "__zenvinor_replace_with_end_filler_size__";


    /**
     * Rebuilds the fields that writeToParcel writes, reading them in the same order.
     */
    public static final Creator<BookChunk> CREATOR = new Creator<BookChunk>() {
        @Override
        public BookChunk createFromParcel(Parcel source) {
            return new BookChunk(source);
        }

        @Override
        public BookChunk[] newArray(int size) {
            return new BookChunk[size];
        }
    };
    private String chunkId;
    private String extChunkId;
    private String nextChunkId;
    private String previousChunkId;
    private String html;
    private int totalChunks;

    public BookChunk(final String chunkId, final String extChunkId,
                     final String nextChunkId, final String previousChunkId,
                     final int totalChunks, final String html) {
        this.chunkId = chunkId;
        this.extChunkId = extChunkId;
        this.nextChunkId = nextChunkId;
        this.previousChunkId = previousChunkId;
        this.totalChunks = totalChunks;
        this.html = html;
    }

    /**
     * Hashes the raw html with its tokens still in place, so the value does not change with the
     * reader settings. Throws if html is null.
     */
    public int getHtmlHash() {
        return this.html.hashCode();
    }

    public int getTotalChunks() {
        return totalChunks;
    }

    public String getChunkId() {
        return chunkId;
    }

    public String getExtChunkId() {
        return extChunkId;
    }

    public String getNextChunkId() {
        return nextChunkId;
    }

    public String getPreviousChunkId() {
        return previousChunkId;
    }

    public String getFormattedHtml(final SettingsModel settings, final int initialTouchPadPosition,
                                   boolean measuringForPagination) {


        // replaceAll takes each token as a regex, which matches literally because the tokens hold
        // only letters and underscores. Line spacing is lineSpacing plus textSize, so a textSize
        // of 16 with a lineSpacing of 4 gives 20. Theme 0 picks light.css and every other value
        // picks dark.css.
        String computedHtml = html.replaceAll(SCROLL_OFFSET_REPLACE_TOKEN, String.valueOf(initialTouchPadPosition))
                .replaceAll(FONT_REPLACE_TOKEN, settings.font)
                .replaceAll(FONT_SIZE_REPLACE_TOKEN, String.valueOf(settings.textSize))
                .replaceAll(LINE_SPACING_REPLACE_TOKEN,
                        String.valueOf(settings.lineSpacing + settings.textSize))
                .replaceAll(THEME_REPLACE_TOKEN,
                        settings.getTheme() == 0 ? "styles/light.css" : "styles/dark.css");

        // 0 is left alignment, 1 is justified
        if (settings.alignment == 0) {
            // An alignment other than 0 or 1 leaves the alignment token in the returned html.
            computedHtml = computedHtml.replaceAll(ALIGNMENT_REPLACE_TOKEN, "left");
        } else if (settings.alignment == 1) {
            computedHtml = computedHtml.replaceAll(ALIGNMENT_REPLACE_TOKEN, "justify");
        }

		if (measuringForPagination) {
			// When determining content size, no space is allocated for the end filler
			computedHtml = computedHtml.replaceAll(END_FILLER_SIZE_REPLACE_TOKEN, "0px");
		}
		else {
			// When rendering, the end filler takes a full page
			computedHtml = computedHtml.replaceAll(END_FILLER_SIZE_REPLACE_TOKEN, "100%");
		}


		return computedHtml;
    }

    /**
     * Both null and "-1" mean there is no next chunk.
     */
    public boolean hasNext() {
        return nextChunkId != null && !nextChunkId.equals("-1");
    }

    /**
     * Both null and "-1" mean there is no previous chunk.
     */
    public boolean hasPrevious() {
        return previousChunkId != null && !previousChunkId.equals("-1");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here must match the reads in the Parcel constructor: chunkId,
        // nextChunkId, previousChunkId, html, extChunkId, then totalChunks.
        dest.writeString(this.chunkId);
        dest.writeString(this.nextChunkId);
        dest.writeString(this.previousChunkId);
        dest.writeString(this.html);
        dest.writeString(this.extChunkId);
        dest.writeInt(this.totalChunks);
    }

    private BookChunk(Parcel in) {
        this.chunkId = in.readString();
        this.nextChunkId = in.readString();
        this.previousChunkId = in.readString();
        this.html = in.readString();
        this.extChunkId = in.readString();
        this.totalChunks = in.readInt();
    }
}
