/*
 * Narrows RequestManager's return types so that calls which start a request hand back GlideRequest
 * instead of the base builder. as() builds the GlideRequest itself. asBitmap, asDrawable, load and
 * loadFromUri take the superclass result and cast it, which works only when that result came from
 * a GlideRequest-returning path such as as(). setRequestOptions wraps plain RequestOptions, so the
 * options the manager stores are GlideOptions.
 */
package com.zensator.teamprinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context
    ) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The cast holds only while super.asBitmap() returns a GlideRequest; any other type fails here
        // with ClassCastException.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds the request directly from the inherited glide and context fields, this manager,
        // and the given resource class.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadFromUri(@Nullable Uri uri) {
        // Not an override: it selects the Uri overload of load, and a null uri is passed through
        // just as a null string is in load(String).
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * Options that are not already GlideOptions are copied into a fresh GlideOptions, so super.setRequestOptions
     * receives a GlideOptions in both branches.
     */
    @Override
    public void setRequestOptions(@NonNull RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }
}
