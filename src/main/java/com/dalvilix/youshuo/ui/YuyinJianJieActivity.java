/*
 * Shows an audio guide: a text body, a picture, and playback controls for the MediaPlayer held
 * statically by PlayMusicService. onCreate starts the service. If nothing is playing, or a
 * different path is playing, it sends message 1 carrying this screen's extras to the service's
 * handler; if the same path is already playing, playback goes on as it is. A Runnable reads the
 * player position and sends it to a Handler. The Handler refreshes the time labels and seek bar,
 * then reposts the Runnable every 100 ms until the activity finishes, and onDestroy drops any
 * posts still pending. The buttons either send codes 2 or 3 to the service or seek the shared
 * player directly.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.service.PlayMusicService;

public class YuyinJianJieActivity extends Activity implements
		android.view.View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_title, playing_time, playing_duration;
	private Button btn_main_sub;
	private TextView tv_content;
	private String content = "", interpreta_pic;
	private SeekBar sp_player_progress;
	private Button playorstop, kuaijin, daotui;// 定义播放停止按钮,快进,倒退
	private Context context;
	private String path = null;
	private ImageLoader imageLoade;
	private ImageView imagePIC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yuyin_jian_jie);
		content = getIntent().getStringExtra("content");
		context = this;
		Intent service = new Intent();
		service.setAction("com.dalvilix.youshuo.MUSIC_SERVICE");
		service.setPackage("com.dalvilix.youshuo");
		startService(service);
		Message msg1 = new Message();
		// The extras must contain "img" and "path". The whole Bundle is forwarded as the message
		// data, so the service receives the same keys.
		Bundle bbundle = getIntent().getExtras();
		interpreta_pic = bbundle.getString("img");
		if (!PlayMusicService.getMediaPlayer().isPlaying()) {
			msg1.what = 1;
			msg1.setData(bbundle);
			PlayMusicService.handler_music.sendMessage(msg1);
			path = bbundle.getString("path");
		} else if (PlayMusicService.getMediaPlayer().isPlaying()) {
			path = PlayMusicService.getPath();
			// When the same path is already playing, nothing is restarted, so reopening the screen
			// simply follows the running track.
			if (!path.equals(bbundle.getString("path"))) {
				PlayMusicService.getMediaPlayer().stop();
				msg1.what = 1;
				msg1.setData(bbundle);
				PlayMusicService.handler_music.sendMessage(msg1);
				path = bbundle.getString("path");

			}
		}
		initView();
		setListener();
		tv_title.setText("文字介绍");
		btn_main_sub.setVisibility(View.GONE);
		tv_content.setText(content);
		// 进度条最大值为音频总时长
		sp_player_progress
				.setMax(PlayMusicService.getMediaPlayer().getDuration());
		// 把音频当前播放位置给进度条
		sp_player_progress.setProgress(PlayMusicService.getMediaPlayer()
				.getCurrentPosition());
		// start() runs run() once on a new thread, which sends the first message. Later ticks
		// repost the same object as a plain Runnable via postDelayed, so they run on the main
		// thread and no new thread is started.
		updatetime.start();
	}

	private void initView() {
		imageLoade = new ImageLoader(context, 5);
		imagePIC = (ImageView) findViewById(R.id.pic_jd);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		tv_content = (TextView) findViewById(R.id.tv_content);
		sp_player_progress = (SeekBar) findViewById(R.id.sp_player_progress);

		// 控制音乐播放停止、快进、倒退
		playorstop = (Button) findViewById(R.id.play_mc);
		kuaijin = (Button) findViewById(R.id.play_kj);
		daotui = (Button) findViewById(R.id.play_dt);

		// 音乐播放所需要的时间
		playing_time = (TextView) findViewById(R.id.playing_time);
		playing_duration = (TextView) findViewById(R.id.playing_duration);
		imageLoade.DisplayImage(interpreta_pic, imagePIC);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);

		// 以下为音频控制按钮
		playorstop.setOnClickListener(this);
		kuaijin.setOnClickListener(this);
		daotui.setOnClickListener(this);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			playing_time
					.setText(toTime(PlayMusicService.getMediaPlayer()
							.getCurrentPosition()));
			playing_duration.setText(toTime(PlayMusicService.getMediaPlayer()
					.getDuration()));
			// Reposted after 100 ms while the screen is open; the wait is not spent on this thread.
			if (!isFinishing()) {
				handler.postDelayed(updatetime, 100);
			}
			sp_player_progress.setMax(PlayMusicService.getMediaPlayer()
					.getDuration());
			// msg.what holds the player position in milliseconds, taken when run() built the
			// message.
			sp_player_progress.setProgress(msg.what);
		};
	};
	Thread updatetime = new Thread(new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = PlayMusicService.getMediaPlayer().getCurrentPosition();
			handler.sendMessage(msg);
		}
	});

	@Override
	public void onClick(View v) {
		Message msg1 = new Message();
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.play_mc:
			// 根据当前播放状态切换按钮图标, 并通知服务暂停或继续播放
			if (PlayMusicService.getMediaPlayer().isPlaying()) {
				// The icon and code depend on the state before the toggle: while playing, the
				// button shows stop_icon and sends 2; otherwise it shows play_icon and sends 3.
				playorstop.setBackgroundResource(R.drawable.stop_icon);
				msg1.what = 2;
				PlayMusicService.handler_music.sendMessage(msg1);
			} else {
				playorstop.setBackgroundResource(R.drawable.play_icon);
				msg1.what = 3;
				PlayMusicService.handler_music.sendMessage(msg1);
			}
			break;
		case R.id.play_dt:
			int c = PlayMusicService.getMediaPlayer().getCurrentPosition();
			// Jumps back 5000 ms from the current position. The forward case below jumps 5000 ms
			// ahead in the same way.
			PlayMusicService.getMediaPlayer().seekTo(c - 5000);
			break;
		case R.id.play_kj:
			int i = PlayMusicService.getMediaPlayer().getCurrentPosition();
			PlayMusicService.getMediaPlayer().seekTo(i + 5000);
			break;
		default:
			break;
		}
	}

	/**
	 * 把毫秒数转换为 mm:ss 格式的播放时间
	 */
	public String toTime(int time) {
		// Example: 3725000 ms gives 3725 s, which is 62 min 5 s. minute %= 60 turns 62 into 2, so
		// the result is "02:05" and whole hours are dropped.
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending post and message, which ends the 100 ms refresh loop
		// so it no longer touches the views.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Only finishes the screen. Nothing here stops the service's player, so playback carries
		// on after leaving.
		finish();
	}
}
