package app.audio;

import com.talrozo.spokenenglish.R;

/**
 * The attribute arrays of the app's custom views, as aapt writes them into R.styleable.
 */
public final class StyleableAttrs {

    /**
     * Attribute indices: 0 = text, 1 = text color, 2 = text size.
     */
    public static final int[] TextProgressBar = R.styleable.TextProgressBar;

}
