/*
 * Shows a two-column grid of exam papers of one paper type, filtered by year and, for one SKU,
 * also by city. onCreate reads the paper type from the intent, builds the grid and both dropdown
 * popups, then asks for the year list; the years arrive in showYears and fill the year popup.
 * onResume and every popup selection call requestPaperList, which sends the current yearId and
 * cityId through PaperListPresenter, and the papers come back in showPaperList. Both popups share
 * the qbank_vv_shade view, which is shown when a popup opens and hidden when it is dismissed. A
 * value of -1 in yearId or cityId means no filter.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.CityAdapter
import com.evdanix.qbankbase.adapter.RealQuestionAdapter
import com.evdanix.qbankbase.adapter.YearAdapter
import com.evdanix.qbankbase.bean.CityList
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.helper.FilterPopupManager
import com.evdanix.qbankbase.helper.QbankUtils
import com.evdanix.qbankbase.session.UserSession
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.contract.ListYearContract
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListYearPresenter

class QbankRealQuestionsActivity : QbankBaseActivity(), View.OnClickListener, PaperListContract.PaperListView, ListYearContract.ListYearView {
    private lateinit var realQuestionAdapter: RealQuestionAdapter
    private lateinit var yearSelectPop: PopupWindow
    private lateinit var citySelectPop: PopupWindow
    private lateinit var yearLv: ListView
    private lateinit var cityLv: ListView
    private lateinit var qbankChoiceYearAdapter: YearAdapter
    private lateinit var qbankChoiceCityAdapter: CityAdapter
    private lateinit var cityList: ArrayList<CityList.City>
    private val paperListPresenter = PaperListPresenter(this)
    private val yearListPresenter = PaperListYearPresenter(this)
    /**
     * Starts with a sentinel Year whose a is -1, which stands for no year filter and stays at
     * index 0, so ListView positions map straight onto this list.
     */
    private var yearList = arrayListOf(ListYearVo.Year(-1))
    private var yearId = -1
    private var cityId = -1
    /**
     * The initial 3 is always replaced in onCreate by the intent extra, which falls back to
     * FilterPopupManager.typeTwo.
     */
    private var noteType = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_real_qestions)
        noteType = getIntent().getIntExtra("QBANK_PAPERTYPE", FilterPopupManager.typeTwo)
        initViews()
        bindClickListeners()
        // loadData runs after initViews because showYears writes into qbankChoiceYearAdapter,
        // which initViews creates.
        loadData()
    }

    private fun initViews() {
        // Any noteType other than typeThree gets the second title, matching how the request
        // builders collapse the type to typeTwo.
        if(noteType == FilterPopupManager.typeThree) findViewById<TextView>(R.id.bar_title).setText("内部押题卷") else findViewById<TextView>(R.id.bar_title).setText("历年真题卷")
        // The city filter is offered only when the SKU code equals 664; for every other SKU the
        // city row and its divider are hidden.
        if (UserSession.getVersionInfo().skuCode == 664){
            findViewById<RelativeLayout>(R.id.rl_choic_city).visibility = View.VISIBLE
            findViewById<View>(R.id.qbank_real_vv_line).visibility = View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.rl_choic_city).visibility = View.GONE
            findViewById<View>(R.id.qbank_real_vv_line).visibility = View.GONE
            // With the city row gone, the year label gets new wrap-content params centred in its
            // parent, replacing its previous layout rules.
            val topLayoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            topLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            findViewById<TextView>(R.id.tv_choice_year).layoutParams = topLayoutParams
        }
        findViewById<RecyclerView>(R.id.qbank_rc_real_question).layoutManager = GridLayoutManager(this,2)
        // The adapter receives noteType, so it knows which paper kind it renders.
        realQuestionAdapter = RealQuestionAdapter(this,noteType,getFragmentManager())
        findViewById<RecyclerView>(R.id.qbank_rc_real_question).adapter = realQuestionAdapter
        qbankChoiceYearAdapter = YearAdapter(this)
        // At this point the adapter holds only the sentinel entry; showYears appends the fetched
        // years later.
        qbankChoiceYearAdapter.setYears(yearList)
        initYearPopup()
        initCityPopup()
    }
    private fun initCityPopup() {
        cityList = QbankUtils.getCitys(this)
        qbankChoiceCityAdapter = CityAdapter(this)
        qbankChoiceCityAdapter.setCities(cityList)
        cityLv = ListView(this)
        cityLv.setBackgroundColor(getResources().getColor(R.color.qbank_daynight_group2))
        cityLv.setAdapter(qbankChoiceCityAdapter)
        cityLv.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            findViewById<TextView>(R.id.tv_choice_city).text = cityList.get(position).name.toString()
            // The city id is asserted non-null and converted to Int, so a city without an id
            // throws here.
            cityId = cityList.get(position).id!!.toInt()
            // Selecting a city reloads the papers immediately with the current yearId kept.
            requestPaperList()
            citySelectPop.dismiss()
        })
        // The city list has a fixed 300dp height, converted to pixels, while the year popup wraps
        // its content.
        val height = DensityUtils.dpToPx(this, 300f)
        citySelectPop = PopupWindow(cityLv, ViewGroup.LayoutParams.MATCH_PARENT, height, true)
        citySelectPop.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.qbank_bg_filter))
        citySelectPop.isFocusable = true
        // Touches outside dismiss the popup, and the dismiss listener below hides the shade on
        // both the outside-touch path and the item-click path.
        citySelectPop.isOutsideTouchable = true
        citySelectPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                findViewById<View>(R.id.qbank_vv_shade).visibility = View.GONE
            }
        })
    }

    /**
     * 初始化 View 的监听事件
     */
    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.action_bar_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choic_year).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_choic_city).setOnClickListener(this)
    }

    /**
     * 加载数据操作
     */
    private fun loadData() {
        requestYearList()
    }

    override fun onResume() {
        // This runs on every return to the foreground, including the first start, so the initial
        // paper list comes from here rather than from loadData.
        requestPaperList()
        super.onResume()
    }
    /**
     * 网络请求
     */
    private fun requestPaperList() {
        val params = HashMap<String, Any>()
        // Keys a and b carry the SKU and subject codes, and key c is typeThree or typeTwo.
        params.put("a", UserSession.getVersionInfo().skuCode)
        params.put("b",UserSession.getVersionInfo().subjectCode)
        if(noteType == FilterPopupManager.typeThree) params.put("c",FilterPopupManager.typeThree) else params.put("c",FilterPopupManager.typeTwo)
        // d is always sent, even as -1, while e is added only after a city has been picked.
        params.put("d",yearId)
        if(cityId != -1) params.put("e",cityId)
        paperListPresenter.pagerList(this, params)
    }
    /**
     * 请求 年份数据
     */
    private fun requestYearList() {
        val params = HashMap<String, Any>()
        params.put("a", UserSession.getVersionInfo().skuCode)
        params.put("b",UserSession.getVersionInfo().subjectCode)
        if(noteType == FilterPopupManager.typeThree) params.put("c",FilterPopupManager.typeThree) else params.put("c",FilterPopupManager.typeTwo)
        // Results come back through showYears.
        yearListPresenter.paperListYear(this, params)
    }

    override fun onClick(view: View?) {
        when (view?.id){
            R.id.action_bar_back-> finish()
            R.id.rl_choic_year -> showYearPopup()
            R.id.rl_choic_city -> showCityPopup()
        }
    }

    /**
     * 显示城市的Pop
     */
    private fun showCityPopup() {
        // Both popups drop down from the same anchor line and reveal the shade behind them.
        citySelectPop.showAsDropDown(findViewById<View>(R.id.qbank_real_line))
        findViewById<View>(R.id.qbank_vv_shade).visibility = View.VISIBLE
    }
    /**
     * 显示 年份的 Pop
     */
    private fun showYearPopup() {
        yearSelectPop.showAsDropDown(findViewById<View>(R.id.qbank_real_line))
        findViewById<View>(R.id.qbank_vv_shade).visibility = View.VISIBLE
    }

    /**
     * 以下为接口回调
     */
    override fun showPaperList(list: PaperList?) {
        // The empty view is attached to the RecyclerView's parent on every response, so a null or
        // empty list shows the empty layout.
        realQuestionAdapter.setEmptyView(R.layout.qbank_list_empty_view,findViewById<RecyclerView>(R.id.qbank_rc_real_question).getParent() as ViewGroup)
        realQuestionAdapter.setNewData(list?.paperList)
    }

    override fun showYears(list: List<ListYearVo.Year>?) {
        if(list != null) {
            // New years are appended after the sentinel. For example, a response with 2019 and
            // 2018 gives the entries -1, 2019, 2018.
            yearList.addAll(list)
            qbankChoiceYearAdapter.setYears(yearList)
        }
    }

    /**
     * No loading indicator is shown.
     */
    override fun showLoading() {
    }

    /**
     * 初始化 年份Pop
     */
    private fun initYearPopup() {
        yearLv = ListView(this)
        yearLv.setBackgroundColor(getResources().getColor(R.color.qbank_daynight_group2))
        yearLv.setAdapter(qbankChoiceYearAdapter)
        yearLv.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            if(yearList.get(position).a == -1){
                findViewById<TextView>(R.id.tv_choice_year).text = "全部"
                yearId = -1
            }else{
                findViewById<TextView>(R.id.tv_choice_year).text = yearList.get(position).a.toString()
                yearId = yearList.get(position).a
            }
            requestPaperList()
            yearSelectPop.dismiss()
        })
        yearSelectPop = PopupWindow(yearLv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        yearSelectPop.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.qbank_bg_filter))
        yearSelectPop.isFocusable = true
        yearSelectPop.isOutsideTouchable = true
        yearSelectPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                findViewById<View>(R.id.qbank_vv_shade).visibility = View.GONE
            }
        })
    }
}
