/*
 * Fills each error-list row with the HTML from getB, the count from getD, a type label from
 * FilterUtils.getItemType, and an icon. The label and the icon both come from the type code getC.
 * The icon is picked by comparing getC against the FilterPopupManager.constants type values.
 * BaseQuickAdapter calls convert for each row, using the qbank_item_error_list layout set in the
 * constructor. A null item gets as far as reading the type code and then throws
 * NullPointerException.
 */
package com.evdanix.qbankbase.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.helper.FilterPopupManager;
import com.evdanix.qbankbase.helper.FilterUtils;

import java.util.Objects;

public final class ErrorListAdapter extends BaseQuickAdapter<ErrorListVo.ErrorListItem, BaseViewHolder> {
    public ErrorListAdapter() {
        super(R.layout.qbank_item_error_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ErrorListVo.ErrorListItem item) {
        if (helper != null) {
            // This reuses the collect list's content view id, so this row layout has to define
            // qbank_tv_collect_content as well.
            helper.setText(R.id.qbank_tv_collect_content, Html.fromHtml(item != null ? item.getB() : null));
        }
        if (helper != null) {
            helper.setText(R.id.qbank_tv_error_count, String.valueOf(item != null ? item.getD() : null));
        }
        if (helper != null) {
            Integer itemType;
            if (item != null) {
                itemType =item.getC();
            } else {
                itemType=null;
            }
            // The label and the icon both depend on the type code, so a missing code stops binding
            // here with a NullPointerException.
            if (itemType==null)
            {
                throw new NullPointerException();
            }
            helper.setText(R.id.qbank_tv_item_type, FilterUtils.getItemType(itemType));
        }
        // 按题目类型显示对应图标
        if (Objects.equals(item!=null? item.getC():null,FilterPopupManager.constants.getTypeTwelve())){
            // Objects.equals checks the code against each constant in turn, comparing by value
            // rather than by reference. The first match wins.
            if (helper != null) {
                helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_zhuanxiang_daynight);
            }
        }else if (Objects.equals(item!=null?item.getC():null,FilterPopupManager.constants.getTypeNine())){
            if (helper != null) {
                helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_kaodian_daynight);
            }
        }else if (Objects.equals(item!=null?item.getC():null,FilterPopupManager.constants.getTypeTwo())){
            if (helper != null) {
                helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_zhenti_daynight);
            }
        }else if (Objects.equals(item!=null?item.getC():null,FilterPopupManager.constants.getTypeOne())){
            if (helper != null) {
                helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_zhangjie_daynight);
            }
        }else if (Objects.equals(item!=null?item.getC():null,FilterPopupManager.constants.getTypeTen())){
            if (helper != null) {
                helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_shuayishua_daynight);
            }
        }else if (Objects.equals(item!=null?item.getC():null,FilterPopupManager.constants.getTypeThree())){
            if (helper != null) {
                helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_moni_daynight);
            }
        }else if (Objects.equals(item!=null?item.getC():null,FilterPopupManager.constants.getTypeHomework())){
            if (helper != null) {
                helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_homework_daynight);
            }
        }else {
            if (helper != null) {
                // A code that matches none of the listed constants falls back to the same icon
                // used for getTypeOne.
                helper.setImageResource(R.id.qbank_iv_item_type_icon, R.drawable.qbank_item_error_list_zhangjie_daynight);
            }
        }
    }
}
