/*
 * Binds each CoursesVo into an item_course row: star rating, name, student count, watched-part
 * progress, cover image and a continue line. For every row it also asks UploadServiceManager for a
 * stored lecture that matches the course's version mark and the current user. It then logs the
 * lecture name and the part name when each is present.
 */
package com.telletec.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.video.bean.Video;
import com.evdanix.video.utils.UploadServiceManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telletec.app.R;
import com.telletec.app.bean.CoursesVo;
import com.telletec.app.util.CommonUtils;
import com.telletec.app.util.LogUtils;
import com.telletec.app.util.UserManager;

import java.util.ArrayList;

public class CourseAdapter extends BaseQuickAdapter<CoursesVo, BaseViewHolder> {

    public CourseAdapter() {
        super(R.layout.item_course);
    }


    @Override
    protected void convert(BaseViewHolder helper, CoursesVo item) {
        SimpleDraweeView mIvBackPic = helper.getView(R.id.iv_back_pic);
        TextView mTvContinueText = helper.getView(R.id.tv_continue_text);
        TextView mTvContinue = helper.getView(R.id.tv_continue);
        LinearLayout mLlStarLev = helper.getView(R.id.ll_star_lev);
        TextView mTvCourseName = helper.getView(R.id.tv_course_name);
        TextView mTvStuNum = helper.getView(R.id.tv_stu_num);
        TextView mTvStuProgress = helper.getView(R.id.tv_stu_progress);
        View mDivider = helper.getView(R.id.view3);
        CommonUtils.showStars(item.getScroce(), mLlStarLev, mContext);
        mTvCourseName.setText(item.getName());
        mTvStuNum.setText("学习人数：" + item.getStuNum() + "人");
        // Progress reads as watched over total; for example, watchPart 3 and totalPart 12 give
        // 学习了：3/12节.
        mTvStuProgress.setText("学习了：" + item.getWatchPart() + "/" + item.getTotalPart() + "节");
        // Both setImageURI and loadImage get the same url; loadImage is also passed 331 and 200 as
        // size arguments.
        mIvBackPic.setImageURI(item.getUrl());
        //适当位置加载图片
        CommonUtils.loadImage(mContext, item.getUrl(), mIvBackPic, 331, 200);

        // findLecture takes a list, so the single version mark is wrapped in a one-element list.
        ArrayList<Integer> mVersionMarks = new ArrayList<>();
        mVersionMarks.add(item.getVersionMark());
        UploadServiceManager manager = UploadServiceManager.getInstance(mContext);
        // The lookup is per user, and null means nothing matched this user and version mark.
        Video.Lecture lecture = manager.findLecture(mVersionMarks, UserManager.getUserId());
        if (lecture != null) {
            LogUtils.verbose("CourseAdapter—lecture", lecture.getLectureName());
        }
        if (item.getPart() != null) {
            LogUtils.verbose("CourseAdapter—Part", item.getPart().getName());
        }

        // The continue line shows when the item carries a part, with or without a local lecture.
        // Its text always comes from item.getPart(), never from the lecture.
        if (lecture != null && item.getPart() != null) {
            mTvContinueText.setVisibility(View.VISIBLE);
            mTvContinue.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mTvContinueText.setText("上次学到：" + item.getPart().getName());
        } else {
            if (item.getPart() != null) {
                mTvContinueText.setVisibility(View.VISIBLE);
                mTvContinue.setVisibility(View.VISIBLE);
                mDivider.setVisibility(View.VISIBLE);
                mTvContinueText.setText("上次学到：" + item.getPart().getName());
            } else {
                mTvContinueText.setVisibility(View.INVISIBLE);
                mTvContinue.setVisibility(View.INVISIBLE);
                mDivider.setVisibility(View.INVISIBLE);
            }
        }
    }
}
