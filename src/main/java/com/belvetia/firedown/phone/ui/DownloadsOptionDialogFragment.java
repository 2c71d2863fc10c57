/*
 * Shows a sheet of actions for one download item taken from the fragment arguments, and publishes
 * the chosen action on the event hub. onCreate must run before onCreateView, because the option
 * set is picked from the item's type, kind, stream flag and MIME type. The icon ids collected in
 * resourceId also serve as action ids: onItemClick publishes resourceId[index], while onClick
 * publishes the clicked view's id. Both paths attach the item and its list position, and both
 * dismiss the sheet even when no event hub is available.
 */
package com.belvetia.firedown.phone.ui;

import sheets.BaseSheetDialogFragment;
import common.ActionsAdapter;

import listeners.ItemSelectionListener;

import utils.MimeUtils;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;

import models.DownloadActionEvent;
import models.DownloadItem;

import events.EventHub;

public class DownloadsOptionDialogFragment extends BaseSheetDialogFragment
        implements View.OnClickListener,
        ItemSelectionListener {

    public DownloadItem downloadItem;

    /**
     * List position of the item, copied into every published event so the receiver can find the
     * row.
     */
    public int position;

    /**
     * Icon resource ids in row order, filled in onCreateView; onItemClick reads it by row index,
     * so its order must match the adapter's rows.
     */
    public int[] resourceId;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        Bundle savedState = this.arguments;

        // Only a missing arguments bundle is rejected here.
        if (savedState == null)
            throw new IllegalArgumentException("DownloadEntity can not be null");

        downloadItem = savedState.getParcelable("com.mom.firedown.item.id");

        position = savedState.getInt("com.mom.firedown.item.position");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(2131624035, container, false);

        final RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);

        final String[] items;

        final TypedArray typedArray;

        // Option set depends on the item's type, kind and stream state
        if(downloadItem.type != 0){
            typedArray = getResources().obtainTypedArray(2130903054);
            items = getResources().getStringArray(2130903055);
        }else{
            // Among type 0 items, kind 0 has its own set; otherwise the stream flag is checked
            // before the MIME type, so a stream item whose MIME type is also a stream type gets
            // the stream set.
            if(downloadItem.kind != 0){
                if(downloadItem.isStream){
                    typedArray = getResources().obtainTypedArray(2130903052);
                    items = getResources().getStringArray(2130903053);
                }else if(MimeUtils.isStreamType(downloadItem.mimeType)) {
                    typedArray = getResources().obtainTypedArray(2130903056);
                    items = getResources().getStringArray(2130903063);
                }else{
                    typedArray = getResources().obtainTypedArray(2130903057);
                    items = getResources().getStringArray(2130903058);
                }
            }else{
                typedArray = getResources().obtainTypedArray(2130903059);
                items = getResources().getStringArray(2130903060);
            }
        }
        // The length comes from the typed array, not from items, and each slot without a resource
        // id falls back to the same default resource.
        resourceId = new int[typedArray.length()];
        for (int i = 0; i < resourceId.length; i++) {
            resourceId[i] = typedArray.getResourceId(i, 2131231048);
        }
        // The ids are copied out first, because a recycled TypedArray cannot be read again.
        typedArray.recycle();
        // This fragment is the adapter's selection listener, so row taps arrive in onItemClick.
        final ActionsAdapter adapter = new ActionsAdapter(items, resourceId, this, 1);
        recyclerView.setAdapter(adapter);

        return rootView;

    }

    @Override
    public void onClick(View v) {
        EventHub eventHub = controller.getEventHub();
        if(eventHub != null) {
            DownloadActionEvent event = new DownloadActionEvent();
            event.actionId = v.getId();
            event.item = downloadItem;
            event.position = position;
            eventHub.getEvents().publish("com.mom.firedown.download.item", event);
        }
        controller.dismissDialog();
    }

    @Override
    public void onItemClick(int index, int id) {
        // An index of -1 is ignored and the sheet stays open.
        if(index == -1)
            return;
        EventHub eventHub = controller.getEventHub();
        if(eventHub != null) {
            DownloadActionEvent event = new DownloadActionEvent();
            event.actionId = resourceId[index];
            event.item = downloadItem;
            event.position = position;
            eventHub.getEvents().publish("com.mom.firedown.download.item", event);
        }
        controller.dismissDialog();
    }

    @Override
    public void onItemHighlighted(int index) {

    }
}
