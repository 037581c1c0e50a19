package com.evdanix.nps_sdk.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c.a.a_2;
import com.c.a.c.b_2;
import com.evdanix.nps_sdk.bean.NpsAdvertisement;
import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.db.DBNps;

import de.greenrobot.event.EventBus;

/**
 * The NPS alarm: marks the survey as due (resume) and tells the host screen by an NpsAdvertisement,
 * whose handler calls NpsManager.onHostResume.
 */
public class OneShotAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            a_2 db = DBNps.getDB(context);
            NpsBean npsBean = db.b(NpsBean.class);
            if (npsBean != null) {
                npsBean.setResume(true);
                db.a(npsBean, new String[0]);
                EventBus.getDefault().post(new NpsAdvertisement());
            }
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }
}
