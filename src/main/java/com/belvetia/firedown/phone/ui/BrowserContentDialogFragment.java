/*
 * Builds a dialog of context actions for a ContextItem passed in the fragment arguments. It picks
 * one of two string and typed arrays by the item's type, and a title from the item's link, title
 * or alt text. Tapping an action publishes an ItemEvent to the activity-scoped BrowserViewModel;
 * the event carries the tapped entry's resource id and the item. The dialog then pops the
 * navigation back stack, and long presses are ignored.
 */
package com.belvetia.firedown.phone.ui;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import common.ActionsAdapter;

import dialog.BaseDialogFragment;

import models.ContextItem;
import models.ItemEvent;

import utils.NavigationUtils;

import recycler.OnItemClickListener;
import recycler.SeparatorItemDecoration;

import viewmodels.BrowserViewModel;

public class BrowserContentDialogFragment extends
        BaseDialogFragment
        implements
        OnItemClickListener {

    public ActionsAdapter adapter;

    public ContextItem itemData;

    public BrowserViewModel contentViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are expected to carry the ContextItem under this key, because onCreateView
        // reads its type without a check.
        itemData = bundle != null ? (ContextItem) bundle.getParcelable("com.mom.firedown.item.id") : null;
        // Scoped to the activity so that the event set in OnItemClick reaches observers outside
        // this dialog.
        contentViewModel = new ViewModelProvider(activity).get(BrowserViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131624024, container, false);
        TextView title = view.findViewById(2131428127);
        int type = itemData.type;
        String[] actions;
        // Type 1 selects the first array, and every other type, including 0, uses the second.
        if (type == 1) {
            actions = getResources()
                    .getStringArray(2130903043);
        } else {
            actions = getResources()
                    .getStringArray(2130903044);
        }
        TypedArray resources;
        if (type == 1) {
            resources = getResources()
                    .obtainTypedArray(2130903043);
        } else {
            resources = getResources()
                    .obtainTypedArray(2130903044);
        }
        // Each entry's resource id is copied out, with 0 for an entry that has none, so the
        // TypedArray can be recycled right away.
        int[] drawables = new int[resources.length()];
        for (int i = 0; i < resources.length(); i++) {
            int id = resources.getResourceId(i, 0);
            drawables[i] = id;
        }
        resources.recycle();
        // Title choice: type 0 shows linkUri and type 1 shows title. Any other type falls back
        // from title to linkUri to altText, skipping null or empty strings.
        if (type == 0) {
            title.setText(itemData.linkUri);
        } else {
            if (type == 1) {
                title.setText(itemData.title);
            } else {
                if (!TextUtils.isEmpty(itemData.title)) {
                    title.setText(itemData.title);
                } else {
                    if (!TextUtils.isEmpty(itemData.linkUri)) {
                        title.setText(itemData.linkUri);
                    } else {
                        title.setText(itemData.altText);
                    }
                }
            }
        }
        Dialog dialog = getDialog();
        // requestFeature has to run before the window's content is set, and the transparent
        // background lets the layout's own background show.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        adapter = new ActionsAdapter(actions, drawables, this, 0);
        RecyclerView recyclerView = view.findViewById(2131427982);
        recyclerView.setAdapter(adapter);
        // A separator goes under index mid-1 only when the chosen list is longer than the second
        // array, which can only happen for type 1. For example, arrays of 7 and 4 entries put it
        // after the fourth row.
        int mid = getResources().getStringArray(2130903044).length;
        if (actions.length > mid) {
            recyclerView.addItemDecoration(new SeparatorItemDecoration(activity, mid - 1));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view so that the dialog holds no item or adapter once its views are
        // gone.
        itemData = null;
        adapter = null;
    }

    @Override
    public void OnItemClick(int position, int id) {
        if (position == -1)
            return;
        // The resource id at the tapped position, not the position itself, identifies the action
        // for whoever observes the event.
        int action = adapter.drawables[position];
        ItemEvent itemEvent = new ItemEvent();
        itemEvent.action = "com.mom.firedown.download.context";
        itemEvent.id = action;
        itemEvent.browserItem = itemData;
        contentViewModel.events.setValue(itemEvent);
        NavigationUtils
                .popBackStack(navController, 2131427530);
    }

    @Override
    public void onItemSelected(int position) {

    }

}
