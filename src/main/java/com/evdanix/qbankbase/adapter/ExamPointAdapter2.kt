/*
 * Pages through second-level exam points, one page per point. Each page shows the point's name,
 * importance, correct percentage, at most four sub-points and an action button. The button's label
 * and target depend on the point's status: 100 opens the report screen, while other statuses open
 * the answer screen through startAnswerActivity. setPoints replaces the list, and because
 * getItemPosition returns POSITION_NONE, every page is rebuilt afterwards. Each page's inflated
 * view is added to the container and also returned as its own key, which isViewFromObject checks
 * by identity.
 */
package com.evdanix.qbankbase.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.ExamPointVo
import com.evdanix.qbankbase.helper.FilterPopupManager
import com.evdanix.qbankbase.helper.FilterUtils
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity

class ExamPointAdapter2(val context: Context) : PagerAdapter() {

    private var points: List<ExamPointVo> = emptyList()

    /**
     * This field and the view fields below are overwritten on every instantiateItem call. They
     * therefore point at the page created last, not necessarily the page on screen.
     */
    lateinit var nameTextView: TextView

    lateinit var importantTextView: TextView

    lateinit var actionTextView: TextView

    lateinit var levelThreeList: RecyclerView
    lateinit var rightPartTextView: TextView

    fun setPoints(list: List<ExamPointVo>) {
        this.points = list
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {

        return view === `object`
    }

    override fun getCount(): Int {

        return points.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val vo = points[position]
        val view = View.inflate(context, R.layout.qbank_item_lev2_exam_point, null)
        view.tag = position
        nameTextView = view.findViewById<TextView>(R.id.tv_lv2_name)
        importantTextView = view.findViewById<TextView>(R.id.qbank_tv_importent)
        actionTextView = view.findViewById<TextView>(R.id.qbank_tv_test)
        levelThreeList = view.findViewById<RecyclerView>(R.id.qbank_rc_lev3)
        rightPartTextView = view.findViewById<TextView>(R.id.qbank_tv_right_part)

        levelThreeList.layoutManager = LinearLayoutManager(context)
        val levelThreeAdapter = ExamPointLev3Adapter()
        val subPoints = vo.subPoints
        // A list of more than three sub-points is cut to its first four (indexes 0 to 3). A list
        // of three or fewer, or null, is passed through unchanged.
        if (subPoints != null && subPoints.size > 3) {
            levelThreeAdapter.setNewData(subPoints.subList(0, 4))
        } else {
            levelThreeAdapter.setNewData(subPoints)
        }

        levelThreeList.adapter = levelThreeAdapter

        nameTextView.text = vo.name
        importantTextView.text = FilterUtils.formatImportance(vo.importance)
        // The value gets a percent sign appended, so 85 is shown as "85%".
        rightPartTextView.text = vo.rightPart + "%"
        if (vo.status == 100) {
            actionTextView.text = "查看报告"
        } else if (vo.status == 2) {
            actionTextView.text = "继续练习"
        } else if (vo.status == 0) {
            actionTextView.text = "开始练习"
        } else if (vo.status == 4) {
            actionTextView.text = "继续练习"
        } else {
            actionTextView.text = "未知状态"
        }

        // The lambda captures this page's vo, so a click acts on the point shown on the same page,
        // even after the view fields have been reassigned.
        actionTextView.setOnClickListener {
            if (vo.status == 100) {
                val intent = Intent(context, QbankAnswerReportActivity::class.java)
                intent.putExtra("QBANK_USERPAPERNUMBER", vo.userPaperNumber.toString())
                intent.putExtra("QBANK_PAPERTYPE", FilterPopupManager.typeNine)
                intent.putExtra("QBANK_MOKAOUNIQUE", 0)
                intent.putExtra("QBANK_PAPER_SOURCE", 2)
                context.startActivity(intent)
            } else {
                startAnswerActivity(vo)
            }
        }
        container?.addView(view)
        return view
    }


    /**
     * 开启考点练习
     *
     * @param vo 考点数据
     */
    private fun startAnswerActivity(vo: ExamPointVo) {
        val intent = Intent(context, QbankAnswerActivity::class.java)
        intent.putExtra("QBANK_PAPER_SOURCE", 2)

        // Statuses 2 and 4 resume a paper by its user paper number, and status 0 starts from the
        // point id. Any other status adds no primary key.
        if (vo.status == 2) {
            intent.putExtra("QBANK_PRIMARY_KEY", vo.userPaperNumber.toString())
        } else if (vo.status == 0) {
            intent.putExtra("QBANK_PRIMARY_KEY", vo.id.toString())
        } else if (vo.status == 4) {
            intent.putExtra("QBANK_PRIMARY_KEY", vo.userPaperNumber.toString())
        }
        context.startActivity(intent)

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container?.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {

        // Makes ViewPager destroy and recreate all pages on notifyDataSetChanged, so new data from
        // setPoints also reaches pages that already exist.
        return PagerAdapter.POSITION_NONE
    }

}
