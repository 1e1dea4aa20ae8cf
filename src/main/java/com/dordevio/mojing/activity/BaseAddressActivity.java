/*
 * Base for the address form screens. onCreate inflates the shared form, binds its fields, then
 * calls the initListeners and loadData hooks, which are empty here. showCityPicker parses
 * province, city and district data from assets/city.xml on every call. It shows the data in a
 * bottom popup list that steps down one level per tap, then writes the chosen names into areaText.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.RecAddressInfo;
import com.dordevio.mojing.model.city.CityModel;
import com.dordevio.mojing.model.city.DistrictModel;
import com.dordevio.mojing.model.city.ProvinceModel;
import com.dordevio.mojing.parser.CityXmlHandler;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 地址表单页面基类：表单控件和省市区选择.
 */
public class BaseAddressActivity extends BaseActivity {

	Context context;
	RecAddressInfo recInfo;
	EditText nameEdit, phoneEdit, addrDetailEdit, idNumEdit;
	/** 所在地区，点击打开省市区选择 */
	TextView areaText;
	TextView titleText;
	ImageView backImage;
	RelativeLayout submitLayout;
	/** 省市区选择 */
	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_address_form);
		titleText = (TextView) findViewById(R.id.tv_back_title);
		backImage = (ImageView) findViewById(R.id.iv_back_back);
		nameEdit = (EditText) findViewById(R.id.et_address_name);
		phoneEdit = (EditText) findViewById(R.id.et_address_phone);
		areaText = (TextView) findViewById(R.id.tv_address_area);
		addrDetailEdit = (EditText) findViewById(R.id.et_address_detail);
		idNumEdit = (EditText) findViewById(R.id.et_address_idnum);
		// The hooks run only after every view is bound, because subclasses use areaText, backImage
		// and the edit fields inside them.
		initListeners();
		loadData();
	}

	protected void initListeners() {
	}

	protected void loadData() {
	}

	/** 依次选择省、市、区，填入所在地区 */
	void showCityPicker() {
		final List<ProvinceModel> provinces = readCities();
		// This list backs the adapter, so clearing and refilling it changes what the popup shows
		// without creating a new adapter.
		final List<String> names = new ArrayList<String>();
		for (ProvinceModel p : provinces) {
			names.add(p.getName());
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// These fields live in the one listener, so they record progress: null province means
			// the first level, and null city means the second.
			ProvinceModel province;
			CityModel city;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is cleared on every tap. On the last tap it stays empty, because the
				// popup is dismissed straight after.
				names.clear();
				if (province == null) {
					province = provinces.get(position);
					for (CityModel c : province.getCityList()) {
						names.add(c.getName());
					}
				} else if (city == null) {
					// The position indexes the list currently shown. For example, tapping row 0
					// picks the first province and shows its cities, tapping row 2 picks the third
					// city and shows its districts, and the next tap writes "Province City
					// District".
					city = province.getCityList().get(position);
					for (DistrictModel d : city.getDistrictList()) {
						names.add(d.getName());
					}
				} else {
					DistrictModel district = city.getDistrictList().get(position);
					areaText.setText(province.getName() + " " + city.getName() + " " + district.getName());
					popupWindow.dismiss();
				}
				adapter.notifyDataSetChanged();
			}
		});
		// The list must be focusable in touch mode for key events to reach MenuKeyListener.
		list.setFocusableInTouchMode(true);
		list.setOnKeyListener(new MenuKeyListener(this));
		// The popup is full width and half the screen's pixel height. The final true makes it
		// focusable.
		popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 2, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		popupWindow.showAtLocation(areaText, Gravity.BOTTOM, 0, 0);
	}

	/** 读取 assets/city.xml 的省市区 */
	private List<ProvinceModel> readCities() {
		CityXmlHandler handler = new CityXmlHandler();
		try {
			// If parsing fails, the error is only printed, and the method returns whatever the
			// handler holds at that point.
			SAXParserFactory.newInstance().newSAXParser().parse(getAssets().open("city.xml"), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler.getProvinceList();
	}
}
