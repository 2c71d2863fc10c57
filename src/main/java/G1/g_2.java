package G1;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/** AsyncListDiffer whose current list is also field f. */
public class g_2<T> extends AsyncListDiffer<T> {

    public List<T> f = Collections.emptyList();

    public g_2(RecyclerView.Adapter<?> adapter, DiffUtil.ItemCallback<T> callback) {
        super(new AdapterListUpdateCallback(adapter), new AsyncDifferConfig.Builder<>(callback).build());
        addListListener((previous, current) -> f = current);
    }
}
