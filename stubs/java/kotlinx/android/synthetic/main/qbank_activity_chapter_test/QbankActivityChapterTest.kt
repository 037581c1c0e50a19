// Stands in for the kotlin-android-extensions (kotlinx.android.synthetic) properties of layout qbank_activity_chapter_test:
// each looks its view up with findViewById, as the plugin's generated code did.
package kotlinx.android.synthetic.main.qbank_activity_chapter_test

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbankbase.R

val Activity.bar_title: TextView get() = findViewById<TextView>(R.id.bar_title)
val Activity.qbank_rc_chapter_test: RecyclerView get() = findViewById<RecyclerView>(R.id.qbank_rc_chapter_test)
val Activity.action_bar_back: LinearLayout get() = findViewById<LinearLayout>(R.id.action_bar_back)
