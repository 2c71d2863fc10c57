/*
 * A Glide decoder that turns a file descriptor into a BitmapDrawable using the context's
 * resources. handles claims every source, and decode reads the whole image at full size, ignoring
 * width, height and options.
 */
package decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

public class DrawableDecoder implements ResourceDecoder<ParcelFileDescriptor, Drawable> {
    public final Context context;

    public DrawableDecoder(Context context) {
        this.context = context;
    }

    @Override
    public boolean handles(ParcelFileDescriptor source, Options options) {
        return true;
    }

    @Override
    public Resource<Drawable> decode(ParcelFileDescriptor source, int width, int height, Options options) {
        // decodeFileDescriptor returns null for data it cannot decode. Returning null then tells
        // Glide that this decoder produced no resource.
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(source.getFileDescriptor());
        return bitmap == null ? null : new SimpleResource<>(new BitmapDrawable(context.getResources(), bitmap));
    }
}
