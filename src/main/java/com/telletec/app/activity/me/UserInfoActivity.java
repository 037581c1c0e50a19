/*
 * Shows the signed-in user's profile rows and sends each edit to UserInfoPresenter, which loads
 * the user in initData and fills the rows through the set* callbacks. Nickname, profession and QQ
 * open UserInfoEditActivity. Sex, education and experience open a bottom picker, and city opens a
 * city screen. Each of these comes back as a numeric flag plus a value passed to
 * presenter.updateField. The avatar goes from camera or gallery to a square crop and then
 * presenter.uploadAvatar. Request codes tie launches to results: 2 for the edit and city screens,
 * 50 for the camera, 60 for the gallery and 70 for the crop. Back, from the bar or the device key,
 * calls presenter.save.
 */
package com.telletec.app.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telletec.app.R;
import com.telletec.app.activity.me.presenter.UserInfoPresenter;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.bean.City;
import com.telletec.app.customview.PickerDialog;
import com.telletec.app.util.CommonUtils;
import com.telletec.app.util.LogUtils;
import com.telletec.app.util.PathUtils;
import com.telletec.app.util.UriUtils;
import com.telletec.app.util.UserManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
        UserInfoContract.UserInfoView,
        PickerDialog.OnSelectListener {

    /**
     * The view fields are null until setContentView runs, because UserInfoActivity_.onViewChanged
     * assigns them by layout id at that point, so nothing may touch them before initLayout.
     */
    RelativeLayout headLayout;

    RelativeLayout nicknameLayout;

    RelativeLayout sexLayout;

    RelativeLayout cityLayout;

    RelativeLayout educationLayout;

    RelativeLayout professionLayout;

    RelativeLayout experienceLayout;

    RelativeLayout qqLayout;

    SimpleDraweeView headImage;

    TextView nicknameText;

    TextView sexText;

    TextView cityText;

    TextView educationText;

    TextView professionText;

    TextView experienceText;

    TextView qqText;

    LinearLayout backLayout;

    TextView titleText;

    /**
     * Camera shots are written here. The path is fixed from external storage when the class loads,
     * and openCamera creates the directory if it is missing.
     */
    private static final File photoDir = new File(Environment.getExternalStorageDirectory() + "/KJS/picImages/");
    private UserInfoPresenter presenter;

    /**
     * openCamera sets photoFile, photoUri and photoPath together, and the camera result (request
     * 50) hands photoUri to cropPhoto.
     */
    private File photoFile;
    private Uri photoUri;
    private String photoPath;
    /**
     * Created on first use and then reused for every picker field.
     */
    private PickerDialog pickerDialog;
    /**
     * Shared between cropPhoto and the crop result (request 70) so both build the same output file
     * name. Each new crop overwrites it.
     */
    private long cropTimeMillis = 0;

    public void initLayout() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void initData() {
        // The loaded profile arrives later through the set* callbacks, not as a return value.
        presenter = new UserInfoPresenter(this,this);
        presenter.loadUserInfo();
    }

    @Override
    public void initView() {
        initLayout();
        // initLayout must run first, because titleText is only bound once setContentView triggers
        // view binding.
        titleText.setText("个人资料");
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {
        headLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The flags passed on identify the field: 2 nickname, 3 sex, 5 education, 6 profession, 7
        // experience and 8 QQ, with 4 used for city in onActivityResult. Nickname allows 1 to 12
        // characters and QQ 5 to 12, while profession uses the edit screen's defaults.
        switch(view.getId()) {
            case R.id.action_bar_back:
                submitInfo();
                break;
            case R.id.userinfo_rl_head:
                showPhotoChooseDialog();
                break;
            case R.id.userinfo_rl_nickname:
                startActivityForResult(UserInfoEditActivity.createIntent(this, 2, "修改昵称", "输入您的昵称", 1, 12), 2);
                break;
            case R.id.userinfo_rl_sex:
                presenter.showOptions(3);
                break;
            case R.id.userinfo_rl_city:
                // City results come back under request code 2 like the edit screen and are told
                // apart by result code.
                Intent intent = new Intent(this, CityActivity_.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.userinfo_rl_education:
                presenter.showOptions(5);
                break;
            case R.id.userinfo_rl_profession:
                startActivityForResult(UserInfoEditActivity.createIntent(this, 6, "修改职业", "输入您的职业"), 2);
                break;
            case R.id.userinfo_rl_experience:
                presenter.showOptions(7);
                break;
            case R.id.userinfo_rl_qqnum:
                startActivityForResult(UserInfoEditActivity.createIntent(this, 8, "修改QQ号", "输入您的QQ", 5, 12), 2);
                break;
        }
    }

    @Override
    public void showPicker(int type, List<String> values) {
        showPickerDialog(type, values);
    }

    /**
     * One dialog instance serves every picker flag. The listener is reset on each show, and the
     * chosen value comes back through onSelected with the same flag.
     */
    private void showPickerDialog(int flag, List<String> values){
        if(pickerDialog == null) {
            pickerDialog = new PickerDialog(this, R.style.FromBottomAnimaiton);
        }
        pickerDialog.setListener(this);
        pickerDialog.show(flag, values);
    }

    @Override
    public void setHeadImage(String imageUrl) {
        // An empty URL leaves the current image in place.
        if(!TextUtils.isEmpty(imageUrl)){
            headImage.setImageURI(UriUtils.parse(imageUrl));
        }
    }

    @Override
    public void setNickname(String nickname) {
        // For example, an empty nickname with a stored mobile shows the masked number. If both are
        // empty, the row falls back to the no_setting string.
        String mobile = UserManager.getUser().getMobile();
        // 昵称为空时用手机号代替
        nickname = TextUtils.isEmpty(nickname)&&!TextUtils.isEmpty(mobile)? CommonUtils.maskPhone(mobile):nickname;
        setTextOrDefault(nicknameText, nickname);
    }

    /**
     * Empty or null text shows the no_setting string resource, so a row is never blank.
     */
    private void setTextOrDefault(TextView tv, String text) {
        if(TextUtils.isEmpty(text)){
            tv.setText(getString(R.string.no_setting));
        }else{
            tv.setText(text);
        }
    }

    @Override
    public void setSex(String sex) {
        setTextOrDefault(sexText, sex);
    }

    @Override
    public void setCity(String city) {
        setTextOrDefault(cityText, city);
    }

    @Override
    public void setEducation(String education) {
        setTextOrDefault(educationText, education);
    }

    @Override
    public void setProfession(String profession) {
        setTextOrDefault(professionText, profession);
    }

    @Override
    public void setExperience(String experience) {
        setTextOrDefault(experienceText, experience);
    }

    @Override
    public void setQq(String qq) {
        setTextOrDefault(qqText, qq);
    }


    /**
     * 打开本地相册
     */
    public void openGallery() {
        // The picked image's Uri returns under request 60.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 60);
    }

    /**
     * 打开照相机
     */
    public void openCamera() {
        // EXTRA_OUTPUT makes the camera write the image to photoUri. The result arrives under
        // request 50, where that Uri is cropped.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = createPhotoFileName();
        if (!photoDir.exists()){
            photoDir.mkdirs();
        }
        photoFile = new File(photoDir, fileName);
        photoPath = photoFile.getAbsolutePath();
        photoUri = Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 50);
    }

    /**
     * 用当前时间给相片命名
     */
    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The name has one-second resolution, so two captures in the same second get the same file
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 裁剪图片
     */
    public void cropPhoto(Uri uri, int outputX) {
        // outputX sets both sides with a 1:1 aspect, so 200 gives a 200 by 200 crop. Because
        // return-data is false, the result is read from the EXTRA_OUTPUT file rather than from the
        // result Intent.
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputX);

            intent.putExtra("return-data", false);
            PathUtils.ensureDir(PathUtils.getPhotoDir());
            cropTimeMillis = System.currentTimeMillis();
            // For example, user id 7 and cropTimeMillis 1234 give the photo dir followed by
            // photo17_1234.jpg. The crop result rebuilds this name from the same field.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(PathUtils.getPhotoDir()+"photo1"+ UserManager.getUserId()+"_"+cropTimeMillis+".jpg")));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent,70);
            return;
        }
        // A null Uri skips the crop and only shows a failure toast.
        showToast("--头像上传失败--");
    }


    @Override
    public void onSelected(int flag, String selectedValue) {
        // A picker choice goes straight to the presenter with the flag the picker was opened with.
        presenter.updateField(flag, selectedValue);
    }

    /**
     * Scrolling the picker and cancelling it need no action here.
     */
    @Override
    public void onChanged(int flag, String selectedValue) {
    }

    @Override
    public void onCancelled(int flag, String originValue) {
    }


    /**
     * 展示头像来源选择dialog（相册、拍照）
     */
    private void showPhotoChooseDialog() {
        // Builds a full-width dialog pinned to the bottom. Setting y to the display height pushes
        // it down, a dim amount of 0.5 darkens the screen behind it, and tapping outside cancels
        // it.
        View popView = View.inflate(this, R.layout.dialog_photo_choose, null);
        Button btn_pictures = (Button) popView.findViewById(R.id.btn_pics);
        Button btn_cancle = (Button) popView.findViewById(R.id.btn_cancle);
        btn_cancle.getPaint().setFakeBoldText(true);
        final Dialog dialog = new Dialog(this, R.style.DialogFromBottom);
        dialog.setContentView(popView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setWindowAnimations(R.style.FromBottomAnimaiton);
        dialogWindow.setDimAmount(0.5f);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        btn_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the dialog is gone when the gallery or camera returns.
                dialog.dismiss();
                openGallery();
            }
        });
        ((Button) popView.findViewById(R.id.btn_paizhao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openCamera();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes the activity directly; it saves through the
        // presenter instead.
        submitInfo();
    }

    public void submitInfo() {
        presenter.save();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 259: 编辑页返回，260: 城市选择页返回
        if(requestCode == 2 && data != null){
            // Edit results carry the trimmed text and the field flag. A city result is stored
            // under flag 4 as parent, a comma and id, so parent 10 and id 1001 give "10,1001".
            switch(resultCode){
                case 259:
                    int flag = data.getIntExtra(UserInfoEditActivity.EXTRA_FLAG, 0);
                    String content = data.getStringExtra(UserInfoEditActivity.EXTRA_CONTENT);
                    presenter.updateField(flag, content);
                    break;
                case 260:
                    City city = (City) data.getSerializableExtra(CityActivity.cityExtraKey);
                    String value = city.getParent() + "," + city.getId();
                    presenter.updateField(4, value);
                    break;
            }
        }
        // A second switch on requestCode handles the photo flow, and request 2 matches none of its
        // cases.
        switch (requestCode) {
            case 50:
                // Any other result goes on to crop the file written by openCamera.
                if (resultCode == RESULT_CANCELED) {
                    LogUtils.error("USERPHOTO", "Camera resultCode = 0");
                    break;
                } else {
                    LogUtils.error("USERPHOTO", "Camera goPhotoZoom");
                    // The Uri written by openCamera is the crop input, and 200 is the square
                    // output size.
                    cropPhoto(this.photoUri, 200);
                }
                break;
            case 60:
                // The picked image's Uri comes back in data.getData().
                if ((resultCode == RESULT_OK) && (data != null) && (data.getData() != null)) {
                    Uri uri = data.getData();
                    LogUtils.error("USERPHOTO", "Gallery goPhotoZoom");
                    // A picked image goes through the same 200-pixel square crop as a camera shot.
                    cropPhoto(uri, 200);
                } else {
                    LogUtils.error("USERPHOTO", "Gallery resultCode = 0||data = null");
                }
                break;
            case 70:
                LogUtils.error("USERPHOTO", "CUTPHOTO requestCode = " + requestCode);
                // Any crop result other than OK shows a retry toast and uploads nothing.
                if (resultCode != RESULT_OK) {
                    LogUtils.error("USERPHOTO", "CUT_PHOTO=NULL");
                    showToast("头像修改失败，请重试！");
                    break;
                }
                // A non-null result Intent is required, even though the image itself is read from
                // the file.
                if (data != null) {
                    // Must match the path built in cropPhoto exactly: photo dir + "photo1" +
                    // getUserId + "_" + cropTimeMillis + ".jpg".
                    File photoFile = new File(PathUtils.getPhotoDir() + "photo1" + UserManager.getUserId()+"_"+cropTimeMillis + ".jpg");
                    LogUtils.error("USERPHOTO", "CUT_PHOTO uploadPic");
                    // Uploads the file the cropper wrote, found by rebuilding its name from
                    // cropTimeMillis.
                    presenter.uploadAvatar(photoFile);
                } else {
                    showToast("裁剪异常，请从新上传");
                }
                break;
            // Handled the same way as the result-code branches above, but keyed here on the
            // request code.
            case 259:
                int flag = data.getIntExtra(UserInfoEditActivity.EXTRA_FLAG, 0);
                String content = data.getStringExtra(UserInfoEditActivity.EXTRA_CONTENT);
                presenter.updateField(flag, content);
                break;
            case 260:
                City city = (City) data.getSerializableExtra(CityActivity.cityExtraKey);
                String value = city.getParent() + "," + city.getId();
                presenter.updateField(4, value);
                break;
        }
    }
}
