// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), served by no registry: what a
// finished request hands to its callback (for a download: the file).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
