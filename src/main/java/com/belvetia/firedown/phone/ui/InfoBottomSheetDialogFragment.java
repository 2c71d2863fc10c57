/*
 * Lists rows describing one download item from the arguments, and copies a row's value to the
 * clipboard when the row is tapped. onCreateView picks one of two row sets depending on whether
 * the MIME type looks like a stream, media or document type. It builds InfoEntry rows from a
 * parallel string array and id array and hands them to an ItemAdapter, which also receives the
 * item. onItemClick maps the tapped row's id back to a field of the item, copies that value as
 * plain text and shows a notice. infoAdapter exists only between onCreateView and onDestroyView.
 */
package com.belvetia.firedown.phone.ui;

import sheets.BaseSheetDialogFragment;
import sheets.ItemAdapter;

import listeners.ItemSelectionListener;

import notices.Notice;

import utils.MimeUtils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import utils.UiUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.DownloadItem;
import models.InfoEntry;

import diff.ItemDiffCallback;

public class InfoBottomSheetDialogFragment extends BaseSheetDialogFragment implements
        View.OnClickListener, ItemSelectionListener {

    public ItemAdapter infoAdapter;

    public DownloadItem downloadItem;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        Bundle extras = this.arguments;

        if (extras == null) {
            throw new IllegalStateException("Bundle can not be Null " + getClass().getSimpleName());
        }

        downloadItem = extras.getParcelable("com.mom.firedown.item.id");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(2131624026, container, false);

        final String mimeType = downloadItem.mimeType;

        final List mimeTypes = MimeUtils.MIME_TYPES;

        // For example, "video/mp4" contains "video/" and selects the longer row set. A null type
        // skips the substring tests and is passed to both MimeUtils checks as it is.
        final boolean isStream = (mimeType != null && (mimeType.contains("application/dash") ||
                mimeType.contains("mpeg") ||
                mimeType.contains("m3u") ||
                mimeType.contains("flv") ||
                mimeType.contains("dash+xml") ||
                mimeType.contains("video/") ||
                mimeType.contains("audio/"))) || MimeUtils.isStreamType(mimeType) ||
                MimeUtils.isDocumentType(mimeType);

        final String url = downloadItem.url;

        // The label array and the id array are read by the same index, so they must list rows in
        // the same order.
        final String[] itemsText = getResources().getStringArray(isStream ? 2130903050 : 2130903048);
        final TypedArray typedArray = getResources().obtainTypedArray(isStream ? 2130903051 : 2130903049);

        List<InfoEntry> items = new ArrayList<>();

        for (int i = 0; i < itemsText.length; i++) {

            // If the id array is shorter than the label array, a missing slot becomes R.id.name.
            final int id = typedArray.getResourceId(i, R.id.name);
            if (id == R.id.url) {

                // The url row is only shown when there is a url
                if (!TextUtils.isEmpty(url))
                    items.add(new InfoEntry(id, 0, itemsText[i]));

            } else {

                items.add(new InfoEntry(id, 0, itemsText[i]));

            }

        }
        // A spacer row of view type 1 with empty text always ends the list.
        items.add(new InfoEntry(R.id.listspacing, 1, ""));
        typedArray.recycle();

        final RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);

        // The adapter receives the item itself, so it can render values next to the row labels.
        infoAdapter = new ItemAdapter(new ItemDiffCallback(3), this, downloadItem, 1);

        recyclerView.setAdapter(infoAdapter);

        infoAdapter.submitList(items);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter here means onItemClick only works while the view exists.
        infoAdapter = null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(int index, int id) {
        // A tap on the top layout closes the sheet before the index check, so it works even when
        // the index is -1.
        if (id == R.id.toplayout) {
            controller.dismissDialog();
            return;
        }
        if (index == -1)
            return;
        // The index points into the submitted list, not into the resource arrays, because the url
        // row may have been left out.
        InfoEntry infoEntry = (InfoEntry) infoAdapter.getCurrentList().get(index);
        int infoId = infoEntry.id;
        String val;
        if (infoId == R.id.title) {
            val = downloadItem.title;
        } else if (infoId == R.id.url) {
            val = downloadItem.url;
        } else if (infoId == R.id.size) {
            val = UiUtils.formatFileSize(downloadItem.fileSize);
        } else if (infoId == R.id.date) {
            // Date treats dateAdded as milliseconds since the epoch; the default date-only format
            // drops the time of day.
            final long dateAdded = downloadItem.dateAdded;
            final Date date = new Date(dateAdded);
            final DateFormat dateFormat = DateFormat.getDateInstance();
            val = dateFormat.format(date);
        } else if (infoId == R.id.pagetitle) {
            val = downloadItem.pageTitle;
        } else if (infoId == R.id.finalurl) {
            val = downloadItem.fileName;
        } else if (infoId == R.id.duration) {
            val = downloadItem.duration;
            // An empty or null duration is copied as "00:00".
            if (TextUtils.isEmpty(val)) {
                val = "00:00";
            }
        } else if (infoId == R.id.source) {
            val = downloadItem.source;
        } else {
            // Rows with no mapped field copy their own label text.
            val = infoEntry.text;
        }
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        final ClipData clip = ClipData.newPlainText("com.belvetia.firedown.clipboard.label",
                val);
        clipboard.setPrimaryClip(clip);

        // The notice is attached to the dialog's decor view so it shows above the sheet, and falls
        // back to the activity's content view. Without a dialog no notice appears, but the text
        // has already been copied.
        final Dialog dialog = this.dialog;
        if(dialog != null){
            Window window = dialog.getWindow();
            if(window != null)
                Notice
                        .make(2132017225, window.getDecorView())
                        .show();
            else
                Notice
                        .make(2132017225, activity.contentView)
                        .show();
        }
    }

    @Override
    public void onItemHighlighted(int position) {

    }
}
