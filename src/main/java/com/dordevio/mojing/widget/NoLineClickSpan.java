package com.dordevio.mojing.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dordevio.mojing.activity.SplebdidnessDetailsActivity;

/**
 * Link span without an underline; a click opens its url in the in-app web preview. The context
 * must be an Activity.
 */
public class NoLineClickSpan extends ClickableSpan {

    private final Context context;
    private final String url;

    public NoLineClickSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        SplebdidnessDetailsActivity.start((Activity) context, 0, url, "网页预览");
    }
}
