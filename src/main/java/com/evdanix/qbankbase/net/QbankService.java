/*
 * Declares the endpoints as Retrofit calls, each returning a cold RxJava Observable, so nothing is
 * sent until someone subscribes. Relative paths resolve against ApiClient's base URL. Every answer
 * except the video lookup comes in the BaseModle envelope that BaseObserver or UploadCallback
 * unwraps. Form calls need non-null map values, since Retrofit rejects a null in a @FieldMap, and
 * Object values are sent as their toString() text.
 */
package com.evdanix.qbankbase.net;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.CollectListVo;
import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.bean.ExampointListVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.bean.QbankExamDate;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.XqListVo;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Every call of the question bank. The key of ApiKeyProvider goes in header "apiKey", the
 * single-letter maps as form fields; the uploads and answer submits send JSON bodies with their
 * serial number in header "serialNum" (the server keeps each serial once). ApiClient adds the
 * user id (header "uid") to each request.
 */
public interface QbankService {

    // subjects and statistics
    @FormUrlEncoded
    @POST("qbank/subject/list")
    Observable<BaseModle<ASList<Subject>>> getHomeSubjectList(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Integer> params);

    /**
     * Like the subject list, takes only Integer field values.
     */
    @FormUrlEncoded
    @POST("qbank/subject/statistics")
    Observable<BaseModle<UserSubjectStatistics>> getUserSubjectStatistics(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Integer> params);

    /**
     * Answers a QbankExamDate; the update below sends the same style of form.
     */
    @FormUrlEncoded
    @POST("qbank/exam/date")
    Observable<BaseModle<QbankExamDate>> getExamDate(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    /**
     * Data is typed Object, so Gson hands back whatever shape arrives, whether maps, lists or
     * plain values; callers can rely only on the state.
     */
    @FormUrlEncoded
    @POST("qbank/exam/date/update")
    Observable<BaseModle<Object>> updateExamDate(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    // lists
    @FormUrlEncoded
    @POST("qbank/paper/list")
    Observable<BaseModle<PaperList>> getPaperList(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    /**
     * Returns the same ListYearVo shape as the exam-point years call below, so both results read
     * the same fields.
     */
    @FormUrlEncoded
    @POST("qbank/paper/years")
    Observable<BaseModle<ListYearVo>> getListYears(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("qbank/exampoint/years")
    Observable<BaseModle<ListYearVo>> getExamPointYears(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("qbank/exampoint/list")
    Observable<BaseModle<ExampointListVo>> getExamPointList(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    /**
     * Answers ErrorListVo; wrong titles are removed through submitError below.
     */
    @FormUrlEncoded
    @POST("qbank/wrong/list")
    Observable<BaseModle<ErrorListVo>> getErrorList(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    /**
     * Posts to the wrong-list removal path; the data is EmptyVo, so only the state tells success.
     */
    @FormUrlEncoded
    @POST("qbank/wrong/remove")
    Observable<BaseModle<EmptyVo>> submitError(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("qbank/collect/list")
    Observable<BaseModle<CollectListVo>> getCollectList(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    /**
     * Like updateExamDate, the data is untyped Object.
     */
    @FormUrlEncoded
    @POST("qbank/collect/submit")
    Observable<BaseModle<Object>> submitCollect(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    /**
     * Answers XqListVo with the same form style as the other lists.
     */
    @FormUrlEncoded
    @POST("qbank/xq/list")
    Observable<BaseModle<XqListVo>> getXqList(@Header("apiKey") String apiKey, @FieldMap HashMap<String, Object> params);

    /** The video service's XML for a relative address "api/mobile?...". */
    @GET
    Observable<CCVideoDataXml> getVideoAnalysis(@Url String url);

    // old data upload
    @POST("qbank/upload/papers")
    Observable<BaseModle<EmptyVo>> uploadUserPapers(@Header("serialNum") String serialNum, @Body HashMap<String, Object> body);

    /**
     * Same serial header and JSON body as the paper upload; Gson writes the map as one JSON
     * object.
     */
    @POST("qbank/upload/collects")
    Observable<BaseModle<EmptyVo>> uploadTitleCollects(@Header("serialNum") String serialNum, @Body HashMap<String, Object> body);

    /**
     * Wrong-title batch, in the same form as the two uploads above.
     */
    @POST("qbank/upload/wrongs")
    Observable<BaseModle<EmptyVo>> uploadTitleWrongs(@Header("serialNum") String serialNum, @Body HashMap<String, Object> body);

    // answering and reports
    @FormUrlEncoded
    @POST("app/exam/paper-groups")
    Observable<BaseModle<Paper<TitleGroup>>> fetchPaperGroups(@Header("apiKey") String key, @FieldMap HashMap<String, Object> params);

    /**
     * Same Paper<TitleGroup> answer as the paper-group call, so its result fits
     * PaperCache.setPaper.
     */
    @FormUrlEncoded
    @POST("app/exam/papers")
    Observable<BaseModle<Paper<TitleGroup>>> fetchPapers(@Header("apiKey") String key, @FieldMap HashMap<String, Object> params);

    /**
     * Answers Paper<Title>, with titles not grouped, which PaperCache.setPaper does not accept as
     * it stands.
     */
    @FormUrlEncoded
    @POST("app/exam/titles")
    Observable<BaseModle<Paper<Title>>> fetchTitles(@Header("apiKey") String key, @FieldMap HashMap<String, Object> params);

    /**
     * Sends an AnswerSubmit as JSON and answers the grouped Paper<TitleGroup> form.
     */
    @POST("app/exam/submit-paper-groups")
    Observable<BaseModle<Paper<TitleGroup>>> submitPaperGroups(@Header("serialNum") String serialNum, @Body AnswerSubmit body);

    /**
     * Answers the ungrouped Paper<Title> form.
     */
    @POST("app/exam/submit-papers")
    Observable<BaseModle<Paper<Title>>> submitPapers(@Header("serialNum") String serialNum, @Body AnswerSubmit body);

    /**
     * Answers the grouped Paper<TitleGroup> form, like submitPaperGroups.
     */
    @POST("app/exam/submit-title-groups")
    Observable<BaseModle<Paper<TitleGroup>>> submitTitleGroups(@Header("serialNum") String serialNum, @Body AnswerSubmit body);

    /**
     * Form call that answers a TitlesReport rather than a Paper.
     */
    @FormUrlEncoded
    @POST("app/exam/record")
    Observable<BaseModle<TitlesReport>> fetchReport(@Header("apiKey") String key, @FieldMap HashMap<String, Object> params);

    /**
     * Statistics typed by Title; the call below gives the same TitlesStatistic typed by
     * TitleGroup.
     */
    @FormUrlEncoded
    @POST("app/exam/statistic")
    Observable<BaseModle<TitlesStatistic<Title>>> fetchTitleStatistic(@Header("apiKey") String key, @FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("app/exam/statistic-group")
    Observable<BaseModle<TitlesStatistic<TitleGroup>>> fetchGroupStatistic(@Header("apiKey") String key, @FieldMap HashMap<String, Object> params);
}
