/*
 * Callback that turns visited rows into an autocomplete completion for term and posts it to the
 * view model's visitedResults. On failure it posts null. Only callback id 16 is accepted.
 */
package v4;

import entities.VisitedEntry;

import java.util.List;

import viewmodels.AutoCompleteViewModel;

public final class WebVisitedDao {
    private final AutoCompleteViewModel viewModel;
    private final String term;

    public WebVisitedDao(AutoCompleteViewModel viewModel, String term, int id, boolean unused) {
        if (id != 16)
            throw new IllegalArgumentException("Unknown callback " + id);
        this.viewModel = viewModel;
        this.term = term;
    }

    public void onSuccess(Object result) {
        viewModel.visitedResults.postValue(completion(term, (List<VisitedEntry>) result));
    }

    public void onFailure(Throwable error) {
        viewModel.visitedResults.postValue(null);
    }

    public static String completion(String term, List<VisitedEntry> rows) {
        for (VisitedEntry row : rows) {
            if (row.domain != null && row.domain.startsWith(term))
                return row.domain;
            String bare = row.url == null ? "" : row.url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
            if (bare.startsWith(term))
                return bare;
        }
        return null;
    }
}
