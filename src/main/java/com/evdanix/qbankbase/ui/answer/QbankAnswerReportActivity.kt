/*
 * Shows the answer report for one paper attempt. It reads the paper and source identifiers from
 * the intent, asks ReportPresenter for the statistics and, once showStatistic is called, fills the
 * RecyclerView with an AnswerReportAdapter. Without a network it shows a retry layout instead of
 * loading. Two buttons reopen QbankAnswerActivity: one to check answers, keyed by userPaperNumber
 * from the intent, and one to practise again, keyed by the paperNumber taken from the loaded
 * statistics. A throttled share button logs an analytics event before sharing.
 */
package com.evdanix.qbankbase.ui.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.library.duia_utils.NetworkUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.AnswerReportAdapter
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.bean.TitlesReport
import com.evdanix.qbankbase.bean.TitlesStatistic
import com.evdanix.qbankbase.helper.ShareHelper
import com.evdanix.qbankbase.ui.answer.contract.ReportContract
import com.evdanix.qbankbase.ui.answer.presenter.ReportPresenter
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.jakewharton.rxbinding2.view.RxView
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 答题报告页面
 */
class QbankAnswerReportActivity : QbankBaseActivity(), View.OnClickListener, ReportContract.AnswerView {
    lateinit var presenter: ReportPresenter
    lateinit var context: Context
    /**
     * userPaperNumber comes from the intent. paperNumber stays null until showStatistic copies it
     * from the statistics, so pressing practise-again before the report loads sends a null
     * QBANK_PRIMARY_KEY.
     */
    var userPaperNumber: String? = null
    var paperNumber: String? = null
    var paperType: Int? = null
    /**
     * mokaoUnique, paperSource, examId and classId are read with a default of 0 in initViews, so
     * the !! reads after that point do not see null.
     */
    var mokaoUnique: Int? = null
    var paperSource: Int? = null
    var examId: Long? = null
    var classId: Int? = null
    private lateinit var reportAdapter: AnswerReportAdapter
    lateinit var reportList: RecyclerView
    lateinit var noneReportLayout: RelativeLayout
    private lateinit var backReport: View
    private lateinit var reportTitle: TextView
    private lateinit var shareReport: ImageView
    private lateinit var toCheckButton: Button
    private lateinit var lianxiAgainButton: Button
    private lateinit var bottomBar: LinearLayout
    private lateinit var lianxiAgainLine: View

    /**
     * Replacing the view here does not move the back click handler, which initViews attached to
     * the layout's view. Likewise, setLianxiAgainLine swaps the reference, but initViews is the
     * only place the line's visibility changes.
     */
    fun setBackReport(backReport: View) {
        this.backReport = backReport
    }

    fun setLianxiAgainLine(lianxiAgainLine: View) {
        this.lianxiAgainLine = lianxiAgainLine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_answer_report)
        context = this
        initViews()
    }

    fun initViews() {
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0)
        classId = intent.getIntExtra("QBANK_CLASS_ID", 0)
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperType = intent.getIntExtra("QBANK_PAPERTYPE", 0)
        mokaoUnique = intent.getIntExtra("QBANK_MOKAOUNIQUE", 0)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
        presenter = ReportPresenter(this, context)
        reportList = findViewById<View>(R.id.report_listview) as RecyclerView
        noneReportLayout = findViewById<View>(R.id.renonetreport) as RelativeLayout
        backReport = findViewById<View>(R.id.back_report)
        reportTitle = findViewById<View>(R.id.report_title) as TextView
        shareReport = findViewById<View>(R.id.share_report) as ImageView
        lianxiAgainLine = findViewById<View>(R.id.lianxiAgainLine)
        toCheckButton = findViewById<View>(R.id.toCheck) as Button
        lianxiAgainButton = findViewById<View>(R.id.lianxiAgain) as Button
        bottomBar = findViewById<View>(R.id.bottombtn) as LinearLayout
        backReport.setOnClickListener { finish() }
        toCheckButton.setOnClickListener {
            val intent = Intent(this, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
            intent.putExtra("QBANK_PRIMARY_KEY", userPaperNumber)
            startActivity(intent)
        }
        // throttleFirst lets the first click in each 3-second window through and drops the rest. A
        // fast double tap therefore logs one qbank_report_share event and starts sharing once.
        RxView.clicks(shareReport).throttleFirst(3, TimeUnit.SECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(o: Any) {
                MobclickAgent.onEvent(context, "qbank_report_share")
                ShareHelper.getInstance().share(this@QbankAnswerReportActivity, context)
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
        lianxiAgainButton.setOnClickListener {
            val intent = Intent(this, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_PAPER_SOURCE", paperSource!!)
            intent.putExtra("QBANK_PRIMARY_KEY", paperNumber)
            // Only source 3 forwards the class id and only source 9 the exam id. Every other
            // source sends just the source and paperNumber.
            if (paperSource == 3) intent.putExtra("QBANK_CLASS_ID", classId!!)
            if (paperSource == 9) intent.putExtra("QBANK_EXAM_ID", examId!!)
            startActivity(intent)
            finish()
        }
        // The retry layout reloads only when the network is back. Otherwise the tap does nothing
        // and the layout stays visible.
        noneReportLayout.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable(context)) {
                presenter.loadReport(this@QbankAnswerReportActivity, userPaperNumber, paperSource!!, mokaoUnique!!, paperSource!!)
                noneReportLayout.visibility = View.GONE
            }
        }
        // Sources 1, 2 and 8 use one title and sources 3 and 5 another; any other source keeps the
        // layout's title. Source 9 also loses the practise-again button and its divider line.
        if (paperSource == 2 || paperSource == 1 || paperSource == 8) {
            reportTitle.text = context.resources.getString(R.string.qbank_correctwrong171)
        }
        if (paperSource == 5 || paperSource == 3) {
            reportTitle.text = context.resources.getString(R.string.qbank_correctwrong172)
        }
        if (paperSource == 9) {
            lianxiAgainLine.visibility = View.GONE
            lianxiAgainButton.visibility = View.GONE
        }
        // Without a network the report is not requested at all. Loading waits for a tap on the
        // retry layout once a connection is available.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            noneReportLayout.visibility = View.VISIBLE
            showMessage("请检查网络")
        } else presenter.loadReport(this, userPaperNumber, paperSource!!, mokaoUnique!!, paperSource!!)
    }

    override fun onClick(view: View?) {
        if (view != null) when (view.id) {
        }
    }

    /**
     * Part of ReportContract.AnswerView; nothing in this activity makes the bottom bar visible
     * again.
     */
    override fun hideBottomBar() {
        bottomBar.visibility = View.GONE
    }

    /**
     * A null statistic only shows a failure message. Otherwise each call builds a new adapter from
     * the statistic, the report, paperSource and userPaperNumber, and records paperNumber for the
     * practise-again button.
     */
    override fun showStatistic(statistic: TitlesStatistic<TitleGroup>?, report: TitlesReport) {
        if (statistic == null) showMessage("加载失败") else {
            paperNumber = statistic.paperNumber
            reportAdapter = AnswerReportAdapter(statistic, report, paperSource!!, this, userPaperNumber, applicationContext)
            reportList.layoutManager = LinearLayoutManager(context)
            reportList.adapter = reportAdapter
            // The first layout of the loaded report scrolls the list to the top; the listener then
            // removes itself, so later layout changes and reloads leave the scroll alone.
            reportList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    reportList.removeOnLayoutChangeListener(this)
                    reportList.smoothScrollToPosition(0)
                }
            })
        }
    }

}
