package com.zensator.teamprinter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subclass whose overrides only narrow the return type to GlideOptions, so chained
 * calls keep this type. Each override casts the superclass result back, which holds only while the
 * superclass returns this object or a GlideOptions copy.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

  /**
   * Unlike the other overrides, this ignores the result of super.J() and returns this.
   */
  @Override
  @NonNull
  public GlideOptions J() {
    super.J();
    return this;
  }

  /**
   * The cast holds only if the superclass copy keeps the runtime class GlideOptions.
   */
  @CheckResult
  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(float sizeMultiplier) {
    return (GlideOptions) super.a(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@Nullable Drawable errorDrawable) {
    return (GlideOptions) super.a(errorDrawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions b(int width, int height) {
    return (GlideOptions) super.b(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull Priority priority) {
    return (GlideOptions) super.a(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.a(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(boolean memoryCacheable) {
    return (GlideOptions) super.a(memoryCacheable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions b(boolean onlyRetrieveFromCache) {
    return (GlideOptions) super.b(onlyRetrieveFromCache);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideOptions a(@NonNull Option<Y> option, @NonNull Y y) {
    return (GlideOptions) super.a(option, y);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull Key signature) {
    return (GlideOptions) super.a(signature);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.a(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull DownsampleStrategy downsampleStrategy) {
    return (GlideOptions) super.a(downsampleStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.a(resourceClass);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions a(@NonNull BaseRequestOptions<?> o) {
    return (GlideOptions) super.a(o);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions K() {
    return (GlideOptions) super.K();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions L() {
    return (GlideOptions) super.L();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions M() {
    return (GlideOptions) super.M();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions c() {
    return (GlideOptions) super.c();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions b() {
    return (GlideOptions) super.b();
  }

  @NonNull
  @Override
  public GlideOptions a() {
    return (GlideOptions) super.a();
  }
}
