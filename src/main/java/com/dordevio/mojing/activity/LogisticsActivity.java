/*
 * Shows delivery tracking for an order. start passes the order id and waybill code as extras, and
 * onCreate registers the screen with AppApplication. initViews then finds the views, and initData
 * sets the title bar and attaches an empty list adapter. When an order id is present, initData
 * also shows the waybill code and posts the id to api/order/wl. The reply goes to
 * LogisticsRequestHandler, and onDestroy removes the screen from AppApplication.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.LogisticsAdapter;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.model.Logistics;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看物流页面. 
 */
public class LogisticsActivity extends BaseActivity {

	private ImageView backImage;
	private TextView titleText;
	
	/**快递公司名*/
	private TextView companyText;
	/**运单号码名*/
	private TextView orderCodeText;
	
	/** 上下文 */
	Context context;
	
	private ListView logisticsList;
	
	/**
	 * Created empty in initData and given to LogisticsAdapter, which backs logisticsList.
	 */
	List<Logistics> logisticsData;
	
	LogisticsAdapter logisticsAdapter;
	
	@Override
	protected void onDestroy() 
	{
		// Undoes the addActivity call made in onCreate.
		AppApplication.getInstance().removeActivity(this);
		
		super.onDestroy();
	}

	/**
	 * 初始化控件.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_back_title);
		backImage = (ImageView) findViewById(R.id.iv_back_back);
		companyText=(TextView) findViewById(R.id.tv_fragment_logistics_company_txt);
		orderCodeText=(TextView) findViewById(R.id.tv_fragment_logistics_code_txt);
		
		logisticsList=(ListView) findViewById(R.id.lv_logistics_list);
		
	}

	/**
	 * 启动页面.
	 * @param context 源上下文.
	 */
	public static void start(Context context,String company,String orderid,String ordercode) {
		// These keys must match the ones initData reads back.
		Intent intent = new Intent(context, LogisticsActivity.class);
		intent.putExtra("orderid", orderid);
		intent.putExtra("ordercode", ordercode);
		context.startActivity(intent);
	}
	
	/**获取物流数据
	 */
	private void queryLogistics(String orderid)
	{
		try
		{
			LogUtils.logInfo("TAG", "物流");
			String token=UserPrefs.getTokens(context);
			String uid=UserPrefs.getUserId(context);
			RequestParams params=new RequestParams();
			params.put("uid", uid);
			params.put("token", token);
			params.put("order_id", orderid);
			HttpUtil.post("api/order/wl", params, new LogisticsRequestHandler(this));
		}
		catch(Exception e)
		{
			// Any exception in building or sending the request only hides the loading view.
			dismissLoading();
		}
	}
	
	/**
	 * 初始化页面数据.
	 */
	private void initData() {
		backImage.setImageResource(R.drawable.actionbar_back_selector);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new LogisticsClickListener(this));
		titleText.setText(getResources().getString(R.string.singlechat_logistics));
		titleText.setTextColor(getResources().getColor(R.color.regularColor));
		
		// The null check builds the list and adapter only once, so a repeated initData keeps the
		// same adapter.
		if(logisticsData==null)
		{
			logisticsData=new ArrayList<Logistics>();
			logisticsAdapter=new LogisticsAdapter(context,logisticsData,R.layout.layout_logistics_item);
			logisticsList.setAdapter(logisticsAdapter);
		}
		
		// With no order id, no request is made and the waybill text keeps its layout value.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("orderid")))
		{//有运单号
			orderCodeText.setText("运单号码："+getIntent().getStringExtra("ordercode"));
			queryLogistics(getIntent().getStringExtra("orderid"));
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppApplication.getInstance().addActivity(this);
		setContentView(R.layout.fragment_logistics);
		// initViews must run first because initData uses the views it finds.
		initViews();
		initData();
	}
	
}
