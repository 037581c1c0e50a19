/*
 * Declares the server's endpoints for Retrofit, which ApiClient turns into a working proxy. Each
 * method posts a form-encoded body, apart from uploadImage, which posts one multipart part that
 * the caller builds. Each returns an Observable that performs the request when subscribed and
 * emits the parsed BaseModle envelope, the shape ApiObserver expects. Paths begin with "/", so
 * Retrofit resolves them from the base URL's host root. modifyUser sends its id field and every
 * map entry as form fields in one body and returns a raw BaseModle; getSubjectList uses the
 * qbankbase BaseModle and sends its arguments under the fields a, b and c.
 */
package com.telletec.app.api;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.telletec.app.bean.AdvertiseVo;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CenterFinishNumsVo;
import com.telletec.app.bean.CourseListVo;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.telletec.app.bean.EmptyVo;
import com.telletec.app.bean.LoginOutVo;
import com.telletec.app.bean.SetMenuVo;
import com.telletec.app.bean.UploadUrl;
import com.telletec.app.bean.User;
import com.telletec.app.bean.VerCode;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Description: Retrofit2接口
 */
public interface ApiService {

    /**
     * 获取用户详情
     */
    @FormUrlEncoded
    @POST("/user/detail")
    Observable<BaseModle<User>> getUserDetail(@Field("id") int id);

    /**
     * 获取课程列表
     */
    @FormUrlEncoded
    @POST("/course/list")
    Observable<BaseModle<CourseListVo>> getCourseList(@Field("userId") int userId,
                                                               @Field("commodityId") int commodityId);

    /**
     * 发送课程播放记录
     */
    @FormUrlEncoded
    @POST("/course/watch/save")
    Observable<BaseModle<EmptyVo>> saveCourseWatch(@Field("userId") int userId,
                                                                    @Field("commodityId") int commodityId,
                                                                    @Field("skuId") int skuId);

    /**
     * 个人中心完成学习统计
     */
    @FormUrlEncoded
    @POST("/center/finish/nums")
    Observable<BaseModle<CenterFinishNumsVo>> getCenterFinishNums(@Field("userId") int userId,
                                                                               @Field("commodityId") long commodityId);

    /**
     * 用户修改
     */
    @FormUrlEncoded
    @POST("/user/modify")
    Observable<BaseModle> modifyUser(@Field("id") int userId,
                                                  @FieldMap Map<String, Object> params);

    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("/user/captcha/sms")
    Observable<BaseModle<VerCode>> sendSmsCaptcha(@Field("mobile") String mobile,
                                                               @Field("type") int type);

    /**
     * 用户登陆
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<BaseModle<User>> login(@Field("mobile") String mobile,
                                                   @Field("password") String password);

    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("/user/register")
    Observable<BaseModle<User>> register(@Field("mobile") String mobile,
                                                      @Field("captcha") String captcha,
                                                      @Field("password") String password);

    /**
     * 图片上传
     */
    @Multipart
    @POST("/file/upload/image")
    Observable<BaseModle<UploadUrl>> uploadImage(@Part MultipartBody.Part file);

    /**
     * 我的VIP列表
     */
    @FormUrlEncoded
    @POST("/user/vip/list")
    Observable<BaseModle<ArrayList<SetMenuVo>>> getVipList(@Field("userId") int userId);

    /**
     * 获取科目列表
     */
    @FormUrlEncoded
    @POST("/app/subject/list")
    Observable<com.evdanix.qbankbase.bean.BaseModle<ASList<Subject>>>getSubjectList(@Field("a") int skuId,
                                          @Field("b") int b,
                                          @Field("c") int c);


    /**
     * 兑换优惠券
     */
    @FormUrlEncoded
    @POST("/exchange/coupon")
    Observable<BaseModle<EmptyVo>> exchangeCoupon(@Field("couponCode") String couponCode,
                                                               @Field("userId") int userId);


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/user/password/modify")
    Observable<BaseModle<User>> modifyPassword(@Field("mobile") String mobile,
                                                        @Field("captcha") String captcha,
                                                        @Field("password") String password);

    /**
     * 查询课程播放记录
     */
    @FormUrlEncoded
    @POST("/course/watch/query")
    Observable<BaseModle<CourseWatchQueryVo>> queryCourseWatch(@Field("userId") int userId);

    /**
     * Sends only the user id, as form field userId; the reply is parsed as a BaseModle typed with
     * LoginOutVo.
     */
    @FormUrlEncoded
    @POST("/user/logout")
    Observable<BaseModle<LoginOutVo>> logout(@Field("userId") int userId);

    /**
     * Asks for the AdvertiseVo payload for one skuId, sent as form field skuId. As with the other
     * calls, nothing is sent until the Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("/class/advertise")
    Observable<BaseModle<AdvertiseVo>> getAdvertise(@Field("skuId") int skuId);
}
