/*
 * Declares the map and order calls as form-encoded POSTs relative to the shared base URL, each
 * returning an observable of the common result wrapper. The car and park lists take only a limit
 * and a position, while every order call also sends mid and session fields.
 */
package com.miretra.tocar.net.main;

import com.miretra.tocar.bean.main.CarBean;
import com.miretra.tocar.bean.main.ParkBean;
import com.miretra.tocar.net.base.HttpResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MainNS {

    @FormUrlEncoded
    @POST("Car/carList")
    Observable<HttpResult<List<CarBean>>> carList(@Field("limit") int limit, @Field("lat") double lat, @Field("lng") double lng);

    @FormUrlEncoded
    @POST("Car/parkList")
    Observable<HttpResult<List<ParkBean>>> parkList(@Field("limit") int limit, @Field("lat") double lat, @Field("lng") double lng);

    /**
     * Returns a single car rather than a list, as do the other order calls below except lock,
     * which returns a string.
     */
    @FormUrlEncoded
    @POST("Order/unstartOrder")
    Observable<HttpResult<CarBean>> unstartOrder(@Field("mid") String mid, @Field("session") String session,
                                                 @Field("lat") double lat, @Field("lng") double lng);

    @FormUrlEncoded
    @POST("Order/unfinishOrder")
    Observable<HttpResult<CarBean>> unfinishOrder(@Field("mid") String mid, @Field("session") String session);

    @FormUrlEncoded
    @POST("Order/reserveCar")
    Observable<HttpResult<CarBean>> reserveCar(@Field("mid") String mid, @Field("session") String session,
                                               @Field("car_id") int carId, @Field("lat") double lat, @Field("lng") double lng);

    /**
     * Needs both the car id and the order id as ints, while lock sends its order id as a string.
     */
    @FormUrlEncoded
    @POST("Order/disappointmentCar")
    Observable<HttpResult<CarBean>> disappointmentCar(@Field("mid") String mid, @Field("session") String session,
                                                      @Field("car_id") int carId, @Field("order_id") int orderId);

    @FormUrlEncoded
    @POST("Order/lock")
    Observable<HttpResult<String>> lock(@Field("mid") String mid, @Field("session") String session,
                                        @Field("order_id") String orderId, @Field("address") String address,
                                        @Field("path") String path);
}
