/*
 * Sets up image loading for the app through Glide. The overriding method first pairs SvgDocument
 * with PictureDrawable through a DrawableTranscoder. It then swaps a CustomLoaderFactory into the
 * registry's loader list under a lock. Last, it registers loaders that turn a DownloadEntity into
 * a ParcelFileDescriptor, Uri or InputStream, and decoders that turn those into Bitmap, Drawable
 * or SvgDocument. Every BitmapDecoder shares builder.a, and the SvgDocument handler receives
 * builder.f together with builder.a.
 */
package com.belvetia.firedown;

import decoder.DrawableDecoder;
import decoder.SvgDecoder;

import loader.BitmapDecoder;
import loader.DownloadLoaderFactory;

import svg.SvgDocument;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.b_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.j;

import java.io.InputStream;
import java.util.ArrayList;

import svg.DataHandler;

import entity.DownloadEntity;

import factory.CustomLoaderFactory;

import models.ImageSource;
import models.LoaderFactory;
import models.LoaderRegistry;

import transcode.DrawableTranscoder;

public class GlideModule extends d_2 {

    @Override
    public final void P(Context context, b_2 builder, j registry) {
        registry.k(SvgDocument.class, PictureDrawable.class, new DrawableTranscoder(9));
        CustomLoaderFactory options = new CustomLoaderFactory(0);
        LoaderRegistry componentRegistry = registry.a;
        synchronized (componentRegistry) {
            // Calls getClass on each entry of the list that replace returns. The result is
            // ignored, but a null entry throws NullPointerException.
            for (LoaderFactory r : (ArrayList<LoaderFactory>) componentRegistry.multiFactory.replace(options)) {
                r.getClass();
            }
            // The cache entries are cleared while the lock is still held. Code that synchronizes
            // on the same registry therefore never sees entries made before the replacement.
            componentRegistry.cache.entries.clear();
        }
        // A DownloadEntity gets three registrations, one for each target type. Each
        // DownloadLoaderFactory receives its own constructor argument.
        registry.b(DownloadEntity.class, ParcelFileDescriptor.class, new DownloadLoaderFactory(0));
        registry.b(DownloadEntity.class, Uri.class, new DownloadLoaderFactory(1));
        registry.b(DownloadEntity.class, InputStream.class, new DownloadLoaderFactory(2));
        registry.a(InputStream.class, Bitmap.class, new BitmapDecoder(builder.a, 3));
        registry.a(ParcelFileDescriptor.class, Bitmap.class, new BitmapDecoder(builder.a, 5));
        registry.a(ParcelFileDescriptor.class, Drawable.class, new DrawableDecoder(context));
        // These three registrations use the overload that also takes the string "Bitmap", unlike
        // the two-class registrations just above.
        registry.e("Bitmap", ImageSource.class, Bitmap.class, new BitmapDecoder(builder.a, 0));
        registry.e("Bitmap", InputStream.class, Bitmap.class, new BitmapDecoder(builder.a, 1));
        registry.e("Bitmap", Uri.class, Bitmap.class, new BitmapDecoder(builder.a, 2));
        registry.d(SvgDocument.class, new DataHandler(builder.f, builder.a));
        // SVG data is decoded from an InputStream into an SvgDocument. The first registration in
        // this method pairs that SvgDocument with PictureDrawable.
        registry.a(InputStream.class, SvgDocument.class, new SvgDecoder(2));

    }

    @Override
    public final void e() {
        throw null;
    }

}
