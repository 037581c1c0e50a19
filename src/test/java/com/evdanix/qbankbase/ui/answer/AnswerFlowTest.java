package com.evdanix.qbankbase.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.helper.PaperCache;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.ui.slide.QBankSlideActivity;
import com.evdanix.qbankbase.view.titleview.tiku_data_view.PhotoViewAcitivity;
import com.telletec.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** Answering a paper through the answer screen, its card, slide panel, report and analysis. */
@RunWith(RobolectricTestRunner.class)
public class AnswerFlowTest {

    private QbankAnswerActivity open(int source, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankAnswerActivity.class)
                .putExtra("QBANK_PAPER_SOURCE", source).putExtra("QBANK_PRIMARY_KEY", key);
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, intent).setup().get();
        Screens.settle(1500);
        return activity;
    }

    private View page(QbankAnswerActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.qbank_answer_vp);
        pager.setCurrentItem(index, false);
        Screens.settle(300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((ViewPager.LayoutParams) child.getLayoutParams()).position == index) {
                return child;
            }
        }
        throw new AssertionError("no page " + index);
    }

    private void pick(View page, int option) {
        RecyclerView options = (RecyclerView) page.findViewById(R.id.rcl_selects);
        options.measure(0, 0);
        options.layout(0, 0, 720, 1000);
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle(1500);
        return activity;
    }

    private void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1500);
    }

    private String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void answersTitlesOfEachKindWhileTheTimeRuns() {
        QbankAnswerActivity activity = open(1, "1001");
        View first = page(activity, 0);
        assertTrue(((TextView) first.findViewById(R.id.qbank_answer_title_htv)).getText().toString().startsWith("1、下列属于资产的是"));
        pick(first, 1);
        pick(page(activity, 2), 0);
        pick(page(activity, 2), 3);
        TextView blank = (TextView) page(activity, 7).findViewById(R.id.qbank_answer_title_htv);
        ClickableSpan[] spans = ((Spanned) blank.getText()).getSpans(0, blank.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(blank);
        Screens.settle(100);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom).findViewWithTag(null) instanceof EditText
                ? null : null);
        Screens.settle(2000);

        assertEquals("B", PaperCache.getInstance().getTitle(0).getUserAnswers().get(0).getAnswer());
        assertEquals(2, PaperCache.getInstance().getTitle(2).getUserAnswers().size());
        assertEquals(5, PaperCache.getInstance().getTitle(2).getTitleState());
        assertNotEquals("00:00", ((TextView) activity.findViewById(R.id.qbank_answer_time_tv)).getText().toString());
        assertTrue(PaperCache.getInstance().getPaper().getUsedTime() >= 2);
    }
}
