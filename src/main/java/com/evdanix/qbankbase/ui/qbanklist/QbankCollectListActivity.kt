/*
 * Shows the user's collected questions as a paged list that a type filter can narrow. With a
 * non-empty QBANK_PRIMARY_KEY extra, the key replaces the subject code under "b", the type is
 * fixed to typeMinusThree and the filter button is hidden. Without it, the type starts as every
 * filter type joined by commas, and the popup can change it. fetchCollectList sends each request,
 * and CollectListPresenter replies through showCollectList, setLoading and hideLoading. The shared
 * page counter ties these together: it is reset to 1 on resume, on a filter change and in
 * hideLoading, raised before each load-more request and lowered again by setLoading.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.CollectListAdapter
import com.evdanix.qbankbase.bean.CollectListVo
import com.evdanix.qbankbase.helper.FilterListener
import com.evdanix.qbankbase.helper.FilterPopupManager
import com.evdanix.qbankbase.helper.FilterUtils
import com.evdanix.qbankbase.session.UserSession
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.contract.CollectContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.CollectListPresenter
import com.evdanix.qbankbase.view.MessageDialog
import kotlinx.android.synthetic.main.qbank_activity_collect_list.*

/**
 * 类描述： 收藏夹
 */
class QbankCollectListActivity : QbankBaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, CollectContract.CollectView {
    private lateinit var qbankCollectListAdapter: CollectListAdapter
    private lateinit var mMessageDialog: MessageDialog      //移除收藏对话框
    private lateinit var filterPop: PopupWindow
    // Holds either one type number, such as "4", or a comma-separated list with a trailing comma,
    // such as "1,3,". It is sent as is under "c".
    private lateinit var currentType: String
    // Null or empty selects the normal mode with the filter button. Any other value selects the
    // fixed-type mode.
    private var primaryKey: String? = null
    private val filterHelper = FilterPopupManager()
    // 1-based. It always names the page asked for most recently.
    private var page = 1
    // Also acts as the threshold for deciding whether another page can exist.
    private val pageSize = 10
    private val collectPresenter = CollectListPresenter(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_collect_list)
        mMessageDialog = MessageDialog(this)
        primaryKey = intent.getStringExtra("QBANK_PRIMARY_KEY")
        // Creates filterPop before any click can reach showFilterPopup. The popup's listener only
        // writes currentType once a type is picked, so it does not matter that currentType is set
        // afterwards.
        initPopUp()
        if (!TextUtils.isEmpty(primaryKey)) {
            currentType = FilterPopupManager.typeMinusThree.toString()
        } else {
            currentType = buildFilterTypes()
        }
        initViews()
        setListeners()
    }


    override fun onResume() {
        super.onResume()
        // Each return to this screen reloads from the first page. Rows and the load-more state
        // therefore start fresh after coming back from the answer screen.
        page = 1
        loadFirstPage()
    }

    private fun initViews() {
        if (TextUtils.isEmpty(primaryKey)){
            rl_right.visibility = View.VISIBLE
        }else{
            rl_right.visibility = View.GONE
        }
        bar_title.text = "收藏夹"
        iv_bar_right.setImageResource(R.drawable.qbank_home_lb)
        qbank_rc_collect_list.layoutManager = LinearLayoutManager(this)
        qbankCollectListAdapter = CollectListAdapter()
        qbank_rc_collect_list.adapter = qbankCollectListAdapter
    }

    private fun setListeners() {
        action_bar_back.setOnClickListener(this)
        rl_right.setOnClickListener(this)
        qbankCollectListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as CollectListVo.CollectListItem
                // Items with e == -1 never open. Confirming the dialog asks the presenter to
                // remove the item, built from the item's own fields with "g" = 2. Cancelling
                // leaves it in the list.
                if (item.e == -1) {
                    mMessageDialog.setMessage("该题已被下架")
                    mMessageDialog.setConfirmButton("确认", object : MessageDialog.ConfirmListener {
                        override fun onConfirm(dialog: DialogInterface) {
                            val parmas = HashMap<String, Any?>()
                            parmas["a"] = UserSession.getVersionInfo().skuCode
                            parmas["b"] = UserSession.getVersionInfo().subjectCode
                            parmas["c"] = item.c
                            parmas["d"] = item.d
                            parmas["e"] = item.f
                            parmas["f"] = item.a
                            parmas["g"] = 2
                            collectPresenter.removeCollect(this@QbankCollectListActivity, parmas)
                        }
                    })
                    mMessageDialog.show()
                    // Stops the tap from falling through to opening the answer screen.
                    return
                }
                val intent = Intent(this@QbankCollectListActivity, QbankAnswerActivity::class.java)
                intent.putExtra("QBANK_COLLECT_PAPER_ID", item.d.toString())
                intent.putExtra("QBANK_COLLECT_PAPER_TYPE_CODE", item.c.toString())
                intent.putExtra("QBANK_PAPER_SOURCE", 7)
                intent.putExtra("QBANK_PRIMARY_KEY", item.a.toString())
                startActivity(intent)
            }
        })
    }

    private fun loadFirstPage() {
        fetchCollectList(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> finish()
            R.id.rl_right -> showFilterPopup()

        }
    }

    private fun showFilterPopup() {
        // The x offset moves the popup left of the anchor by the anchor's own width plus 11dp. For
        // example, a 48px anchor at density 2 gives 48 + 22 = 70, so x is -70.
        filterPop.showAsDropDown(rl_right, (-rl_right.width - DensityUtils.dpToPx(this,11F)), 0)
    }

    override fun onLoadMoreRequested() {
        fetchCollectList(true)
    }

    // Undoes the page++ that fetchCollectList made for a load-more request and ends the loading
    // state, so the next load-more asks for the same page again.
    override fun setLoading(isLoadMore: Boolean) {
        if (isLoadMore) { page--; qbankCollectListAdapter.loadMoreComplete() }
    }

    override fun showCollectList(list: CollectListVo?, isLoadMore: Boolean) {
        if (list?.list != null) {
            // Taken before the branch so the last-page check below works for both first and later
            // pages.
            val size = list.list!!.size
            if (isLoadMore) {
                qbankCollectListAdapter.addData(list.list)
                qbankCollectListAdapter.loadMoreComplete()
            } else {
                qbankCollectListAdapter.setNewData(list.list)
                // Load-more is switched on only when the first page came back full.
                // disableLoadMoreIfNotFullPage then turns it off again if the rows do not fill the
                // screen.
                if (list.list!!.size >= pageSize) {
                    qbankCollectListAdapter.setOnLoadMoreListener(this, qbank_rc_collect_list)
                    qbankCollectListAdapter.disableLoadMoreIfNotFullPage()
                }
            }
            // A short page ends paging; for example, 7 rows against a pageSize of 10 means there
            // are no more pages. If the last page holds exactly 10 rows, one more request is sent,
            // and it returns a short or null list.
            if (size < pageSize) qbankCollectListAdapter.loadMoreEnd()
        } else {
            qbankCollectListAdapter.setEmptyView(R.layout.qbank_list_empty_view, qbank_rc_collect_list.parent as ViewGroup)
            // On the first page the rows are cleared so the empty layout shows. On load-more the
            // rows already shown are kept and only paging is ended.
            if (!isLoadMore) qbankCollectListAdapter.setNewData(null)
            qbankCollectListAdapter.loadMoreComplete()
            qbankCollectListAdapter.loadMoreEnd()
        }
    }

    // Does not hide anything here. It restarts the list from page 1 whenever the presenter calls
    // it.
    override fun hideLoading() {
        page = 1
        loadFirstPage()
    }

    private fun fetchCollectList(isLoadMore: Boolean = false) {
        val parmas = HashMap<String, Any?>()
        parmas["a"] = UserSession.getVersionInfo().skuCode
        if (TextUtils.isEmpty(primaryKey)) {
            parmas["b"] = UserSession.getVersionInfo().subjectCode
        } else {
            parmas["b"] = primaryKey.toString()
        }
        parmas["c"] = currentType
        // The page is raised before the request is built. If the load fails, setLoading lowers it
        // again, so a retry asks for the same page.
        if (isLoadMore) {
            page++
        }
        parmas["d"] = page
        parmas["e"] = pageSize
        collectPresenter.collectList(this, parmas, isLoadMore)
    }

    // Builds the "all types" value by joining every filter type except -1 with trailing commas.
    // For example, types 1, -1 and 3 give "1,3,", and no items give an empty string.
    private fun buildFilterTypes(): String {
        var types = ""
        val filterItems = FilterUtils.getFilterItems(this)
        filterItems
                .filter { it.getType() != -1 }
                .forEach { types += "${it.getType()}," }
        return types
    }

    private fun initPopUp(){
        filterPop = filterHelper.showListFilterPopup(this, object : FilterListener {
            override fun onFilterSelected(type: Int) {
                // -1 stands for the all-types choice, matching the -1 entry that buildFilterTypes
                // leaves out.
                if (type == -1) {
                    currentType = buildFilterTypes()
                } else {
                    currentType = type.toString()
                }
                // A new filter always starts from the first page, replacing any rows loaded so
                // far.
                page = 1
                fetchCollectList(isLoadMore = false)
                filterPop.dismiss()
            }
        })
    }
}
