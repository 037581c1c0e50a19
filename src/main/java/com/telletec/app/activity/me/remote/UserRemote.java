/*
 * Network side of the profile screen: fetching a user, submitting changed fields and uploading an
 * avatar image. Each call builds its request on the API service and binds it to the activity's
 * lifecycle so it stops when the activity is torn down. It then subscribes on an IO thread and
 * delivers to the caller's observer on the main thread.
 */
package com.telletec.app.activity.me.remote;

import com.telletec.app.activity.me.UserInfoContract;
import com.telletec.app.api.ApiClient;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.UploadUrl;
import com.telletec.app.bean.User;
import com.telletec.app.util.CommonUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserRemote implements UserInfoContract.UserInfoModel {
    @Override
    public void updateUserInfo(RxAppCompatActivity context, int userId, Map<String, Object> map, Observer<BaseModle> listener) {
        // The map is passed through unchanged, so the keys the caller chose are the field names
        // this request carries.
        ApiClient.getApiService().modifyUser(userId, map)
                .compose(context.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }

    @Override
    public void uploadAvatar(RxAppCompatActivity context, File file, Observer<BaseModle<UploadUrl>> listener) {
        // The media type comes from the file name via CommonUtils, and the file is sent as a
        // multipart part under the form field imageFile with its own file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse(CommonUtils.getMimeType(file.getName())), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", file.getName(), requestFile);

        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "文件描述");

        ApiClient.getApiService().uploadImage(body)
                .compose(context.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);

    }

    @Override
    public void fetchUserInfo(RxAppCompatActivity context, int userId, Observer<BaseModle<User>> listener) {
        ApiClient.getApiService().getUserDetail(userId)
                .compose(context.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }
}
