/*
 * Stores disposables in a map by key under a synchronized add. A second add with the same key
 * replaces the first entry without disposing it.
 */
package com.evdanix.video.download.b;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the latest running request under each key.
 */
public class RxDisposableManager {

    private static final RxDisposableManager INSTANCE = new RxDisposableManager();
    private final Map<String, Disposable> disposables = new HashMap<>();

    public static RxDisposableManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String key, Disposable disposable) {
        disposables.put(key, disposable);
    }
}
