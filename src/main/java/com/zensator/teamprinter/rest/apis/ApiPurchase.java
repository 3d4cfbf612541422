/*
 * Declares two Retrofit POST endpoints used for Stripe payment: one requests a customer key and
 * one submits a charge. Both return the raw OkHttp ResponseBody wrapped in a Response rather than
 * a YResponse. The Companion builds the implementation via ApiFactory with body logging.
 */
package com.zensator.teamprinter.rest.apis;

import com.zensator.teamprinter.rest.Api;
import com.zensator.teamprinter.rest.ApiFactory;
import com.zensator.teamprinter.rest.requests.CreateCustomerKeyRequest;
import com.zensator.teamprinter.rest.requests.StripeChargeRequest;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiPurchase {
   ApiPurchase.Companion instance = ApiPurchase.Companion.INSTANCE;

   static ApiPurchase create() { return instance.createApi(); }

   /**
    * The body is left unparsed, so callers read the status and content themselves.
    */
   @POST("cb/stripe/ephemeral")
   @NotNull
   Flowable<Response<ResponseBody>> createCustomerKey(@Body @NotNull CreateCustomerKeyRequest request);

   @POST("cb/stripe/charge")
   @NotNull
   Flowable<Response<ResponseBody>> chargeStripe(@Body @NotNull StripeChargeRequest request);

   public static final class Companion {
      public static final ApiPurchase.Companion INSTANCE = new ApiPurchase.Companion();

      @NotNull
      public final ApiPurchase createApi() {
         return ApiFactory.INSTANCE.create(ApiPurchase.class, Api.LogLevel.BODY);
      }
   }
}
