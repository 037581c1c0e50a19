/*
 * Declares the two sides of the package-choice screen. A view receives the list, the no-network
 * and list states, and the outcome of a selection. A model sends requests and delivers their
 * results to a given Observer for a given activity.
 */
package com.telletec.app.activity.choicesku;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.EmptyVo;
import com.telletec.app.bean.SetMenuVo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

import java.util.ArrayList;

public class ChoiceSkuContract {


    public interface ChoiceSkuView extends LoadingView {

        /**
         * position is an index into the shown list; gotoMain tells the view whether to open the
         * main screen after switching.
         */
        void onSkuSelected(int position, boolean gotoMain);

        void showSkuList(ArrayList<SetMenuVo> vos);

        void showList();

        void showNoNet();

    }

    public interface ChoiceSkuModel {

        void fetchSkuList(RxAppCompatActivity activity, Observer<BaseModle<ArrayList<SetMenuVo>>> observer, int userId);


        /**
         * Sends the user id with the chosen commodity id and sku id. The observer receives an
         * empty body.
         */
        void changeSku(RxAppCompatActivity activity, Observer<BaseModle<EmptyVo>> observer, int userId, int commodityId, int skuId);
    }


}
