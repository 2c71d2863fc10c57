package viewmodels;

import androidx.lifecycle.ViewModel;

import data.LoginsRepository;
import data.LoginsRepositoryHolder;

/** The logins screens' model: the logins repository. */
public class LoginsViewModel extends ViewModel {

    public final LoginsRepository repository = LoginsRepositoryHolder.instance;
}
