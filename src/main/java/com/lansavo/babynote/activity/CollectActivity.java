/*
 * Shows the saved favourite recipes, whose ids are stored as a comma-separated string under
 * "collects" in the "babynote" preferences and turned into list rows by DataDao. The edit button
 * re-inflates the layout and swaps between a tap-to-open adapter and a delete adapter, both built
 * over the same listItems. Deleting an entry removes its id, rewrites the preference and tells the
 * cookbook activity to reload. Tapping an entry converts its id into a week and a day, moves the
 * cookbook screen there and returns RESULTCODE to the caller.
 */
package com.lansavo.babynote.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lansavo.babynote.tool.DataDao;
import com.lansavo.babynote.view.CollectListViewAdapter;
import com.lansavo.babynote.view.DeleteCollectListViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectActivity extends BaseActivity {

	private Button btcomeback;
	private LinearLayout tips;
	private Button btdelete;
	private CollectListViewAdapter listViewAdapter;
	private DeleteCollectListViewAdapter deletelistViewAdapter;
	private ListView listview;
	private List<Map<String, String>> list;
	private List<Map<String, Object>> listItems;
	private boolean isEditing = false;
	private MyApplication myapp;
	private Set<String> collectSet;
	private DataDao dataDao;
	private String collects;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	public final static int RESULTCODE = 33;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers itself with MyApplication before anything else runs, so other screens can
		// reach this activity.
		myapp = (MyApplication) getApplication();
		myapp.setCollectActivity(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.other_collect);
		dataDao = DataDao.getInstance(CollectActivity.this, null, 1);

		// 获取用户偏好记录
		preferences = getSharedPreferences("babynote",
				MODE_PRIVATE);
		editor = preferences.edit();
		getCollects();

		// 获取收藏数据
		list = dataDao.getCookbookBylist(collects);
		getListItems();

		initTabView();
		initContentView();
	}

	/**
	 * 获取收藏数据
	 */
	private void getCollects() {
		// 读取收藏数据
		collects = preferences.getString("collects", "");

		// 字符串转set
		List<String> list1 = Arrays.asList(collects.split(","));
		collectSet = new HashSet<String>(list1);
	}

	/**
	 * 初始化标签按钮控件
	 */
	private void initTabView() {

		myapp = (MyApplication) getApplication();

		tips = (LinearLayout) findViewById(R.id.ocnotips);

		btcomeback = (Button) findViewById(R.id.btoccomeback);
		btcomeback.setOnClickListener(getClickListener());

		btdelete = (Button) findViewById(R.id.btocdelete);
		btdelete.setOnClickListener(getClickListener());

		listViewAdapter = new CollectListViewAdapter(this, listItems);

		deletelistViewAdapter = new DeleteCollectListViewAdapter(this, listItems);

		// The empty-list tip stays visible only when there are no items.
		if (listItems.size() != 0) {
			tips.setVisibility(View.GONE);
		}

	}

	private void initContentView() {
		btdelete.setText("编辑");

		listview = (ListView) findViewById(R.id.oclist_collect);

		listview.setAdapter(this.listViewAdapter);
		listview.setOnItemClickListener(getContentListener());
	}

	public void initDeleteView() {

		btdelete.setText("完成");

		listview = (ListView) findViewById(R.id.oclist_collect);

		listview.setAdapter(this.deletelistViewAdapter);
	}

	/**
	 * 获取列表的所有item
	 */
	private void getListItems() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < this.list.size(); i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("title", this.list.get(i).get("title"));
			listItem.put("value", this.list.get(i).get("value"));
			listItem.put("id", this.list.get(i).get("id"));
			listItems.add(listItem);
		}
	}

	/*
	 * 按钮事件
	 */
	private View.OnClickListener getClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btoccomeback:
					finish();
					break;
				case R.id.btocdelete:

					// Re-inflating replaces every view, so initTabView must bind the buttons and
					// tips again and rebuild both adapters before the list is set up.
					setContentView(R.layout.other_collect);
					initTabView();

					if (isEditing) {
						isEditing = false;
						initContentView();
					} else {
						isEditing = true;
						initDeleteView();
					}

					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * no is the recipe id, matched as a string; the set is joined in HashSet order, and index
	 * leaves out the trailing comma, so {"3","10"} with 3 removed is saved as "10".
	 */
	public void deleteCollect(int no) {
		collectSet.remove(no + "");
		this.collects = "";
		int index = 1;
		for (String str : collectSet) {
			this.collects += str;
			if (index != collectSet.size()) {
				this.collects += ",";
			}
			index++;
		}
		// 存入到用户偏好
		editor.putString("collects", this.collects);
		editor.commit();
		// 更新订餐计划表
		myapp.getCookbookActivity().getCollects();

		if (collectSet.size() == 0) {
			tips.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * Item点击事件
	 */
	private AdapterView.OnItemClickListener getContentListener() {
		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int no,
					long arg3) {

				setResult(RESULTCODE);

				// Ids count days from 1, seven per week: id 15 gives week 3, day 0; id 8 gives
				// week 2, day 0; id 14 hits the multiple-of-7 case and gives week 2, day 6.
				int ckid = (Integer
						.parseInt((String) listItems.get(no).get("id")));
				int weekid = ckid / 7 + 1;
				int dayid = (ckid % 7) - 1;
				if (ckid % 7 == 0) {
					weekid = ckid / 7;
					dayid = 6;
				}

				myapp.getCookbookActivity().changeScreen(weekid, dayid);
				finish();
			}
		};
	}

}
