/*
 * Declares the contract between the personal-center view, which shows finished counts, and a
 * repository that fetches them for a user and commodity into an Observer bound to a fragment.
 */
package com.telletec.app.fragment.me;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.CenterFinishNumsVo;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observer;

public class MeContract {

    public interface MeView extends LoadingView {
        /**
         * 个人中心加载完成信息
         */
        void showFinishNums(CenterFinishNumsVo vo);
    }

    public interface MeRepository {

        void loadCenterNums(RxFragment fragment, Observer<BaseModle<CenterFinishNumsVo>> observer, int userId, long commodityId);
    }
}
