/*
 * Receives the end of the background database copy on the main thread. A value opens the session
 * on the backup and starts the paper, collected-title and wrong-title upload chains, while an
 * error ends the sync as failed.
 */
package com.evdanix.callback;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class DatabaseCopyObserver implements Observer {
    final Context context;

    DatabaseCopyObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onNext(Object value) {
        this.onCopySuccess((String) value);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    public void onCopySuccess(String zipPath) {
        Log.e("database_copy", "success");
        // Must run first, because the upload methods read the static session it creates.
        QbankDataSync.INSTANCE.getDaoSession(this.context);
        QbankDataSync.INSTANCE.uploadUserPapers();
        QbankDataSync.INSTANCE.uploadTitleCollects();
        QbankDataSync.INSTANCE.uploadTitleWrongs();
    }

    @Override
    public void onError(Throwable e) {
        QbankDataSync.INSTANCE.finishWithFailure();
    }

    @Override
    public void onComplete() {
    }
}
