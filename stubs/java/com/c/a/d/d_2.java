// Stand-in for the xUtils 2 style ResponseInfo (obfuscated com.c.a.d.d_2), served by no registry:
// what a finished request hands to its callback (for a download: the file).
package com.c.a.d;

public final class d_2<T> {
    public final T result;

    public d_2(T result) {
        this.result = result;
    }
}
