/*
 * Sheet with three radio buttons for ordering downloads, backed by the shared
 * DownloadSettings.sortSettings object. onCreateView checks the button that matches the stored
 * order, 0, 1 or 2. A click stores the new order, publishes the clicked view's id on the sort
 * topic and dismisses the sheet.
 */
package com.belvetia.firedown.phone.ui;

import widgets.SortSettings;

import sheets.BaseSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.belvetia.firedown.R;

import settings.DownloadSettings;

import events.EventHub;

import models.DownloadActionEvent;

public class DownloadsSortDialogFragment extends BaseSheetDialogFragment implements View.OnClickListener {

    public SortSettings sortSettings;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // The settings object is shared, so an order set here is visible to any other reader of
        // DownloadSettings.sortSettings.
        sortSettings = DownloadSettings.sortSettings;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(2131624029, container, false);

        final AppCompatRadioButton dateAscending = rootView.findViewById(R.id.dateAscending);
        final AppCompatRadioButton dateDescending = rootView.findViewById(R.id.dateDescending);
        final AppCompatRadioButton titleAscending = rootView.findViewById(R.id.titleAscending);

        dateAscending.setOnClickListener(this);
        dateDescending.setOnClickListener(this);
        titleAscending.setOnClickListener(this);

        // A stored order outside 0 to 2 leaves all three buttons unchecked.
        final int currentSort = sortSettings.getSortOrder();

        dateAscending.setChecked(currentSort == 0);
        dateDescending.setChecked(currentSort == 1);
        titleAscending.setChecked(currentSort == 2);

        return rootView;

    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();

        // Unknown ids fall back to the first sort order
        if (id == R.id.dateAscending) {
            sortSettings.setSortOrder(0);
        } else if (id == R.id.dateDescending) {
            sortSettings.setSortOrder(1);
        } else if (id == R.id.titleAscending) {
            sortSettings.setSortOrder(2);
        } else {
            sortSettings.setSortOrder(0);
        }

        EventHub eventHub = controller.getEventHub();
        if(eventHub != null) {
            DownloadActionEvent event = new DownloadActionEvent();
            // Only actionId is filled in; the item and position stay at their defaults for sort
            // events.
            event.actionId = id;
            eventHub.getEvents().publish("com.mom.firedown.download.sort", event);
        }

        // The sheet is dismissed even when there is no event hub, but the new order has already
        // been stored.
        controller.dismissDialog();

    }

}
