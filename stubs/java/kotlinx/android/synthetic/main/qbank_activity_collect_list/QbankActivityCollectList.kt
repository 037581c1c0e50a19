// Stands in for the kotlin-android-extensions (kotlinx.android.synthetic) properties of layout qbank_activity_collect_list:
// each looks its view up with findViewById, as the plugin's generated code did.
package kotlinx.android.synthetic.main.qbank_activity_collect_list

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.qbankbase.R

val Activity.rl_right: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_right)
val Activity.bar_title: TextView get() = findViewById<TextView>(R.id.bar_title)
val Activity.iv_bar_right: ImageView get() = findViewById<ImageView>(R.id.iv_bar_right)
val Activity.qbank_rc_collect_list: RecyclerView get() = findViewById<RecyclerView>(R.id.qbank_rc_collect_list)
val Activity.action_bar_back: LinearLayout get() = findViewById<LinearLayout>(R.id.action_bar_back)
