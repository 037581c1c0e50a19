/*
 * Shows the user's practice records for one question category in a two-column grid, with a popup
 * for switching the category. The starting category and its label come from the first entry of
 * QbankUtils.getFilterItems. filterType holds the current category: the popup callback updates it,
 * and onResume reuses it to reload. loadRecords tells the adapter the type, then asks
 * PaperListPresenter for records, and the result arrives in showPaperList.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.QbankTestRecordAdapter
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.helper.FilterListener
import com.evdanix.qbankbase.helper.FilterPopupManager
import com.evdanix.qbankbase.helper.QbankUtils
import com.evdanix.qbankbase.session.UserSession
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter

class QbankTestRecordActivity : QbankBaseActivity(), View.OnClickListener, PaperListContract.PaperListView{
    private var filterHelper = FilterPopupManager()
    private lateinit var filterPop: PopupWindow
    private lateinit var testRecordAdapter: QbankTestRecordAdapter
    private val paperListPresenter = PaperListPresenter(this)
    private var filterType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_test_record)
        // filterType is set before onResume, whose reload reads it.
        filterType = getDefaultType()
        // The popup is built once here by FilterPopupManager. Its callback relabels six known
        // types; any other type keeps the old label but still becomes the filter and is loaded.
        filterPop = filterHelper.showRecordFilterPopup(this, object : FilterListener {
            override fun onFilterSelected(type: Int) {
                when {
                    type == FilterPopupManager.typeOne -> findViewById<TextView>(R.id.qbank_tv_type).text = "章节测试"
                    type == FilterPopupManager.typeNine -> findViewById<TextView>(R.id.qbank_tv_type).text = "考点练习"
                    type == FilterPopupManager.typeFive -> findViewById<TextView>(R.id.qbank_tv_type).text = "专项练习"
                    type == FilterPopupManager.typeTen -> findViewById<TextView>(R.id.qbank_tv_type).text = "刷刷题"
                    type == FilterPopupManager.typeThree -> findViewById<TextView>(R.id.qbank_tv_type).text = "内部押题卷"
                    type == FilterPopupManager.typeTwo -> findViewById<TextView>(R.id.qbank_tv_type).text = "历年真题卷"
                }
                filterType = type
                loadRecords(type)
                filterPop.dismiss()
            }
        })
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.bar_title).text = "做题记录"
        // This label comes from the same first filter item as getDefaultType, so the text matches
        // the initial filterType.
        findViewById<TextView>(R.id.qbank_tv_type).text = getTypeName()
        findViewById<ImageView>(R.id.iv_bar_right).setImageResource(R.drawable.qbank_home_lb)
        findViewById<RecyclerView>(R.id.qbank_rc_test_record).layoutManager = GridLayoutManager(this,2)
        testRecordAdapter = QbankTestRecordAdapter()
        findViewById<RecyclerView>(R.id.qbank_rc_test_record).adapter = testRecordAdapter
    }
    private fun getTypeName(): CharSequence {
        return QbankUtils.getFilterItems(this).get(0).name
    }
    /**
     * 获取默认的类型
     */
    private fun getDefaultType(): Int {
        // The type of the first filter item is asserted non-null, and the call throws if it is
        // missing.
        return QbankUtils.getFilterItems(this).get(0).type!!.toInt()
    }

    /**
     * 初始化 View 的监听事件
     */
    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.action_bar_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.action_bar_back-> finish()
            R.id.rl_right-> showFilterPop()
        }
    }
    /**
     * 重新加载记录信息
     */
    private fun reloadRecords() {
        loadRecords(filterType)
    }

    override fun onResume() {
        super.onResume()
        // The reload runs on every resume, including the first, so the initial list is loaded here
        // with the default type.
        reloadRecords()
    }
    /**
     * 根据 @param type 加载数据
     */
    private fun loadRecords(type: Int) {
        // The adapter is given the type before the request, so rows that arrive afterwards are
        // rendered for that category.
        testRecordAdapter.setType(type)
        val params = HashMap<String, Any>()
        params.put("a",UserSession.getVersionInfo().getSkuCode())
        params.put("b",UserSession.getVersionInfo().getSubjectCode())
        params.put("c",type)
        // d is fixed at 0 and f at 1 here, whereas the real-questions screen puts a year into d
        // and omits f.
        params.put("d",0)
        params.put("f",1)
        paperListPresenter.pagerList(this,params)
    }
    /**
     * 显示 Filter Popup
     */
    private fun showFilterPop() {
        // The x offset shifts the popup left by the anchor width plus 11dp. For example, with a
        // 120px anchor at density 2, the offset is -(120+22) = -142px.
        filterPop!!.showAsDropDown(findViewById<RelativeLayout>(R.id.rl_right),
            -findViewById<RelativeLayout>(R.id.rl_right).width - DensityUtils.dpToPx(this, 11f), 0)
    }
    /**
     * 显示 列表
     */
    override fun showPaperList(list: PaperList?) {
        testRecordAdapter.setEmptyView(R.layout.qbank_list_empty_view,findViewById<RecyclerView>(R.id.qbank_rc_test_record).getParent() as ViewGroup)
        // A null response or a null paperList both clear the adapter, which then shows the empty
        // view set just above.
        if (list?.paperList != null) {
            testRecordAdapter.setNewData(list?.paperList)
        } else {
            testRecordAdapter.setNewData(null)
        }
    }


}
