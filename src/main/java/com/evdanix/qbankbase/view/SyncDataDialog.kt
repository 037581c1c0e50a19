/*
 * Shows a loading animation in a dialog that the user cannot cancel; the animation runs only while
 * the dialog is shown.
 */
package com.evdanix.qbankbase.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.evdanix.qbankbase.R

/**
 * @function: 同步数据时显示加载动画的dialog
 */
class SyncDataDialog(context:Context) : Dialog(context) {

    private var context:Context? = null

    private lateinit var qbank_ic_loading:ImageView

    private lateinit var mAnim:AnimationDrawable

    init {
        initDialog(context)
    }

    private fun initDialog(context: Context) {
        this.context = context
        setContentView(R.layout.qbank_sync_data_dialog)
        qbank_ic_loading = this.findViewById<ImageView>(R.id.qbank_ic_loading)
        // The resource must inflate to an AnimationDrawable (an animation list), or this cast
        // throws.
        mAnim = this.context?.resources?.getDrawable(R.drawable.qbank_anim_sync_data_loading) as AnimationDrawable
        qbank_ic_loading.setImageDrawable(mAnim)
        // Back and outside touches are ignored, so only a call to dismiss closes it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

    }

    override fun show() {
        super.show()
        // Started after show and stopped in dismiss, so the frames run only while visible.
        mAnim.start();
    }

    override fun dismiss() {
        super.dismiss()
        mAnim.stop()
    }
}
