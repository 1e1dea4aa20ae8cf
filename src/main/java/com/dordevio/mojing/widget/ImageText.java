/*
 * Bottom tab view that inflates its layout into itself, takes icon and label from the ImageText
 * XML attributes, and shows an unread-count badge. setChecked only sets the selected state, which
 * the ViewGroup passes on to its child views.
 */
package com.dordevio.mojing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevio.mojing.R;

/**
 * 底部Tab：图标、文字和未读数.
 */
public class ImageText extends RelativeLayout {

	private TextView newsText;

	public ImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_image_text, this, true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageText);
		((TextView) findViewById(R.id.image_text_text)).setText(a.getString(R.styleable.ImageText_text));
		((ImageView) findViewById(R.id.image_text_icon)).setImageDrawable(a.getDrawable(R.styleable.ImageText_icon));
		// Recycled after both attributes are read; the TypedArray must not be used after this.
		a.recycle();
		newsText = (TextView) findViewById(R.id.image_text_news);
	}

	/** 选中时图标和文字变色 */
	public void setChecked(boolean checked) {
		setSelected(checked);
	}

	/** 未读数，空字符串时隐藏 */
	public void setNewsText(String text) {
		newsText.setText(text);
		// Null or empty text hides the badge, so passing an empty string clears the count.
		newsText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
