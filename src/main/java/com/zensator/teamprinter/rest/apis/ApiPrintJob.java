/*
 * Declares Retrofit endpoints for print jobs: listing, deleting, creating, uploading a page,
 * marking a job uploaded and asking the cost of a profile. Every method returns an RxJava Flowable
 * of the raw Response wrapping a YResponse, so callers can read the status code as well as the
 * parsed body. The Companion offers two factories through ApiFactory that differ only in log
 * level, and create uses the body-level one.
 */
package com.zensator.teamprinter.rest.apis;

import com.zensator.teamprinter.rest.Api;
import com.zensator.teamprinter.rest.ApiFactory;
import com.zensator.teamprinter.rest.requests.CreatePrintJobRequest;
import com.zensator.teamprinter.rest.response.CostResponse;
import com.zensator.teamprinter.rest.response.CreateJobResponse;
import com.zensator.teamprinter.rest.response.PrintJobResponse;
import com.zensator.teamprinter.rest.response.UploadPageResponse;
import com.zensator.teamprinter.rest.response.YResponse;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiPrintJob {
   ApiPrintJob.Companion instance = ApiPrintJob.Companion.INSTANCE;

   static ApiPrintJob create() { return instance.createApi(); }

   /**
    * offset and limit are sent as query values for paging. For example, offset 20 with limit 10
    * asks for the third page of ten.
    */
   @GET("clients/jobs")
   @NotNull
   Flowable<Response<YResponse<List<PrintJobResponse>>>> listJobs(@Query("offset") int offset, @Query("limit") int limit);

   @DELETE("clients/jobs/{juid}")
   @NotNull
   Flowable<Response<YResponse<String>>> deleteJob(@Path("juid") @Nullable String juid);

   /**
    * This is sent as a multipart request whose single part carries the page content, addressed by
    * job id and page number in the path.
    */
   @Multipart
   @POST("clients/jobs/uploads/{juid}/{pageId}")
   @NotNull
   Flowable<Response<YResponse<UploadPageResponse>>> uploadPage(@Path("juid") @Nullable String juid, @Path("pageId") int pageId,
         @Part @NotNull MultipartBody.Part part);

   /**
    * amount is passed as a query value, so the server computes the cost for that quantity under
    * the given office and profile.
    */
   @GET("clients/offices/{ouid}/profiles/{puid}/cost")
   @NotNull
   Flowable<Response<YResponse<CostResponse>>> getCost(@Path("ouid") @Nullable String ouid, @Path("puid") @Nullable String puid,
         @Query("amount") int amount);

   /**
    * Office and profile ids go in the path and the job details go in the JSON body. The returned
    * CreateJobResponse is typed separately from the String results of deleteJob and markUploaded.
    */
   @POST("clients/jobs/{ouid}/{puid}")
   @NotNull
   Flowable<Response<YResponse<CreateJobResponse>>> createJob(@Path("ouid") @Nullable String ouid,
         @Path("puid") @Nullable String puid, @Body @NotNull CreatePrintJobRequest request);

   @PUT("clients/jobs/{juid}/uploaded")
   @NotNull
   Flowable<Response<YResponse<String>>> markUploaded(@Path("juid") @Nullable String juid);

   public static final class Companion {
      public static final ApiPrintJob.Companion INSTANCE = new ApiPrintJob.Companion();

      @NotNull
      public final ApiPrintJob createApi() {
         return ApiFactory.INSTANCE.create(ApiPrintJob.class, Api.LogLevel.BODY);
      }

      /**
       * This builds the same interface with Api.LogLevel.BASIC instead of BODY. Callers pick it
       * where a lighter logging level is wanted, for example around multipart uploads.
       */
      @NotNull
      public final ApiPrintJob createBasicApi() {
         return ApiFactory.INSTANCE.create(ApiPrintJob.class, Api.LogLevel.BASIC);
      }
   }
}
