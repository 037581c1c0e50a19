/*
 * Defines both sides of the home screen: HomeView renders the title, the course list and the
 * advertisement, and HomeModel runs each load and reports its BaseModle-wrapped result to the
 * Observer it is given.
 */
package com.telletec.app.fragment.home;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.AdvertiseVo;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CourseListVo;
import com.telletec.app.bean.CoursesVo;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observer;

import java.util.ArrayList;

public class HomeContract {
    public interface HomeView extends LoadingView {
        void showTitle(String fatherSku,String sku);
        void showCourses(ArrayList<CoursesVo> coursesVos);
        void showAdvertise(AdvertiseVo advertise);
        void clearAdvertise();
    }
    public interface HomeModel{
        void loadCourses(RxFragment rxFragment,Observer<BaseModle<CourseListVo>> observer, int userId, int commodityId);
        void loadAdvertise(RxFragment rxFragment,Observer<BaseModle<AdvertiseVo>> observer, int skuId);
    }
}
