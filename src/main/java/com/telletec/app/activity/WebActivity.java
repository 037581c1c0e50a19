/*
 * Shows one web page in a DuiaWebView with a title bar, an optional share button and an offline
 * notice. The caller's Intent extras supply the title, start URL, back behaviour, share flag and
 * share picture. initListener reads these extras. loadData installs a WebViewClient that keeps the
 * title bar and the url field in step with the page being shown, then loads the URL. The subclass
 * WebActivity_ binds the view fields when the layout is set, so those fields are usable only after
 * initView. The share button and the offline retry both act on the url field, which holds the last
 * page that started loading.
 */
package com.telletec.app.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletec.app.R;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.customview.DuiaWebView;
import com.telletec.app.util.CommonUtils;
import com.telletec.app.util.LogUtils;
import com.telletec.app.util.ShareUtils;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * WebActivity_ binds titleView and titleText to the same view, and backButton and backLayout
     * to the same view; this class uses titleText and backLayout.
     */
    TextView titleView;
    LinearLayout backButton;
    DuiaWebView webView;
    RelativeLayout noNetLayout;
    ImageView shareButton;
    TextView titleText;
    LinearLayout backLayout;
    private boolean showShare = false;
    private String title = "";
    private String url = "";
    /**
     * backMode :0默认<br>
     * 1点击返回，
     */
    private int backMode = 0;
    public String sharePicUrl;

    @Override
    public void initView() {
        setContentView(R.layout.activity_web_show);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initListener() {
        // A missing extra gives null for title and url, and back_mode defaults to 0; a null url
        // makes loadUrl load nothing.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        backMode = getIntent().getIntExtra("back_mode", 0);
        showShare = getIntent().getBooleanExtra("show_share", false);
        sharePicUrl = getIntent().getStringExtra("share_pic_url");

        // An absent or empty share_pic_url falls back to a fixed image address, so the share call
        // gets a picture URL.
        if (TextUtils.isEmpty(sharePicUrl)) {
            sharePicUrl = "http://cdn.example/image/app_need_image/ic_launcher.png";
        }

        // titleText must already be bound here; WebActivity_ sets it when initView calls
        // setContentView.
        titleText.setText(title);

        // Without show_share the share icon gets neither an image nor a click listener, so
        // R.id.iv_bar_right never reaches onClick.
        if (showShare) {
            shareButton.setImageResource(R.mipmap.fx);
            shareButton.setOnClickListener(this);
        }

    }

    @Override
    public void loadData() {
        backLayout.setOnClickListener(this);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the loading indicator, which onPageFinished dismisses
                // again.
                showLoading("加载中...");
                // The parameter shadows the field, so the field is qualified. Storing the URL
                // makes sharing and the offline retry use the page now loading rather than the one
                // passed in the Intent.
                WebActivity.this.url = url;
                // The title can be empty before the page has loaded; a generic label is shown
                // until onPageFinished sets the real one.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleText.setText(view.getTitle());
                } else {
                    titleText.setText("网页");
                }


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleText.setText(view.getTitle());
                } else {
                    titleText.setText("网页");
                }


            }
        });


        loadUrl(url);


    }

    public void loadUrl(String url) {

        // The offline notice only changes visibility; a non-empty url is still handed to the
        // WebView when the network check fails.
        if (CommonUtils.isNetworkAvailable(this)) {
            noNetLayout.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    /**
     * WebActivity_ wires this to the offline notice. It retries the last page that started
     * loading, or the Intent url if none did.
     */
    void onNoNetClick(View view) {
        loadUrl(url);
    }


    @Override
    public void onBackPressed() {
        // backMode 1 makes the system back key step back through the WebView history first; 0 and
        // any other value keep the default behaviour.
        switch (backMode) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
                goBackOrFinish();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }


    private void goBackOrFinish() {

        // With no history left, or no WebView, the activity closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }


    }

    @Override
    public void onClick(View view) {
        // The title-bar back button follows the same backMode rule, except that mode 0 and unknown
        // modes call finish directly.
        switch (view.getId()) {
            case R.id.action_bar_back:
                switch (backMode) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        goBackOrFinish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;

            case R.id.iv_bar_right:
                LogUtils.debug("sharePicUrl", sharePicUrl);
                // Shares the title bar text, the current url in both of the next two positions,
                // and the picture URL.
                ShareUtils.share(this, titleText.getText().toString(), url, url, sharePicUrl);

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent and blanked before destroy. The field is then
        // set to null, which goBackOrFinish checks for.
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }
}
