/*
 * Shows a list of cities as one text row per entry, reusing the year-choice row layout. setCities
 * swaps in a whole new list and triggers a redraw. Until setCities is called, the adapter reports
 * zero rows. getView reuses rows through a holder kept in each view's tag, so only newly inflated
 * rows pay for the findViewById lookup.
 */
package com.evdanix.qbankbase.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.CityList

class CityAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Null until setCities runs; the list is held by reference.
     */
    private var cities: ArrayList<CityList.City>? = null

    fun setCities(mData: ArrayList<CityList.City>) {
        cities = mData
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if (cities == null) 0 else cities!!.size
    }

    override fun getItem(position: Int): Any? {
        return if (cities == null) null else cities!![position]
    }

    override fun getItemId(position: Int): Long {
        return if (cities == null) 0 else position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        var holder: CityViewHolder
        if (convertView == null) {
            holder = CityViewHolder()
            view = View.inflate(context, R.layout.qbank_item_choice_year, null)
            holder.textView = view.findViewById<TextView>(R.id.qbank_tv_year)

            view.tag = holder
        } else {
            view = convertView
            // The tag was set to the holder when this row was inflated, so a recycled row skips
            // findViewById.
            holder = convertView.tag as CityViewHolder
        }
        holder.textView?.text = cities?.get(position)?.name.toString()
        return view
    }

    inner class CityViewHolder {
        var textView: TextView? = null
    }
}
