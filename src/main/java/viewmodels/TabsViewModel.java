package viewmodels;

import androidx.lifecycle.ViewModel;

import providers.TabManagerProvider;

import tabs.TabsRepository;

/** The open tabs for a tab list screen or dialog. */
public class TabsViewModel extends ViewModel {

    public final TabsRepository repository = new TabsRepository(TabManagerProvider.INSTANCE);
}
