/*
 * Retrofit declarations for account endpoints, each a form-encoded POST whose answer arrives as an
 * RxJava Observable of the HttpResult wrapper. Callers get an implementation through XApi.get.
 * Apart from sendCapitcha and login, every call sends the member id as mid and the session, both
 * taken from the LoginBean that login returns.
 */
package com.miretra.tocar.net.start;

import com.miretra.tocar.bean.personal.LicenseReviewBean;
import com.miretra.tocar.bean.personal.LoginBean;
import com.miretra.tocar.bean.personal.OrderBean;
import com.miretra.tocar.bean.personal.WalletBean;
import com.miretra.tocar.net.base.HttpResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PersonalNS {

    @FormUrlEncoded
    @POST("Login/sendCapitcha")
    Observable<HttpResult<String>> sendCapitcha(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("Login/login")
    Observable<HttpResult<LoginBean>> login(@Field("phone") String phone, @Field("capitcha") String capitcha);

    @FormUrlEncoded
    @POST("Personal/myWallet")
    Observable<HttpResult<WalletBean>> myWallet(@Field("mid") String mid, @Field("session") String session);

    @FormUrlEncoded
    @POST("Personal/refund")
    Observable<HttpResult<String>> refund(@Field("mid") String mid, @Field("session") String session);

    @FormUrlEncoded
    @POST("Personal/licenseStatus")
    Observable<HttpResult<LicenseReviewBean>> licenseStatus(@Field("mid") String mid, @Field("session") String session);

    /**
     * path is the server-side location returned by the photo upload, not a local file.
     */
    @FormUrlEncoded
    @POST("Personal/applyLicense")
    Observable<HttpResult<String>> applyLicense(@Field("mid") String mid, @Field("session") String session,
                                                @Field("path") String path);

    /**
     * page and size are ints, sent as their decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("Personal/myOrder")
    Observable<HttpResult<List<OrderBean>>> myOrder(@Field("mid") String mid, @Field("session") String session,
                                                    @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("Personal/orderDetail")
    Observable<HttpResult<OrderBean>> orderDetail(@Field("mid") String mid, @Field("session") String session,
                                                  @Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("Personal/unpaidOrder")
    Observable<HttpResult<OrderBean>> unpaidOrder(@Field("mid") String mid, @Field("session") String session);
}
