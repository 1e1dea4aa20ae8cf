/*
 * Draws shipment tracking entries as a vertical timeline; each row has a connector above, a middle
 * line, a dot, and the message with its time. Rows whose selected value is the string "1" get the
 * current-step dot and darker text, and all other rows get the muted style.
 */
package com.dordevio.mojing.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.base.BaseListAdapter;
import com.dordevio.mojing.adapter.base.ViewHolder;
import com.dordevio.mojing.model.Logistics;

import java.util.List;

public class LogisticsAdapter extends BaseListAdapter<Logistics> {
    public LogisticsAdapter(Context context, List<Logistics> data, int layoutId) {
        super(context, data, layoutId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void convert(ViewHolder holder, Logistics item, int position) {
        // 初始化控件及数据
        TextView tv_log = (TextView) holder.findView(R.id.tv_log);
        TextView tv_time = (TextView) holder.findView(R.id.tv_time);
        View view_top = holder.findView(R.id.view_top);
        View view_mid = holder.findView(R.id.view_mid);
        ImageView iv_yuan = (ImageView) holder.findView(R.id.iv_yuan);
        // The first row hides its top connector so the line starts at the first dot. INVISIBLE
        // rather than GONE keeps the connector's space, so the dot sits at the same height as in
        // later rows. Later rows set it visible again because views are reused.
        if (position == 0) {
            view_top.setVisibility(View.INVISIBLE);
        } else {
            view_top.setVisibility(View.VISIBLE);
        }
        // This is a string comparison, so only exactly "1" counts; null or "true" gets the muted
        // style.
        if ("1".equals(item.getSelected())) {
            view_mid.setBackgroundColor(context.getResources().getColor(R.color.bg_theme));
            iv_yuan.setImageResource(R.drawable.icon_sorting_current_detail_yuan);
            tv_log.setTextColor(context.getResources().getColor(R.color.text_content_dark));
            tv_time.setTextColor(context.getResources().getColor(R.color.text_content_dark));
        } else {
            view_mid.setBackgroundColor(context.getResources().getColor(R.color.bg_page_dark));
            iv_yuan.setImageResource(R.drawable.icon_sorting_no_detail_yuan);
            tv_log.setTextColor(context.getResources().getColor(R.color.text_tip_dark));
            tv_time.setTextColor(context.getResources().getColor(R.color.text_tip_dark));
        }
        tv_log.setText(item.getLogistics());
        tv_time.setText(item.getTime());
    }

}
