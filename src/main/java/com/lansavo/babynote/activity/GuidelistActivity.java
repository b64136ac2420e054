/*
 * Lists weeks numbered from 1, each titled by a row from DataDao.getAllBabys, for either the baby
 * screen or the pregnancy guide. The "request" extra decides which. A row tap sends its week
 * number, and the "current" button sends -1, to ChangeBaby or ChangeGuide on MyApplication. Either
 * action then closes the list.
 */
package com.lansavo.babynote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lansavo.babynote.tool.DataDao;
import com.lansavo.babynote.view.ListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuidelistActivity extends BaseActivity{
	private List<Map<String,String>> list;
	private List<Map<String,Object>> listItems;
	private DataDao dataDao ;
	private Button cancel;
	private Button current;
	private ListViewAdapter listViewAdapter ;
	private ListView listView;
	private Intent intent;
	private MyApplication myapp;
	//isBaby 设置点击的是哪个界面进入的这个列表栏目的
	private boolean isBaby;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myapp = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidelist);
		//获取进入的类型标记值
		intent = getIntent();
		// The flag defaults to true, so a caller that sends no extra gets the baby behaviour;
		// GuideActivity sends false.
		isBaby = intent.getBooleanExtra("request", true);
		//获取数据操作类的实例
		dataDao = DataDao.getInstance(this, null, 1);
		//获取列表数据
		list = dataDao.getAllBabys();
		cancel = (Button) findViewById(R.id.cancel);
		current = (Button) findViewById(R.id.current);
		
		cancel.setOnClickListener(getClickListener());
		current.setOnClickListener(getClickListener());
		//加载ListView控件
		listView = (ListView) findViewById(R.id.list_goods);
		//生成列表项数据
		listItems = getListItems();
		//绑定到自定义适配器类
		listViewAdapter = new ListViewAdapter(this,listItems);
		listView.setAdapter(listViewAdapter);
		//绑定控件点击事件
		listView.setOnItemClickListener(getItemClickListener());
	}
	
	/**
	 * 生成列表项数据
	 */
	private List<Map<String,Object>> getListItems(){
		List<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>();
		for(int i = 0;i < list.size();i++ ){
			Map<String,Object> map = new HashMap<String,Object>();
			// The label is built from the position, so the third row reads "第3周" whatever the row
			// contains.
			map.put("title", "第" + (i + 1) + "周");
			map.put("info", list.get(i).get("title"));
			map.put("detail", list.get(i).get("title"));
			listItems.add(map);
		}
		return listItems;
	}
	
	/**
	 * 按钮点击事件
	 */
	private View.OnClickListener getClickListener(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.cancel:
					finish();
					break;
				case R.id.current:
					if(isBaby){
						myapp.ChangeBaby(-1);
					}else{
						myapp.ChangeGuide(-1);
					}
					finish();
					break;
				}
			}
		};
	}
	
	/**
	 * 点击ListView后的转跳事件
	 */
	private AdapterView.OnItemClickListener getItemClickListener(){
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(isBaby){
					// Rows are zero-based but weeks start at 1, so row 0 selects week 1; -1 is
					// kept for the current week.
					myapp.ChangeBaby(position + 1);
				}else{
					myapp.ChangeGuide(position + 1);
				}
				finish();
			}
		};
	}
}
