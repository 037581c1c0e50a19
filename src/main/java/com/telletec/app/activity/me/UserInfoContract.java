/*
 * Defines both sides of the profile screen. The view interface lets the presenter fill rows, open
 * pickers and show a loading dialog. The model interface covers fetching the user, updating fields
 * and uploading an avatar file. Each model call takes the lifecycle-aware activity and reports
 * through an RxJava Observer of a BaseModle response.
 */
package com.telletec.app.activity.me;

import com.telletec.app.base.LoadingView;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.UploadUrl;
import com.telletec.app.bean.User;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UserInfoContract {
    public interface UserInfoView extends LoadingView{
        void showPicker(int flag, List<String> options);
        void setHeadImage(String url);
        void showLoadingDialog(String message, boolean canCancel);
        void setNickname(String nickname);
        void setSex(String sex);
        void setCity(String city);
        void setEducation(String education);
        void setProfession(String profession);
        void setExperience(String experience);
        void setQq(String qq);
    }

    public interface UserInfoModel {
        void fetchUserInfo(RxAppCompatActivity activity, int userId, Observer<BaseModle<User>> observer);

        /**
         * The new values are carried in params.
         */
        void updateUserInfo(RxAppCompatActivity activity, int userId, Map<String, Object> params, Observer<BaseModle> observer);

        /**
         * Sends the cropped avatar file, and the response is typed as BaseModle of UploadUrl.
         */
        void uploadAvatar(RxAppCompatActivity activity, File file, Observer<BaseModle<UploadUrl>> observer);
    }

}
