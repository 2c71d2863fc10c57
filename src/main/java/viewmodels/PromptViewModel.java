/*
 * Carries prompt requests through a single public stream that lives as long as this view model.
 */
package viewmodels;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import models.PromptRequest;

public class PromptViewModel extends ViewModel {
    public final MediatorLiveData<PromptRequest> prompts = new MediatorLiveData<>();
}
