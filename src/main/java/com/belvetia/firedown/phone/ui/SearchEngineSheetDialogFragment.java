/*
 * Top-anchored dialog listing search engines from a string array and a parallel icon array, with
 * the current engine marked. Tapping a row saves that engine's name in shared preferences if it
 * appears in the known list, and updates the adapter's selected engine. It then redraws the
 * affected rows and posts null to the activity-scoped SearchEngineViewModel as a change signal.
 * engineAdapter exists only between onCreateView and onDestroyView.
 */
package com.belvetia.firedown.phone.ui;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

import sheets.ItemAdapter;

import listeners.ItemSelectionListener;

import dialog.BaseDialogFragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.firedown.R;

import ui.HostActivity;

import androidx.lifecycle.viewmodel.CreationExtras;

import ui.HostActivity;

import diff.ItemDiffCallback;

import java.util.ArrayList;
import java.util.List;

import providers.SearchSettingsProvider;

import settings.SearchSettings;

import models.SearchEngineItem;

import viewmodels.SearchEngineViewModel;

public class SearchEngineSheetDialogFragment extends BaseDialogFragment implements ItemSelectionListener {

    public ItemAdapter engineAdapter;

    public SearchSettings engineSettings;

    public SearchEngineViewModel engineViewModel;

    @NonNull
    @Override
    public Dialog onCreateDialog() {
        Dialog dialog = new Dialog(activity, 2132083022);
        final Window window = dialog.getWindow();
        if (window != null) window.setGravity(Gravity.TOP);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // View model scoped to the hosting activity
        final HostActivity owner = activity;
        final ViewModelStore store = owner.getViewModelStore();
        final ViewModelProvider.Factory factory = owner.getDefaultViewModelProviderFactory();
        final CreationExtras creationData = owner.getDefaultViewModelCreationExtras();
        // The provider uses the activity's store, so this fragment and others in the same activity
        // share one view model instance.
        final ViewModelProvider provider = new ViewModelProvider(store, factory, creationData);
        final Class<SearchEngineViewModel> modelClass = SearchEngineViewModel.class;
        final String className = modelClass.getCanonicalName();
        // getCanonicalName returns null for local and anonymous classes, which cannot form the
        // key.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key uses the same format that ViewModelProvider.get(Class) builds, so lookups by
        // class elsewhere return this same instance.
        engineViewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), modelClass);

        engineSettings = SearchSettingsProvider.searchEngineSettings;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(2131624038, container, false);

        final String[] items = getResources().getStringArray(2130903105);

        final TypedArray typedArray = getResources().obtainTypedArray(2130903106);

        List<SearchEngineItem> engineItems = new ArrayList<>();

        for (int i = 0; i < items.length; i++) {
            SearchEngineItem searchEngineItem = new SearchEngineItem();
            // A slot without a resource id gives icon 0; position keeps the array index so each
            // row maps back to its name.
            searchEngineItem.iconId = typedArray.getResourceId(i, 0);
            searchEngineItem.name = items[i];
            searchEngineItem.position = i;
            engineItems.add(searchEngineItem);
        }

        typedArray.recycle();

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);

        // The adapter is given the current engine name so it can mark that row.
        engineAdapter = new ItemAdapter(new ItemDiffCallback(5), this, engineSettings.getSelectedEngine(), 0);

        recyclerView.setAdapter(engineAdapter);

        final ItemAnimator itemAnimator = recyclerView.getItemAnimator();

        // Turning off change animations stops the rows from cross-fading when refresh redraws
        // them.
        if(itemAnimator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);

        engineAdapter.submitList(engineItems);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        engineAdapter = null;
    }

    @Override
    public void onItemClick(int index, int id) {

        // The index is used directly on this array, because the rows were built from it in the
        // same order.
        final String[] strings = getResources().getStringArray(2130903105);

        final SearchSettings settings = engineSettings;
        final HostActivity host = activity;
        final String engine = strings[index];
        final String[] knownEngines = host.getResources().getStringArray(2130903105);

        // Only a listed engine is saved
        for (String knownEngine : knownEngines) {
            // Both arrays come from the same array resource, so the first match stores the tapped
            // name with apply(), which writes asynchronously.
            if (knownEngine.equals(engine)) {
                ((SharedPreferences) settings.preferences).edit()
                        .putString("com.belvetia.firedown.preferences.searchengine", engine)
                        .apply();
                break;
            }
        }

        // The adapter's selection is updated, and refresh() redraws the rows marked before and now.
        engineAdapter.selectedEngine = strings[index];
        engineAdapter.refresh(engineAdapter.selectionIndex());

        // The null value carries no data and only notifies observers that the engine changed;
        // setValue must be called on the main thread.
        engineViewModel.engineChanged.setValue(null);

    }

    @Override
    public void onItemHighlighted(int position) {

    }
}
