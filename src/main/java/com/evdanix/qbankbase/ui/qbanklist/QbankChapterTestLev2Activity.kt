/*
 * Shows the chapters under one parent picked on the first-level screen, in a two-column grid. The
 * parent id and title come in as intent extras in onCreate. Each onResume calls refresh, which
 * sends the parent id as an Int under "d" to PaperListPresenter. The presenter's reply goes to
 * showPaperList, which fills the grid or shows the empty layout.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.ViewGroup
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.RealQuestionsAdapter
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.helper.FilterPopupManager
import com.evdanix.qbankbase.session.UserSession
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import kotlinx.android.synthetic.main.qbank_activity_chapter_test_lev2.*

/**
 * 类描述： 章节测试 二级选择
 */
class QbankChapterTestLev2Activity : QbankBaseActivity(), View.OnClickListener, PaperListContract.PaperListView {
    private val chapterAdapter = RealQuestionsAdapter()
    private lateinit var fatherId: String
    private lateinit var title: String
    // Built during construction with this as the view; it is only used from onResume onward.
    private val chapterPresenter = PaperListPresenter(this)

    companion object {
        // Both keys are filled by QbankChapterTestActivity when a first-level row is tapped.
        val extraFatherId = "fatherid"
        val extraTitle = "title"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_chapter_test_lev2)
        // Both extras must be present. The fields have non-null String types, so a missing extra
        // fails this assignment at runtime.
        fatherId = intent.getStringExtra(extraFatherId)
        title = intent.getStringExtra(extraTitle)
        initViews()
        setListeners()
    }


    // onResume also runs right after onCreate, so this covers the first load too. No separate load
    // is needed in onCreate.
    override fun onResume() {
        refresh()
        super.onResume()
    }

    private fun initViews() {
        bar_title.text = title
        qbank_rc_chapter_test_lev2.layoutManager = GridLayoutManager(this, 2)
        qbank_rc_chapter_test_lev2.adapter = chapterAdapter
    }

    private fun setListeners() {
        action_bar_back.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> finish()
        }
    }

    private fun refresh() {
        loadChapters()
    }

    private fun loadChapters() {
        val parmas = HashMap<String, Any?>()
        parmas["a"] = UserSession.getVersionInfo().skuCode
        parmas["b"] = UserSession.getVersionInfo().subjectCode
        parmas["c"] = FilterPopupManager.typeOne
        // toInt throws NumberFormatException for an id that is not all digits. For example, "12"
        // gives 12 and "abc" throws.
        parmas["d"] = fatherId.toInt()
        chapterPresenter.pagerList(this, parmas)
    }

    override fun showPaperList(pagerList: PaperList?) {
        // On a null list, the rows already in the grid stay as they are; only the empty layout is
        // registered.
        if (pagerList?.paperList != null) {
            chapterAdapter.setNewData(pagerList.paperList)
        } else {
            chapterAdapter.setEmptyView(R.layout.qbank_list_empty_view, qbank_rc_chapter_test_lev2.parent as ViewGroup)
        }
    }
}
