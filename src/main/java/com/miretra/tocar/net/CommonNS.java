/*
 * Declares the Retrofit endpoints for uploading a file and creating a deposit order, each relative
 * to the client's base URL. Every call returns an RxJava Observable of the server's HttpResult
 * envelope, which callers unwrap with something like HttpResultFunc.
 */
package com.miretra.tocar.net;

import com.miretra.tocar.bean.main.DepositBean;
import com.miretra.tocar.bean.personal.UploadBean;
import com.miretra.tocar.net.base.HttpResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface CommonNS {

    /**
     * Sent as multipart: a text part named "description" plus a file part that carries its own
     * name and body.
     */
    @Multipart
    @POST("Upload/uploadFile")
    Observable<HttpResult<UploadBean>> uploadPhoto(@Part("description") RequestBody description,
                                                   @Part MultipartBody.Part file);

    /**
     * Sent as a form-encoded POST with the fields mid and session.
     */
    @FormUrlEncoded
    @POST("Personal/createDepositOrder")
    Observable<HttpResult<DepositBean>> createDeposit(@Field("mid") String mid, @Field("session") String session);
}
