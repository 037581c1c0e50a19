/*
 * Flattens the level groups into one row list, dropping the group headers, and shows each level's
 * name with its score or a locked label. setData rebuilds the flat list and setTestMode only
 * changes how rows are labelled; both refresh every row.
 */
package com.evdanix.qbankbase.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.XqListVo

/**
 * 关卡列表: one row per level with its best score. In 闯关 mode only the levels marked canDo are
 * open; in 练习 mode every level is.
 */
class XqAdapter(private var testMode: Boolean) : RecyclerView.Adapter<XqAdapter.XqHolder>() {

    /**
     * One flat list across all groups; the group names are not kept.
     */
    private val levels = ArrayList<XqListVo.AsBean>()

    fun setTestMode(testMode: Boolean) {
        this.testMode = testMode
        notifyDataSetChanged()
    }

    fun setData(data: MutableList<XqListVo.AsBeanX>) {
        levels.clear()
        // Each group's levels are appended in order, so positions run through the first group,
        // then the second.
        data.forEach { levels.addAll(it.list) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XqHolder {
        return XqHolder(LayoutInflater.from(parent.context).inflate(R.layout.qbank_item_xq, parent, false))
    }

    override fun getItemCount(): Int = levels.size

    override fun onBindViewHolder(holder: XqHolder, position: Int) {
        val level = levels[position]
        holder.name.text = level.name
        // Outside test mode every level shows its score, for example e = 80 prints 80分. In test
        // mode a level not marked canDo shows 未解锁 instead.
        holder.score.text = if (!testMode || level.isCanDo) "${level.e}分" else "未解锁"
    }

    class XqHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.qbank_tv_xq_name)
        val score: TextView = view.findViewById(R.id.qbank_tv_xq_score)
    }
}
