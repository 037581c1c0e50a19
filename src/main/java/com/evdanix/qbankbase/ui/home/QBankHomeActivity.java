/*
 * Builds the home screen: the title bar shows the current subject name from the session, the back
 * button finishes the activity, and the page fragment goes into qbank_home_content_fl.
 */
package com.evdanix.qbankbase.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.session.UserSession;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

/** The question bank's own home: a title bar with the subject and QBankHomePageFragment. */
public class QBankHomeActivity extends QbankBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qbank_home);
        ((TextView) findViewById(R.id.bar_title)).setText(UserSession.getVersionInfo().getSubjectName());
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on a fresh start: after recreation the fragment manager restores the existing page,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.qbank_home_content_fl, new QBankHomePageFragment()).commit();
        }
    }
}
