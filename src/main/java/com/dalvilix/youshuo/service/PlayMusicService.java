package com.dalvilix.youshuo.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.dalvilix.youshuo.utils.StaticValues;

import java.io.FileInputStream;

/**
 * 语音讲解的播放服务 (action com.dalvilix.youshuo.MUSIC_SERVICE). The player and its handler are
 * static and exist from the first use of the class, so a screen can send to handler_music right
 * after startService. Messages: what 1 plays the bundle's "path" ("type" YUYIN_Wang: a URL,
 * YUYIN_NoWang: a local file), 2 pauses, 3 resumes, 4 stops.
 */
public class PlayMusicService extends Service {
	private static MediaPlayer mediaPlayer = new MediaPlayer();
	private static String path = "";
	/** whether the player holds a prepared track that pause and resume apply to */
	private static boolean prepared = false;

	public static Handler handler_music = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				play(bundle.getString("path"), bundle.getString("type"));
				break;
			case 2:
				if (prepared && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
				break;
			case 3:
				if (prepared && !mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
				break;
			case 4:
				prepared = false;
				mediaPlayer.reset();
				break;
			default:
				break;
			}
		}
	};

	private static void play(String p, String type) {
		prepared = false;
		mediaPlayer.reset();
		path = p;
		try {
			if (StaticValues.YUYIN_NoWang.equals(type)) {
				FileInputStream fis = new FileInputStream(p);
				try {
					mediaPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
				mediaPlayer.setOnPreparedListener(null);
				mediaPlayer.prepare();
				prepared = true;
				mediaPlayer.start();
			} else {
				mediaPlayer.setDataSource(p);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						prepared = true;
						mp.start();
					}
				});
				mediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public static String getPath() {
		return path;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		prepared = false;
		mediaPlayer.reset();
	}
}
