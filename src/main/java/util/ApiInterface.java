/*
 * Declares the server calls for Retrofit 1, which builds the implementation. Each method runs
 * asynchronously and reports to the Callback passed last. @Query values are appended to the GET
 * path, while getAppIns sends its package as a form field.
 */
package util;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The server's calls. Every reply is read raw from the Response, one line of JSON with a status.
 */
public interface ApiInterface {

    @GET("/getCategory")
    void getCategory(Callback<Response> callback);

    @GET("/getCourse")
    void getCourse(@Query("grade_id") String gradeId, Callback<Response> callback);

    @GET("/getAdvertisement")
    void getAdvertisement(@Query("latitude") String latitude, @Query("longitude") String longitude, Callback<Response> callback);

    @GET("/getRecentCourse")
    void getRecentCourse(@Query("grade_id") String gradeId, Callback<Response> callback);

    @GET("/getRecentQuestions")
    void getRecentQuestions(@Query("grade_id") String gradeId, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/getAppIns")
    void getAppIns(@Field("package") String packageName, Callback<Response> callback);

    /**
     * For example, course 101 in language 1 requests /getAllchapter?course_id=101&language_id=1.
     */
    @GET("/getAllchapter")
    void getAllchapter(@Query("course_id") String courseId, @Query("language_id") String languageId, Callback<Response> callback);

    @GET("/getVideos")
    void getVideos(@Query("chapter_id") String chapterId, @Query("language_id") String languageId, Callback<Response> callback);

    @GET("/getVideoDetail")
    void getVideoDetail(@Query("video_id") String videoId, Callback<Response> callback);

    /**
     * Sends the last_id value together with latitude and longitude, each as its own query
     * parameter.
     */
    @GET("/shikshaAdnew")
    void shikshaAdnew(@Query("last_id") String lastAdId, @Query("latitude") String latitude, @Query("longitude") String longitude, Callback<Response> callback);

    @GET("/getToppers")
    void getToppers(@Query("ad_id") String adId, Callback<Response> callback);
}
