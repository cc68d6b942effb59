/*
 * Static helpers that send requests through NetVisitInterface. Each call builds a fresh
 * OkHttp-backed Retrofit and wraps its payload (form map, JSON body, headers or multipart files)
 * into the matching interface method. It returns an Observable that subscribes on a new thread and
 * delivers on the Android main thread. Nothing is sent until the Observable is subscribed, for
 * example by a BaseObserver subclass. The remaining helpers only build RequestBody or
 * MultipartBody.Part values for callers to pass on.
 */
package com.renralio.voibookassistant.utils.https.httputils;

import com.renralio.voibookassistant.utils.https.urlconstructor.HttpsUrlConstructor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 使用 OkHttpClient 和 Retrofit 访问网络
 */

public class HttpsRequestUtils {


    /**
     * 构建一个retrofit 用作访问网络
     */
    static NetVisitInterface getRetrofit() {
        //start a okhttpClient;
        OkHttpClient client = new OkHttpClient();
        // A new client and Retrofit are built on every call, so requests share no connection pool
        // or client settings. No converter factory is added, so the interface methods can only use
        // ResponseBody and RequestBody types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpsUrlConstructor.BASE_URL)
                //put okhttp to retrofit  to visit the server network
                .client(client)
                //to support observable
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();  // start retrofit;
        return retrofit.create(NetVisitInterface.class);
    }


    public static Observable<ResponseBody> getByMap(String url, Map<String, String> queryMap) {

        // newThread starts a thread per subscription, and observeOn hands the result to the main
        // thread so observers may update views.
        return getRetrofit().getByMap(url, queryMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> postByMap(String url, Map<String, String> params) {
        return getRetrofit().postByMap(url, params).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<ResponseBody> getByJson(String url, JSONObject jsonString) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString.toString());
        return getRetrofit().getByBody(url, body).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResponseBody> postByJson(String url, JSONObject jsonObject) {
        // The org.json object is serialized with toString() into a compact JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return getRetrofit().postByBody(url, body).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<ResponseBody> postByHeader(String url, Map<String, String> headerMap) {
        // Arguments reach the interface in the order headers, then url.
        return getRetrofit().postByHeader(headerMap, url).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }

    //请求头 + 请求参数
    public static Observable<ResponseBody> postHeaderJson(String url, Map<String, String> headerMap, JSONObject json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The interface's @Headers also set Content-Type and Accept, alongside the caller's header
        // map.
        return getRetrofit().postHeaderJson(url, headerMap, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //带请求头的文件上传

    public static Observable<ResponseBody> uploadWithHeader(String url, String fileName, Map<String, String> headerMap, File[] fileArray) {
        // Builds one part per file, all under the same field name. For fileName "img" and files
        // a.jpg and b.jpg it sends two img parts named a.jpg and b.jpg, each declared image/jpeg
        // whatever its contents.
        MultipartBody.Part[] partArray = new MultipartBody.Part[fileArray.length];
        for (int i = 0; i < fileArray.length; i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), fileArray[i]);
            partArray[i] = MultipartBody.Part.createFormData(fileName, fileArray[i].getName(), requestBody);
        }
        return getRetrofit().uploadFilesWithHeader(url,headerMap,partArray)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static RequestBody convertToRequestBody(String param) {
        // Wraps a plain string as a part value with the multipart/form-data media type.
        return RequestBody.create(MediaType.parse("multipart/form-data"), param);
    }

    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {

        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // The field name is fixed to "file", and the file's own name is used unchanged.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    public static List<MultipartBody.Part> filesArrayToMultipartBodyParts(List<File> files) {

        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // Uses the "file[]" field name and escapes the filename so the Content-Disposition
            // header holds only printable ASCII.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file[]", encodeHeadInfo(file.getName()), requestBody);
            parts.add(part);
        }
        return parts;
    }

    // 非可打印 ASCII 字符转为 \\uXXXX 形式
    private static String encodeHeadInfo(String headerInfo) {
        StringBuffer buffer = new StringBuffer();
        char ch;
        int length = headerInfo.length();

        for (int i = 0; i < length; i++) {
            ch = headerInfo.charAt(i);
            if (ch > '\u001f' && ch < '\u007f') {
                buffer.append(ch);
            } else {
                buffer.append(String.format("\\u%04x", (int) ch));
            }
        }
        return buffer.toString();
    }


    public static MultipartBody.Part bytesToMultipartBodyParts(byte[] bytes, String fileKey) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), bytes);
        // fileKey serves as both the form field name and the filename.
        return MultipartBody.Part.createFormData(fileKey, fileKey, requestBody);
    }

}
