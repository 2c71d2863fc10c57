/*
 * Thin wrapper over a Glide Registry: each method forwards one registration. The LoaderRegistry
 * field is built over the same registry, so registrations made through either end up in one place.
 */
package com.bumptech.glide;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import models.LoaderRegistry;

public final class j {
    public final Registry registry;

    public final LoaderRegistry a;

    public j(Registry registry) {
        this.registry = registry;
        a = new LoaderRegistry(registry);
    }

    public <R, T> void k(Class<R> resource, Class<T> transcode, ResourceTranscoder<R, T> transcoder) {
        // Unlike the other methods, this forwards to register rather than append, for a
        // transcoder.
        registry.register(resource, transcode, transcoder);
    }

    public <D, R> void a(Class<D> data, Class<R> resource, ResourceDecoder<D, R> decoder) {
        registry.append(data, resource, decoder);
    }

    public <M, D> void b(Class<M> model, Class<D> data, ModelLoaderFactory<M, D> factory) {
        registry.append(model, data, factory);
    }

    public <D, R> void e(String bucket, Class<D> data, Class<R> resource, ResourceDecoder<D, R> decoder) {
        // Same as a, but files the decoder under the given bucket name.
        registry.append(bucket, data, resource, decoder);
    }

    public <R> void d(Class<R> resource, ResourceEncoder<R> encoder) {
        registry.append(resource, encoder);
    }
}
