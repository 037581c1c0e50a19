/*
 * Loads home-screen courses and the advertisement through a remote repository and turns each
 * outcome into calls on the home view. On success the course response is cached as JSON. It is
 * read back when the request fails, the server reports an error, no data returns or there is no
 * network, so the view can still show the last saved list. Advertisement results are not cached,
 * and their failures only produce a toast. The context inherited from ContextHolder supplies
 * strings and the cache.
 */
package com.telletec.app.fragment.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telletec.app.R;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.AdvertiseVo;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseListVo;
import com.telletec.app.cache.CacheUtils;
import com.telletec.app.fragment.home.HomeContract;
import com.telletec.app.fragment.home.data.HomeRemoteRepository;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.reflect.Type;

public class HomePresenter extends ContextHolder {

    private HomeContract.HomeView presenterView;
    private HomeContract.HomeModel repository;

    public HomePresenter(Context context, HomeContract.HomeView view) {
        super(context);
        this.presenterView = view;
        // The repository is built here rather than passed in, so every presenter talks to the
        // remote API.
        this.repository = new HomeRemoteRepository();
    }

    /**
     * 加载课程
     */
    public void loadCourseList(RxFragment fragment, int userId, int commodityId) {
        // The anonymous ApiObserver overrides one callback per outcome and forwards each to a
        // local handle method. Every non-success path draws cached courses before showing a toast.
        repository.loadCourses(fragment, new ApiObserver<BaseModle<CourseListVo>>(context, false) {

            @Override
            public void onSuccess(BaseModle<CourseListVo> data) {
                handleSuccess(data);
            }

            @Override
            public void onFailure(Throwable throwable, BaseModle<CourseListVo> data) {
                handleFailure(throwable, data);
            }

            @Override
            public void onServerError(BaseModle<CourseListVo> data) {
                handleServerError(data);
            }

            @Override
            public void onNoResInfo(BaseModle<CourseListVo> data) {
                handleNoResInfo(data);
            }

            @Override
            public void onNoNetwork() {
                // Cached courses are drawn before the toast so the screen has content while
                // offline.
                loadCachedCourses();
                presenterView.showToast(context.getString(R.string.no_network));
            }

            public void handleSuccess(BaseModle<CourseListVo> data) {
                // 显示课程
                CourseListVo listVo = data.getResInfo();
                presenterView.showTitle(listVo.getCateName(), listVo.getSkuName());
                presenterView.showCourses(listVo.getCourses());
                // 缓存课程
                CacheUtils.save(data, "home_carousel", context);
            }

            public void handleFailure(Throwable throwable, BaseModle<CourseListVo> data) {
                // 网络错误
                loadCachedCourses();
                presenterView.showToast(context.getString(R.string.net_err));
            }

            public void handleServerError(BaseModle<CourseListVo> data) {
                // 服务器错误
                loadCachedCourses();
                // The server's own state text is shown rather than a local string.
                presenterView.showToast(data.getStateInfo());
            }

            public void handleNoResInfo(BaseModle<CourseListVo> data) {
                // 没有返回数据
                loadCachedCourses();
                presenterView.showToast(data.getStateInfo());
            }
        }, userId, commodityId);
    }

    /**
     * 加载缓存课程
     */
    public void loadCachedCourses() {
        // 加载缓存
        String json = CacheUtils.getCache(context).getAsString("home_carousel");
        // 解析缓存数据
        Type modleType = new TypeToken<BaseModle<CourseListVo>>() {
        }.getType();
        // TypeToken keeps the CourseListVo type argument, which a plain class literal would lose
        // to erasure, so Gson builds CourseListVo objects instead of maps. When json is null, Gson
        // returns null, so with nothing cached the view is left as it was.
        BaseModle<CourseListVo> modle = new Gson().fromJson(json, modleType);
        if (modle != null) {
            CourseListVo courseList = modle.getResInfo();
            // A cached response without resInfo is ignored rather than clearing the screen.
            if (courseList != null) {
                presenterView.showTitle(courseList.getCateName(), courseList.getSkuName());
                presenterView.showCourses(courseList.getCourses());
            }
        }
    }

    /**
     * 加载广告页
     */
    public void loadAdvertise(RxFragment fragment, int skuId) {
        // Uses the same outcome routing as the course request but with no cache. Every failure
        // path ends at a toast and leaves the current advertisement alone.
        repository.loadAdvertise(fragment, new ApiObserver<BaseModle<AdvertiseVo>>(context, false) {
            @Override
            public void onSuccess(BaseModle<AdvertiseVo> data) {
                handleSuccess(data);
            }

            @Override
            public void onFailure(Throwable throwable, BaseModle<AdvertiseVo> data) {
                handleFailure(throwable, data);
            }

            @Override
            public void onServerError(BaseModle<AdvertiseVo> data) {
                handleServerError(data);
            }

            @Override
            public void onNoResInfo(BaseModle<AdvertiseVo> data) {
                handleNoResInfo(data);
            }

            @Override
            public void onNoNetwork() {
                presenterView.showToast(context.getString(R.string.no_network));
            }

            public void handleSuccess(BaseModle<AdvertiseVo> data) {
                AdvertiseVo vo = data.getResInfo();
                // A null payload changes nothing. An empty or null path means there is no
                // advertisement, so the view clears any shown one; any other path hands the whole
                // vo to showAdvertise.
                if (vo != null) {
                    // 成功
                    if (TextUtils.isEmpty(vo.getPath())) {
                        // 没有广告
                        presenterView.clearAdvertise();
                    } else {
                        // 有广告
                        presenterView.showAdvertise(vo);
                    }
                }
            }

            public void handleFailure(Throwable throwable, BaseModle<AdvertiseVo> data) {
                // 网络错误
                presenterView.showToast(context.getString(R.string.net_err));
            }

            public void handleServerError(BaseModle<AdvertiseVo> data) {
                // 服务器错误
                presenterView.showToast(data.getStateInfo());
            }

            public void handleNoResInfo(BaseModle<AdvertiseVo> data) {
                // 没有返回数据
                presenterView.showToast(data.getStateInfo());
            }
        }, skuId);
    }

}
