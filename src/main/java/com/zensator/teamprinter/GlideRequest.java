package com.zensator.teamprinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * RequestBuilder subclass that narrows return types to GlideRequest so chained calls keep this
 * type. Methods that cast the superclass result rely on it returning this builder or a
 * GlideRequest copy; the listener and model setters at the end return this instead.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
  // Passes all four arguments straight to RequestBuilder; each is marked NonNull.
  public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  @NonNull
      public GlideRequest<TranscodeType> b(boolean flag) {
    return (GlideRequest<TranscodeType>) super.b(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> b(int width, int height) {
    return (GlideRequest<TranscodeType>) super.b(width, height);
  }

  // Unchecked cast: the type argument is erased, so at run time only the GlideRequest class itself
  // is verified.
  @SuppressWarnings("unchecked")
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  // Not an override, and the only method here with a descriptive name. It calls super.b with the
  // multiplier and returns this, not the value super.b returns.
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> thumbnailMultiplier(
      float thumbnailSizeMultiplier
  ) {
    super.b(thumbnailSizeMultiplier);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> K() {
    return (GlideRequest<TranscodeType>) super.K();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> L() {
    return (GlideRequest<TranscodeType>) super.L();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> M() {
    return (GlideRequest<TranscodeType>) super.M();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.a(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable Drawable errorDrawable) {
    return (GlideRequest<TranscodeType>) super.a(errorDrawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.a(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.a(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(boolean memoryCacheable) {
    return (GlideRequest<TranscodeType>) super.a(memoryCacheable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull Key signature) {
    return (GlideRequest<TranscodeType>) super.a(signature);
  }

  @Override
  @CheckResult
  @NonNull
  public <T> GlideRequest<TranscodeType> a(@NonNull Option<T> option, @NonNull T value) {
    return (GlideRequest<TranscodeType>) super.a(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.a(resourceClass);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull DownsampleStrategy downsampleStrategy) {
    return (GlideRequest<TranscodeType>) super.a(downsampleStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.a(transformation);
  }

  // From here on each setter calls super and returns this rather than casting the result, so the
  // caller always gets the same builder back.
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
    super.a(requestListener);
    return this;
  }

  // The Object, String and Uri overloads all accept null, but with the many reference overloads
  // named a, a bare null literal does not compile; it must be cast to select one.
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable Object model) {
    super.a(model);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable String model) {
    super.a(model);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable Uri model) {
    super.a(model);
    return this;
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> o) {
    return (GlideRequest<TranscodeType>) super.a(o);
  }
}
