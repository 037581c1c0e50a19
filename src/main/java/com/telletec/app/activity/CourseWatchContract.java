/*
 * Pairs a view that is handed the loaded CourseWatchQueryVo with a model that queries it for a
 * user id and passes the wrapped result to an Observer.
 */
package com.telletec.app.activity;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseWatchQueryVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

public class CourseWatchContract {


    public interface CourseWatchView extends LoadingView {

        void onCourseWatchLoaded(CourseWatchQueryVo vo);


    }

    public interface CourseWatchModel {

        void queryCourseWatch(RxAppCompatActivity activity, Observer<BaseModle<CourseWatchQueryVo>> observer, int userId);
    }


}
