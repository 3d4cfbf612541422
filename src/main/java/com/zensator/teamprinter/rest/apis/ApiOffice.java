/*
 * Declares Retrofit endpoints for offices: one fetches a single office by id and one searches with
 * free-form query parameters. Each result is an RxJava Flowable of the raw Response wrapping a
 * YResponse. The Companion builds the implementation via ApiFactory at body logging, and create
 * delegates to it.
 */
package com.zensator.teamprinter.rest.apis;

import com.zensator.teamprinter.rest.Api;
import com.zensator.teamprinter.rest.ApiFactory;
import com.zensator.teamprinter.rest.response.OfficeResponse;
import com.zensator.teamprinter.rest.response.YResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ApiOffice {
   ApiOffice.Companion instance = ApiOffice.Companion.INSTANCE;

   static ApiOffice create() { return instance.createApi(); }

   @GET("clients/offices/{ouid}")
   @NotNull
   Flowable<Response<YResponse<OfficeResponse>>> getOffice(@Path("ouid") @Nullable String ouid);

   /**
    * Each map entry becomes one query parameter, so callers decide the search keys. An empty map
    * sends the request with no query.
    */
   @GET("clients/search")
   @NotNull
   Flowable<Response<YResponse<List<OfficeResponse>>>> searchOffices(@QueryMap @NotNull Map<String, String> params);

   public static final class Companion {
      public static final ApiOffice.Companion INSTANCE = new ApiOffice.Companion();

      @NotNull
      public final ApiOffice createApi() {
         return ApiFactory.INSTANCE.create(ApiOffice.class, Api.LogLevel.BODY);
      }
   }
}
