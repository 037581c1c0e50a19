package com.evdanix.nps_sdk.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.nps_sdk.bean.NpsAdvertisement;
import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.db.DBNps;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

/**
 * The NPS alarm: marks the survey as due (resume) and tells the host screen by an NpsAdvertisement,
 * whose handler calls NpsManager.onHostResume.
 */
public class OneShotAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DbUtils db = DBNps.getDB(context);
            NpsBean npsBean = db.findFirst(NpsBean.class);
            if (npsBean != null) {
                npsBean.setResume(true);
                db.update(npsBean, new String[0]);
                EventBus.getDefault().post(new NpsAdvertisement());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
