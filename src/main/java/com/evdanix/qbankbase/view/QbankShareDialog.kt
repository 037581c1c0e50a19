/*
 * Shows a dialog asking the user to share the app, with the app name inserted into the prompt
 * text. The close icon only dismisses the dialog. The share button dismisses it, logs the
 * analytics event "qbank_force_share" and starts sharing through ShareHelper from the host
 * activity. A completed share sets "whether_share" in "qbank-setting" to true.
 */
package com.evdanix.qbankbase.view

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.evdanix.library.duia_utils.SharedPreferencesUtils
import com.evdanix.library.share.ShareListener
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.helper.ShareHelper
import com.trello.rxlifecycle2.LifecycleProvider
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * @function: 分享提示的dialog，分享成功后记录已分享
 */
class QbankShareDialog : DialogFragment() {

    lateinit var mView: View

    lateinit var qbank_iv_close: ImageView

    lateinit var qbank_tv_share: TextView

    lateinit var qbank_tv_share_text: TextView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removes the title bar and clears the window background so only the inflated layout is
        // visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A null inflater makes !! throw here, and mView stays unset.
        mView = inflater?.inflate(R.layout.qbank_dialog_share_real, container)!!
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView has set mView; wiring views earlier would touch the
        // uninitialized lateinit.
        initViews()
    }

    private fun initViews() {
        qbank_iv_close = mView.findViewById<ImageView>(R.id.qbank_iv_close)
        qbank_tv_share = mView.findViewById<TextView>(R.id.qbank_tv_share)
        qbank_tv_share_text = mView.findViewById<TextView>(R.id.qbank_tv_share_text)
        val appName = resources.getString(R.string.app_name)
        val shareText = resources.getString(R.string.qbank_share_real_text)
        // The string resource is expected to contain a format placeholder that takes the app name.
        qbank_tv_share_text.text = String.format(shareText, appName)
        qbank_iv_close.setOnClickListener {
            dismiss()
        }
        qbank_tv_share.setOnClickListener {
            dismiss()
            MobclickAgent.onEvent(activity, "qbank_force_share")
            // The host activity must implement LifecycleProvider, or this cast throws
            // ClassCastException.
            ShareHelper.getInstance().share(activity as LifecycleProvider<Any>,activity,object: ShareListener{
                override fun onShareCompleted(platform: Platform, status: Int, hashMap: HashMap<String, Any>) {
                    // The shared flag is set only on completion (the dialog is gone by then, so its view gives the context). Failure leaves it unchanged.
                    SharedPreferencesUtils.putBoolean(qbank_tv_share.context, "qbank-setting","whether_share",true)
                }
                // A failed share records nothing, so the flag keeps its previous value.
                override fun onShareFailed() {
                }
            })
        }
    }
}
