/*
 * Exercises the app shell under Robolectric: splash routing and the banner, the main screen's tabs
 * and back handling, the web page's no-network layer, the IRViewDemo list and the SSO sign-in URL.
 * Login state passes through UserManager. noCachedUser clears its cached user before each test,
 * and storeUser saves one where a test needs a signed-in user. Work that waits on time or on the
 * stub server gets Screens.settle before assertions read toasts, fragments or started intents.
 */
package com.telletec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.sso.AppConfig;
import com.evdanix.sso.LoginParams;
import com.evdanix.sso.RequestBuilder;
import com.example.welcome_banner.BannerStorage;
import com.example.welcome_banner.WelcomeBannerFragment;
import com.telletec.app.R;
import com.telletec.app.Screens;
import com.telletec.app.activity.login.LoginActivity_;
import com.telletec.app.activity.login.UnLoginActivity_;
import com.telletec.app.bean.User;
import com.telletec.app.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.junit.Before;

import java.net.URLDecoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Splash routing and banner, main tabs, double-back exit, web page, IRViewDemo and SSO URL. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void noCachedUser() {
        // Clearing the static cache makes each test start as a new install unless it calls
        // storeUser; otherwise a user cached by an earlier test would carry over.
        UserManager.currentUser = null;
    }

    /**
     * Only the id and sku are set. A duiaSku of 0 is what the question-bank tab refuses in
     * questionBankTabRefusesUserWithoutBank.
     */
    private static User storeUser(int id, int duiaSku) {
        User user = new User();
        user.setUserId(id);
        user.setDuiaSku(duiaSku);
        UserManager.setCurrentUser(user);
        return user;
    }

    /** The splash after 2 s (or a ready banner's countdown): a logged-in user goes to the main screen, a new install to the login gate. */
    private static String splashTarget() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Six seconds covers the 2 s delay or a banner countdown, so by then the splash has
        // started its target.
        Screens.settle(6000);
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesNewInstallToGateAndStoredUserToMain() {
        // The same splash is run first with no stored user and then after storeUser, so both
        // routes are seen.
        assertEquals(UnLoginActivity_.class.getName(), splashTarget());
        storeUser(1001, 1);
        assertEquals(MainActivity_.class.getName(), splashTarget());
    }

    @Test
    public void bannerFetchedForThisAppShowsAndItsClickOpensThePage() {
        // The banner is fetched in the background. This loop polls BannerStorage up to 30 times at
        // 100 ms, about 3 s; if nothing arrives, the next line fails with a NullPointerException.
        for (int i = 0; i < 30 && BannerStorage.loadActiveBanner(app()) == null; i++) {
            Screens.settle(100);
        }
        // The stored banner must carry click type 5, the banner whose click is checked below to
        // open WebActivity_.
        assertEquals(5, BannerStorage.loadActiveBanner(app()).getClickType());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist for the search below.
        welcome.getSupportFragmentManager().beginTransaction().add(R.id.fm_banner_layout, new WelcomeBannerFragment()).commitNow();
        View banner = welcome.findViewById(R.id.fm_banner_layout);
        // Follows first children down until it reaches the SimpleDraweeView that holds the banner
        // image; reaching a leaf of another type fails the cast.
        while (!(banner instanceof com.facebook.drawee.view.SimpleDraweeView)) {
            banner = ((ViewGroup) banner).getChildAt(0);
        }
        banner.performClick();
        Screens.settle(500);
        // Two intents are recorded: WebActivity_ with the banner's url extra, then the gate,
        // because no user is stored. The splash then finishes.
        Intent web = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://param.service.example/page/banner.html", web.getStringExtra("url"));
        assertEquals(UnLoginActivity_.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainTabsSwitchQuestionBankLoadsSubjectsAndBackTwiceExits() {
        storeUser(1001, 1);
        // Another screen is opened first so the second back press can be seen finishing it along
        // with Main.
        Activity other = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Screens.settle(1500);
        FragmentManager fm = main.getSupportFragmentManager();
        // Tabs are found by fragment tag. The selected tab's fragment is shown and the one left
        // behind is hidden, not removed.
        assertFalse(fm.findFragmentByTag("home").isHidden());

        main.findViewById(R.id.rb_question_bank).performClick();
        Screens.settle(2000);
        assertFalse(fm.findFragmentByTag("question_bank").isHidden());
        assertTrue(fm.findFragmentByTag("home").isHidden());

        main.findViewById(R.id.rb_me).performClick();
        Screens.settle(500);
        assertFalse(fm.findFragmentByTag("me").isHidden());
        assertTrue(fm.findFragmentByTag("question_bank").isHidden());

        // A key other than back is not consumed, so onKeyDown returns false.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back press only shows the press-again toast and leaves Main open; the second,
        // right after, finishes Main and the other screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle(200);
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void questionBankTabRefusesUserWithoutBank() {
        // Sku 0 means no question bank. The tab press shows a toast, and the home radio stays
        // checked with the home fragment visible.
        storeUser(1002, 0);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Screens.settle(1000);
        main.findViewById(R.id.rb_question_bank).performClick();
        Screens.settle(500);
        assertEquals("很尴尬，您还没有题库！", ShadowToast.getTextOfLatestToast());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
    }

    @Test
    public void webPageLoadsUrlShowsTitleAndNoNetworkLayerRetries() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the no-network layer shows at once, while the URL is still handed
        // to the WebView and the title comes from the extra.
        shadowOf(cm).setActiveNetworkInfo(null);
        String url = "http://param.service.example/page/banner.html";
        WebActivity_ web = Robolectric.buildActivity(WebActivity_.class,
                new Intent().putExtra("url", url).putExtra("title", "活动")).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.web_wv_webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_rl_nonet).getVisibility());
        assertEquals("活动", ((TextView) web.findViewById(R.id.bar_title)).getText().toString());

        // With Wi-Fi connected and a successful load simulated, tapping the layer retries. The
        // layer hides, and after settling the bar title takes the WebView's page title.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        web.findViewById(R.id.web_rl_nonet).performClick();
        assertEquals(View.GONE, web.findViewById(R.id.web_rl_nonet).getVisibility());
        Screens.settle(100);
        assertEquals(view.getTitle(), ((TextView) web.findViewById(R.id.bar_title)).getText().toString());
    }

    @Test
    public void irViewDemoListsItsRowsAndSsoBuilderMakesSignInUrl() throws Exception {
        IRViewDemo_ demo = Robolectric.buildActivity(IRViewDemo_.class).setup().get();
        RecyclerView list = demo.findViewById(R.id.rc_view);
        // Only a lower bound of 10 rows is checked, not an exact count.
        assertTrue(list.getAdapter().getItemCount() >= 10);

        // AppConfig is a singleton, so RequestBuilder reads these values; desKey is also the key
        // that decrypt uses below.
        AppConfig.getInstance().env = "release";
        AppConfig.getInstance().clientId = "client-1";
        AppConfig.getInstance().desKey = "12345678";
        LoginParams params = new LoginParams();
        params.setAccount("13800000001");
        // The u part carries the SSO type, org code and client id; the p part carries the account,
        // password and a type of 1. Both are encrypted and encoded into the query.
        String url = RequestBuilder.build(2, "org-9", "abc123", params, null);
        assertTrue(url, url.startsWith("https://sso.example/mobile/autoLogin?u="));
        // Adding 2 skips u= and adding 3 skips &p=, so u is the text between them and p runs to
        // the end.
        String u = url.substring(url.indexOf("u=") + 2, url.indexOf("&p="));
        String p = url.substring(url.indexOf("&p=") + 3);
        assertEquals("{\"duiaSsoType\":2,\"orgCode\":\"org-9\",\"clientId\":\"client-1\"}", decrypt(u));
        assertEquals("{\"account\":\"13800000001\",\"password\":\"abc123\",\"type\":1}", decrypt(p));
    }

    /**
     * Reverses the builder's encoding: URL-decode, decode with the MIME Base64 decoder, which
     * ignores line breaks, then DES-decrypt with the same key set in AppConfig.
     */
    private static String decrypt(String urlEncoded) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("12345678".getBytes("UTF-8"))));
        byte[] data = Base64.getMimeDecoder().decode(URLDecoder.decode(urlEncoded, "UTF-8"));
        return new String(cipher.doFinal(data), "UTF-8");
    }
}
