/*
 * Lists filter choices for a popup, with one text row per item showing its name. setFilterItems
 * replaces the list and asks the view to redraw. Before that call the count is zero and getItem
 * returns null. Rows are reused through a holder kept in each view's tag, which avoids inflating
 * and looking up the TextView again.
 */
package com.evdanix.qbankbase.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.QbankListFilterVo

/**
 * 筛选条目适配器
 */

class FilterAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Held by reference and null until setFilterItems is first called.
     */
    private var filterItems: ArrayList<QbankListFilterVo.FilterItem>? = null

    fun setFilterItems(mData: ArrayList<QbankListFilterVo.FilterItem>) {
        filterItems = mData
        notifyDataSetChanged()
    }


    override fun getCount(): Int {
        return if (filterItems == null) 0 else filterItems!!.size
    }

    override fun getItem(position: Int): Any? {
        return if (filterItems == null) null else filterItems!![position]
    }

    /**
     * The id is simply the row position, so an item's id changes whenever the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return if (filterItems == null) 0 else position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: FilterViewHolder
        val view: View
        if (convertView == null) {
            holder = FilterViewHolder()
            view = View.inflate(context, R.layout.qbank_item_list_filter_pop, null)
            holder.textView = view.findViewById<TextView>(R.id.qbank_tv_filter_name)

            view.tag = holder
        } else {
            view = convertView
            // The holder was stored in the tag at inflation, so the cast matches any row this
            // adapter created.
            holder = convertView.tag as FilterViewHolder
        }
        holder.textView?.text = filterItems?.get(position)?.name
        return view
    }

    inner class FilterViewHolder {
        var textView: TextView? = null
    }


}
