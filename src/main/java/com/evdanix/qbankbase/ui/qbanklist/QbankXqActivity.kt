/*
 * Shows a list of items that can be switched between practice ("练习") and test ("闯关") mode.
 * onCreate builds the presenter and reads the saved mode before initViews. initViews requests the
 * data and applies the mode to the icon, the label and the adapter. The presenter delivers results
 * back through showXqList, which marks items as doable before handing them to the adapter.
 * Clicking ll_advance flips the mode and stores it under "qbank-setting"/"qbank_xq_test_modle", so
 * the next launch opens in the last chosen mode.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.library.duia_utils.SharedPreferencesUtils
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.XqAdapter
import com.evdanix.qbankbase.bean.XqListVo
import com.evdanix.qbankbase.session.UserSession
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.contract.XqListContract
import com.evdanix.qbankbase.ui.qbanklist.presenter.XqListPresenter

/**
 * @function: 列表页，可在练习和闯关模式之间切换
 */
class QbankXqActivity : QbankBaseActivity(), XqListContract.XqListView {

    lateinit var rv_xq:RecyclerView

    lateinit var xqAdapter:XqAdapter

    lateinit var presenter:XqListPresenter

    lateinit var iv_state_icon:ImageView

    lateinit var tv_state_text:TextView

    lateinit var ll_advance:LinearLayout

    private var testMode:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_xq)
        presenter = XqListPresenter(this)
        // Read before initViews because initViews applies this value; if the key was never
        // written, the default false starts in practice mode.
        testMode = SharedPreferencesUtils.getBoolean(this,"qbank-setting","qbank_xq_test_modle",false)
        initViews()
        bindListeners()
    }

    private fun initViews() {
        iv_state_icon = findViewById<ImageView>(R.id.iv_state_icon)
        tv_state_text = findViewById<TextView>(R.id.tv_state_text)
        ll_advance = findViewById<LinearLayout>(R.id.ll_advance)
        rv_xq = findViewById<RecyclerView>(R.id.rv_xq)
        rv_xq.setLayoutManager(LinearLayoutManager(this))
        // Whatever the constructor flag does, setTestMode below then applies the stored mode to
        // this adapter.
        xqAdapter = XqAdapter(false)
        rv_xq.setAdapter(xqAdapter)
        // Only issues the request; the list reaches the adapter later through showXqList.
        loadData()
        if(testMode){
            iv_state_icon.setImageResource(R.drawable.qbank_ktxq_cg_cg)
            tv_state_text.text = "闯关"
            xqAdapter.setTestMode(true)
        }else{
            iv_state_icon.setImageResource(R.drawable.qbank_ktxq_cg_lx)
            tv_state_text.text = "练习"
            xqAdapter.setTestMode(false)
        }
    }

    private fun bindListeners() {
        // Each click inverts testMode, updates icon and label, persists the new value, then tells
        // the adapter, keeping the UI, the preference and the adapter in step.
        ll_advance.setOnClickListener {
            if(testMode){
                testMode = false
                iv_state_icon.setImageResource(R.drawable.qbank_ktxq_cg_lx)
                tv_state_text.text = "练习"
                SharedPreferencesUtils.putBoolean(this, "qbank-setting", "qbank_xq_test_modle",testMode)
                xqAdapter.setTestMode(false)
            }else{
                testMode = true
                iv_state_icon.setImageResource(R.drawable.qbank_ktxq_cg_cg)
                tv_state_text.text = "闯关"
                SharedPreferencesUtils.putBoolean(this, "qbank-setting", "qbank_xq_test_modle",testMode)
                xqAdapter.setTestMode(true)
            }
        }
    }

    /**
     * Request keys "a" and "b" come from the current version info; "c" is always 2.
     */
    fun loadData() {
        val params = hashMapOf<String,Any>()
        params.put("a", UserSession.getVersionInfo().skuCode)
        params.put("b", UserSession.getVersionInfo().subjectCode)
        params.put("c",2)
        presenter.xqList(this,params)
    }

    /**
     * Presenter callback; a null vo still reaches the adapter, as an empty list.
     */
    override fun showXqList(vo: XqListVo?) {
        xqAdapter.setData(markCanDo(vo))
    }

    // 依次标记为可做，直到遇到第一个 e 不大于 70 的项（该项本身也标记为可做）
    private fun markCanDo(vo: XqListVo?):MutableList<XqListVo.AsBeanX> {
        // A null vo or a null vo.list gives an empty list.
        var voList = vo?.list ?: ArrayList()
        // Example: groups [[90, 80], [65, 50]] mark 90, 80 and 65 as doable, then stop; 50 keeps
        // whatever flag it already had. If no e is 70 or less, every bean is marked.
        for(i in voList.indices){
            val beanList = voList[i].list
            for(j in beanList.indices){
                val bean = beanList[j]
                bean.setCanDo(true)
                // The test is inclusive, so an e of exactly 70 ends the marking after that bean.
                if(bean.e <= 70){
                    return voList
                }
            }
        }
        return voList
    }
}
