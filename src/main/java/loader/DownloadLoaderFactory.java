/*
 * Glide model-loader factory that loads DownloadEntity rows by their file path. id 0 delegates to
 * Glide's File-to-ParcelFileDescriptor loader, and any id other than 0 or 1 delegates to the
 * File-to-InputStream loader. id 1 skips delegation and hands back a file Uri directly, which
 * BitmapDecoder accepts when it is non-zero.
 */
package loader;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.InputStream;

import entity.DownloadEntity;

public class DownloadLoaderFactory<D> implements ModelLoaderFactory<DownloadEntity, D> {
    public final int id;

    public DownloadLoaderFactory(int id) {
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ModelLoader<DownloadEntity, D> build(MultiModelLoaderFactory factory) {
        // The delegate is built once per build call and captured by the loader returned below.
        ModelLoader<File, D> files = id == 1 ? null
                : factory.build(File.class, (Class<D>) (id == 0 ? ParcelFileDescriptor.class : InputStream.class));
        return new ModelLoader<DownloadEntity, D>() {
            @Override
            public LoadData<D> buildLoadData(DownloadEntity row, int width, int height, Options options) {
                // filePath is non-null here because Glide consults handles before building load
                // data.
                File file = new File(row.filePath);
                if (files != null)
                    return files.buildLoadData(file, width, height, options);
                // The cache key is the File, so rows with the same path share one key.
                return new LoadData<>(new ObjectKey(file), new DataFetcher<D>() {
                    @Override
                    public void loadData(Priority priority, DataCallback<? super D> callback) {
                        // Delivers the Uri at once on the calling thread, so there is nothing to
                        // clean up or cancel.
                        callback.onDataReady((D) Uri.fromFile(file));
                    }

                    @Override
                    public void cleanup() {
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public Class<D> getDataClass() {
                        // Reports Uri whatever D is, matching the cast in loadData.
                        return (Class<D>) Uri.class;
                    }

                    @Override
                    public DataSource getDataSource() {
                        return DataSource.LOCAL;
                    }
                });
            }

            @Override
            public boolean handles(DownloadEntity row) {
                // Rows without a path are not loaded by this loader.
                return row.filePath != null;
            }
        };
    }

    @Override
    public void teardown() {
    }
}
