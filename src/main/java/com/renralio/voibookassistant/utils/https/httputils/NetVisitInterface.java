/*
 * Retrofit declarations for the request shapes HttpsRequestUtils uses. Every method takes its path
 * through @Url, resolved against the base URL, and returns the raw ResponseBody as an Observable.
 */
package com.renralio.voibookassistant.utils.https.httputils;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * POST GET 访问方法
 */

public interface NetVisitInterface {

    /**
     * The field map is sent as an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postByMap(@Url String url, @FieldMap Map<String, String> queryMap);

    /**
     * Map entries are appended to the URL as query parameters.
     */
    @GET
    Observable<ResponseBody> getByMap(@Url String url, @QueryMap Map<String, String> queryMap);

    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @GET
    Observable<ResponseBody> getByBody(@Url String url, @Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST
    Observable<ResponseBody> postByBody(@Url String url, @Body RequestBody body);

    @POST //以Header 进行访问的
    Observable<ResponseBody> postByHeader(@HeaderMap Map<String, String> headers, @Url String url);

    //请求头 + 请求参数
    @POST
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    Observable<ResponseBody> postHeaderJson(@Url String url,@HeaderMap Map<String, String> headers, @Body RequestBody body);


    @Multipart
    @POST
        //以Header 进行访问的
    Observable<ResponseBody> uploadFilesWithHeader(@Url String url, @HeaderMap Map<String, String> headers,@Part MultipartBody.Part[] partList );

}
