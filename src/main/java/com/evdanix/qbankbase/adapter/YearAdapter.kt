/*
 * Lists selectable years, one text row each, reusing rows through a holder stored in the view tag.
 * setYears replaces the list and redraws, and until then the adapter is empty. An item whose a
 * equals -1 is shown with the fixed label 全部 instead of a number.
 */
package com.evdanix.qbankbase.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.ListYearVo

/**
 * 选择年份adapter
 *
 */
class YearAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Held by reference and null until setYears is first called.
     */
    private var years: ArrayList<ListYearVo.Year>? = null

    fun setYears(mData: ArrayList<ListYearVo.Year>) {
        years = mData
        notifyDataSetChanged()
    }


    override fun getCount(): Int {
        return if (years == null) 0 else years!!.size
    }

    override fun getItem(position: Int): Any? {
        return if (years == null) null else years!![position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are row positions, so an item's id changes whenever the list is reordered.
        return if (years == null) 0 else position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var holder: YearViewHolder
        val view: View
        if (convertView == null) {
            holder = YearViewHolder()
            view = View.inflate(context, R.layout.qbank_item_choice_year, null)
            holder.textView = view.findViewById<TextView>(R.id.qbank_tv_year)

            view.tag = holder
        } else {
            view = convertView
            // The tag holds the holder set at inflation, so findViewById is skipped for recycled
            // rows.
            holder = convertView.tag as YearViewHolder
        }
        // The row text comes from the item's a. The value -1 shows 全部, and any other value, such
        // as 2019, is shown as that number.
        val year = years?.get(position)?.a
        if (year == -1) {
            holder.textView?.text = "全部"
        } else {
            holder.textView?.text = year.toString()
        }
        return view
    }

    inner class YearViewHolder {
        var textView: TextView? = null
    }
}
