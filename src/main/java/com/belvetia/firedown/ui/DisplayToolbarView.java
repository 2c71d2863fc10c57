/*
 * A ConstraintLayout with a transparent background that paints its toolbar_icon child's drawable
 * itself, at that child's position, before the layout's normal drawing runs, so the image sits
 * beneath everything the layout and its children draw.
 */
package com.belvetia.firedown.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.firedown.R;

public class DisplayToolbarView extends ConstraintLayout {

    public ImageView toolbarIcon;

    public DisplayToolbarView(Context context) {
        super(context);
        //Set background to transparent
        setBackgroundColor(Color.TRANSPARENT);
    }

    public DisplayToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Set background to transparent
        setBackgroundColor(Color.TRANSPARENT);
    }

    public DisplayToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //Set background to transparent
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void onFinishInflate() {
        // Done after inflation because the child exists only then; draw reads this field.
        toolbarIcon = findViewById(R.id.toolbar_icon);
        super.onFinishInflate();
    }

    @Override
    public final void draw(@NonNull Canvas c){
        //Draw the icon's drawable at the icon's position, before the view itself is drawn
        c.save();
        // Child coordinates are relative to this layout, so the drawable is painted where the
        // child sits.
        c.translate(toolbarIcon.getX(), toolbarIcon.getY());
        Drawable d = toolbarIcon.getDrawable();
        if(d != null){
            d.draw(c);
        }
        // Undoing the translation lets super.draw paint the layout and children at its own origin.
        c.restore();
        super.draw(c);
    }
}
