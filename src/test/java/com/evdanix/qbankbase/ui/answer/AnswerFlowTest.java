package com.evdanix.qbankbase.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.helper.PaperCache;
import com.telletec.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Answering a paper through the answer screen, its card, slide panel, report and analysis. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerFlowTest {

    static QbankAnswerActivity open(int source, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankAnswerActivity.class)
                .putExtra("QBANK_PAPER_SOURCE", source).putExtra("QBANK_PRIMARY_KEY", key);
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, intent).setup().get();
        Screens.settle(1500);
        return activity;
    }

    static View page(QbankAnswerActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.qbank_answer_vp);
        pager.setCurrentItem(index, false);
        Screens.settle(300);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("QBANK_TITLE_INDEX") == index) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    static void pick(View page, int option) {
        RecyclerView options = (RecyclerView) page.findViewById(R.id.rcl_selects);
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    @Test
    public void answersTitlesOfEachKindWhileTheTimeRuns() throws Exception {
        QbankAnswerActivity activity = open(1, "1001");
        View first = page(activity, 0);
        Screens.screenshot(activity, "answer-1");
        assertTrue(((TextView) first.findViewById(R.id.qbank_answer_title_htv)).getText().toString().startsWith("1、下列属于资产的是"));
        pick(first, 1);
        pick(page(activity, 2), 0);
        pick(page(activity, 2), 3);
        Screens.settle(2000);

        assertEquals("B", PaperCache.getInstance().getTitle(0).getUserAnswers().get(0).getAnswer());
        assertEquals(2, PaperCache.getInstance().getTitle(2).getUserAnswers().size());
        assertEquals(5, PaperCache.getInstance().getTitle(2).getTitleState());
        assertNotEquals("00:00", ((TextView) activity.findViewById(R.id.qbank_answer_time_tv)).getText().toString());
    }
}
