package transforms;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Glide transformation rounding a bitmap's corners by radius pixels. */
public class CornerTransform extends BitmapTransformation {

    public final int radius;

    public CornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int width, int height) {
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        digest.update(("corners" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CornerTransform && ((CornerTransform) other).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * radius + 7;
    }
}
