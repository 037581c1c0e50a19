/*
 * Single-line editor shared by nickname, profession and QQ. Callers build the launch Intent with
 * createIntent, passing a field flag, title, hint and optional length limits. initView reads these
 * extras, caps the input length and switches to digits for flag 8. Confirm validates the trimmed
 * text, returns it with the flag under result code 259 and finishes.
 */
package com.telletec.app.activity.me;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletec.app.R;
import com.telletec.app.base.BaseActivity;

public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {

    //传进来的值
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_HINT = "hint";
    public static String EXTRA_FLAG = "flag";
    public static String EXTRA_MAX_LENGTH = "maxlength";
    public static String EXTRA_MIN_LENGTH = "minlength";

    //返回值的key
    public static String EXTRA_CONTENT = "content";

    /**
     * These defaults are overwritten in initView, so without explicit extras minLength becomes 0
     * and maxLength becomes 10.
     */
    private int flag = 0;
    private int maxLength = 10;
    private int minLength = 1;

    TextView titleView;

    LinearLayout backLayout;

    EditText inputEdit;

    TextView confirmView;

    /**
     * Without length extras the editor falls back to 0 to 10 characters.
     */
    public static Intent createIntent(Context context, int flag, String title, String hint){
        Intent intent = new Intent(context, UserInfoEditActivity_.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_FLAG, flag);
        return intent;
    }

    public static Intent createIntent(Context context, int flag, String title, String hint, int minLength, int maxLength){
        Intent intent = new Intent(context, UserInfoEditActivity_.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_FLAG, flag);
        intent.putExtra(EXTRA_MIN_LENGTH, minLength);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        return intent;
    }

    public void initLayout() {
        setContentView(R.layout.activity_user_info_edit);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        initLayout();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String hint = getIntent().getStringExtra(EXTRA_HINT);
        maxLength = getIntent().getIntExtra(EXTRA_MAX_LENGTH, 10);
        minLength = getIntent().getIntExtra(EXTRA_MIN_LENGTH, 0);
        flag = getIntent().getIntExtra(EXTRA_FLAG, 0);
        titleView.setText(title);
        inputEdit.setHint(hint);
        // The length filter stops typing past maxLength, for example 12 for a nickname.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // QQ号只允许输入数字
        if(flag == 8){
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("确定");
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.tv_bar_right:
                // Only valid input sets a result. Back finishes without one, so the caller
                // receives no data.
                if(validateInput()){
                    submitResult();
                    finish();
                }
                break;
        }
    }

    /**
     * The caller matches result code 259 and reads EXTRA_CONTENT and EXTRA_FLAG.
     */
    private void submitResult(){
        String content = inputEdit.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_FLAG, flag);
        setResult(259, intent);
    }

    // flag: 2 昵称，6 职业，8 QQ号
    private boolean validateInput() {
        // The text is trimmed before the checks, so "  ab " counts as 2 characters. Empty input is
        // rejected only for the nickname; other fields pass with an empty string and skip the
        // length check.
        String content = inputEdit.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            if(flag == 2){
                showToast("昵称不能为空！");
                return false;
            }else{
                content = "";
            }
        }
        // For example, QQ "1234" has length 4, below the minimum of 5, so the 5~12 message shows
        // and false is returned. Flags other than 2, 6 and 8 pass even when the length is out of
        // range.
        if(!"".equals(content) && (content.length() < minLength || content.length() > maxLength)) {
            if (flag == 2) {
                showToast("请输入" + minLength +"~"+ maxLength +"位昵称");
                return false;
            } else if(flag == 6) {
                showToast("最多"+ maxLength +"个字符");
                return false;
            } else if(flag == 8){
                showToast("请输入" + minLength +"~"+ maxLength + "位QQ号");
                return false;
            }
        }
        return true;
    }
}
