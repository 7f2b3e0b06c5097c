/*
 * Lets the user pick up to nine pictures from the device's image store. onCreate copies the
 * current selection from BimpMain.tempSelectBitmap into selectList and loads every image path into
 * dataList. The grid marks each item whose path is in selectList, and taps toggle membership. Only
 * the finish button writes selectList back to the shared list, so leaving with back discards the
 * changes.
 */
package com.dalvilix.youshuo.getpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;

import java.util.ArrayList;

/**
 * 说明：相册选图，最多9张。完成时选中的图放进BimpMain.tempSelectBitmap：
 * 由发动态页打开时带结果返回，否则打开发动态页
 */
public class AlbumActivity extends Activity implements OnClickListener, OnItemClickListener {
	private Context context;
	private Button back;//返回
	private GridView myGrid;//图片列表
	private TextView myText;//没有图片
	private Button ok_button;//完成

	private ArrayList<ImageItems> dataList = new ArrayList<ImageItems>();//相册所有图片
	private ArrayList<ImageItems> selectList;//选中的图片
	private AlbumAdapter adapter;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_album);
		context = this;
		imageLoader = new ImageLoader(context, 6);
		// 已选的图（拍照的或上次选的）也计入9张
		selectList = new ArrayList<ImageItems>(BimpMain.tempSelectBitmap);

		back = (Button) findViewById(R.id.back);
		myGrid = (GridView) findViewById(R.id.myGrid);
		myText = (TextView) findViewById(R.id.myText);
		ok_button = (Button) findViewById(R.id.ok_button);

		back.setOnClickListener(this);
		ok_button.setOnClickListener(this);
		myGrid.setOnItemClickListener(this);

		getImages();
		// An image store that is empty or unavailable leaves dataList empty, so the no-picture
		// hint is shown over an empty grid.
		if (dataList.size() == 0) {
			myText.setVisibility(View.VISIBLE);
		}
		adapter = new AlbumAdapter();
		myGrid.setAdapter(adapter);
		setOkText();
	}

	//读取手机里的图片，新的在前
	private void getImages() {
		String[] columns = { MediaStore.Images.Media.DATA };
		// Only the file path column is read. Sorting by DATE_ADDED descending puts the newest
		// pictures first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageItems item = new ImageItems();
			item.setImagePath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			dataList.add(item);
		}
		cursor.close();
	}

	//该路径在选中列表里的位置，没有为-1
	private int indexOfSelect(String path) {
		for (int i = 0; i < selectList.size(); i++) {
			// Items are matched by path, not by object, because items copied from the shared list
			// are different objects from those built by getImages. A null path never matches.
			if (path != null && path.equals(selectList.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}

	private void setOkText() {
		ok_button.setText("完成(" + selectList.size() + "/9)");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItems item = dataList.get(position);
		int index = indexOfSelect(item.getImagePath());
		// Tapping a selected picture removes it even when nine are chosen. A new picture is
		// refused once nine are chosen, so with nine selected only removals go through.
		if (index >= 0) {
			selectList.remove(index);
		} else if (selectList.size() >= 9) {
			Toast.makeText(context, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selectList.add(item);
		}
		// Redraws the grid so the check marks and the count on the finish button follow the new
		// selection.
		adapter.notifyDataSetChanged();
		setOkText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok_button:
			BimpMain.tempSelectBitmap.clear();
			BimpMain.tempSelectBitmap.addAll(selectList);
			// getCallingActivity is non-null only when this screen was started for a result, as
			// SendPicDtActivity does. Otherwise the compose screen is opened fresh and reads the
			// shared list itself.
			if (getCallingActivity() != null) {
				setResult(RESULT_OK);
			} else {
				Intent intent = new Intent(context, SendPicDtActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 相册图片适配器
	 */
	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Each row view keeps its two image views in a ViewHolder tag, so findViewById
				// runs only once per row view.
				convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, null);
				holder = new ViewHolder();
				holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
				holder.choosedbt = (ImageView) convertView.findViewById(R.id.choosedbt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = dataList.get(position).getImagePath();
			imageLoader.DisplayImage(path, holder.image_view);
			// The check mark is set on every bind, shown or hidden, because a recycled row may
			// carry the state of another picture.
			if (indexOfSelect(path) >= 0) {
				holder.choosedbt.setVisibility(View.VISIBLE);
			} else {
				holder.choosedbt.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView image_view;
			ImageView choosedbt;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
