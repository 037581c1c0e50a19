/*
 * Handles the result of one collected-title upload request. Success passes the same rows and
 * hasMore to deleteUploadedTitleCollects, which deletes them and continues or ends the chain.
 */
package com.evdanix.callback;

import android.util.Log;

import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.olddataupload.callback.UploadCallback;

import java.util.List;

public final class TitleCollectUploadCallback extends UploadCallback<EmptyVo> {
    final List collects;
    final boolean hasMore;

    TitleCollectUploadCallback(List collects, boolean hasMore) {
        this.collects = collects;
        this.hasMore = hasMore;
    }

    @Override
    public void onNetworkFailure() {
        Log.e("QbankDataUpload", "上传TieleCollect数据失败，网络原因");
        // Only the ended flag is set; collectUploadDone stays false, so the run is reported as
        // failed once the other chains end.
        QbankDataSync.collectDeleteDone = true;
        QbankDataSync.INSTANCE.checkSyncComplete();
    }

    @Override
    public void onSuccess(EmptyVo body) {
        QbankDataSync.INSTANCE.deleteUploadedTitleCollects(this.collects, this.hasMore);
    }

    @Override
    public void onError(int code, String status, String msg) {
        QbankDataSync.collectDeleteDone = true;
        QbankDataSync.INSTANCE.checkSyncComplete();
        super.onError(code, status, msg);
    }
}
