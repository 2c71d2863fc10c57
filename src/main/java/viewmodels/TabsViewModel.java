/*
 * Wraps the shared tab manager in a new tab repository for each view model instance.
 */
package viewmodels;

import androidx.lifecycle.ViewModel;

import providers.TabManagerProvider;

import tabs.TabsRepository;

public class TabsViewModel extends ViewModel {
    public final TabsRepository repository = new TabsRepository(TabManagerProvider.INSTANCE);
}
