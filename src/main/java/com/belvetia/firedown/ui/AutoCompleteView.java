/*
 * Overlay that hosts the autocomplete suggestion list: it inflates its layout into itself, starts
 * hidden and elevated, and passes an adapter through to the list.
 */
package com.belvetia.firedown.ui;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import G1.AutoCompleteTouchListener;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

import M4.ItemDecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;

public class AutoCompleteView extends FrameLayout {


    public RecyclerView recyclerView;

    public AutoCompleteView(Context context) {
        super(context);
        initView(context);
    }

    public AutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public AutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the GONE visibility and the
        // elevation below apply to the whole overlay.
        View view = inflater.inflate(R.layout.layout_autocomplete, this, true);
        view.setVisibility(View.GONE);
        view.setElevation(context.getResources().getDimensionPixelSize(R.dimen.bottom_navigation_elevation));
        recyclerView = (RecyclerView) view.findViewById(R.id.autoCompleteRecyclerView);
        ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations are off, so an updated suggestion row is rebound in place instead of
        // cross-fading.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.addItemDecoration(new ItemDecoration(context));
        // The touch listener receives this overlay, and the item decoration sets how the rows are
        // drawn apart.
        recyclerView.addOnItemTouchListener(new AutoCompleteTouchListener(this, 1));
    }


    public void setAdapter(Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }


}
