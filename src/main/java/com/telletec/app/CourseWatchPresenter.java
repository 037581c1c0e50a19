/*
 * Asks the model for a user's recent course watch and, on success, hands the response's resInfo to
 * the view. The request runs through the model with the given activity and user id. The failure,
 * no-payload, no-network and server-error callbacks all do nothing, so on those paths the view is
 * never called.
 */
package com.telletec.app;

import android.content.Context;

import com.telletec.app.activity.CourseWatchContract;
import com.telletec.app.activity.CourseWatchModelImpl;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 查询用户最近观看的课程，成功后交给界面
 */
public class CourseWatchPresenter extends ContextHolder {
    private CourseWatchContract.CourseWatchView view;
    private CourseWatchContract.CourseWatchModel model;

    public CourseWatchPresenter(Context context, CourseWatchContract.CourseWatchView view) {
        super(context);
        this.view = view;
        // The model is created here instead of being passed in, so each presenter uses its own
        // CourseWatchModelImpl.
        this.model = new CourseWatchModelImpl();
    }

    public void loadCourseWatch(RxAppCompatActivity activity, int userId) {
        model.queryCourseWatch(activity, new ApiObserver<BaseModle<CourseWatchQueryVo>>(context, false) {
            @Override
            public void onSuccess(BaseModle<CourseWatchQueryVo> baseModle) {
                // Passes the payload on unchecked; whether it can be null here depends on how
                // ApiObserver chooses between onSuccess and onNoResInfo.
                view.onCourseWatchLoaded(baseModle.getResInfo());
            }

            @Override
            public void onFailure(Throwable e, BaseModle<CourseWatchQueryVo> baseModle) {
            }

            @Override
            public void onNoResInfo(BaseModle<CourseWatchQueryVo> baseModle) {
            }

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onServerError(BaseModle<CourseWatchQueryVo> baseModle) {
            }
        }, userId);
    }
}
