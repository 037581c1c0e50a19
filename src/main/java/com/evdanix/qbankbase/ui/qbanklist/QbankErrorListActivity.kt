/*
 * Shows a paged list of wrong-answer questions and lets the user filter it by question type,
 * reopen a question in the answer screen or remove a question that has been taken down. The
 * activity builds a request map and hands it to ErrorListPresenter, which reports back through
 * showErrorList, setLoading and hideLoading. The page counter and currentType are shared between
 * the request builder and these callbacks. onCreate must set currentType before onResume, because
 * onResume triggers the first load with page 1.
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
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.ErrorListAdapter
import com.evdanix.qbankbase.bean.ErrorListVo
import com.evdanix.qbankbase.helper.FilterListener
import com.evdanix.qbankbase.helper.FilterPopupManager
import com.evdanix.qbankbase.helper.FilterUtils
import com.evdanix.qbankbase.session.UserSession
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.contract.ErrorContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.ErrorListPresenter
import com.evdanix.qbankbase.view.MessageDialog
import com.tencent.mars.xlog.Log
import kotlinx.android.synthetic.main.qbank_activity_error_list.*
import java.util.HashMap

class QbankErrorListActivity : QbankBaseActivity(), View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener, ErrorContract.ErrorView {
    private var primaryKey: String? = null
    private lateinit var errorListAdapter: ErrorListAdapter
    private lateinit var filterPopup: PopupWindow
    private var listType: String?=null
    private lateinit var messageDialog: MessageDialog
    private val filterHelper = FilterPopupManager()
    /**
     * Comma-separated type filter sent with every request; set in onCreate and replaced each time
     * a filter is chosen.
     */
    private lateinit var currentType: String
    /**
     * One-based page index: loadErrorList increments it for load-more, setLoading rolls it back,
     * and full reloads reset it to 1.
     */
    private var page =1
    /**
     * A response shorter than this is treated as the last page.
     */
    private val pageSize = 10
    private val presenter = ErrorListPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_error_list)
        messageDialog = MessageDialog(this)
        primaryKey = intent.getStringExtra("QBANK_PRIMARY_KEY")
        listType = intent.getStringExtra("QBANK_ERROR_LIST_CURRENT_TYPE")
        // The popup is built once here and reused by showFilterPopup; choosing a filter resets to
        // page 1, reloads and closes the popup.
        filterPopup = filterHelper.showListFilterPopup(this, object : FilterListener {
            override fun onFilterSelected(type: Int) {
                // -1 means all types, so the filter becomes the joined list from getFilterTypes
                // instead of a single value.
                if (type == -1) {
                    currentType = getFilterTypes()
                }else {
                    currentType = type.toString()
                }
                page =1
                loadErrorList(false)
                filterPopup.dismiss()
            }
        })
        // With a primary key the list is fixed to typeMinusThree; otherwise an incoming type takes
        // precedence over the full filter list.
        if (!TextUtils.isEmpty(primaryKey)) {
            currentType = FilterPopupManager.typeMinusThree.toString()
        }else {
            if (TextUtils.isEmpty(listType)) {
                currentType = getFilterTypes()
            }else {
                currentType = listType!!
            }
        }
        initViews()
        initListeners()
    }


    override fun onResume() {
        super.onResume()
        page = 1
        reload()
    }



    private fun initViews() {
        if (TextUtils.isEmpty(primaryKey)) {
            rl_right.visibility =View.VISIBLE
        }else {
            rl_right.visibility =View.GONE
        }
        bar_title.text = "错题集"
        // A fixed list type overrides the default title and hides the filter button even when no
        // primary key was passed.
        if (!TextUtils.isEmpty(listType)) {
            bar_title.text = getTitleForType(listType!!.toInt())
            rl_right.visibility =View.GONE
        }
        iv_bar_right.setImageResource(R.drawable.qbank_home_lb)
        qbank_rc_error_list.layoutManager = LinearLayoutManager(this)
        errorListAdapter = ErrorListAdapter()
        qbank_rc_error_list.adapter = errorListAdapter
    }

    private fun initListeners() {
        action_bar_back.setOnClickListener(this)
        rl_right.setOnClickListener(this)
        errorListAdapter.onItemClickListener = object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //f 字段 -1为该题已被下架
                val item = adapter.getItem(position) as ErrorListVo.ErrorListItem
                if (item.f==-1) {
                    messageDialog.setMessage("该题已被下架")
                    messageDialog.setConfirmButton("确认",object :MessageDialog.ConfirmListener {
                        override fun onConfirm(dialog: DialogInterface?) {
                            // The removal request repeats the sku and subject codes plus values
                            // from the tapped item.
                            val map = HashMap<String, Any>()
                            map["a"] = UserSession.getVersionInfo().skuCode
                            map["b"] = UserSession.getVersionInfo().subjectCode
                            map["c"] = item.c
                            map["d"] = item.e
                            map["e"] = item.g
                            map["f"] = item.a
                            presenter.removeTitleError(this@QbankErrorListActivity,map)
                        }

                    })
                    messageDialog.show()
                }else {
                    // Questions that are still available open in the answer screen with paper
                    // source 6 and the item's a field as the primary key.
                    val intent = Intent(this@QbankErrorListActivity, QbankAnswerActivity::class.java)
                    intent.putExtra("QBANK_PAPER_SOURCE", 6)
                    intent.putExtra("QBANK_PRIMARY_KEY", item.a.toString())
                    startActivity(intent)
                }
            }

        }
    }

    private fun reload() {
        loadErrorList(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> finish()
            R.id.rl_right -> showFilterPopup()
        }
    }

    /**
     * Advances the page inside loadErrorList before requesting it.
     */
    override fun onLoadMoreRequested() {
        Log.v("aaaa","加载更多了。。。")
        loadErrorList(true)
    }

    private fun showFilterPopup() {
        // The negative x offset (button width plus 11dp) shifts the popup left of the right-hand
        // button.
        filterPopup.showAsDropDown(rl_right, -rl_right.width - DensityUtils.dpToPx(this, 11f), 0)
    }

    override fun showErrorList(vo: ErrorListVo?,isLoadMore: Boolean) {
        // Load-more responses append; first-page responses replace the data and enable load-more
        // only on a full page. For example, 10 items enable paging, while 7 items end it at once.
        if (vo?.`as` != null) {
            if (isLoadMore) {
                errorListAdapter.addData(vo.`as`)
                errorListAdapter.loadMoreComplete()
            }else {
                errorListAdapter.setNewData(vo.`as`)
                if (vo.`as`.size>=pageSize) {
                    errorListAdapter.setOnLoadMoreListener(this,qbank_rc_error_list)
                    errorListAdapter.disableLoadMoreIfNotFullPage()
                }
            }
            if (vo!!.`as`.size<pageSize) {
                errorListAdapter.loadMoreEnd()
            }
        }else {
            // A null list shows the empty view and stops further paging; it clears the data only
            // for a first-page request.
            errorListAdapter.setEmptyView(R.layout.qbank_list_empty_view,qbank_rc_error_list.parent as ViewGroup)
            errorListAdapter.loadMoreComplete()
            errorListAdapter.loadMoreEnd()
            if (!isLoadMore) {
                errorListAdapter.setNewData(null)
            }
        }

    }


    /**
     * Only a load-more request rolls the page back, so a retry asks for the same page again.
     */
    override fun setLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            page--
            errorListAdapter.loadMoreComplete()
        }

    }

    /**
     * Builds the request from the session codes, the subject or primary key, the type filter and
     * the page, then hands it to the presenter.
     */
    fun loadErrorList(isLoadMore: Boolean) {
        val map = HashMap<String, Any>()
        //skuCode
        map["a"] = UserSession.getVersionInfo().skuCode
        // A primary key replaces the subject code in field b.
        if (TextUtils.isEmpty(primaryKey)) {
            map["b"] = UserSession.getVersionInfo().subjectCode
        }else {
            map["b"] = primaryKey.toString()
        }
        //types
        map["c"] = currentType
        // pageIndex
        if (isLoadMore) {
            // The page is advanced before the request is built, so the first load-more from page 1
            // asks for page 2.
            page++
        }
        map["d"] = page
        // pageSize
        map["e"] = pageSize
        presenter.errorList(this,map,isLoadMore)
    }

    /**
     * Joins every filter type except -1 with a trailing comma. For example, types 1, 2 and -1 give
     * "1,2,", and an empty filter list gives an empty string.
     */
    private fun getFilterTypes(): String {
        var types: String? = ""
        FilterUtils.getFilterList(this).forEach {
            if (it.type !=-1) {
                types += (it.type.toString()+",")
            }
        }
        return types!!
    }

    /**
     * Maps a type constant from FilterPopupManager to a list title; unknown types fall back to the
     * general title.
     */
    private fun getTitleForType(type:Int): String {
        return when {
            type==FilterPopupManager.typeMinusThree -> "家庭作业错题"
            type==FilterPopupManager.typeOne -> "章节错题"
            type==FilterPopupManager.typeTwo -> "历年真题卷错题"
            type==FilterPopupManager.typeThree -> "内部押题卷错题"
            type==FilterPopupManager.typeFive -> "专项错题"
            type==FilterPopupManager.typeEight -> "模考大赛错题"
            type==FilterPopupManager.typeNine -> "考点错题"
            type==FilterPopupManager.typeTen -> "刷一刷错题"
            type==FilterPopupManager.typeTwelve -> "押题卷错题"
            else -> "错题集"
        }
    }

    /**
     * Resets to the first page and reloads, so the list is fetched again from the start.
     */
    override fun hideLoading() {
        page = 1
        reload()
    }
}
