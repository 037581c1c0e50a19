/*
 * Callback that BaseActivity.onCreate calls with the saved Bundle, which may be null.
 */
package com.telletec.app.base;

import android.os.Bundle;

public interface StateRestorer {
    void restoreState(Bundle savedInstanceState);
}
