package viewmodels;

import androidx.lifecycle.S_2;
import androidx.lifecycle.ViewModel;

import models.PromptRequest;

public class PromptViewModel extends ViewModel {
    public final S_2<PromptRequest> prompts = new S_2<>();
}
