/*
 * Draws a filled circle with a ring border behind the view's text, and passes every string given
 * to setText through a format string resource before it is shown. Each draw builds two
 * anti-aliased paints and squares the view to its larger side. It then paints the border circle,
 * paints a smaller fill circle over it, and only then lets the superclass draw the text on top.
 * The setters change the fields that draw reads, and setBorderWidth scales its argument by screen
 * density.
 */
package gov.nih.nlm.wiser.common.guiLayer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import gov.nih.nlm.wiser.common.R;

/**
 * Provides a TextView that is circular in shape with customizable border width,
 * border color, text color, and solid color
 */
public class CircularTextView extends AppCompatTextView {
    /**
     * Ring thickness in pixels; the default of 1 is not scaled by density, unlike values set
     * through setBorderWidth.
     */
    private float borderWidth = 1;
    int borderColor = Color.LTGRAY;
    int solidColor = Color.BLACK;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {

        Paint backgroundCircle = new Paint();
        backgroundCircle.setColor(solidColor);
        backgroundCircle.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint borderCircle = new Paint();
        borderCircle.setColor(borderColor);
        borderCircle.setFlags(Paint.ANTI_ALIAS_FLAG);

        int height = getHeight();
        int width = getWidth();

        // The larger side sets the circle size: a 40 by 30 view gives diameter 40 and radius 20,
        // and integer division drops the extra pixel of an odd diameter.
        int diameter = height > width ? height : width;
        int radius = diameter / 2;

        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, borderCircle);

        // The fill is inset by borderWidth so that only a ring of the border color stays visible;
        // radius 20 with width 2 leaves an inner radius of 18.
        canvas.drawCircle(radius, radius, radius - borderWidth,
                backgroundCircle);
        super.draw(canvas);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth
                * getContext().getResources().getDisplayMetrics().density;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType bufferType) {

        String subStr = String.format(getContext().getString(R.string.Circular_Text_View_Text_Format), text);
        super.setText(subStr, bufferType);
    }

}
