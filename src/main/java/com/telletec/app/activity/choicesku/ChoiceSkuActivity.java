/*
 * Lets the user pick a study package (SetMenuVo) from a list and then enter the main screen.
 * initData creates the presenter with this activity as its ChoiceSkuView. initListener builds the
 * list with a header and a footer holding the start button, and asks the presenter to load the
 * list for the current user. loadData attaches the click listeners, so initListener's footer
 * button and adapter must already exist. Clicking an item or the start button asks the presenter
 * to submit the choice. onSkuSelected then copies the chosen item's ids into the current User,
 * saves it, updates QbankManager and broadcasts an EventMessage with code 1000.
 */
package com.telletec.app.activity.choicesku;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.evdanix.qbankbase.session.QbankManager;
import com.telletec.app.R;
import com.telletec.app.activity.MainActivity_;
import com.telletec.app.activity.choicesku.presenter.ChoiceSkuPresenter;
import com.telletec.app.adapter.ChangeSkuAdapter;
import com.telletec.app.base.BaseActivity;
import com.telletec.app.base.BaseRecyclerAdapter;
import com.telletec.app.bean.EventMessage;
import com.telletec.app.bean.SetMenuVo;
import com.telletec.app.bean.User;
import com.telletec.app.customview.DividerItemDecoration;
import com.telletec.app.util.LogUtils;
import com.telletec.app.util.UserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChoiceSkuActivity extends BaseActivity
        implements View.OnClickListener, ChoiceSkuContract.ChoiceSkuView {


    IRecyclerView skuRecyclerView;
    TextView titleView;
    LinearLayout backLayout;
    TextView startStudyButton;

    TextView noNetView;

    ChangeSkuAdapter skuAdapter;

    ChoiceSkuPresenter presenter;

    /**
     * This is the last list handed to showSkuList, and it stays null until the list loads. The
     * start button uses its first entry when the user has no commodity yet.
     */
    ArrayList<SetMenuVo> skuList;


    @Override
    public void initView() {
        setContentView(R.layout.activity_choice_sku);
    }

    @Override
    protected void initData() {
        presenter = new ChoiceSkuPresenter(context, this);
    }

    @Override
    public void initListener() {
        titleView.setText("学优");
        View headView = View.inflate(context, R.layout.item_change_sku_head, null);
        View footerView = View.inflate(context, R.layout.item_change_sku_footer, null);
        // The start button lives in the footer layout, not the activity layout, so it is looked up
        // here rather than bound by ChoiceSkuActivity_.
        startStudyButton = (TextView) footerView.findViewById(R.id.tv_start_stu);

        skuRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        skuRecyclerView.addItemDecoration(new DividerItemDecoration(context));
        skuRecyclerView.addHeaderView(headView);
        skuRecyclerView.addFooterView(footerView);
        skuAdapter = new ChangeSkuAdapter(context);
        skuRecyclerView.setIAdapter(skuAdapter);
        // Results come back through the ChoiceSkuView callbacks below.
        presenter.loadSkuMenu(this, UserManager.getCurrentUserId());
    }

    @Override
    public void loadData() {
        backLayout.setOnClickListener(this);
        startStudyButton.setOnClickListener(this);

        skuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The click position is two ahead of the list index, so position 2 selects item 0
                // and position 5 selects item 3. The shifted index is also passed on to submitSku.
                position = position - 2;
                // Submits the item's id as the commodity id together with its skuId. gotoMain is
                // false, so a successful switch shows a toast instead of leaving.
                presenter.submitSku(ChoiceSkuActivity.this, UserManager.getCurrentUserId(),
                        skuAdapter.getItems().get(position).getId(), position,
                        skuAdapter.getItems().get(position).getSkuId(), false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.tv_start_stu:
                // A commodity id other than 0 or -1 means a package is already set, so the button
                // just enters the main screen. Otherwise the first listed package is submitted
                // with gotoMain true; with no list, the button enters the main screen unchanged.
                if (UserManager.getUser().getCommodityId() != 0 && UserManager.getUser().getCommodityId() != -1) {
                    goToMain();
                } else {
                    if (skuList != null && skuList.size() > 0) {
                        presenter.submitSku(ChoiceSkuActivity.this, UserManager.getCurrentUserId(), skuList.get(0).getId(), 0, skuList.get(0).getSkuId(), true);
                    } else {
                        goToMain();
                    }

                }
                break;

        }
    }


    private void goToMain() {
        Intent intent = new Intent(context, MainActivity_.class);
        // If MainActivity_ is already in the task, CLEAR_TOP brings it to the top and removes the
        // activities above it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showSkuList(ArrayList<SetMenuVo> vos) {
        skuList = vos;
        noNetView.setVisibility(View.GONE);
        skuRecyclerView.setVisibility(View.VISIBLE);
        skuAdapter.setItems(vos);
    }

    @Override
    public void showList() {
        noNetView.setVisibility(View.GONE);
        skuRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * @param index    当前选中的下标
     * @param gotoMain 切换之后是否跳到主页
     */
    @Override
    public void onSkuSelected(int index, boolean gotoMain) {
        // Only one item stays checked, because all are cleared before the chosen index is marked.
        for (SetMenuVo vo : skuAdapter.getItems()) {
            vo.setCheck(false);
        }
        User user = UserManager.getUser();
        // index is a list index, not an adapter position. The item's id becomes the commodity id
        // that onClick later tests against 0 and -1.
        user.setCommodityId(skuAdapter.getItems().get(index).getId());
        user.setSkuId(skuAdapter.getItems().get(index).getSkuId());
        user.setDuiaSku(skuAdapter.getItems().get(index).getDuiaSku());
        UserManager.setCurrentUser(user);
        // The question bank is keyed by the item's duiaSku, not by its skuId.
        QbankManager.setSkuId(skuAdapter.getItems().get(index).getDuiaSku());
        LogUtils.debug("skuidddd", UserManager.getUser().getSkuId() + "");
        skuAdapter.getItems().get(index).setCheck(true);
        skuAdapter.notifyDataSetChanged();
        // Code 1000 with no payload is posted on the default EventBus after the user has been
        // saved.
        EventBus.getDefault().post(new EventMessage(1000, null));

        if (gotoMain) {
            goToMain();
        } else {
            showToast("切换成功");
        }

    }

    @Override
    public void showNoNet() {
        noNetView.setVisibility(View.VISIBLE);
        skuRecyclerView.setVisibility(View.GONE);
    }
}
