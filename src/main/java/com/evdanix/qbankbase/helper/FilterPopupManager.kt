/*
 * Builds list-filter popups for the question bank and holds shared type constants. Both show
 * methods fill a ListView with a filter list from QbankUtils and pass the type of the tapped item
 * to the listener. They share one popupWindow field, which is built only when null and cleared on
 * dismiss. While a window exists, either method returns it as it is and only replaces the
 * listener. The caller gets the window back unshown and must display it.
 */
package com.evdanix.qbankbase.helper

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adapter.FilterAdapter
import com.evdanix.qbankbase.bean.QbankListFilterVo

/**
 * 问题描述：筛选弹出框管理类
 */
class FilterPopupManager
{
    var popupWindow: PopupWindow? = null
    // This is set on every show call before it is used, and the item click reads the field, so a
    // reused window reports to the latest listener.
    lateinit var onListFilterPopClick: FilterListener


    /**
     * 显示模块列表筛选弹出框
     */
    fun showListFilterPopup(context: Context, click: FilterListener): PopupWindow {
        onListFilterPopClick = click
        if (popupWindow == null) {
            val view: View = View.inflate(context, R.layout.qbank_pop_error_list_filter, null)
            val listView = view.findViewById<ListView>(R.id.lv_type)
            val adapter = FilterAdapter(context)
            val popupItems = QbankUtils.getListFilter(context)
            adapter.setFilterItems(popupItems)
            listView.adapter = adapter
            listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                val type = adapter.getItem(position) as QbankListFilterVo.FilterItem
                onListFilterPopClick.onFilterSelected(type.type)
            }
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // Clearing the field makes the next call inflate a new view and reload the
                    // filter items.
                    popupWindow = null
                }
            })
            popupWindow?.isTouchable = true
            popupWindow?.isFocusable = true
            // Because the window is focusable, outside-touchable and has a background, a tap
            // outside closes it, and that runs the dismiss listener.
            popupWindow?.setBackgroundDrawable(BitmapDrawable())
            popupWindow?.isOutsideTouchable = true
        }
        return popupWindow as PopupWindow
    }

    /**
     * 显示测试记录列表筛选弹出框
     */
    fun showRecordFilterPopup(context: Context, click: FilterListener): PopupWindow {
        onListFilterPopClick = click
        if (popupWindow == null) {
            val view: View = View.inflate(context, R.layout.qbank_pop_error_list_filter, null)
            val listView = view.findViewById<ListView>(R.id.lv_type)
            val adapter = FilterAdapter(context)
            // This differs from the list popup only in loading the test-record filter items.
            val popupItems = QbankUtils.getTestRecordListFilter(context)
            adapter.setFilterItems(popupItems)
            listView.adapter = adapter
            listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                val type = adapter.getItem(position) as QbankListFilterVo.FilterItem
                onListFilterPopClick.onFilterSelected(type.type)
            }
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    popupWindow = null
                }
            })
            popupWindow?.isTouchable = true
            popupWindow?.isFocusable = true
            popupWindow?.setBackgroundDrawable(BitmapDrawable())
            popupWindow?.isOutsideTouchable = true
        }
        return popupWindow as PopupWindow
    }

    companion object constants{
        val typeOne = 1
        val typeTwo = 2
        val typeThree = 3
        val typeFive = 5
        val typeEight = 8
        val typeNine = 9
        val typeTen = 10
        val typeTwelve = 12
        val typeMinusThree = -3
        /**
         * typeHomework is an alias of -3, not a separate value.
         */
        val typeHomework = typeMinusThree
        /**
         * Joins the listed types in order into "2,3,5,8,9,10,12"; typeOne and the negative type
         * are left out.
         */
        private val typeList = (typeTwo.toString() + "," + typeThree + ","
                + typeFive + "," + typeEight + "," + typeNine + "," + typeTen + "," + typeTwelve)
    }

}
