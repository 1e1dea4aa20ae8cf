/*
 * Builds one bottom-anchored dialog in the constructor and reuses it for every show call, which
 * hands in the spec groups and the order draft. The adapter reports choices back through
 * onParameterSelected, which rebuilds the spec line from each group's selected option. The minus
 * and plus buttons change a quantity held in this object. Confirm writes the spec JSON and the
 * quantity into the draft, dismisses, then opens the order page; any other click only dismisses.
 */
package com.dordevio.mojing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.activity.AffirmOrderActivity;
import com.dordevio.mojing.adapter.GoodsParameterAdapter;
import com.dordevio.mojing.adapter.OnParameterSelectListener;
import com.dordevio.mojing.model.GoodsAttribute;
import com.dordevio.mojing.model.GoodsParameter;
import com.dordevio.mojing.model.OrderBefore;
import com.dordevio.mojing.util.DisplayUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 选规格和数量的底部弹窗，确定后打开确认订单页（请求码 11）. 每组默认选第一项.
 */
public class GoodsSortDialog implements View.OnClickListener, OnParameterSelectListener {

    final Context context;
    final Dialog dialog;
    final TextView numberText, specText;
    ArrayList<GoodsParameter> parameters;
    OrderBefore before;
    /**
     * Starts at 1 and is not reset by show, so a second show keeps the last quantity.
     */
    int number = 1;

    /** onDismiss may be null. */
    public GoodsSortDialog(Context context, DialogInterface.OnDismissListener onDismiss) {
        this.context = context;
        dialog = new Dialog(context, R.style.BackDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_goods_sort);
        dialog.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Full screen width, anchored to the bottom edge.
        params.width = DisplayUtil.getScreenWidth(context);
        params.gravity = Gravity.BOTTOM;
        numberText = (TextView) dialog.findViewById(R.id.goods_sort_number);
        specText = (TextView) dialog.findViewById(R.id.goods_sort_spec);
        dialog.findViewById(R.id.goods_sort_minus).setOnClickListener(this);
        dialog.findViewById(R.id.goods_sort_plus).setOnClickListener(this);
        dialog.findViewById(R.id.goods_sort_confirm).setOnClickListener(this);
        dialog.findViewById(R.id.goods_sort_close).setOnClickListener(this);
    }

    /** Shows the spec groups of before's goods, with its price. */
    public void show(ArrayList<GoodsParameter> parameters, OrderBefore before) {
        this.parameters = parameters;
        this.before = before;
        ((TextView) dialog.findViewById(R.id.goods_sort_price)).setText("￥" + before.getPrice());
        GoodsParameterAdapter adapter = new GoodsParameterAdapter(context, parameters, R.layout.item_goods_parameter);
        adapter.setListener(this);
        ((ListView) dialog.findViewById(R.id.goods_sort_list)).setAdapter(adapter);
        numberText.setText(String.valueOf(number));
        // Fills the spec line before the user picks anything; onParameterSelected ignores the
        // position argument.
        onParameterSelected(0);
        dialog.show();
    }

    /** The chosen options as a JSON array of {type, key}. */
    String selectedSpec() {
        // For groups 颜色/红 and 尺码/XL this yields
        // [{"type":"颜色","key":"红"},{"type":"尺码","key":"XL"}].
        JSONArray array = new JSONArray();
        try {
            for (GoodsParameter p : parameters) {
                // getSelect indexes the group's option list; an untouched group reads 0, its first
                // option.
                GoodsAttribute a = p.getParameter().get(p.getSelect());
                array.put(new JSONObject().put("type", a.getType()).put("key", a.getKey()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    @Override
    public void onParameterSelected(int position) {
        StringBuilder text = new StringBuilder();
        for (GoodsParameter p : parameters) {
            // Joins the selected keys with spaces, so 红 and XL give "红 XL" once trim drops the
            // trailing space.
            text.append(p.getParameter().get(p.getSelect()).getKey()).append(' ');
        }
        specText.setText(text.toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.goods_sort_minus:
            // The quantity never drops below 1; plus has no upper limit here.
            if (number > 1) {
                number--;
            }
            numberText.setText(String.valueOf(number));
            break;
        case R.id.goods_sort_plus:
            number++;
            numberText.setText(String.valueOf(number));
            break;
        case R.id.goods_sort_confirm:
            // Writes into the caller's own draft object before the dismiss, so the onDismiss
            // listener already sees the new spec and number.
            before.setSpec(selectedSpec());
            before.setNumber(number);
            dialog.dismiss();
            AffirmOrderActivity.start(context, before, 11);
            break;
        default:
            // Reached by the close button; the dismiss also fires any onDismiss listener given to
            // the constructor.
            dialog.dismiss();
            break;
        }
    }
}
