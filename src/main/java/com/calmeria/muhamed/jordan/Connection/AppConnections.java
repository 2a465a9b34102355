/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation when
 * retrofit.create is called with this interface, as UserAdsAdapter does against
 * AppConstants.BASE_URL. Each method returns an unsent Call that the caller runs with enqueue or
 * execute. JSON bodies and replies are converted by whichever converter the caller adds, which is
 * Gson in the adapter. Path placeholders are filled from @Path arguments, @Query adds URL
 * parameters, and the two multipart methods upload an ad's text fields and one image. Some methods
 * share one endpoint and differ only in how the reply is parsed, such as the two search calls and
 * the two provinces/services calls, while GetOthersCall uses its string argument as the whole
 * path.
 */
package com.calmeria.muhamed.jordan.Connection;

import com.calmeria.muhamed.jordan.ConnectionModels.AllServices;
import com.calmeria.muhamed.jordan.ConnectionModels.ContactUsDetails;
import com.calmeria.muhamed.jordan.ConnectionModels.DeleteAdModel;
import com.calmeria.muhamed.jordan.ConnectionModels.Device_IdModel;
import com.calmeria.muhamed.jordan.ConnectionModels.LinksModel;
import com.calmeria.muhamed.jordan.ConnectionModels.NearPlace.NearPlaces;
import com.calmeria.muhamed.jordan.ConnectionModels.NewsModel;
import com.calmeria.muhamed.jordan.ConnectionModels.OthersModel;
import com.calmeria.muhamed.jordan.ConnectionModels.PrayerTime;
import com.calmeria.muhamed.jordan.ConnectionModels.RatingModel;
import com.calmeria.muhamed.jordan.ConnectionModels.RegisterOneSignal;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleCat;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleNewsModel;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleProvince;
import com.calmeria.muhamed.jordan.ConnectionModels.ad_details.AdDetails;
import com.calmeria.muhamed.jordan.ConnectionModels.all_provinces.Provinces;
import com.calmeria.muhamed.jordan.ConnectionModels.categoriesads.CategoryAds;
import com.calmeria.muhamed.jordan.ConnectionModels.distances_result.DistanceResultModel;
import com.calmeria.muhamed.jordan.ConnectionModels.search_models.SearchResultModel;
import com.calmeria.muhamed.jordan.ConnectionModels.sliders.SlidersModel;
import com.calmeria.muhamed.jordan.models.ContactUsModel;
import com.calmeria.muhamed.jordan.models.CoordinatesModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AppConnections {

    /**
     * Sends the search filter as a JSON body and the page as a query parameter, so page 2 requests
     * search?page=2; the reply is parsed as the same SearchResultModel type that was sent.
     */
    @POST("search")
    Call<SearchResultModel> SearchCall(@Body SearchResultModel searchResultModel, @Query("page") int page);


    /**
     * Sends the same request as SearchCall, but the reply is parsed into DistanceResultModel
     * instead.
     */
    @POST("search")
    Call<DistanceResultModel> DistanceResult(@Body SearchResultModel searchResultModel, @Query("page") int page);

    /**
     * Posts the coordinates as a JSON body rather than as query parameters.
     */
    @POST("ads-marks")
    Call<NearPlaces> NearPlacesCall(@Body CoordinatesModel coordinatesModel);

    /**
     * Coordinates go in the query string, so lat 31.9 and lon 35.9 request
     * prayer-times?lat=31.9&lon=35.9.
     */
    @GET("prayer-times")
    Call<PrayerTime> GetPrayerTime(@Query("lat") double lat, @Query("lon") double lon);


    /**
     * Sends the rating and reads the reply into the same model type.
     */
    @POST("rate")
    Call<RatingModel> RateCall(@Body RatingModel ratingModel);


    //Single add details
    @GET("single-ad/{id}")
    Call<AdDetails> AdDetailsCall(@Path("id") int id);

    //All provinces
    @GET("provinces")
    Call<Provinces> GetAllProvinces();

    //Get user Ads Call
    @POST("user-ads")
    Call<CategoryAds> UserAdsCall(@Body Device_IdModel device_id);


    //Delete Ad Call
    @POST("delete-ad")
    Call<DeleteAdModel> DeleteAdCall(@Body DeleteAdModel deleteAdModel);


    //Get Services
    @GET("category-types")
    Call<AllServices> GetAllServices();

    //GetSingle Province
    @GET("provinces/{value}")
    Call<SingleProvince> GetSinglePovince(@Path("value") int id);
    //Ads Category Normal Way
    @GET("provinces/{proid}/services/{serid}")
    Call<SingleCat> CategoriesCall(@Path("proid") int proid, @Path("serid") int serid);

    //Ads Cats Small
    @GET("provinces/{proid}/services/{serid}")
    Call<SingleCat> CatsCall(@Path("proid") int proid, @Path("serid") int serid);


    //Cats Category Ads Details
    @GET("provinces/{proid}/services/{serviceid}/ads/{catid}")
    Call<CategoryAds> GetCatAds(@Path("proid") int proid, @Path("serviceid") int serid, @Path("catid") int catid);


    //Contact us details
    @GET("settings")
    Call<ContactUsDetails> DETAILS_CALL();


    //Send Message
    @POST("contact-us")
    Call<ContactUsModel> SendMessage(@Body ContactUsModel contactUsModel);


    //Get Others
    @GET("{type}")
    Call<OthersModel> GetOthersCall(@Path("type") String others);

    //News
    @GET("news")
    Call<NewsModel> NewsCall();

    /**
     * The id fills the path, so 12 requests news/12.
     */
    @GET("news/{id}")
    Call<SingleNewsModel> SingleNewsCall(@Path("id") int id);


    /**
     * Shares SlidersModel with the two province slider calls below, so one parser serves all three
     * replies.
     */
    @GET("slider")
    Call<SlidersModel> SlidersCall();


    @GET("province-slider/{id}")
    Call<SlidersModel> ProvinceSliders(@Path("id") int id);

    /**
     * Both ids fill the path, so 3 and 7 request province-slider/3/service-slider/7.
     */
    @GET("province-slider/{id}/service-slider/{servid}")
    Call<SlidersModel> ProvinceServicesSliders(@Path("id") int id, @Path("servid") int servid);


    @GET("links")
    Call<LinksModel> GetLinks();


    /**
     * Sends a multipart form in which each text field travels as a part named in its annotation,
     * while the image part carries its own name and file data from MultipartBody.Part. The reply
     * is a raw ResponseBody, so the caller parses it and must close it.
     */
    @Multipart
    @POST("create-ad")
    Call<ResponseBody> AddNewAdd(@Part("name") RequestBody name,
                                 @Part("email") RequestBody email,
                                 @Part("twitter") RequestBody twitter,
                                 @Part("facebook") RequestBody facebook,
                                 @Part("whatsapp") RequestBody whatsapp,
                                 @Part("youtube") RequestBody youtube,
                                 @Part("website") RequestBody website,
                                 @Part("address") RequestBody address,
                                 @Part("phone") RequestBody phone,
                                 @Part("lon") RequestBody lon,
                                 @Part("lat") RequestBody lat,
                                 @Part("category_id") RequestBody category_id,
                                 @Part("device_id") RequestBody device_id,
                                 @Part MultipartBody.Part image,
                                 @Part("about") RequestBody about,
                                 @Part("province_id") RequestBody province_id);


    /**
     * Takes the same parts as AddNewAdd, with ad_id added first to name the ad being changed; the
     * order of parts in the body follows the order of the parameters.
     */
    @Multipart
    @POST("update-ad")
    Call<ResponseBody> EditAd(@Part("ad_id") RequestBody ad_id,
                              @Part("name") RequestBody name,
                              @Part("email") RequestBody email,
                              @Part("twitter") RequestBody twitter,
                              @Part("facebook") RequestBody facebook,
                              @Part("whatsapp") RequestBody whatsapp,
                              @Part("youtube") RequestBody youtube,
                              @Part("website") RequestBody website,
                              @Part("address") RequestBody address,
                              @Part("phone") RequestBody phone,
                              @Part("lon") RequestBody lon,
                              @Part("lat") RequestBody lat,
                              @Part("category_id") RequestBody category_id,
                              @Part("device_id") RequestBody device_id,
                              @Part MultipartBody.Part image,
                              @Part("about") RequestBody about,
                              @Part("province_id") RequestBody province_id);


    /**
     * Posts the model to find-user and reads the reply into the same type.
     */
    @POST("find-user")
    Call<RegisterOneSignal> RegisterSignalCall(@Body RegisterOneSignal registerOneSignal);
}
