package data;

import android.os.Bundle;

import androidx.lifecycle.MediatorLiveData;

import dao.WebHistoryDao;

import java.util.ArrayList;
import java.util.List;

/** The history rows in memory (see WebHistoryDao.rows), newest first; followed from the table while observed. */
public class HistoryManager extends MediatorLiveData<List<Bundle>> {

    public static HistoryManager instance;

    public HistoryManager(WebHistoryDao dao) {
        addSource(dao.getAll(), this::setValue);
    }

    /** Takes the row off the list at once; the caller deletes it from the table. */
    public void delete(int id) {
        List<Bundle> rows = getValue();
        if (rows != null) {
            rows = new ArrayList<>(rows);
            rows.removeIf(row -> row.getInt("com.mom.firedown.item.id") == id);
            setValue(rows);
        }
    }
}
