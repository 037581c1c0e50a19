/*
 * Shows a two-button choice screen whose labels and targets depend on the "open_type" intent
 * extra. Value 1, the default, leads to login or registration; value 2, which LoginActivity sends
 * when no course is bound, leads back to main or to course exchange. The back key is handled here
 * so a single press only warns and a quick second press exits.
 */
package com.telletec.app.activity.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telletec.app.R;
import com.telletec.app.activity.MainActivity_;
import com.telletec.app.activity.exchange.ExchangeCourseActivity_;
import com.telletec.app.activity.regist.RegistActivity_;
import com.telletec.app.base.BaseActivity;

public class UnLoginActivity extends BaseActivity implements View.OnClickListener {

    TextView tvOld;
    TextView tvNew;


    /**
     * Starts at 0, so the first back press always lands in the warning branch.
     */
    private long lastBackPressTime;

    private int openType = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_unlogin);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initListener() {
        // Values other than 1 or 2 keep the layout's own labels, and clicks then take the else
        // branches just as for 2.
        openType = getIntent().getIntExtra("open_type", 1);
        if (openType == 1) {
            tvOld.setText("已经有账号");
            tvNew.setText("我是新来的");
        } else if (openType == 2) {
            tvOld.setText("跳过");
            tvNew.setText("兑换课程");
        }
    }

    @Override
    public void loadData() {
        tvOld.setOnClickListener(this);
        tvNew.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_old:
                if (openType == 1) {
                    Intent intent = new Intent(context, LoginActivity_.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(context, MainActivity_.class);
                    // With CLEAR_TOP, an existing main screen in the task, such as the one
                    // LoginActivity stacks beneath this page, is reached by clearing the
                    // activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.tv_new:
                if (openType == 1) {
                    Intent intent = new Intent(context, RegistActivity_.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ExchangeCourseActivity_.class);
                    startActivity(intent);
                }
                break;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exit only on a second back press within two seconds
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 ms and 11500 ms differ by 1500, so the second one exits; a
            // second press at 12500 ms differs by 2500, so it only warns again and resets the
            // timer.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                showToast("再按一次退出程序");
            } else {
                // Broadcasts the exit action for any registered receivers, then finishes this
                // screen.
                sendBroadcast(new Intent("com.telletec.app.exitapp"));
                finish();
            }
            // Consuming the key stops the default back handling from closing the screen on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
