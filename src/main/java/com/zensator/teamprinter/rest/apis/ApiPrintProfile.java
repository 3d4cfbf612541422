/*
 * Declares one Retrofit endpoint that fetches a print profile by office and profile id, returning
 * an RxJava Flowable of the raw Response wrapping a YResponse. The Companion builds the
 * implementation via ApiFactory with body logging, and create delegates to it.
 */
package com.zensator.teamprinter.rest.apis;

import com.zensator.teamprinter.rest.Api;
import com.zensator.teamprinter.rest.ApiFactory;
import com.zensator.teamprinter.rest.response.ProfileResponse;
import com.zensator.teamprinter.rest.response.YResponse;

import io.reactivex.Flowable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiPrintProfile {
   ApiPrintProfile.Companion instance = ApiPrintProfile.Companion.INSTANCE;

   static ApiPrintProfile create() { return instance.createApi(); }

   /**
    * Both ids are path segments, so the profile is looked up within the office named by ouid.
    */
   @GET("clients/offices/{ouid}/profiles/{puid}")
   @NotNull
   Flowable<Response<YResponse<ProfileResponse>>> getProfile(@Path("ouid") @Nullable String ouid,
         @Path("puid") @Nullable String puid);

   public static final class Companion {
      public static final ApiPrintProfile.Companion INSTANCE = new ApiPrintProfile.Companion();

      @NotNull
      public final ApiPrintProfile createApi() {
         return ApiFactory.INSTANCE.create(ApiPrintProfile.class, Api.LogLevel.BODY);
      }
   }
}
