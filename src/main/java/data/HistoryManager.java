/*
 * Mirrors the DAO's history list as a MediatorLiveData and lets a row be dropped from the list
 * that observers see. delete changes only the in-memory list; the next emission from the DAO
 * replaces it.
 */
package data;

import android.os.Bundle;

import androidx.lifecycle.MediatorLiveData;

import dao.WebHistoryDao;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager extends MediatorLiveData<List<Bundle>> {
    public static HistoryManager instance;

    public HistoryManager(WebHistoryDao dao) {
        addSource(dao.getAll(), this::setValue);
    }

    public void delete(int id) {
        // The list is copied so the one held by the source stays unchanged; before the first value
        // arrives, delete does nothing.
        List<Bundle> rows = getValue();
        if (rows != null) {
            rows = new ArrayList<>(rows);
            rows.removeIf(row -> row.getInt("com.mom.firedown.item.id") == id);
            setValue(rows);
        }
    }
}
