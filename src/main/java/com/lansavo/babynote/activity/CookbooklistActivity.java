/*
 * Lists every recipe from DataDao with its title and value. A tap on a row passes the row position
 * to MyApplication.ChangeCookbook, and the "current" button passes -1. Both then close the
 * activity; the cancel button only closes it.
 */
package com.lansavo.babynote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lansavo.babynote.tool.DataDao;
import com.lansavo.babynote.view.CookbookListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookbooklistActivity extends BaseActivity{
	private List<Map<String,String>> list;
	private List<Map<String,Object>> listItem;
	private DataDao dataDao ;
	private Button cancel;
	private Button current;
	private MyApplication myapp;
	private ListView listView;
	private Intent intent;
	private CookbookListViewAdapter listViewAdapter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cookbooklist);
			initView();
	}
	
	/**
	 * 初始化界面及控件
	 */
	private void initView(){
		myapp = (MyApplication) getApplication();
		cancel = (Button) findViewById(R.id.cancel);
		current = (Button) findViewById(R.id.current);
		listView = (ListView) findViewById(R.id.coobook_list);
		
		cancel.setOnClickListener(getOnClickListener());
		current.setOnClickListener(getOnClickListener());
		dataDao = DataDao.getInstance(this, null, 1);
		// Loaded once at creation; the list does not refresh while open.
		list = dataDao.getAllCookbooks();
		listItem = getListItems();
		listViewAdapter = new CookbookListViewAdapter(this,listItem);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(getItemClickListener());
	}
	
	/**
	 * 界面按钮的点击事件
	 */
	private View.OnClickListener getOnClickListener(){
		return  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.cancel://返回按钮
					finish();
					break;
				case R.id.current://回到当前食谱
					// -1 is the value passed here to return to the recipe for the current date
					// rather than a chosen one.
					myapp.ChangeCookbook(-1);
					finish();
					break;
				}
			}
		};
	}
	
	/**
	 * 把食谱数据转换为列表项
	 */
	private List<Map<String,Object>> getListItems(){
		List<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>();
		for(int i = 0;i < list.size();i++ ){
			Map<String,Object> map = new HashMap<String,Object>();
			// "title" and "detail" both take the recipe title, and "info" takes its "value" field,
			// for the adapter to render.
			map.put("title", list.get(i).get("title"));
			map.put("info", list.get(i).get("value"));
			map.put("detail", list.get(i).get("title"));
			listItems.add(map);
		}
		return listItems;
	}
	
	private AdapterView.OnItemClickListener getItemClickListener(){
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The zero-based row position is passed unchanged, unlike the guide list, which
				// adds one.
				myapp.ChangeCookbook(position);
				finish();
			}
		};
	}
}
