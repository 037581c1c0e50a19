/*
 * Backs the profile editing screen: loadUserInfo fetches the user from the server, merges it into
 * the cached user held by UserManager and renders it, turning stored codes for sex, education and
 * experience into display labels. Edits arrive through updateField, which updates the view at once
 * and records in changedFields only values that differ from the cached user. save submits that map
 * in one request and, on a 200 state, copies it onto the cached user before closing the screen.
 * City names are looked up through CityLoader and come back through onResult.
 */
package com.telletec.app.activity.me.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telletec.app.R;
import com.telletec.app.activity.me.UserInfoContract;
import com.telletec.app.activity.me.remote.UserRemote;
import com.telletec.app.api.ApiObserver;
import com.telletec.app.base.ContextHolder;
import com.telletec.app.bean.BaseModle;
import com.telletec.app.bean.UploadUrl;
import com.telletec.app.bean.User;
import com.telletec.app.util.CityLoader;
import com.telletec.app.util.UserManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoPresenter extends ContextHolder implements CityLoader.Callback{

    /**
     * These strings are the keys of changedFields, and that map is passed whole to updateUserInfo,
     * so they are also the field names the update request carries.
     */
    private final String pictureKey = "picture";
    private final String nickNameKey = "nickName";
    private final String sexKey = "sex";
    private final String provinceKey = "province";
    private final String addressKey = "address";
    private final String educationKey = "education";
    private final String professionKey = "profession";
    private final String courseBasisKey = "courseBasis";
    private final String qqKey = "qq";
    /**
     * The activity is used to bind requests to its lifecycle, to post onto the UI thread, to read
     * strings and to close the screen after save.
     */
    private RxAppCompatActivity activity;

    private UserInfoContract.UserInfoView userInfoView;
    private UserInfoContract.UserInfoModel userInfoModel;
    /**
     * Pending edits. Sex, education and courseBasis hold codes rather than the labels shown in the
     * view, and entries stay in the map for the life of the presenter.
     */
    private Map<String, Object> changedFields;
    private List<String> sexOptions;
    private List<String> educationOptions;
    private List<String> experienceOptions;
    /**
     * Set once any updateField call records a difference; save reads it to decide whether a
     * request is needed at all.
     */
    private boolean changed = false;

    public UserInfoPresenter(RxAppCompatActivity activity, UserInfoContract.UserInfoView view) {
        super(activity);
        this.activity = activity;
        userInfoView = view;
        userInfoModel = new UserRemote();
        changedFields = new HashMap<>();
        sexOptions = new ArrayList<>();
        educationOptions = new ArrayList<>();
        experienceOptions = new ArrayList<>();
        // The three picker lists are filled once here from string arrays, so showOptions hands the
        // same list objects to the view each time.
        fillOptions(sexOptions, activity.getResources().getStringArray(R.array.sex_list));
        fillOptions(educationOptions, activity.getResources().getStringArray(R.array.education_list));
        fillOptions(experienceOptions, activity.getResources().getStringArray(R.array.experienc_list));
    }

    /**
     * Appends every element of src in order; entries already in des are kept.
     */
    public void fillOptions(List<String> des, String[] src) {
        for (String option : src) {
            des.add(option);
        }
    }

    public void loadUserInfo() {
        userInfoView.showLoadingDialog(null, false);
        userInfoModel.fetchUserInfo(activity, UserManager.getUserId(), new ApiObserver<BaseModle<User>>(context, false) {
            @Override
            public void onSuccess(BaseModle<User> modle) {
                userInfoView.dismissLoading();
                // The fetched fields are copied onto the existing cached user object rather than
                // replacing it, so fields not copied below keep their cached values.
                User cur = UserManager.getUser();
                User user = modle.getResInfo();
                cur.setUserId(user.getUserId());
                cur.setPicture(user.getPicture());
                cur.setNickName(user.getNickName());
                cur.setSex(user.getSex());
                cur.setProvince(user.getProvince());
                cur.setAddress(user.getAddress());
                cur.setEducation(user.getEducation());
                cur.setProfession(user.getProfession());
                cur.setQq(user.getQq());
                cur.setCourseBasis(user.getCourseBasis());
                cur.setRegTime(user.getRegTime());
                // Stored back before rendering, so later updateField comparisons run against the
                // freshly fetched values.
                UserManager.setCurrentUser(cur);
                showUserInfo(cur, context);
            }

            @Override
            public void onServerError(BaseModle<User> modle) {
                userInfoView.dismissLoading();
                userInfoView.showToast(modle.getStateInfo());
            }

            @Override
            public void onNoResInfo(BaseModle<User> modle) {
                userInfoView.dismissLoading();
                userInfoView.showToast(modle.getStateInfo());
            }

            @Override
            public void onFailure(Throwable e, BaseModle<User> modle) {
                userInfoView.dismissLoading();
            }

            @Override
            public void onNoNetwork() {
                showNetworkError();
            }

            @Override
            public void onComplete() {
                // onComplete also dismisses the dialog, so it closes after a normal end even when
                // the callback above already did.
                userInfoView.dismissLoading();
            }
        });
    }

    /**
     * On success the returned URL goes through updateField type 1 as a pending picture change, so
     * the new avatar reaches the profile only when save later succeeds.
     */
    public void uploadAvatar(File file) {
        // 上传头像
        userInfoView.showLoadingDialog("", false);
        // A plain Observer is used here, so a non-200 state or null body just closes the dialog
        // silently; only onError shows a toast.
        userInfoModel.uploadAvatar(activity, file, new Observer<BaseModle<UploadUrl>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModle<UploadUrl> value) {
                userInfoView.dismissLoading();
                if (value != null && value.getState() == 200) {
                    userInfoView.showToast("头像上传成功");
                    // Updates the displayed head image and records the URL under the picture key
                    // if it differs from the cached one.
                    updateField(1, value.getResInfo().getUrl());
                }
            }

            @Override
            public void onError(Throwable e) {
                userInfoView.dismissLoading();
                userInfoView.showToast(activity.getString(R.string.text_request_fail));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Type numbers match updateField's codes: 3 sex, 5 education, 7 experience. Any other type
     * opens no picker.
     */
    public void showOptions(int type) {
        switch (type) {
            case 3:
                userInfoView.showPicker(type, sexOptions);
                break;
            case 5:
                userInfoView.showPicker(type, educationOptions);
                break;
            case 7:
                userInfoView.showPicker(type, experienceOptions);
                break;
            default:
                break;
        }
    }

    // Field types: 1 avatar, 2 nickname, 3 sex, 4 city, 5 education, 6 profession, 7 experience, 8 QQ
    public void updateField(int fieldType, String value) {
        // Empty values are dropped except for profession (6) and QQ (8), which may be cleared:
        // updateField(2, "") returns at once, while updateField(8, "") goes on and records an
        // empty QQ if the stored one is not empty.
        if (fieldType != 8 && fieldType != 6 &&
                TextUtils.isEmpty(value)) {
            return ;
        }
        // dirty tracks whether this call recorded anything; changed only ever moves from false to
        // true here.
        boolean dirty = false;
        UserManager.getUser();
        switch (fieldType) {
            case 1:
                userInfoView.setHeadImage(value);
                // Comparison is against the cached user, not an earlier edit, so choosing the
                // value already stored adds no entry.
                if (!value.equals(UserManager.getUser().getPicture())) {
                    changedFields.put(pictureKey, value);
                    dirty = true;
                }
                break;
            case 2:
                userInfoView.setNickname(value);
                if (!value.equals(UserManager.getNickName())) {
                    changedFields.put(nickNameKey, value);
                    dirty = true;
                }
                break;
            case 3:
                userInfoView.setSex(value);
                // The view shows the label, but the comparison and the map use the code from
                // UserManager, because the cached user stores codes, as showUserInfo's codeToSex
                // conversion shows.
                String code = UserManager.sexToCode(context, value);
                if (!code.equals(UserManager.getUser().getSex())) {
                    changedFields.put(sexKey, code);
                    dirty = true;
                }
                break;
            case 4:
                // value must hold "province,address"; for example "p1,a2" gives province "p1" and
                // address "a2". Without a comma, reading array[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] array = value.split(",");
                String province = array[0];
                String address = array[1];
                // The view's city text is not set here; CityLoader resolves a name from these two
                // values and delivers it through onResult.
                CityLoader.queryCityName(context, province, address, this);
                // Province and address are checked separately, so changing only the address puts
                // only the address key into the map.
                if (!province.equals(UserManager.getUser().getProvince())) {
                    changedFields.put(provinceKey, province);
                    dirty = true;
                }
                if (!address.equals(UserManager.getUser().getAddress())) {
                    changedFields.put(addressKey, address);
                    dirty = true;
                }
                break;
            case 5:
                userInfoView.setEducation(value);
                // Education and experience follow the same label-to-code conversion as sex, and
                // the experience code is stored under the courseBasis key.
                code = UserManager.educationToCode(context, value);
                if (!code.equals(UserManager.getUser().getEducation())) {
                    changedFields.put(educationKey, code);
                    dirty = true;
                }
                break;
            case 6:
                userInfoView.setProfession(value);
                if (!value.equals(UserManager.getUser().getProfession())) {
                    changedFields.put(professionKey, value);
                    dirty = true;
                }
                break;
            case 7:
                userInfoView.setExperience(value);
                code = UserManager.experienceToCode(context, value);
                if (!code.equals(UserManager.getUser().getCourseBasis())) {
                    changedFields.put(courseBasisKey, code);
                    dirty = true;
                }
                break;
            case 8:
                userInfoView.setQq(value);
                if (!value.equals(UserManager.getUser().getQq())) {
                    changedFields.put(qqKey, value);
                    dirty = true;
                }
                break;
            default:
                break;
        }
        if (dirty) {
            changed = true;
        }
    }

    /**
     * Called only after the server confirms save. It copies each pending key onto the cached user,
     * and fields without an entry keep their value. Every value put into changedFields is a
     * String, so the casts hold.
     */
    private void applyChanges() {
        User user = UserManager.getUser();
        if (changedFields.containsKey(pictureKey)) {
            user.setPicture((String) changedFields.get(pictureKey));
        }
        if (changedFields.containsKey(nickNameKey)) {
            user.setNickName((String) changedFields.get(nickNameKey));
        }
        if (changedFields.containsKey(sexKey)) {
            user.setSex((String) changedFields.get(sexKey));
        }
        if (changedFields.containsKey(provinceKey)) {
            user.setProvince((String) changedFields.get(provinceKey));
        }
        if (changedFields.containsKey(addressKey)) {
            user.setAddress((String) changedFields.get(addressKey));
        }
        if (changedFields.containsKey(educationKey)) {
            user.setEducation((String) changedFields.get(educationKey));
        }
        if (changedFields.containsKey(professionKey)) {
            user.setProfession((String) changedFields.get(professionKey));
        }
        if (changedFields.containsKey(courseBasisKey)) {
            user.setCourseBasis((String) changedFields.get(courseBasisKey));
        }
        if (changedFields.containsKey(qqKey)) {
            user.setQq((String) changedFields.get(qqKey));
        }
        UserManager.setCurrentUser(user);
    }

    private void showNetworkError() {
        userInfoView.showToast(context.getString(R.string.no_network));
    }

    /**
     * Reverses updateField's conversions, turning stored codes back into labels; the city again
     * arrives later through onResult.
     */
    private void showUserInfo(User user, Context context) {
        userInfoView.setHeadImage(user.getPicture());
        userInfoView.setNickname(user.getNickName());
        userInfoView.setSex(UserManager.codeToSex(context, user.getSex()));
        CityLoader.queryCityName(context, user.getProvince(),
                user.getAddress(), this);
        userInfoView.setEducation(UserManager.codeToEducation(context, user.getEducation()));
        userInfoView.setProfession(user.getProfession());
        userInfoView.setExperience(UserManager.codeToExperience(context, user.getCourseBasis()));
        userInfoView.setQq(user.getQq());
    }

    /**
     * Three outcomes. No change closes the screen at once. A 200 reply applies the edits locally
     * and closes. A transport error shows a toast and closes without applying.
     */
    public void save() {
        if (changed) {
            userInfoView.showLoadingDialog("提交更改", false);
            userInfoModel.updateUserInfo(activity, UserManager.getUserId(), changedFields, new Observer<BaseModle>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModle value) {
                    userInfoView.dismissLoading();
                    // A reply with any other state only closes the dialog, leaving the screen open
                    // with its pending edits and no message.
                    if (value != null && value.getState() == 200) {
                        userInfoView.showToast("信息修改成功！");
                        // The edits are applied before finish, so whatever reads UserManager next
                        // sees the new values.
                        applyChanges();
                        activity.finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    userInfoView.showToast(activity.getString(R.string.text_request_fail));
                    userInfoView.dismissLoading();
                    // The screen closes without applyChanges, so the cached user keeps its old
                    // values after a failed submit.
                    activity.finish();
                }

                @Override
                public void onComplete() {

                }
            });
        } else { // 未修改就直接退出
            activity.finish();
        }
    }

    @Override
    public void onResult(final String cityName) {
        // Posted through runOnUiThread so the view is touched on the main thread whichever thread
        // CityLoader calls back on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userInfoView.setCity(cityName);
            }
        });
    }
}
