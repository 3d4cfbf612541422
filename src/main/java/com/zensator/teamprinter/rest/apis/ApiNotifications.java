/*
 * Declares Retrofit endpoints that register and remove a client push token, each returning an
 * RxJava Flowable of the raw Response wrapping a YResponse of String. Its Companion builds the
 * implementation through ApiFactory with body-level logging, and the static create method
 * delegates to that.
 */
package com.zensator.teamprinter.rest.apis;

import com.zensator.teamprinter.rest.Api;
import com.zensator.teamprinter.rest.ApiFactory;
import com.zensator.teamprinter.rest.requests.PushTokenRequest;
import com.zensator.teamprinter.rest.response.YResponse;

import io.reactivex.Flowable;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

public interface ApiNotifications {
   ApiNotifications.Companion instance = ApiNotifications.Companion.INSTANCE;

   static ApiNotifications create() { return instance.createApi(); }

   @HTTP(hasBody = true, method = "DELETE", path = "notifications/client")
   @NotNull
   Flowable<Response<YResponse<String>>> deleteClientToken(@Body @NotNull PushTokenRequest request);

   @POST("notifications/client")
   @NotNull
   Flowable<Response<YResponse<String>>> registerClientToken(@Body @NotNull PushTokenRequest request);

   public static final class Companion {
      public static final ApiNotifications.Companion INSTANCE = new ApiNotifications.Companion();

      @NotNull
      public final ApiNotifications createApi() {
         return ApiFactory.INSTANCE.create(ApiNotifications.class, Api.LogLevel.BODY);
      }
   }
}
