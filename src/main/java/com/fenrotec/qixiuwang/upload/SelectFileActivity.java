/*
 * Picture picker: it scans the public Pictures directory once in onCreate, keeps full paths and
 * file names in two parallel lists, and shows them through ImageFileListAdapter. Tapping a row
 * returns RESULT_OK with that row's full path in the path extra and closes the screen.
 */
package com.fenrotec.qixiuwang.upload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatActivity;
import com.fenrotec.qixiuwang.MyApplication;
import com.fenrotec.qixiuwang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出图片目录里的图片文件，点击后把路径返回给调用者
 */
public class SelectFileActivity extends StatActivity {
	/**
	 * Indexed the same way as files_list: entry i of each describes the same file, and the click
	 * handler relies on position matching the adapter's rows.
	 */
	private List<String> path_list = new ArrayList<String>();
	private List<String> files_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectuploadfile_list);
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		// listFiles returns null when the directory is missing or cannot be read, which leaves
		// both lists empty.
		if (files != null) {
			for (File file : files) {
				// The extension match ignores case, so Photo.JPG is listed while photo.bmp or a
				// name with no extension is not; only the top level of the directory is scanned.
				if (file.getName().toLowerCase().matches(".*\\.(png|jpg|jpeg|gif)")) {
					path_list.add(file.getPath());
					files_list.add(file.getName());
				}
			}
		}
		ListView list = (ListView) findViewById(R.id.frmfiles_listview);
		list.setAdapter(new ImageFileListAdapter(this, R.layout.imagefilelist_item, path_list, files_list));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("path", path_list.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
