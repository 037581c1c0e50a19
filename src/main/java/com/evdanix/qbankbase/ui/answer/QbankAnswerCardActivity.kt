/*
 * Shows an answer card listing the title groups of the paper held in PaperCache, and runs the
 * QbankTimer only while the page is in front. onCreate reads the paper mode, state and tika type
 * from the intent and fills the list, and onResume and onPause then start and stop the timer with
 * those values. The page signals other code only by posting EventAnswerResult on the default
 * EventBus: code 2 for the practise-again button and code 3 when the timer reports time up.
 */
package com.evdanix.qbankbase.ui.answer

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.ReportListAdapter
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReport
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.bean.event.EventAnswerResult
import com.evdanix.qbankbase.helper.PaperCache
import com.evdanix.qbankbase.helper.QbankTimer
import com.evdanix.qbankbase.ui.answer.contract.ReportContract
import com.evdanix.qbankbase.ui.answer.presenter.ReportPresenter
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import org.greenrobot.eventbus.EventBus

class QbankAnswerCardActivity : QbankBaseActivity(), ReportContract.AnswerView {
    private lateinit var context: Context
    private lateinit var reportListView: RecyclerView
    private lateinit var againButton: Button
    private lateinit var rateText: TextView
    private lateinit var rateHintText: TextView
    private lateinit var backReport: View
    private lateinit var presenter: ReportPresenter
    /**
     * These stay null until loadPaperCard runs in onCreate, before onResume. The !! reads in
     * onResume and in the adapter setup rely on that order, and getIntExtra's default of 0 keeps
     * them non-null even when an extra is missing.
     */
    private var paperMode: Int? = null
    private var paperState: Int? = null
    private var tikaType: Int? = null
    private val timer: QbankTimer = QbankTimer.getInstance()

    fun setBackReport(backReport: View) {
        this.backReport = backReport
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_answer_card)
        initViews()
        presenter = ReportPresenter(this, context)
    }

    override fun onResume() {
        super.onResume()
        timer.start(paperMode!!, paperState!!)
    }

    override fun onPause() {
        super.onPause()
        timer.stop()
    }

    fun initViews() {
        context = this
        reportListView = findViewById<View>(R.id.report_listview) as RecyclerView
        againButton = findViewById<View>(R.id.lianxiAgain) as Button
        rateHintText = findViewById<View>(R.id.pjnottext) as TextView
        rateText = findViewById<View>(R.id.pjtext) as TextView
        backReport = findViewById<View>(R.id.back_report)
        backReport.setOnClickListener { finish() }
        // TimeUpListener is a top-level-style object that holds no reference to this activity, so
        // registering it again on a recreated page keeps no old instance alive.
        timer.setRecordListener(TimeUpListener)
        againButton.setOnClickListener {
            val eventAnswerResult = EventAnswerResult()
            // The activity closes right after posting code 2, so whatever a subscriber does next
            // happens without this card on screen.
            eventAnswerResult.eventCode = 2
            EventBus.getDefault().post(eventAnswerResult)
            finish()
        }
        loadPaperCard()
        // paperState is read from the intent in loadPaperCard()
        if (paperState == 100) againButton.visibility = View.GONE
        // tikaType is also set in loadPaperCard. Any value other than 1 or 2 leaves the layout's
        // own texts in both TextViews.
        if (tikaType == 1) {
            rateHintText.text = resources.getString(R.string.qbank_card2)
            rateText.text = resources.getString(R.string.qbank_card1)
        } else if (tikaType == 2) {
            rateHintText.text = resources.getString(R.string.qbank_card22)
            rateText.text = resources.getString(R.string.qbank_card11)
        }
    }

    fun loadPaperCard() {
        paperMode = intent.getIntExtra("QBANK_PAPER_MODE", 0)
        paperState = intent.getIntExtra("QBANK_PAPER_STATE", 0)
        tikaType = intent.getIntExtra("QBANK_TIKA_TYPE", 0)
        // With no cached paper, showMessage is called, but it is empty in this activity, so the
        // list just stays blank. A paper whose titleGroups is null or empty also leaves it blank,
        // with no message.
        if (PaperCache.getInstance().paper != null) {
            val paper = PaperCache.getInstance().paper
            if (paper != null && paper.titleGroups != null && paper.titleGroups.size > 0) {
                // Copying into a new ArrayList means the adapter does not hold the cached paper's
                // own list object.
                val adapter = ReportListAdapter(ArrayList(paper.titleGroups), this, tikaType!!)
                reportListView.layoutManager = LinearLayoutManager(context)
                reportListView.adapter = adapter
            }
        } else {
            showMessage("试卷为空了～")
        }
    }

    override fun hideBottomBar() {}
    override fun showMessage(s: String?) {}
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun showError() {}
    /**
     * Swaps in the statistic's groups only when they are non-empty. A null or empty statistic
     * keeps whatever list loadPaperCard built.
     */
    override fun showStatistic(statistic: TitlesStatistic<TitleGroup>?, report: TitlesReport?) {
        if (statistic != null && statistic.`as` != null && statistic.`as`.size > 0) {
            val adapter = ReportListAdapter(ArrayList(statistic.`as`), this, tikaType!!)
            reportListView.layoutManager = LinearLayoutManager(context)
            reportListView.adapter = adapter
        }
    }

    /**
     * Posts code 3 on the default bus once the timer reports time up; it uses no activity state.
     */
    private object TimeUpListener : QbankTimer.RecordListener {
        override fun onTimeUp() {
            val eventAnswerResult = EventAnswerResult()
            eventAnswerResult.eventCode = 3
            EventBus.getDefault().post(eventAnswerResult)
        }
    }
}
