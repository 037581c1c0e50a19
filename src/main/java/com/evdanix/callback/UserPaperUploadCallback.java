/*
 * Handles the result of one paper upload request. It keeps the papers, answers and answer items
 * that were sent, so that success can delete exactly those rows and then fetch the next batch or
 * end the chain.
 */
package com.evdanix.callback;

import android.util.Log;

import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.olddataupload.callback.UploadCallback;

import java.util.List;

public final class UserPaperUploadCallback extends UploadCallback<EmptyVo> {
    final List userPapers;
    final List answers;
    final List answerItems;
    final boolean hasMore;

    UserPaperUploadCallback(List userPapers, List answers, List answerItems, boolean hasMore) {
        this.userPapers = userPapers;
        this.answers = answers;
        this.answerItems = answerItems;
        this.hasMore = hasMore;
    }

    @Override
    public void onNetworkFailure() {
        Log.e("QbankDataUpload", "上传userpapers失败网络异常");
        // Marking only the ended flag leaves paperUploadDone false, so checkSyncComplete reports
        // failure once all chains end.
        QbankDataSync.paperDeleteDone = true;
        QbankDataSync.INSTANCE.checkSyncComplete();
    }

    @Override
    public void onSuccess(EmptyVo body) {
        QbankDataSync.INSTANCE.deleteUploadedPapers(this.userPapers, this.answers, this.answerItems, this.hasMore);
    }

    @Override
    public void onError(int code, String status, String msg) {
        QbankDataSync.paperDeleteDone = true;
        QbankDataSync.INSTANCE.checkSyncComplete();
        super.onError(code, status, msg);
    }
}
