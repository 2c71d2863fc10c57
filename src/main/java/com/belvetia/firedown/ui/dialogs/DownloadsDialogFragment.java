/*
 * Builds a single-choice dialog listing download storage locations with their free space. It reads
 * the saved location index from the default shared preferences, measures free space on the
 * internal data directory and, when a second external files directory exists, on the download
 * path, and passes the texts to a StorageListAdapter. Item choices go to a DialogActionListener
 * built over the preferences, and OK to one built over this fragment.
 */
package com.belvetia.firedown.ui.dialogs;


import E3.b_2;

import dialog.BaseDialogFragment;
import dialog.DialogActionListener;
import dialog.StorageListAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import androidx.preference.PreferenceManager;

import com.belvetia.firedown.App;

import i.f_2;

import java.io.File;
import java.util.ArrayList;

import util.StorageUtils;

public class DownloadsDialogFragment extends BaseDialogFragment {

    public DownloadsDialogFragment() {

    }

    @Override
    public final Dialog U0() {
        int selection = 0;
        ArrayList<Integer> imageIds = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        Context context = K0();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int location = sharedPreferences.getInt("com.belvetia.firedown.preferences.downloads.location", 0);
        File[] files = App.appContext.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDirs puts primary storage first, so a second non-null entry means
        // another volume is available. Without it the saved location is ignored and selection
        // stays 0.
        boolean hasExternalSdCard = files.length > 1 && files[1] != null;
        if (!hasExternalSdCard) {
            // Only this branch adds an image id, so here imageIds holds one entry against two
            // descriptions, and in the other branch it stays empty.
            imageIds.add(1);
            File internalDir = Environment.getDataDirectory();
            StatFs stats = new StatFs(internalDir.getPath());
            long blockSize = stats.getBlockSizeLong();
            // Free bytes are available blocks times block size: 1000 blocks of 4096 bytes give
            // 4096000 bytes before formatting.
            String format = StorageUtils.formatSize(stats.getAvailableBlocksLong() * blockSize);
            descriptions.add(getResources().getString(2132017764, format));
            descriptions.add(h0(2132017767));
        } else {
            File internalDir = Environment.getDataDirectory();
            StatFs stats = new StatFs(internalDir.getPath());
            long blockSize = stats.getBlockSizeLong();
            String format = StorageUtils.formatSize(stats.getAvailableBlocksLong() * blockSize);
            descriptions.add(getResources().getString(2132017764, format));
            // Stays "0 KB" when external storage is not mounted.
            format = "0 KB";
            try {
                String state = Environment.getExternalStorageState();
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    File path = new File(StorageUtils.getDownloadPath());
                    if (!path.exists())
                        path.mkdirs();
                    StatFs externalStats = new StatFs(path.getPath());
                    blockSize = externalStats.getBlockSizeLong();
                    format = StorageUtils.formatSize(externalStats.getAvailableBlocksLong() * blockSize);
                }
            } catch (IllegalArgumentException iae) {
                format = "0 KB";
            }
            descriptions.add(getResources().getString(2132017766, format));
            // Only when two locations are listed is the stored index used for preselection, and it
            // is passed through as stored.
            selection = location;
        }
        StorageListAdapter listAdapter = new StorageListAdapter(K0(), descriptions, imageIds);
        b_2 builder = new b_2(K0())
                .i(h0(2132017765));
        DialogActionListener itemListener = new DialogActionListener(sharedPreferences, 1);
        f_2 params = builder.a;
        params.p = listAdapter;
        params.q = itemListener;
        params.w = selection;
        params.v = true;
        builder.h(h0(android.R.string.ok), new DialogActionListener(this, 2));
        return builder.create();
    }
}
