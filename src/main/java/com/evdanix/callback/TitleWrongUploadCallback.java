/*
 * Handles the result of one wrong-title upload request; success hands the rows and hasMore to
 * deleteUploadedTitleWrongs for deletion and the next batch.
 */
package com.evdanix.callback;

import android.util.Log;

import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.olddataupload.callback.UploadCallback;

import java.util.List;

public final class TitleWrongUploadCallback extends UploadCallback<EmptyVo> {
    final List wrongs;
    final boolean hasMore;

    TitleWrongUploadCallback(List wrongs, boolean hasMore) {
        this.wrongs = wrongs;
        this.hasMore = hasMore;
    }

    @Override
    public void onNetworkFailure() {
        Log.e("QbankDataUpload", "上传TitleWrongs失败，网络原因");
        QbankDataSync.wrongDeleteDone = true;
        QbankDataSync.INSTANCE.checkSyncComplete();
    }

    @Override
    public void onSuccess(EmptyVo body) {
        QbankDataSync.INSTANCE.deleteUploadedTitleWrongs(this.wrongs, this.hasMore);
    }

    @Override
    public void onError(int code, String status, String msg) {
        // A server error, like a network failure, ends the chain without setting wrongUploadDone,
        // which makes the whole run fail.
        QbankDataSync.wrongDeleteDone = true;
        QbankDataSync.INSTANCE.checkSyncComplete();
        super.onError(code, status, msg);
    }
}
