/*
 * Shows a list of exam points that can be filtered by year, and opens a second-level screen for a
 * tapped point. On start it asks the presenter for the year list. showYears then puts those years
 * after a -1 entry and tries them one by one through checkExamPointList. showMoreExamPoints either
 * displays the first non-empty result or moves on to the next year. Picking a year in the
 * drop-down popup, or resuming after a successful try, reloads through examPointList and
 * showExamPoints, with selectedYear and pageIndex deciding which year each request sends.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.ExamPointAdapter
import com.evdanix.qbankbase.adapter.YearAdapter
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.session.UserSession
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.presenter.ExamPointListPresenter

/**
 * @des 考点练习
 */
class QbankExamPointActivity : QbankBaseActivity(), View.OnClickListener, com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointContract.ExamPointView {


    /**
     * Built with this activity as the view during construction, before onCreate runs, so its
     * callbacks can reach the adapters only after initView has set them.
     */
    private val presenter: ExamPointListPresenter = ExamPointListPresenter(this)

    /**
     * -1 matches the first yearList entry, shown as "全部"; it is also what a fresh screen sends
     * until showYears picks a real year.
     */
    private var selectedYear = -1

    private lateinit var yearList: ArrayList<ListYearVo.Year>
    /**
     * Index into yearList of the year being tried, starting at 1 because index 0 is always the -1
     * entry.
     */
    private var pageIndex = 1
    /**
     * Set only once a year returned exam points, so onResume reloads nothing before the first
     * successful try.
     */
    private var needRefresh: Boolean = false
    private lateinit var examPointAdapter: ExamPointAdapter
    private lateinit var yearAdapter: YearAdapter
    private lateinit var yearSelectPop: PopupWindow
    private lateinit var yearListView: ListView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examination_site_practice)

        // Order matters: initView creates examPointAdapter, which initListener then uses, and
        // loadData starts the network round trip last.
        initView()
        initListener()
        loadData()
    }

    private fun initView() {
        // Must run before setYears below and before any callback indexes yearList.
        initYearList()
        yearAdapter = YearAdapter(this)
        yearAdapter.setYears(yearList)
        initYearPopup()

        findViewById<TextView>(R.id.bar_title).text = "考点练习"
        examPointAdapter = ExamPointAdapter()
        findViewById<RecyclerView>(R.id.rc_examination_sit).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_examination_sit).adapter = examPointAdapter
        findViewById<RelativeLayout>(R.id.rl_choic_year).setOnClickListener(this)
    }

    private fun initListener() {
        examPointAdapter.setOnItemClickListener { adapter, view, position ->
            val vo = adapter.getItem(position) as ExamPointVo

            val intent = Intent(this, QbankExamPontLev2Actvity::class.java)
            intent.putExtra("fatherid", vo.id)
            intent.putExtra("title", vo.name)
            // Passes the filter that was active when the item was tapped, including -1.
            intent.putExtra("year", selectedYear)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.action_bar_back).setOnClickListener(this)
    }

    private fun initYearPopup() {
        yearListView = ListView(this)
        yearListView.setBackgroundColor(this.resources.getColor(R.color.qbank_daynight_group2))
        yearListView.adapter = yearAdapter
        yearListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (yearList[position].a == -1) {
                    findViewById<TextView>(R.id.tv_choice_year).text = "全部"
                    selectedYear = -1
                } else {
                    findViewById<TextView>(R.id.tv_choice_year).text = yearList[position].a.toString()
                    selectedYear = yearList[position].a
                }
                // A manual choice always uses the plain list request, so an empty year shows the
                // empty view instead of skipping ahead.
                requestExamPointsByYear(false)
                yearSelectPop.dismiss()
            }
        }

        yearSelectPop = PopupWindow(yearListView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        val drawable = ContextCompat.getDrawable(this, R.drawable.qbank_bg_filter)
        yearSelectPop.setBackgroundDrawable(drawable)
        yearSelectPop.isFocusable = true
        yearSelectPop.isOutsideTouchable = true
        // Hides the shade made visible in showYearPopup, whether the popup closes by a pick or by
        // an outside touch.
        yearSelectPop.setOnDismissListener { findViewById<View>(R.id.v_shade).visibility = View.GONE }
    }

    private fun loadData() {
        requestExamPoints()
    }

    override fun onResume() {
        if (needRefresh) {
            requestExamPointsByYear(false)
        }
        super.onResume()
    }

    private fun requestExamPoints() {
        val map = HashMap<String, Any>()
        map["a"] = UserSession.getVersionInfo().skuCode
        map["b"] = UserSession.getVersionInfo().subjectCode
        presenter.listYear(this, map)
    }

    private fun requestExamPointsByYear(isLoadMore: Boolean) {
        val map = HashMap<String, Any>()
        map["a"] = UserSession.getVersionInfo().skuCode
        map["b"] = UserSession.getVersionInfo().subjectCode
        map["c"] = 0
        map["d"] = selectedYear
        map["e"] = 1
        map["f"] = 2
        // The load-more path routes results to showMoreExamPoints, which may step to another year,
        // while the other path goes to showExamPoints.
        if (isLoadMore)
            presenter.checkExamPointList(this, map)
        else
            presenter.examPointList(this, map)
    }

    private fun initYearList() {
        yearList = arrayListOf(ListYearVo.Year(-1))
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.rl_choic_year -> showYearPopup()
            v?.id == R.id.action_bar_back -> finish()
        }
    }

    private fun showYearPopup() {
        findViewById<View>(R.id.v_shade).visibility = View.VISIBLE
        yearSelectPop.showAsDropDown(findViewById<RelativeLayout>(R.id.rl_choic_year))
    }

    override fun showExamPoints(examPoints: List<ExamPointVo>?) {
        examPointAdapter.setEmptyView(R.layout.qbank_list_empty_view, findViewById<RecyclerView>(R.id.rc_examination_sit).parent as ViewGroup)
        examPointAdapter.setNewData(examPoints)
    }

    override fun showLoading() {

    }

    override fun showYears(years: List<ListYearVo.Year>?) {
        if (years != null && years.isNotEmpty()) {
            yearList.addAll(years)
            yearAdapter.setYears(yearList)
            // With years [2020, 2019], yearList becomes [-1, 2020, 2019] and pageIndex 1 selects
            // 2020 for the first try.
            selectedYear = yearList[pageIndex].a
            requestExamPointsByYear(true)
        }
    }

    override fun hideLoading() {

    }

    /**
     * Continuing that example: if 2020 is empty, pageIndex becomes 2 and 2019 is tried; if 2019 is
     * also empty, 3 < 3 fails and the search stops with nothing shown.
     */
    override fun showMoreExamPoints(examPoints: List<ExamPointVo>?) {
        if (examPoints != null && examPoints.size > 0) {
            selectedYear = yearList[pageIndex].a
            findViewById<TextView>(R.id.tv_choice_year).text = selectedYear.toString()
            examPointAdapter.setEmptyView(R.layout.qbank_list_empty_view, findViewById<RecyclerView>(R.id.rc_examination_sit).parent as ViewGroup)
            examPointAdapter.setNewData(examPoints)
            // Reset so any later search starts again from the first real year.
            pageIndex = 1
            needRefresh = true
        } else if (pageIndex + 1 < yearList.size) {
            // try the next year that has not been requested yet
            selectedYear = yearList[++pageIndex].a
            requestExamPointsByYear(true)
        }
    }
}
