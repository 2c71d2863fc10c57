package com.belvetia.firedown.phone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A list with an empty state: an image and a text shown instead of the list when it has no rows. */
public class LCEERecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;

    private final LinearLayout emptyView;

    private final ImageView emptyImage;

    private final TextView emptyText;

    public LCEERecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyText = new TextView(context);
        emptyView.addView(emptyImage);
        emptyView.addView(emptyText);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setEmptyText(int resId) {
        emptyText.setText(resId);
    }

    public void setEmptyImageView(int resId) {
        emptyImage.setImageResource(resId);
    }

    /** Shows the empty state instead of the list, or the list again. */
    public void setEmpty(boolean empty) {
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        recyclerView.setVisibility(empty ? INVISIBLE : VISIBLE);
    }

    public boolean isEmpty() {
        return emptyView.getVisibility() == View.VISIBLE;
    }
}
