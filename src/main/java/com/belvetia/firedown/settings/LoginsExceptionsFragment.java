/*
 * Lists the logins marked as exceptions (file_exception = 1), newest first, and keeps the list in
 * step with the logins table. onCreate obtains a LoginsViewModel, whose repository supplies the
 * dao. onViewCreated wraps a Room query in LiveData from the database's invalidation tracker and
 * feeds each result to a LoginsObserver tied to the view lifecycle. A click passes the entry to a
 * LoginAction with code 1, and any change that makes to the logins table re-runs the query.
 */
package com.belvetia.firedown.settings;

import androidx.lifecycle.viewmodel.CreationExtras;

import utils.NavigationUtils;

import persistence.BaseDatabase;
import androidx.room.RoomSQLiteQuery;

import widgets.LoginsAdapter;

import logins.BaseLoginFragment;
import logins.LoginsObserver;

import listeners.OptionSelectListener;

import diff.DiffCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.navigation.fragment.NavHostFragment;

import com.belvetia.firedown.R;
import com.belvetia.firedown.database.LoginsDatabase_Impl;

import java.util.TreeMap;

import ui.HostActivity;

import v4.LoginsCallable;
import v4.LoginAction;
import dao.LoginsDao;

import viewmodels.LoginsViewModel;

import androidx.navigation.NavController;

import androidx.fragment.app.Fragment;

import entities.LoginEntry;

import executors.RoomExecutor;

public class LoginsExceptionsFragment extends BaseLoginFragment implements OptionSelectListener {

    public HostActivity callback;

    /**
     * Obtained in onCreate. Its repository's database provides the dao for both the list query and
     * the click action.
     */
    public LoginsViewModel viewModel;

    public View emptyView;

    public LoginsAdapter adapter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof HostActivity){
            this.callback = (HostActivity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats what ViewModelProvider.get(Class) does: the key is the default-key prefix plus
        // the canonical class name. The model lives in this fragment's own ViewModelStore.
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        Class<LoginsViewModel> classInfo = LoginsViewModel.class;
        String name = classInfo.getCanonicalName();
        // getCanonicalName is null for local and anonymous classes, so they cannot form a key.
        if (name == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name), classInfo);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(2131624068, container, false);
        TextView nothingText = view.findViewById(R.id.nothingText);
        nothingText.setText(2132017299);
        recyclerView = view.findViewById(R.id.lists);
        emptyView = view.findViewById(R.id.nothingView);
        // The adapter is built with mode 2, where LoginsFragment uses 1. Both use DiffCallback(4).
        adapter = new LoginsAdapter(new DiffCallback(4), this, 2);
        recyclerView.setAdapter(adapter);
        return view;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        prepareView();
        ViewGroup container = (ViewGroup) view.getParent();
        LoginsDao loginsDao = viewModel.repository.database.loginsDao();
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // No bind arguments (count 0). The query returns rows with file_exception = 1, ordered by
        // file_date with the largest first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM logins WHERE file_exception = 1 ORDER BY file_date DESC", 0);
        BaseDatabase database = (LoginsDatabase_Impl) loginsDao.database;
        String[] tables = {"logins"};
        LoginsCallable callable = new LoginsCallable(loginsDao, statement, 1);
        // While observed, the tracker's LiveData re-runs the callable whenever the "logins" table
        // changes. Observing on the view lifecycle stops delivery when the view is destroyed and
        // restarts it with the next view.
        database.tracker.createLiveData(tables, callable).observe(getViewLifecycle(), new LoginsObserver(this, container, 0));
    }

    @Override
    public final NavController resolveNavController() {
        // Fails at once if the fragment at the container id is not a NavHostFragment.
        Fragment fragment = callback.getFragments().findFragmentById(2131427508);
        if (!(fragment instanceof NavHostFragment)) {
            throw new IllegalStateException("Activity " + this + " does not have a NavHostFragment");
        }
        return ((NavHostFragment) fragment).getNavController();
    }

    @Override
    public final void onResume() {
        super.onResume();
        NavigationUtils.navigateTo(navHost, R.id.logins_exceptions_fragment);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public final void onItemLongClick(int id) {

    }

    @Override
    public final void onItemClick(int position, int id) {
        // The position indexes the adapter differ's current list, so it must refer to the list
        // currently shown.
        LoginEntry item = (LoginEntry) adapter.differ.currentList.get(position);
        LoginsDao loginsDao = viewModel.repository.database.loginsDao();
        // A LoginAction with code 1 for the clicked entry runs through RoomExecutor on the logins
        // database.
        LoginAction exceptionAction = new LoginAction(loginsDao, item, 1);
        RoomExecutor.execute((LoginsDatabase_Impl) loginsDao.database, exceptionAction);
    }

}
