/*
 * Glide transcoder that renders a decoded SvgDocument's svg into a Picture and wraps it in a
 * PictureDrawable. This lets SVG images be shown like any other drawable.
 */
package transcode;

import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import svg.SvgDocument;

public class DrawableTranscoder implements ResourceTranscoder<SvgDocument, PictureDrawable> {
    public final int id;

    public DrawableTranscoder(int id) {
        this.id = id;
    }

    @Override
    public Resource<PictureDrawable> transcode(Resource<SvgDocument> resource, Options options) {
        return new SimpleResource<>(new PictureDrawable(resource.get().svg.renderToPicture()));
    }
}
