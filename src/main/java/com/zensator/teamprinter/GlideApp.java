/*
 * Static entry point that fetches Glide's request manager for a FragmentActivity and casts it to
 * GlideRequests.
 */
package com.zensator.teamprinter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideApp {
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }
}
