/*
 * Declares the app server's endpoints for Retrofit. Every call is a POST relative to the base URL
 * from ApiManage, most with form fields, and each returns an Observable that sends nothing until
 * subscribed. Replies parse into the bean classes, most carrying code and msg.
 */
package com.example.yinleme.zhuanzhuandashi.retrofitService;

import com.example.yinleme.zhuanzhuandashi.bean.BannerBean;
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean;
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean;
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean;
import com.example.yinleme.zhuanzhuandashi.bean.MyBean;
import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean;
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The app server's API. */
public interface ApiService {
    /** Files converted by this device: all of them as a guest (isyouke "1"), today's as a VIP (today "1"). */
    @FormUrlEncoded
    @POST("api/file/count")
    Observable<FileCountBean> getCount(@Field("imei") String imei, @Field("status") String status,
                                       @Field("isyouke") String isyouke, @Field("today") String today);

    /**
     * The reply carries the user's VIP state and trial counts (MyBean).
     */
    @FormUrlEncoded
    @POST("api/user/my")
    Observable<MyBean> getMy(@Field("token") String token);

    /**
     * Registers a converted file under its key; every field, size included, goes as a string.
     */
    @FormUrlEncoded
    @POST("api/file/create")
    Observable<BaseSocketBean> createFileRecord(@Field("file_key") String key, @Field("name") String name,
                                                @Field("source") String source, @Field("type") String type,
                                                @Field("size") String size, @Field("channel") String channel,
                                                @Field("imei") String imei);

    /**
     * Changes the status of the record with that key.
     */
    @FormUrlEncoded
    @POST("api/file/update")
    Observable<BaseSocketBean> upFileRecord(@Field("file_key") String fileKey, @Field("status") String status);

    @POST("api/service/address")
    Observable<ServiceAddressBean> getServiceAddress();

    /**
     * Removes the record whose file_key is given.
     */
    @FormUrlEncoded
    @POST("api/file/delete")
    Observable<BaseSocketBean> delFile(@Field("file_key") String fileId);

    @FormUrlEncoded
    @POST("api/tack")
    Observable<BaseSocketBean> tackPart(@Field("type") String type, @Field("source") String source);

    @FormUrlEncoded
    @POST("api/banner")
    Observable<BannerBean> getBanner(@Field("platform") String platform);

    /**
     * Also field-less, like getServiceAddress.
     */
    @POST("api/vip/packages")
    Observable<PackageListBean> getPackList();

    /**
     * Returns the same shape as the conversion server's reply: a file_key and a download URL.
     */
    @FormUrlEncoded
    @POST("api/file/down")
    Observable<DownFileInForBean> getDownInfo(@Field("file_key") String fileKey);

    @FormUrlEncoded
    @POST("api/log")
    Observable<BaseSocketBean> upLog(@Field("content") String content, @Field("error") String error);
}
