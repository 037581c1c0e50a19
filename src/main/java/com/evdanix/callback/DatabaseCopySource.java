/*
 * When subscribed, copies the database file, then emits one string and completes. The string only
 * signals that the copy returned, and an exception from the copy reaches the observer's onError
 * instead.
 */
package com.evdanix.callback;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class DatabaseCopySource<T> implements ObservableOnSubscribe<String> {
    final Context context;

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        QbankDataSync.INSTANCE.backupDatabase(this.context);
        emitter.onNext("sccess");
        emitter.onComplete();
    }

    DatabaseCopySource(Context context) {
        this.context = context;
    }
}
