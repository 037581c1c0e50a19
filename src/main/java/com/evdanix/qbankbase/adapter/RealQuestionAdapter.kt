/*
 * Binds each exam paper to a list row whose button label and tap target depend on the paper's
 * state string, and covers the row with a shade until the user has shared. convert reads the
 * shared-preference flag on every bind, so the shade goes away on the next bind after a direct
 * share saves the flag as true. A button tap opens either the report screen or, through
 * openAnswerPage, the answer screen, and both carry a source code chosen from paperType. A tap on
 * the shade goes to showRealShare, which shows a dialog through the held FragmentManager or starts
 * a share through ShareHelper.
 */
package com.evdanix.qbankbase.adapter

import android.app.Activity
import android.app.FragmentManager
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.common.app.AppConfig
import com.evdanix.library.duia_utils.SharedPreferencesUtils as SpUtils
import com.evdanix.library.share.ShareListener
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.helper.FilterPopupManager
import com.evdanix.qbankbase.helper.QbankUtils
import com.evdanix.qbankbase.helper.ShareHelper
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity
import com.evdanix.qbankbase.ui.answer.QbankAnswerReportActivity
import com.evdanix.qbankbase.view.QbankShareDialog
import com.trello.rxlifecycle2.LifecycleProvider
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * paperType picks the source extra for both screens; activity is cast to LifecycleProvider for a
 * direct share, so it must implement that interface.
 */
class RealQuestionAdapter (private val activity: Activity, private var paperType: Int, private var fragmentManager: FragmentManager) : BaseQuickAdapter<PaperList.PaperListItem, BaseViewHolder>(R.layout.qbank_item_real_questions){
    override fun convert(helper: BaseViewHolder?, item: PaperList.PaperListItem?) {
        var shareStatus = SpUtils.getBoolean(mContext, "qbank-setting", "whether_share", false)
        val vShade = helper?.getView<View>(R.id.qbank_v_shade)
        // The shade shows only when the user has not shared and the app config turns it on;
        // otherwise it is removed from the layout.
        if (!shareStatus && AppConfig.showShade) {
            vShade?.visibility = View.VISIBLE
        } else {
            vShade?.visibility = View.GONE
        }
        vShade?.setOnClickListener { showRealShare() }
        helper?.setText(R.id.qbank_tv_test_paper_name, item?.paperName)
        helper?.setText(R.id.qbank_tv_grade, QbankUtils.getGradeName(item?.paramC))
        // The centre layout and item.pagerState are both asserted non-null, so a row bound with a
        // null item or null state throws.
        val centerContent = helper?.getView<RelativeLayout>(R.id.rl_center_cntent)!!
        // Only a finished paper (state 100) shows the centre content; states 2 and 4 get the same
        // label, and any other state gets the unknown label but still opens the answer page on
        // tap.
        if(item?.pagerState!!.equals(100.toString())){
            helper?.setText(R.id.qbank_tv_begin_btn,"查看报告")
            centerContent.visibility = View.VISIBLE
        }else if (item.pagerState.equals(2.toString())){
            helper?.setText(R.id.qbank_tv_begin_btn,"继续考试")
            centerContent.visibility = View.INVISIBLE
        }else if (item.pagerState.equals(0.toString())) {
            helper?.setText(R.id.qbank_tv_begin_btn,"开始考试")
            centerContent.visibility = View.INVISIBLE
        }else if (item.pagerState.equals(4.toString())){
            helper?.setText(R.id.qbank_tv_begin_btn,"继续考试")
            centerContent.visibility = View.INVISIBLE
        }else {

            helper?.setText(R.id.qbank_tv_begin_btn,"未知状态")
            centerContent.visibility = View.INVISIBLE
        }
        var textView = helper?.getView<TextView>(R.id.qbank_tv_begin_btn)
        if(textView!=null){
            textView.setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View?) {
                    if(item.pagerState.equals(100.toString())){
                        //跳转报告页
                        val intent = Intent(mContext, QbankAnswerReportActivity:: class.java)
                        intent.putExtra("QBANK_USERPAPERNUMBER", item.paperDoId)
                        intent.putExtra("QBANK_PAPERTYPE", paperType)
                        intent.putExtra("QBANK_MOKAOUNIQUE", 0)
                        // The source is 4 for typeThree papers (paperType 3) and 11 for every
                        // other type; openAnswerPage uses the same rule.
                        if (paperType == FilterPopupManager.constants.typeThree) {
                            intent.putExtra("QBANK_PAPER_SOURCE", 4)
                        }  else {
                            intent.putExtra("QBANK_PAPER_SOURCE", 11)
                        }
                        mContext.startActivity(intent)
                    }else{
                        openAnswerPage(item)
                    }
                }

            })
        }
    }
    private fun showRealShare() {
        // 分享布局能加载时弹出分享对话框，否则直接调起分享
        try {
            // Inflating the share layout is the test: if it succeeds the dialog is shown, and any
            // exception falls through to a direct share.
            val share = LayoutInflater.from(mContext).inflate(R.layout.qbank_dialog_share_real, RelativeLayout(mContext), false)
            showShareDialog()
        } catch (e: Exception) {
            MobclickAgent.onEvent(mContext, "qbank_force_share")

            val shareHelper = ShareHelper.getInstance()
            val provider = activity as LifecycleProvider<Any>
            shareHelper.shareWithListener(provider, activity, object : ShareListener {
                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    // Saving this flag is what hides the shade on later binds; a cancel leaves it
                    // false.
                    SpUtils.putBoolean(mContext, "qbank-setting", "whether_share", true)
                }

                override fun onCancel() {
                }
            })
        }

    }
    private fun openAnswerPage(item: PaperList.PaperListItem){
        val intent = Intent(mContext, QbankAnswerActivity:: class.java)
        if (paperType == FilterPopupManager.constants.typeThree) {
            intent.putExtra("QBANK_PAPER_SOURCE", 4)
        }  else {
            intent.putExtra("QBANK_PAPER_SOURCE", 11)
        }
        // States 2 and 4 resume by paperDoId and state 0 starts by paperNumber; any other state
        // opens the screen with no primary key.
        if (item.pagerState==2.toString()){
            intent.putExtra("QBANK_PRIMARY_KEY",item.paperDoId)
        }else if (item.pagerState==0.toString()){
            intent.putExtra("QBANK_PRIMARY_KEY",item.paperNumber)
        }else if(item.pagerState==4.toString()){
            intent.putExtra("QBANK_PRIMARY_KEY",item.paperDoId)
        }
        mContext.startActivity(intent)
    }
fun showShareDialog(){
    var mQbankShareDialog : QbankShareDialog? = null
    var fragmentTransaction = fragmentManager.beginTransaction()
    var fragment = fragmentManager .findFragmentByTag("share_real_dialog")
    // Any earlier dialog with the same tag is removed in the same transaction, so repeated taps
    // leave only one dialog.
    fragment?.let { fragmentTransaction.remove(it) }
    mQbankShareDialog=QbankShareDialog()
    mQbankShareDialog.show(fragmentTransaction, "share_real_dialog")
}
}
