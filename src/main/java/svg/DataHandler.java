/*
 * Glide encoder that caches an SVG by writing its original bytes to the cache file.
 */
package svg;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataHandler implements ResourceEncoder<SvgDocument> {
    public final ArrayPool arrayPool;

    public final BitmapPool bitmapPool;

    public DataHandler(ArrayPool arrayPool, BitmapPool bitmapPool) {
        this.arrayPool = arrayPool;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE tells Glide to cache the source data, which here is the SVG bytes, rather than a
        // transformed result.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(Resource<SvgDocument> resource, File file, Options options) {
        // try-with-resources closes the stream on both paths. Any IOException reports failure with
        // false instead of throwing.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(resource.get().bytes);
            return true;
        } catch (IOException failed) {
            return false;
        }
    }
}
