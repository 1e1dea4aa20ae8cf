/*
 * Lists a user's saved items using a row layout chosen by each item's type: 0 is text with face
 * images and clickable links, 1 is an image, and 3 is a goods entry with a picture, text and an
 * action area. getView builds each row once, caches its views in a SearchCollectViewHolder, and
 * binds click listeners. These listeners expand text, open the full image, or call
 * loadGoodsDetail, whose GoodsShareResponseHandler opens the goods page. The context must be a
 * SearchCollectActivity, because the loading indicator is driven through that cast.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import com.loopj.android.http.RequestParams;
import com.dordevio.mojing.R;
import com.dordevio.mojing.activity.SearchCollectActivity;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.model.Collect;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.NetworkUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.dordevio.mojing.widget.NoLineClickSpan;
import com.dordevio.mojing.widget.gif.AnimatedGifDrawable;
import com.dordevio.mojing.widget.gif.AnimatedImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCollectAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<Collect> collects;

    /**
     * Formats each item's day; getView first converts the stored time from seconds to
     * milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Package-visible because the listener and handler classes in this package reach the context
     * through the adapter.
     */
    Context context;

    public SearchCollectAdapter(Context context, List<Collect> collects) {
        super();
        this.context = context;
        this.collects = collects;
        inflater = LayoutInflater.from(context);
    }

    // Replaces #[nnn]# face codes with animated GIF spans, falling back to static PNG images.
    private SpannableStringBuilder parseFaces(TextView textView, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Matches "#[", then exactly three digits, then "]#". For example, "hi #[012]#" yields the
        // symbol "#[012]#", whose inner "012" names face/gif/f012.gif.
        Pattern pattern = Pattern.compile("(\\#\\[)\\d{3}(\\]\\#)");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String symbol = matcher.group();
            try {
                String fileName = "face/gif/f"
                        + symbol.substring("#[".length(), symbol.length() - "]#".length())
                        + ".gif";
                InputStream is = context.getAssets().open(fileName);
                AnimatedGifDrawable drawable = new AnimatedGifDrawable(is, new GifUpdateListener(this, textView));
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(drawable);
                // The span covers the whole code, so the seven characters "#[012]#" are replaced
                // on screen by the image.
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                is.close();
            } catch (Exception e) {
                String fileName = "face/png/f_static_"
                        + symbol.substring("#[".length(), symbol.length() - "]#".length())
                        + ".png";
                try {
                    InputStream png = context.getAssets().open(fileName);
                    ImageSpan imageSpan = new ImageSpan(context, BitmapFactory.decodeStream(png));
                    png.close();
                    builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return builder;
    }

    @Override
    public int getViewTypeCount() {
        // Five types, so each type value from 0 to 4 is recycled separately; getItemViewType must
        // stay in that range.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        Collect collect = getCollect(position);
        if (collect == null) {
            // -1 is the framework's ignore type, so a row with no item is not recycled.
            return -1;
        }
        return collect.getType();
    }

    public Collect getCollect(int position) {
        // Returns null, instead of throwing, for a null list or a position at or past the end.
        if (collects != null && position < collects.size()) {
            return collects.get(position);
        }
        return null;
    }

    private View createItemView(Collect collect, int position) {
        View itemView = null;
        // Types 2, 4 and any other unlisted value use the text layout, the same as type 0.
        switch (collect.getType()) {
        case 0:
            itemView = inflater.inflate(R.layout.item_collect_text, null);
            break;
        case 1:
            itemView = inflater.inflate(R.layout.item_collect_image, null);
            break;
        case 3:
            itemView = inflater.inflate(R.layout.item_collect_goods, null);
            break;
        default:
            itemView = inflater.inflate(R.layout.item_collect_text, null);
            break;
        }
        return itemView;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchCollectViewHolder viewHolder = null;
        Collect collect = getCollect(position);
        if (convertView == null) {
            viewHolder = new SearchCollectViewHolder(this);
            convertView = createItemView(collect, position);
            // Views are looked up only once, when the row is created. Because getItemViewType
            // returns the type, a reused row always has the same layout and the same holder fields
            // filled.
            if (collect.getType() == 1) {
                viewHolder.container = convertView.findViewById(R.id.item_message_root_container);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_collect_image);
            } else if (collect.getType() != 3) {
                // Every type but 1 and 3 has the text layout.
                viewHolder.container = convertView.findViewById(R.id.item_message_root_container);
                viewHolder.content = (TextView) convertView.findViewById(R.id.item_collect_content);
            } else if (collect.getType() == 3) {
                viewHolder.container = convertView.findViewById(R.id.item_message_root_container);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_collect_image);
                viewHolder.content = (TextView) convertView.findViewById(R.id.item_collect_content);
                viewHolder.actionArea = (LinearLayout) convertView.findViewById(R.id.ll_collect_action);
            }
            // Every layout needs a time view, since time is bound for all types below.
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_collect_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchCollectViewHolder) convertView.getTag();
        }
        // Only the first row shows its root container and later rows hide it; both branches run on
        // every bind because rows are reused.
        if (position == 0) {
            viewHolder.container.setVisibility(View.VISIBLE);
        } else {
            viewHolder.container.setVisibility(View.GONE);
        }

        switch (collect.getType()) {
        case 0:
            // Empty or null content is set as it is; anything else goes through parseFaces.
            if (TextUtils.isEmpty(collect.getContent())) {
                viewHolder.content.setText(collect.getContent());
            } else {
                SpannableStringBuilder builder = parseFaces(viewHolder.content, collect.getContent());
                viewHolder.content.setText(builder);
            }
            CharSequence text = viewHolder.content.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                SpannableString sp = (SpannableString) viewHolder.content.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // Each link span gets a NoLineClickSpan over the same range, and
                // LinkMovementMethod lets taps on those ranges reach the spans.
                for (URLSpan url : urls) {
                    NoLineClickSpan myURLSpan = new NoLineClickSpan(context, url.getURL());
                    sp.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.content.setText(sp);
                    viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // Tapping the text toggles between expanded and collapsed; see
            // SearchCollectExpandListener.
            viewHolder.content.setOnClickListener(new SearchCollectExpandListener(this, collect, viewHolder));
            break;
        case 1:
            // Image items store a relative path in content, which is joined to the base URL here
            // and again in SearchCollectImageClickListener.
            ImageUtil.displayImage(AppConfig.IMAGE_BASE_URL + collect.getContent(), viewHolder.icon);
            viewHolder.icon.setOnClickListener(new SearchCollectImageClickListener(this, collect));
            break;
        case 3:
            // A picture URL starting with http is used as it is; otherwise it is treated as
            // relative to the base URL.
            if (collect.getImgurl().startsWith("http")) {
                ImageUtil.displayImage(collect.getImgurl(), viewHolder.icon);
            } else {
                ImageUtil.displayImage(AppConfig.IMAGE_BASE_URL + collect.getImgurl(), viewHolder.icon);
            }
            viewHolder.content.setText(collect.getContent());
            viewHolder.actionArea.setOnClickListener(new SearchCollectUrlClickListener(this, collect));
            break;
        default:
            break;
        }

        // The time string holds seconds since the epoch, so 86400 becomes 86400000 ms before
        // formatting; a non-numeric value throws NumberFormatException.
        viewHolder.time.setText(dateFormat.format(new Date(Long.valueOf(collect.getTime()) * 1000)));
        return convertView;
    }

    void loadGoodsDetail(String url) {
        // Without a network, nothing is sent and no loading indicator appears.
        if (NetworkUtil.isNetworkAvailable(context)) {
            try {
                RequestParams params = new RequestParams();
                params.put("uid", UserPrefs.getUserId(context));
                params.put("token", UserPrefs.getTokens(context));
                params.put("url", url);
                // The handler's onStart shows the loading indicator; this catch clears it only
                // when building or posting the request throws.
                HttpUtil.post("api/goods/getgoods", params, new GoodsShareResponseHandler(this, url));
            } catch (Exception e) {
                ((SearchCollectActivity) context).dismissLoading();
            }
        }
    }

}
