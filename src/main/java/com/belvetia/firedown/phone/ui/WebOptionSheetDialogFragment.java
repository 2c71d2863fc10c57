/*
 * Shows a sheet of actions for one web history entry, built from a pair of resource arrays chosen
 * by the edit flag in the arguments. Each row's icon resource also serves as its action key.
 * onItemClick looks up the icon at the clicked position and branches on it, so reordering an icon
 * array reorders the actions with it. The actions return the share url to the calling activity,
 * delete the entry from HistoryManager and the history database, share the url through a chooser,
 * or open the edit destination.
 */
package com.belvetia.firedown.phone.ui;

import executors.RoomExecutor;

import sheets.BaseSheetDialogFragment;
import common.ActionsAdapter;

import listeners.OptionSelectListener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;
import com.belvetia.firedown.database.WebHistoryDatabase;
import com.belvetia.firedown.database.WebHistoryDatabase_Impl;

import androidx.core.app.ShareCompat;
import v4.TrackingPermissionAction;
import dao.WebHistoryDao;

import data.HistoryManager;
import data.HistoryHolder;

import core.HistoryStore;

import utils.NavigationUtils;

public class WebOptionSheetDialogFragment extends BaseSheetDialogFragment implements OptionSelectListener {

    /**
     * History entry id from the arguments, 0 when absent. Only the delete action uses it.
     */
    public int itemId;

    public boolean editMode;

    public String shareUrl;

    /**
     * Icon resource ids in row order. Filled in onCreateView and read in onItemClick, so clicks
     * depend on the view having been created.
     */
    public int[] optionIcons;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required. Without them the sheet fails at creation instead of running
        // later with missing values.
        Bundle bundle = this.arguments;
        if(bundle == null){
            throw new IllegalStateException("Bundle can not be Null " + getClass().getSimpleName());
        }
        itemId = bundle.getInt("com.mom.firedown.item.id", 0);
        shareUrl = bundle.getString("com.mom.firedown.keys.share.url", null);
        editMode = bundle.getBoolean("com.mom.firedown.edit", false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(2131624042, container, false);
        RecyclerView optionsRecyclerView = rootView.findViewById(R.id.lists);
        // Icons and labels come from matching array pairs chosen by editMode. They are handed to
        // the adapter together, and the icon at a clicked position picks the action, so both
        // arrays of a pair must keep the same order.
        TypedArray typedArrayOptionIcons = getResources().obtainTypedArray(editMode ? 2130903109 : 2130903111);
        String[] optionsText = getResources().getStringArray(editMode ? 2130903108 : 2130903110);
        optionIcons = new int[typedArrayOptionIcons.length()];
        for (int i = 0; i < optionIcons.length; i++) {
            // An entry that is not a resource reference falls back to a default id that matches
            // none of the branches in onItemClick, so that row does nothing when clicked.
            optionIcons[i] = typedArrayOptionIcons.getResourceId(i, 2131231048);
        }
        // The TypedArray is recycled once the ids are copied into the int array, which stays
        // usable afterwards.
        typedArrayOptionIcons.recycle();
        ActionsAdapter optionAdapter = new ActionsAdapter(optionsText, optionIcons, this, 2);
        optionsRecyclerView.setAdapter(optionAdapter);
        return rootView;
    }

    @Override
    public final void onItemLongClick(int id) {

    }

    @Override
    public final void onItemClick(int id, int itemId) {
        // -1 is RecyclerView's no-position value. It is ignored before it can index optionIcons.
        if(id == -1){
            return;
        }
        // The delete branch uses the field this.itemId, not the itemId parameter of this method.
        int action = optionIcons[id];
        if(action == 2131231093){
            String link = shareUrl;
            // Hands shareUrl back to the launching activity as a VIEW intent with RESULT_OK, then
            // finishes the activity.
            Intent resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(link));
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }else if(action == 2131231012){
            // The entry is first removed from the in-memory HistoryManager. Then a
            // TrackingPermissionAction with code 2 on the history dao runs through RoomExecutor,
            // and the sheet pops itself.
            HistoryManager.instance.delete(this.itemId);
            HistoryStore historyStore = HistoryHolder.instance;
            WebHistoryDao webHistoryDao = ((WebHistoryDatabase) historyStore.database).webHistoryDao();
            TrackingPermissionAction deleteAction = new TrackingPermissionAction(this.itemId, 2, webHistoryDao);
            RoomExecutor.execute((WebHistoryDatabase_Impl) webHistoryDao.database, deleteAction);
            NavigationUtils.popBackStack(navHost, R.id.web_options_fragment);
        }else if(action == 2131231087){
            // Shares shareUrl as plain text through a chooser, then pops the sheet once the
            // chooser is started.
            ShareCompat.IntentBuilder shareIntentBuilder = new ShareCompat.IntentBuilder(activity);
            shareIntentBuilder.setType("text/plain");
            shareIntentBuilder.setChooserTitle(getString(2132017813));
            shareIntentBuilder.setText(shareUrl);
            activity.startActivity(shareIntentBuilder.createChooserIntent());
            NavigationUtils.popBackStack(navHost, R.id.web_options_fragment);
        }else if(action == 2131231050){
            // The edit destination receives this sheet's own arguments bundle unchanged, including
            // id, share url and edit flag.
            NavigationUtils.navigate(navHost, R.id.web_edit_fragment, arguments);
        }
    }

}
