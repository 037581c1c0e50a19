package com.evdanix.video.view;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evdanix.video.R;
import com.evdanix.video.utils.PreferenceUtils;

/**
 * The share prompt over a paused video, a bar at the bottom. Showing it stores the time in
 * "lastShow"; "分享" stops further prompts (lastShow -1) and brings up the share icon (message
 * 1); either button resumes playback (message 3).
 */
public class ShareDialog implements View.OnClickListener {

    private final Activity activity;
    private final Handler handler;
    private final PopupWindow window;

    public ShareDialog(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        View content = LayoutInflater.from(activity).inflate(R.layout.video_share_dialog, null);
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.findViewById(R.id.btn_share_dialog_share).setOnClickListener(this);
        content.findViewById(R.id.btn_share_dialog_close).setOnClickListener(this);
    }

    public void init() {
        PreferenceUtils.putLong(activity, "lastShow", System.currentTimeMillis());
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }


    @Override
    public void onClick(View v) {
        window.dismiss();
        if (v.getId() == R.id.btn_share_dialog_share) {
            PreferenceUtils.putLong(activity, "lastShow", -1L);
            handler.sendEmptyMessage(1);
        }
        handler.sendEmptyMessage(3);
    }
}
