/*
 * Glide decoder that turns an InputStream, a file Uri or a ParcelFileDescriptor into a Bitmap
 * resource backed by the given pool.
 */
package loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.InputStream;

public class BitmapDecoder<D> implements ResourceDecoder<D, Bitmap> {
    public final BitmapPool pool;

    public final int id;

    public BitmapDecoder(BitmapPool pool, int id) {
        this.pool = pool;
        this.id = id;
    }

    @Override
    public boolean handles(D source, Options options) {
        // id 0 turns the decoder off entirely; a Uri is accepted only with the file scheme, and
        // other source types are always accepted.
        return id != 0 && (!(source instanceof Uri) || "file".equals(((Uri) source).getScheme()));
    }

    @Override
    public Resource<Bitmap> decode(D source, int width, int height, Options options) {
        // Decodes at full size and ignores width and height; a Uri is read through its path, and
        // any source that is neither a stream nor a Uri is cast to ParcelFileDescriptor.
        Bitmap bitmap = source instanceof InputStream ? BitmapFactory.decodeStream((InputStream) source)
                : source instanceof Uri ? BitmapFactory.decodeFile(((Uri) source).getPath())
                : BitmapFactory.decodeFileDescriptor(((ParcelFileDescriptor) source).getFileDescriptor());
        // When decoding fails, the bitmap is null and obtain returns no resource.
        return BitmapResource.obtain(bitmap, pool);
    }
}
