/*
 * Shows the About screen: a title, a version line, a dot that flags an available update, and rows
 * that open the user agreement in WebActivity_, the app-store page or the update flow.
 * AboutUsActivity_ fills the view fields when setContentView runs and sends row clicks to onClick,
 * so every field is null until initView has set the layout.
 */
package com.telletec.app.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.onlineconfig.update.UpdateManager;
import com.telletec.app.R;
import com.telletec.app.activity.WebActivity_;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.util.PackageUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

public class AboutUsActivity extends BaseActivity {

    // Views are bound by the generated AboutUsActivity_
    TextView titleView;
    LinearLayout backView;
    TextView versionText;
    View versionDot;

    @Override
    public void initView() {
        // This must come before any use of titleView, because setting the layout is what makes the
        // subclass look up and assign the view fields.
        setContentView(R.layout.activity_about_us);
        titleView.setText("关于我们");
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initListener() {
        versionText.setText("版本: V" + PackageUtils.getPackageBean(this).getPackageName());
    }

    @Override
    protected void onResume() {
        // The update state is checked on every resume rather than once, so the dot is current when
        // the user comes back from another screen.
        if (UpdateManager.getInstance().hasUpdate(this)) {
            versionDot.setVisibility(View.VISIBLE);
        } else {
            versionDot.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void loadData() {
        // The back row only closes this screen.
        RxView.clicks(backView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                AboutUsActivity.this.finish();
            }
        });
    }

    // Click handler for the score, update and agreement rows, wired up by AboutUsActivity_
    void onClick(View view){
        switch (view.getId()) {
            case R.id.tv_service_item:
                Intent intent = new Intent(this, WebActivity_.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://www.agreement-host.example/agreement");
                startActivity(intent);
                break;
            case R.id.rl_score:
                // Builds a market: URI from this app's own package name, so the store app opens
                // the details page for this app.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(marketIntent);
                break;
            case R.id.rl_version_update:
                UpdateManager updateManager = UpdateManager.getInstance();
                // Checks again at click time: the update UI appears only when an update exists,
                // and otherwise a toast is shown.
                if (updateManager.hasUpdate(this)) {
                    updateManager.showUpdateIfAvailable(this);
                } else {
                    showToast("已是最新版本");
                }
                break;
        }
    }
}
