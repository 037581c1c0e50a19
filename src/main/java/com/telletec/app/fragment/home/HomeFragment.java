/*
 * Shows the course list for the user's chosen commodity, with an optional advertisement row above
 * it. onResume and onEvent ask HomePresenter for courses and the advertisement. The presenter
 * answers through the HomeView callbacks, which fill CourseAdapter and the ad header. When no
 * commodity is chosen (id 0 or -1), an empty-state image replaces the list. HomeFragment_ fills
 * the view fields from the layout, and selectedPosition keeps the last clicked row so a later
 * event can redraw it.
 */
package com.telletec.app.fragment.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telletec.app.R;
import com.telletec.app.activity.WebActivity_;
import com.telletec.app.activity.choicesku.ChoiceSkuActivity_;
import com.telletec.app.adapter.CourseAdapter;
import com.telletec.app.base.BaseFragment;
import com.telletec.app.bean.AdvertiseVo;
import com.telletec.app.bean.CoursesVo;
import com.telletec.app.bean.EventMessage;
import com.telletec.app.customview.CourseItemDecoration;
import com.telletec.app.fragment.home.presenter.HomePresenter;
import com.telletec.app.util.UserManager;
import com.telletec.app.util.VideoLauncher;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener,HomeContract.HomeView {

    RecyclerView recyclerView;
    ImageView changeSkuButton;
    TextView titleText;
    ImageView emptyView;
    CourseAdapter courseAdapter;
    HomePresenter presenter;
    ArrayList<CoursesVo> courses;
    AdvertiseVo advertise;

    View adHeaderView;
    SimpleDraweeView adImageView;

    /**
     * Data index of the last clicked course, or -1 before any click. The item click listener sets
     * it and onEvent reads it.
     */
    private int selectedPosition = -1;

    @Override
    protected void initView() {
        // Paired with unregister in onDestroyView. EventBus delivers EventMessage to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        courseAdapter = new CourseAdapter();
        recyclerView.addItemDecoration(new CourseItemDecoration(activity));
        recyclerView.setAdapter(courseAdapter);
        courseAdapter.setNewData(courses);
        // The header view is built once and stays detached until updateAdHeader adds it.
        // clearAdvertise can then remove it, and a later advertisement can add the same view back.
        adHeaderView = LayoutInflater.from(activity).inflate(R.layout.item_ad_head,recyclerView,false);
        adImageView = (SimpleDraweeView) adHeaderView.findViewById(R.id.iv_ad);
    }

    private void updateAdHeader(){
        if (advertise != null){
            adImageView.setImageURI(advertise.getImagePath());
        }
        // The header count check stops repeated showAdvertise calls from stacking copies of the
        // header. When an advertisement is already shown, only the image URI changes.
        if (courseAdapter.getHeaderLayoutCount() < 1){
            courseAdapter.addHeaderView(adHeaderView);
        }
    }

    @Override
    protected void initListener() {
        // The presenter gets this fragment as its HomeView, so its results come back through
        // showCourses, showAdvertise and clearAdvertise.
        presenter = new HomePresenter(activity,this);
        courses = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A commodity id of 0 or -1 means none is chosen. In that case nothing is loaded, and the
        // empty image with a fixed title replaces the list. Loads run on every resume, so the list
        // follows whatever commodity UserManager holds when the fragment comes back to the
        // foreground.
        if (UserManager.getUser().getCommodityId() != 0 && UserManager.getUser().getCommodityId()!=-1){
            presenter.loadCourseList(this,UserManager.getUserId(),UserManager.getUser().getCommodityId());
            presenter.loadAdvertise(this,UserManager.getUser().getSkuId());
        }

        if (UserManager.getUser().getCommodityId() != 0 && UserManager.getUser().getCommodityId() != -1){
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (selectedPosition != -1){
            }

        }else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            titleText.setText("家里蹲学院");
        }
    }

    @Override
    protected void loadData() {
        changeSkuButton.setOnClickListener(this);
        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CoursesVo vo = (CoursesVo) adapter.getItem(position);
                // Kept so onEvent can redraw this row later.
                selectedPosition = position;
                VideoLauncher.launch(getActivity(), vo);
            }
        });

        adImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The change button opens the SKU choice screen. The ad image opens
        // WebActivity_ with the ad's link path, not its image path, as the "url" extra. A tap
        // before any advertisement has loaded does nothing.
        switch (v.getId()){
            case R.id.iv_change:
                startActivity(new Intent(activity, ChoiceSkuActivity_.class));
                break;
            case R.id.iv_ad:
                if (advertise != null){
                    Intent intent = new Intent(activity, WebActivity_.class);
                    intent.putExtra("url",advertise.getPath());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showTitle(String examName, String skuName) {
        // Joins the two names with '>', so "A" and "B" show as "A>B".
        titleText.setText(examName+">"+skuName);
    }

    @Override
    public void showCourses(ArrayList<CoursesVo> courses) {
        // The parameter shadows the courses field, so the field keeps the list made in
        // initListener.
        courseAdapter.setNewData(courses);
        // Course ids are saved on an io thread and the result is observed on the main thread.
        // bindToLifecycle ends the chain along with the fragment's lifecycle. The emitter sends
        // one "success" and never completes, and the observer's callbacks do nothing with it.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                UserManager.saveCourseIds(activity, courses);
                e.onNext("success");
            }
        }).compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                onResult(s);
            }

            public void onResult(String s){

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void showAdvertise(AdvertiseVo advertise) {
        this.advertise = advertise;
        updateAdHeader();
    }

    @Override
    public void clearAdvertise() {
        advertise = null;
        // Removes every header, so the next showAdvertise sees a count of 0 and adds the ad header
        // again.
        courseAdapter.removeAllHeaderView();
    }

    /**
     * EventBus calls this for each posted EventMessage while the fragment is registered. Any event
     * shows the list. Type 1000 also reloads courses and the advertisement with the user's current
     * ids.
     */
    public void onEvent(EventMessage event){
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (selectedPosition != -1) {
            // selectedPosition is a data index, so the header rows are added to get the adapter
            // position. With the ad header present, data row 2 is adapter item 3.
            courseAdapter.notifyItemChanged(selectedPosition + courseAdapter.getHeaderLayoutCount());
        }
        if (event.getMessageType() == 1000){
            presenter.loadCourseList(this,UserManager.getUserId(),UserManager.getUser().getCommodityId());
            presenter.loadAdvertise(this,UserManager.getUser().getSkuId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // HomeFragment_ nulls the view fields after this method returns.
        EventBus.getDefault().unregister(this);
    }
}
