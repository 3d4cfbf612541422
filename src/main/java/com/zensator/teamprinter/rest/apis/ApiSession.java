/*
 * Declares Retrofit endpoints for account sessions: fetching the current client, logging in with
 * Facebook, Google, a password or anonymously, signing up and refreshing a token. Each returns an
 * RxJava Flowable of a Response wrapping a YResponse. DefaultImpls adds a bit-mask helper that
 * fills in a default refresh request. The Companion builds the implementation via ApiFactory with
 * body logging, and create delegates to it.
 */
package com.zensator.teamprinter.rest.apis;

import com.zensator.teamprinter.rest.Api;
import com.zensator.teamprinter.rest.ApiFactory;
import com.zensator.teamprinter.rest.requests.FacebookRequest;
import com.zensator.teamprinter.rest.requests.GoogleRequest;
import com.zensator.teamprinter.rest.requests.RefreshRequest;
import com.zensator.teamprinter.rest.requests.SignupRequest;
import com.zensator.teamprinter.rest.response.ClientInfoResponse;
import com.zensator.teamprinter.rest.response.SigninResponse;
import com.zensator.teamprinter.rest.response.YResponse;

import io.reactivex.Flowable;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiSession {
   ApiSession.Companion instance = ApiSession.Companion.INSTANCE;

   static ApiSession create() { return instance.createApi(); }

   @GET("clients/me")
   @NotNull
   Flowable<Response<YResponse<ClientInfoResponse>>> getCurrentClient();

   @POST("fb/login")
   @NotNull
   Flowable<Response<YResponse<SigninResponse>>> loginWithFacebook(@Body @NotNull FacebookRequest request);

   @POST("gm/login")
   @NotNull
   Flowable<Response<YResponse<SigninResponse>>> loginWithGoogle(@Body @NotNull GoogleRequest request);

   @POST("oauth/refresh")
   @NotNull
   Flowable<Response<YResponse<SigninResponse>>> refreshToken(@Body @NotNull RefreshRequest request);

   /**
    * signUp and login take the same SignupRequest, but only login returns a SigninResponse, while
    * signUp yields a String result.
    */
   @POST("clients")
   @NotNull
   Flowable<Response<YResponse<String>>> signUp(@Body @NotNull SignupRequest request);

   /**
    * This request is sent with no body and returns the same SigninResponse type as the other login
    * methods.
    */
   @POST("clients/anonymous")
   @NotNull
   Flowable<Response<YResponse<SigninResponse>>> loginAnonymously();

   @POST("oauth/login")
   @NotNull
   Flowable<Response<YResponse<SigninResponse>>> login(@Body @NotNull SignupRequest request);

   public static final class DefaultImpls {
      // Calls refreshToken, substituting a default RefreshRequest when bit 0 of the mask is set
      @POST("oauth/refresh")
      @NotNull
      public static Flowable refreshTokenWithDefault(ApiSession session, RefreshRequest request, int mask, Object handler) {
         // A non-null handler is rejected by throwing before any request is built, so only plain
         // calls reach refreshToken.
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refresh");
         }
         // Only bit 0 is tested. For example, mask 1 sends a fresh RefreshRequest() and ignores
         // request, while mask 0 or 2 sends the given request unchanged.
         return session.refreshToken((mask & 1) != 0 ? new RefreshRequest() : request);
      }
   }

   public static final class Companion {
      public static final ApiSession.Companion INSTANCE = new ApiSession.Companion();

      @NotNull
      public final ApiSession createApi() {
         return ApiFactory.INSTANCE.create(ApiSession.class, Api.LogLevel.BODY);
      }
   }
}
