/*
 * Shows the first level of chapter tests as a vertical list. onCreate builds a request from the
 * session's version info and the shared filter type and hands it to PaperListPresenter, which
 * answers through showPaperList. Tapping a row opens QbankChapterTestLev2Activity with that row's
 * paper number and name, and that screen then loads the next level. The order in onCreate matters:
 * the presenter and adapter are lateinit fields, so both must be assigned before listeners are
 * attached and before the load is sent.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.ChapterTestAdapter
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.helper.FilterPopupManager
import com.evdanix.qbankbase.session.UserSession
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import kotlinx.android.synthetic.main.qbank_activity_chapter_test.*

class QbankChapterTestActivity : QbankBaseActivity(), PaperListContract.PaperListView {

    private lateinit var qbankChapterTestAdapter: ChapterTestAdapter
    private lateinit var presenter: PaperListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_chapter_test)
        // Must be set before loadChapters, which reads this lateinit field.
        presenter = PaperListPresenter(this)
        initRecycler()
        setListeners()
        // The list loads only here, so it is not reloaded when the user comes back from the second
        // level. The second level reloads on every resume.
        loadChapters()
    }

    // Top-level chapters use "d" = 0. The second-level screen sends the same "c" = 1 but puts the
    // chosen chapter's number in "d".
    private fun loadChapters() {
        val parmas = HashMap<String, Any?>()
        parmas["a"] = UserSession.getVersionInfo().skuCode
        parmas["b"] = UserSession.getVersionInfo().subjectCode
        parmas["c"] = FilterPopupManager.typeOne
        parmas["d"] = 0
        presenter.pagerList(this, parmas)
    }

    private fun initRecycler() {
        bar_title.text = "章节测试"
        qbank_rc_chapter_test.layoutManager = LinearLayoutManager(this)
        qbankChapterTestAdapter = ChapterTestAdapter()
        qbank_rc_chapter_test.adapter = qbankChapterTestAdapter
    }

    private fun setListeners() {
        action_bar_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        qbankChapterTestAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast assumes the adapter holds only PaperListItem rows; any other item type
                // throws ClassCastException.
                val item = adapter.getItem(position) as PaperList.PaperListItem
                val intent = Intent(this@QbankChapterTestActivity, QbankChapterTestLev2Activity::class.java)
                // The second level reads this extra with getStringExtra and passes it through
                // toInt. The value must therefore arrive as a String holding digits.
                intent.putExtra(QbankChapterTestLev2Activity.extraFatherId, item.paperNumber)
                intent.putExtra(QbankChapterTestLev2Activity.extraTitle, item.paperName)
                startActivity(intent)
            }
        })
    }

    override fun showPaperList(pagerList: PaperList?) {
        // The empty view is registered before the data is replaced. A null or empty paperList then
        // clears the rows and shows the empty layout instead of a blank list.
        qbankChapterTestAdapter.setEmptyView(R.layout.qbank_list_empty_view, qbank_rc_chapter_test?.parent as ViewGroup)
        qbankChapterTestAdapter.setNewData(pagerList?.paperList)
    }
}
