package imaging;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/** Glide's RequestOptions, made by the callers' name for bitmapTransform. */
public class ImageRequestOptions extends RequestOptions {

    public static ImageRequestOptions transformed(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) new ImageRequestOptions().transform(transformation);
    }
}
