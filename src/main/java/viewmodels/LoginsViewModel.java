/*
 * Exposes the single shared logins repository to any screen that obtains this view model.
 */
package viewmodels;

import androidx.lifecycle.ViewModel;

import data.LoginsRepository;
import data.LoginsRepositoryHolder;

public class LoginsViewModel extends ViewModel {
    public final LoginsRepository repository = LoginsRepositoryHolder.instance;
}
