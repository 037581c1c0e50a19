/*
 * Fills an answer-card grid for one title group, with one numbered cell per question, and handles
 * taps on the cells. The constructor expands the group into displayTitles for the cells and all
 * groups into allTitles, so a cell's number is its position across the whole paper rather than
 * within the group. getView colours each cell from the title's state, reviewMode and mode. A tap
 * either posts an EventAnswerResult and finishes the hosting Activity, or opens
 * QbankAnswerActivity at that title.
 */
package com.evdanix.qbankbase.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡 适配器
 */
public class ReportGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read in the constructor to build allTitles; the grid itself draws only titleGroup.
     */
    List<TitleGroup> titleGroups;
    private List<Title> titles;//列表
    /**
     * Built only from titleGroup. It stays null when titleGroup is null, which getCount turns into
     * zero cells.
     */
    private List<Title> displayTitles;//列表显示的
    /**
     * Read only by findPositionByTitleId to number cells.
     */
    private List<Title> allTitles;//所有题目
    private TitleGroup titleGroup;
    /**
     * Decides both the colouring in getView and what a tap does.
     */
    private boolean reviewMode;//是否为回顾模式
    /**
     * Read only in review mode: 0 picks one colouring, 1 and 2 share another, and other values set
     * no background.
     */
    private int mode;//模式
    private String paperKey;//试卷主键
    private int paperSource;//试卷来源
    //-1*未做  1*回答对  0*回答错 2*未回答

    public ReportGridAdapter(Context context, List<TitleGroup> titleGroups, TitleGroup titleGroup,
                             boolean reviewMode, String paperKey, int paperSource, int mode) {
        this.context = context;
        this.titleGroups = titleGroups;
        this.titleGroup = titleGroup;
        this.reviewMode = reviewMode;
        this.mode = mode;
        this.paperKey = paperKey;
        this.paperSource = paperSource;
        // Example: titles [A, B (template 4 with data titles C, D), E (template 4 without data
        // titles)] give displayTitles [A, C, D, E].
        if (this.titleGroup != null) {
            titles = titleGroup.getTitles();
            displayTitles = new ArrayList<>();
            //每组中的大题展开
            if (titles != null) {
                for (int g = 0; g < titles.size(); g++) {
                    if (titles.get(g).getTitleTemplate() == 4) {
                        if (titles.get(g).getDataTitles() != null && titles.get(g).getDataTitles().size() > 0) {
                            displayTitles.addAll(titles.get(g).getDataTitles());
                        } else {
                            displayTitles.add(titles.get(g));
                        }
                    } else {
                        displayTitles.add(titles.get(g));
                    }
                }
            }

        }

        // allTitles flattens every group in order, so grid numbers run on across groups. As in
        // displayTitles, a template-4 title with data titles contributes those instead of itself.
        allTitles = new ArrayList<>();
        // No scheduler is set, so the whole chain runs on the calling thread. allTitles is
        // therefore fully filled before the constructor returns, and getView can number cells
        // straight away.
        Flowable.fromIterable(titleGroups).flatMap(new Function<TitleGroup, Publisher<Title>>() {
            @Override
            public Publisher<Title> apply(TitleGroup titleGroup) throws Exception {
                return Flowable.fromIterable(titleGroup.getTitles());
            }
        }).flatMap(new Function<Title, Publisher<Title>>() {
            @Override
            public Publisher<Title> apply(Title child) throws Exception {
                if (child.getTitleTemplate() == 4 && child.getDataTitles() != null && child.getDataTitles().size() > 0) {
                    return Flowable.fromIterable(child.getDataTitles());
                } else {
                    return Flowable.just(child);
                }
            }
        }).subscribe(new Consumer<Title>() {
            @Override
            public void accept(Title child) throws Exception {
                allTitles.add(child);
            }
        });

    }


    //查询出位置，未找到时返回0
    public int findPositionByTitleId(int titleId) {
        // Returns the 1-based index of the first title in allTitles with this id, or 0 when none
        // matches. Example: groups [10, 11] and [12 with data titles 20, 21] give allTitles [10,
        // 11, 20, 21]. So id 20 yields 3, while id 12 yields 0 because its data titles replaced
        // it.
        int position = 0;
        if (allTitles != null) {
            for (Title title : allTitles) {
                position++;
                if (title.getTitleId() == titleId) {
                    return position;
                }
            }
        }

        return 0;
    }

    @Override
    public int getCount() {
        return displayTitles == null ? 0 : displayTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return displayTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridViewHolder gridViewHolder;
        // A new cell caches its TextView in the tag, so a recycled cell skips inflation and the
        // lookup.
        if (convertView == null) {
            gridViewHolder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.qbank_item_answergrid_report, null);
            gridViewHolder.textView = (TextView) convertView.findViewById(R.id.textTitle2);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }

        // Each bind resets the label, the background and the click handling for the title at this
        // position.
        if (position < displayTitles.size()) {
            final Title title = displayTitles.get(position);
            if (title != null) {
                // The label is the paper-wide number, so the first cell of a second group can read
                // 3 or more. A title missing from allTitles shows 0.
                gridViewHolder.textView.setText("" + findPositionByTitleId(title.getTitleId()));
                // Review mode uses one text colour and a done/not-done background. Outside it,
                // states -1, 2 and 5 show qbank_report_noyet, 0 shows qbank_report_wrong and 1
                // shows qbank_report_right.
                if (reviewMode) {
                    gridViewHolder.textView.setTextColor(context.getResources().getColor(R.color.qbank_color8));
                    // Mode 0 marks only state -1 as not done; every other state, including 2,
                    // shows as done.
                    if (mode == 0) {
                        if (title.getTitleState() == -1)
                            gridViewHolder.textView.setBackgroundResource(R.drawable.qbank_report_card_notdo);
                        else {
                            gridViewHolder.textView.setBackgroundResource(R.drawable.qbank_report_card_haddo);
                        }
                    } else if (mode == 1 || mode == 2) {
                        // Modes 1 and 2 mark only state 2 as not done; -1 then shows as done.
                        if (title.getTitleState() != 2) {
                            gridViewHolder.textView.setBackgroundResource(R.drawable.qbank_report_card_haddo);
                        } else {
                            gridViewHolder.textView.setBackgroundResource(R.drawable.qbank_report_card_notdo);
                        }
                    }
                } else {
//            -1*未做  1*回答对  0*回答错 2*未回答

                    if (title.getTitleState() == -1)
                        gridViewHolder.textView.setBackgroundResource(R.drawable.qbank_report_noyet);
                    else if (title.getTitleState() == 0) {
                        gridViewHolder.textView.setBackgroundResource(R.drawable.qbank_report_wrong);
                    } else if (title.getTitleState() == 1) {
                        gridViewHolder.textView.setBackgroundResource(R.drawable.qbank_report_right);
                    } else if (title.getTitleState() == 2) {
                        gridViewHolder.textView.setBackgroundResource(R.drawable.qbank_report_noyet);
                    } else if (title.getTitleState() == 5) {
                        gridViewHolder.textView.setBackgroundResource(R.drawable.qbank_report_noyet);
                    }
                }
            }
            // RxView.clicks installs the view's single OnClickListener. Subscribing on each bind
            // therefore replaces the listener from the cell's previous binding, and a recycled
            // cell always acts on its current title.
            RxView.clicks(gridViewHolder.textView).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object o) {
                    //有回顾模式
                    if (reviewMode) {
                        // Posts eventCode 1 with the title id on the default EventBus, then
                        // finishes context. This branch needs context to be an Activity, or the
                        // cast throws.
                        EventAnswerResult event = new EventAnswerResult();
                        event.eventCode = 1;//TODO 要写成枚举
                        event.titleId = title.getTitleId();
                        EventBus.getDefault().post(event);
                        ((Activity) context).finish();
                    } else {
                        // Opens the answer screen for this paper, passing the paper source, the
                        // key and the title to jump to; a null title sends 0.
                        Intent intent = new Intent(context, QbankAnswerActivity.class);
                        intent.putExtra("QBANK_PAPER_SOURCE", paperSource);
                        intent.putExtra("QBANK_PRIMARY_KEY", paperKey);
                        if (title != null) {
                            intent.putExtra("QBANK_JUMP_TITLE_ID", title.getTitleId());
                        } else {
                            intent.putExtra("QBANK_JUMP_TITLE_ID", 0);
                        }
                        context.startActivity(intent);
                    }

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }

        return convertView;
    }


    public class GridViewHolder {
        public TextView textView;
    }
}
