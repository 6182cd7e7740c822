/*
 * Draws a text caption centred over a ProgressBar. The text, colour and size can come from the
 * TextProgressBar XML attributes, with defaults of "", R.color.text_Color and 18. Each setter
 * stores its value and calls postInvalidate, so the next onDraw paints the change.
 */
package com.talrozo.spokenenglish.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.talrozo.spokenenglish.R;

public class TextProgressBar extends ProgressBar {

    public String text;
    public int textColor;
    public float textSize;

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.text = "";
        this.textColor = getResources().getColor(R.color.text_Color);
        // Paint.setTextSize takes pixels, so this default is 18 raw pixels.
        this.textSize = 18;
        setAttrs(attrs);
    }

    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray parsed = getContext().obtainStyledAttributes(attrs,
                    R.styleable.TextProgressBar, 0, 0);

            // Attribute indices: 0 = text, 1 = text color, 2 = text size
            setText(parsed.getString(0));
            setTextColor(parsed.getColor(1, this.textColor));
            // getDimension converts units such as sp or dp to pixels.
            setTextSize(parsed.getDimension(2, this.textSize));
            parsed.recycle();
        }
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // Text bounds sit relative to the baseline, so subtracting their centre centres the
        // glyphs; width 200 and bounds centerX 40 give x = 60, height 50 and bounds top -14,
        // bottom 0 give y = 25 + 7 = 32.
        float x = getWidth() / 2 - bounds.centerX();
        float y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    public synchronized void setText(String text) {
        // Null becomes "" so that text.length() in onDraw is always safe to call.
        this.text = text != null ? text : "";
        this.postInvalidate();
    }

    public synchronized void setTextColor(int textColor) {
        this.textColor = textColor;
        this.postInvalidate();
    }

    public synchronized void setTextSize(float textSize) {
        this.textSize = textSize;
        this.postInvalidate();
    }

}
