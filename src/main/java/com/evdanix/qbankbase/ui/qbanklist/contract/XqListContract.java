/*
 * Declares the single callback through which an XqListVo result reaches its view.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.XqListVo;
import com.evdanix.qbankbase.ui.base.BaseView;

public interface XqListContract {

    interface XqListView extends BaseView {
        void showXqList(XqListVo xqListVo);
    }
}
