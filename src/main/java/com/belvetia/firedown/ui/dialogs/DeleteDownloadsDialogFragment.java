/*
 * Confirmation dialog fragment that collects the downloads to delete into a list from its argument
 * bundle and wires two buttons to DeleteDownloadsClickListener indices 0 and 1.
 */
package com.belvetia.firedown.ui.dialogs;

import E3.b_2;

import dialog.BaseDialogFragment;
import dialog.DeleteDownloadsClickListener;

import android.app.Dialog;
import android.os.Bundle;

import java.util.ArrayList;

import entity.DownloadEntity;

public class DeleteDownloadsDialogFragment extends BaseDialogFragment {

    public ArrayList<DownloadEntity> downloads;

    public DeleteDownloadsDialogFragment() {

    }

    @Override
    public final void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        Bundle arguments = this.m;
        if(arguments == null){
            throw new IllegalArgumentException("DownloadEntities can not be null");
        }
        // A single item under the item id key wins: it is wrapped in a one-element list and the
        // list key is ignored. A key mapped to null yields a list holding one null.
        if(arguments.containsKey("com.mom.firedown.item.id")) {
            DownloadEntity downloadEntity = arguments.getParcelable("com.mom.firedown.item.id");
            downloads = new ArrayList<>();
            downloads.add(downloadEntity);
            return;
        }
        // With neither key the list is empty rather than null; a list key mapped to null leaves
        // downloads null.
        if(arguments.containsKey("com.mom.firedown.item.list.id")) {
            downloads = arguments.getParcelableArrayList("com.mom.firedown.item.list.id");
        }else{
            downloads = new ArrayList<>();
        }
    }

    @Override
    public final Dialog U0() {
        b_2 builder = new b_2(K0()).i(h0(2132017260));
        builder.a.f = h0(2132017255);
        builder.h(h0(2132017252), new DeleteDownloadsClickListener(this, 0));
        builder.f(h0(2132017212), new DeleteDownloadsClickListener(this, 1));
        return builder.create();
    }
}
