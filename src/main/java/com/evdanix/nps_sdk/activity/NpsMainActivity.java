/*
 * Shows a rating dialog and, once a score is submitted, swaps in a follow-up panel and closes when
 * the user picks an option. The score field starts at 7 and is updated by the seek bar listener.
 * Submit hands the score to NpsManager.saveScore for upload, then showNextStep picks the panel:
 * feedback below 7, share at 7 and above. If the stored NpsBean is already marked 1 or -1, the
 * dialog opens straight on the panel for the stored score. Non-empty remote config strings replace
 * the layout's default texts.
 */
package com.evdanix.nps_sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.nps_sdk.R;
import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.db.DBNps;
import com.evdanix.nps_sdk.manager.NpsManager;
import com.evdanix.nps_sdk.view.NpsDialog;
import com.evdanix.onlineconfig.update.OnlineConfig;
import com.lidroid.xutils.exception.DbException;

public class NpsMainActivity extends Activity{
	private SeekBar seekBar;
	private LinearLayout scoreLayout,layout06,positionLayout,layout7;
	private Button submitButton;
	private TextView shareText,shareText2,feedbackText,yesText,noWayText,shareYesText,shareCancelText,titleText;
	private NpsDialog dialog;
	/**
	 * Current score (progress / 10), read by showNextStep after submit; it starts at 7 to match
	 * the initial progress of 70.
	 */
	private int score;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_dialog);
		initDialog();
	}

	/**
	 * Binds every view from the dialog's content view, routes all clicks to the one shared
	 * listener, and picks the visible panel before the single show() at the end.
	 */
	public void initDialog() {
		dialog = new NpsDialog(this, R.layout.dialog_nps);
		scoreLayout = (LinearLayout) dialog.contentView.findViewById(R.id.linear_score_nps);
		layout06 = (LinearLayout) dialog.contentView.findViewById(R.id.linear_nps06);
		positionLayout= (LinearLayout) dialog.contentView.findViewById(R.id.npd_position_number);
		layout7 = (LinearLayout) dialog.contentView.findViewById(R.id.linear_nps7);
		seekBar= (SeekBar) dialog.contentView.findViewById(R.id.seekbar_nps);
		submitButton= (Button) dialog.contentView.findViewById(R.id.btn_comfrit_nps);
		yesText= (TextView) dialog.contentView.findViewById(R.id.text_nps_yes);
		titleText= (TextView) dialog.contentView.findViewById(R.id.text_nps_dialogtitle);
		noWayText= (TextView) dialog.contentView.findViewById(R.id.text_npsnoway);
		shareYesText= (TextView) dialog.contentView.findViewById(R.id.text_nps_share_yes);
		feedbackText= (TextView) dialog.contentView.findViewById(R.id.text_nps_dialogfeedback);
		shareText= (TextView) dialog.contentView.findViewById(R.id.text_nps_dialogshare);
		shareText2= (TextView) dialog.contentView.findViewById(R.id.text_nps_dialogshare2);
		shareCancelText= (TextView) dialog.contentView.findViewById(R.id.text_nps_share_cancel);
		scoreLayout.setOnClickListener(clickListener);
		layout06.setOnClickListener(clickListener);
		layout7.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		yesText.setOnClickListener(clickListener);
		noWayText.setOnClickListener(clickListener);
		shareYesText.setOnClickListener(clickListener);
		shareCancelText.setOnClickListener(clickListener);
		// Both are off, so the dialog closes only through the panel options, and each of those
		// also finishes the activity.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		layout06.setVisibility(View.GONE);
		layout7.setVisibility(View.GONE);
		scoreLayout.setVisibility(View.VISIBLE);
		// Each config value replaces the layout text only when it is non-null and non-empty;
		// otherwise the layout default stays.
		String contentString = OnlineConfig.getInstance().getConfigValue(this, "nps_commitContent");
		if(contentString!=null&&contentString.length()>0){
			titleText.setText(contentString);
		}

		String contentString1 = OnlineConfig.getInstance().getConfigValue(this, "nps_adviceContent");
		if(contentString1!=null&&contentString1.length()>0){
			feedbackText.setText(contentString1);
		}

		String contentString2 = OnlineConfig.getInstance().getConfigValue(this, "nps_shareContent");
		if(contentString2!=null&&contentString2.length()>0){
			shareText.setText(contentString2);
		}

		String contentString3 = OnlineConfig.getInstance().getConfigValue(this, "nps_shareContent2");
		if(contentString3!=null&&contentString3.length()>0){
			shareText2.setText(contentString3);
		}

		// Progress 70 and score 7 must agree (70 / 10 = 7), so the green drawables and the
		// highlighted label index 7 match the starting score.
		seekBar.setProgress(70);
		score=7;
		seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.npsseekbarpb));
		seekBar.setThumb(getResources().getDrawable(R.drawable.tybnps));
			// Each child of positionLayout is cast to TextView and treated as the label for the
			// score equal to its index.
			for(int i=0;i<positionLayout.getChildCount();i++){
				TextView textView=(TextView) positionLayout.getChildAt(i);
				if(i==7){
					textView.setTextColor(getResources().getColor(R.color.color3nps));
				}else{
					textView.setTextColor(getResources().getColor(R.color.color6nps));
				}
			}
		/**
		 * seekbar滑动监听事件
         */
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Integer division maps progress to a score: 65 gives 6, 79 gives 7 and 0 gives 0.
			// Scores 7 and up use the normal drawables; 0 to 6 use the "_red" progress drawable.
			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

				// Holds the same value as score: progress 42 gives 4, so child 4 is highlighted.
				int positionIndex=-1;
				score=progress/10;

				if(progress/10>6){
					seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.npsseekbarpb));
					seekBar.setThumb(getResources().getDrawable(R.drawable.tybnps));
				}else{

					seekBar.setThumb(getResources().getDrawable(R.drawable.tydnps));
					seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.npsseekbarpb_red));
				}
				positionIndex=progress/10;
					// Every label is recoloured on each change, so only one label stays
					// highlighted at a time.
					for(int i=0;i<positionLayout.getChildCount();i++){
					TextView textView=(TextView) positionLayout.getChildAt(i);
					if(i==positionIndex){
						textView.setTextColor(getResources().getColor(R.color.color3nps));
					}else{
						textView.setTextColor(getResources().getColor(R.color.color6nps));
					}
				}
			}
		});

		// A stored record marked 1 (uploaded) or -1 (saved, upload pending) skips the score panel:
		// a stored score of 5 shows layout06, and 9 shows layout7.
		try {
			NpsBean npsBean=DBNps.getDB(this).findFirst(NpsBean.class);
			if(npsBean!=null&&(npsBean.getVersionSymbol()==1||npsBean.getVersionSymbol()==-1)){
				scoreLayout.setVisibility(View.GONE);
				if(npsBean.getScore()<7){
					layout06.setVisibility(View.VISIBLE);
					layout7.setVisibility(View.GONE);
				}else{
					layout06.setVisibility(View.GONE);
					layout7.setVisibility(View.VISIBLE);
				}
			}
		} catch (DbException e) {
			// On a database error the score panel set above stays visible.
			e.printStackTrace();
		}

		dialog.show();
	}

	/**
	 * Dispatches by view id. Submit works only with a network; without one a toast appears and the
	 * dialog stays open on the score panel.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btn_comfrit_nps){
				if(NpsManager.isNetworkAvailable(getApplicationContext())){

					// Passing true marks the record -1 and starts the upload; showNextStep then
					// works from the local score, not from the server reply.
					NpsManager.getInstance().saveScore(NpsMainActivity.this,score,true);
					showNextStep();
				}else{
					Toast.makeText(getApplicationContext(),getString(R.string.nps_no_net), Toast.LENGTH_SHORT).show();
				}
			}else if(v.getId()==R.id.text_nps_yes){
				// The host app can listen for this broadcast, whose action is built from the
				// package name.
				NpsManager.getInstance().sendCastBroadcast(NpsMainActivity.this,"nps_feedback");
				dialog.dismiss();
				NpsMainActivity.this.finish();
			}else if(v.getId()==R.id.text_npsnoway){
				dialog.dismiss();
				NpsMainActivity.this.finish();
			}else if(v.getId()==R.id.text_nps_share_yes){
				NpsManager.getInstance().sendCastBroadcast(NpsMainActivity.this,"nps_share");
				dialog.dismiss();
				NpsMainActivity.this.finish();
			}else if(v.getId()==R.id.text_nps_share_cancel){
				dialog.dismiss();
				NpsMainActivity.this.finish();
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still on screen when the activity goes away; any exception from
		// dismiss is caught and printed.
		if(dialog!=null&&dialog.isShowing()){
			try{
				dialog.dismiss();
			}catch (Exception e){
				e.printStackTrace();
			}


		}
	}

	/**
	 * 提交分数后处理
     */
	void showNextStep(){
		// Below 7 always shows the feedback panel. At 7 and above, a version code of 1 or less
		// (also the fallback when package info is missing) closes the dialog and finishes;
		// otherwise the share panel is shown. The 7 and above-7 branches run the same steps.
		if(score<7){
			layout06.setVisibility(View.VISIBLE);
			layout7.setVisibility(View.GONE);
			scoreLayout.setVisibility(View.GONE);
			dialog.show();
		}else if(score==7){
			if(NpsManager.getVersionCode(this)<=1){
				dialog.dismiss();
				NpsMainActivity.this.finish();
			}else{
				layout06.setVisibility(View.GONE);
				layout7.setVisibility(View.VISIBLE);
				scoreLayout.setVisibility(View.GONE);
				dialog.show();
			}

		}else if(score>7){
			if(NpsManager.getVersionCode(this)<=1){
				dialog.dismiss();
				NpsMainActivity.this.finish();
			}else{
				layout06.setVisibility(View.GONE);
				layout7.setVisibility(View.VISIBLE);
				scoreLayout.setVisibility(View.GONE);
				dialog.show();
			}

		}
	}
}
