/*
 * Backs a list of collected items and picks a row layout from the item's type: 1 for an image, 3
 * for a link card, and any other type for text. getView builds or reuses a CollectViewHolder, then
 * fills it by type. Type 0 text has #[NNN]# face codes turned into image spans and its URL spans
 * made clickable. Type 1 loads a server image, and type 3 shows a thumbnail with text. Taps go to
 * small listener classes. The link card's listener calls requestGoodsInfo, whose
 * CollectShareHandler casts the context to CollectActivity.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.activity.CollectActivity;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.model.Collect;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.NetworkUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.dordevio.mojing.widget.NoLineClickSpan;
import com.dordevio.mojing.widget.gif.AnimatedGifDrawable;
import com.dordevio.mojing.widget.gif.AnimatedImageSpan;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, so changes the caller makes are seen here.
	 */
	private List<Collect> collects;
	/**
	 * Package-private so the listener and handler classes can reach it.
	 */
	Context context;
	/**
	 * Formats item times as a four-digit year, month and day joined by dots.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	private LayoutInflater inflater;

	public CollectAdapter(Context context, List<Collect> collects) {
		this.context = context;
		this.collects = collects;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Finds face codes made of exactly three digits wrapped in #[ and ]#, and covers each one with
	 * an animated gif span taken from assets, for example #[012]# becomes face/gif/f012.gif. If
	 * the gif throws, the static png face/png/f_static_012.png is used instead. If that also
	 * fails, the code text stays as it is.
	 */
	private SpannableStringBuilder buildFaceText(TextView target,
			String message) {
		String temp = "(\\#\\[)\\d{3}(\\]\\#)";
		SpannableStringBuilder ssb = new SpannableStringBuilder(message);
		Pattern pattern = Pattern.compile(temp);
		Matcher matcher = pattern.matcher(message);
		InputStream is = null;
		AnimatedGifDrawable drawable = null;
		while (matcher.find()) {
			String key = matcher.group();
			try {
				// Cutting off the two-character prefix and suffix leaves only the three digits,
				// for example 012.
				String gifName = "face/gif/f"
						+ key.substring("#[".length(),
								key.length() - "]#".length()) + ".gif";
				is = context.getAssets().open(gifName);
				// The listener invalidates target on each gif update, so the span redraws as it
				// animates.
				drawable = new AnimatedGifDrawable(is,
						new GifRedrawListener(this, target));
				ssb.setSpan(new AnimatedImageSpan(drawable), matcher.start(),
						matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				is.close();
			} catch (Exception e) {
				// fall back to the static png face when the gif can't be used
				String imgName = "face/png/f_static_"
						+ key.substring("#[".length(),
								key.length() - "]#".length()) + ".png";
				try {
					Bitmap tempBitmap = BitmapFactory.decodeStream((is = context
							.getAssets().open(imgName)));
					is.close();
					ssb.setSpan(new ImageSpan(context, tempBitmap),
							matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
		return ssb;
	}

	/**
	 * Types 1 and 3 get their own layouts. Every other type, including 0, gets the text layout.
	 */
	private View createItemView(Collect collect, int position) {
		View itemView = null;
		switch (collect.getType()) {
		case 1:
			itemView = inflater.inflate(R.layout.item_collect_img, null);
			break;
		case 3:
			itemView = inflater.inflate(R.layout.item_collect_url, null);
			break;
		default:
			itemView = inflater.inflate(R.layout.item_collect_txt, null);
			break;
		}

		return itemView;
	}

	/**
	 * Returns without sending anything when there is no network. Otherwise it posts uid, token and
	 * url, and CollectShareHandler decides what to open. If building or posting the request
	 * throws, the loading dialog is closed.
	 */
	void requestGoodsInfo(String url) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		try {
			RequestParams params = new RequestParams();
			params.put("uid", UserPrefs.getUserId(context));
			params.put("token", UserPrefs.getTokens(context));
			params.put("url", url);
			HttpUtil.post("api/goods/getgoods", params,
					new CollectShareHandler(this, url));
		} catch (Exception e) {
			((CollectActivity) context).dismissLoading();
		}
	}

	/**
	 * Returns null when the list is null or position is at or past its end. Position is expected
	 * to be non-negative.
	 */
	public Collect getCollect(int position) {
		if (collects != null && position < collects.size()) {
			return collects.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return collects == null ? 0 : collects.size();
	}

	@Override
	public Object getItem(int position) {
		return getCollect(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot rather than the item.
		return position;
	}

	/**
	 * Uses the item's type directly as the view type, so a reused convertView comes from a row of
	 * the same type. -1 marks a missing item.
	 */
	@Override
	public int getItemViewType(int position) {
		Collect collect = getCollect(position);
		return collect == null ? -1 : collect.getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		CollectViewHolder holder = null;
		Collect collect = getCollect(position);
		// A new row gets a holder whose fields match its layout: image and divider for type 1,
		// content and divider for text, and image, content, extraLayout and divider for type 3.
		if (itemView == null) {
			holder = new CollectViewHolder(this);
			itemView = createItemView(collect, position);
			if (collect.getType() == 1) {
				holder.image = (ImageView) itemView
						.findViewById(R.id.iv_collect_content);
				holder.divider = itemView.findViewById(R.id.collect_divider);
			} else if (collect.getType() != 3) {
				// Every type but 1 and 3 has the text layout.
				holder.content = (TextView) itemView
						.findViewById(R.id.collect_content);
				holder.divider = itemView.findViewById(R.id.collect_divider);
			} else if (collect.getType() == 3) {
				holder.image = (ImageView) itemView
						.findViewById(R.id.iv_collect_content);
				holder.content = (TextView) itemView
						.findViewById(R.id.collect_content);
				holder.extraLayout = (LinearLayout) itemView
						.findViewById(R.id.collect_extra_layout);
				holder.divider = itemView.findViewById(R.id.collect_divider);
			}
			// Every layout has the time view, so it is looked up outside the type branches.
			holder.time = (TextView) itemView
					.findViewById(R.id.item_collect_time);
			// Storing the holder as the tag lets a reused row skip the findViewById calls.
			itemView.setTag(holder);
		} else {
			holder = (CollectViewHolder) itemView.getTag();
		}

		// divider 显示
		if (position == 0) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}

		// Only types 0, 1 and 3 get their content set here. Other types show only the divider and
		// the time.
		switch (collect.getType()) {
		case 0:
			// Empty content is set as plain text and skips the face scan.
			if (TextUtils.isEmpty(collect.getContent())) {
				holder.content.setText(collect.getContent());
			} else {
				SpannableStringBuilder ssb = buildFaceText(holder.content,
						collect.getContent());
				holder.content.setText(ssb);
			}

			// Each URLSpan gets a NoLineClickSpan over the same range. The link movement method is
			// needed so these spans receive taps.
			CharSequence text = holder.content.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				SpannableString sp = (SpannableString) holder.content.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				for (URLSpan url : urls) {
					NoLineClickSpan clickSpan = new NoLineClickSpan(
							this.context, url.getURL());
					sp.setSpan(clickSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.content.setText(sp);
					holder.content.setMovementMethod(LinkMovementMethod
							.getInstance());
				}
			}

			// A new listener is made on every bind, so a reused row toggles the item it currently
			// shows.
			holder.content.setOnClickListener(new CollectExpandListener(this,
					collect, holder));
			break;
		case 1:
			// content holds an image path relative to AppConfig.SERVER_URL.
			ImageUtil.displayImage(AppConfig.SERVER_URL + collect.getContent(),
					holder.image);
			holder.image
					.setOnClickListener(new CollectImageClickListener(this, collect));
			break;

		case 3:
			// Image URLs that start with http are used as given. Anything else is treated as a
			// path on AppConfig.SERVER_URL.
			if (!collect.getImgurl().startsWith("http")) {
				ImageUtil.displayImage(AppConfig.SERVER_URL + collect.getImgurl(),
						holder.image);
			} else {
				ImageUtil.displayImage(collect.getImgurl(), holder.image);
			}
			holder.content.setText(collect.getContent());
			// Tapping the extraLayout area starts the goods lookup for this collect's url.
			holder.extraLayout
					.setOnClickListener(new CollectUrlClickListener(this, collect));
			break;
		}
		// time must be a numeric string of seconds, or Long.valueOf throws. It is multiplied into
		// milliseconds for Date, for example "60" gives 60000 ms.
		holder.time.setText(dateFormat.format(new Date(Long.valueOf(collect
				.getTime()) * 1000L)));
		return itemView;
	}

	/**
	 * Lets the list keep separate pools of recycled rows for each view type.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

}
