// Stand-in for the xUtils 2 style RequestCallBack (obfuscated com.c.a.d.a.d_2), served by no
// registry: the callbacks of a request, all called on the main thread.
package com.c.a.d.a;

public abstract class d_2<T> {
    private Object userTag;

    /** setUserTag */
    public void a(Object userTag) {
        this.userTag = userTag;
    }

    /** onStart */
    public void a() {
    }

    /** onCancelled */
    public void b() {
    }

    /** onLoading: total bytes (-1 when unknown), bytes so far. */
    public void a(long total, long current, boolean isUploading) {
    }

    /** onSuccess */
    public abstract void a(com.c.a.d.d_2<T> responseInfo);

    /** onFailure */
    public abstract void a(com.c.a.c.c_2 error, String msg);
}
