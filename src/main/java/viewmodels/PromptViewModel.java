package viewmodels;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;

import models.PromptRequest;

/** The page's prompt to show next, with the id of its tab. */
public class PromptViewModel extends ViewModel {

    public final S_2<PromptRequest> prompts = new S_2<>();
}
