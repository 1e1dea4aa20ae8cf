/*
 * Backs a chat ListView: each entry of a shared ChatProduct list gets a layout chosen from its
 * system flag, system message kind, message type and direction. getView fills a cached
 * ChatViewHolder with text, emoji images, avatars, goods cards, voice controls and a time header.
 * Taps and long presses on row parts go through small listener classes. These open viewers or
 * other screens, show one shared forward/copy/collect popup, play voice through MediaManager, or
 * hand the row to an OnProductSelectedListener. Several of them post through HttpUtil: a rating on
 * the last row fades and collapses that row once the server replies with 200, a goods link asks
 * the server how to open it, and a spec tap fetches goods specs. getItemViewType, createItemView
 * and the holder lookups have to agree so that a recycled view has the ids its row reads.
 */
package com.dordevio.mojing.adapter;

import com.loopj.android.http.RequestParams;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevio.mojing.R;
import com.dordevio.mojing.activity.AffirmOrderActivity;
import com.dordevio.mojing.activity.ChatActivity;
import com.dordevio.mojing.activity.ChooseSessionActivity;
import com.dordevio.mojing.activity.GoodsDetailActivity;
import com.dordevio.mojing.activity.MiPictureView;
import com.dordevio.mojing.activity.ShopActivity;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.dialog.GoodsSortDialog;
import com.dordevio.mojing.model.ChatInfo;
import com.dordevio.mojing.model.ChatProduct;
import com.dordevio.mojing.model.GoodsAttribute;
import com.dordevio.mojing.model.GoodsParameter;
import com.dordevio.mojing.model.OrderBefore;
import com.dordevio.mojing.util.HttpResponseHandler;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.NetworkUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.dordevio.mojing.widget.NoLineClickSpan;
import com.dordevio.mojing.widget.record.MediaManager;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor keeps the caller's list itself rather than a copy, so entries the caller adds or
 * changes appear after notifyDataSetChanged. Several listeners capture a position and call
 * products.get(position) later, so the list must keep its order while a popup or request for that
 * position is pending.
 */
@SuppressLint("NewApi") public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Used for inflation, assets, resources, system services and starting screens.
     * ProductSelectTapListener, the inner ProductShareHandler and fetchGoods cast it to
     * ChatActivity, so those paths need the adapter to be created with a ChatActivity.
     */
    Context context;

    private LayoutInflater inflater;

    List<ChatProduct> products;

    /**
     * Formats message times as month-day, one space, then hour:minute. For messages from today,
     * getView splits the result on that space and shows only element 1, the hour and minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Pool of detached extra-line frames shared by all sysmsgtype 1 rows. getView adds frames here
     * when a row needs fewer lines and takes frames from here before it inflates new ones.
     */
    private LinkedList<FrameLayout> mRecycledFrames;

    /**
     * Length in milliseconds of the height collapse in removeWithAnimation.
     */
    protected long mAnimDuration = 150;

    /**
     * Receives the rows handed out by the retry and select listeners. It stays null until
     * setOnProductSelectedListener is called, and only ProductSelectClickListener and
     * ProductSelectTapListener check for null before calling it.
     */
    OnProductSelectedListener productSelectedListener = null;

    /**
     * One popup serves every row: initPopup builds it once, and showPopup swaps in fresh listeners
     * for the pressed position on each show.
     */
    PopupWindow popupWindow;
    private TextView forward;
    private TextView copy;
    private View copyDivider;
    AnimationDrawable animationDrawable;
    /**
     * Avatar view of the row whose voice was started last. playVoice sets it, and
     * VoiceCompletionListener resets the icon on it when playback ends.
     */
    ImageView playingImage;

    /**
     * The inflater is built before initPopup because the popup's content view is inflated with it.
     */
    public ChatMessageAdapter(Context context, List<ChatProduct> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
        initPopup();
    }

    /**
     * Covers every emoji img tag in str with an ImageSpan of the asset face/emoji/emoji_<id>.png,
     * so the tag's characters stay in the text but draw as the picture. For example, a tag whose
     * class is emoji emoji3a gets the asset emoji_3a.png. A missing asset prints the IOException
     * and leaves that tag as plain text. Any other HTML stays exactly as written.
     */
    private SpannableStringBuilder buildEmojiText(TextView view, String str) {
        LogUtils.logInfo("TAG", str);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        // The class, data-int and src attributes must appear in this order, and the src must close
        // the tag. An img tag laid out any other way does not match and shows as text.
        Pattern pattern = Pattern.compile(
          "<img class=\"emoji emoji[0-9a-z]+\" data-int=\"[0-9a-z]+\"[^<>]*src=\"./img/emotion/spacer.gif\">");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String emoji = extractEmojiId(matcher.group());
            if (!TextUtils.isEmpty(emoji)) {
                String emojiStr = "face/emoji/emoji_" + emoji + ".png";
                LogUtils.logInfo("TAG", emojiStr);
                try {
                    InputStream ims = context.getAssets().open(emojiStr);
                    Bitmap bmp = BitmapFactory.decodeStream(ims);
                    ims.close();
                    ImageSpan span = new ImageSpan(context, bmp);
                    // Matcher offsets apply directly because the builder holds the same characters
                    // as str and no text is inserted or removed.
                    spannableString.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return spannableString;
    }

    /**
     * Picks the layout for a row. System rows are chosen by sysmsgtype 0, 1 or 2 and other rows by
     * type, with getFromOrTo() 1 choosing separate image and voice layouts. A system row with any
     * other sysmsgtype gets null. Because the inflation has no parent, the layout root's own
     * layout parameters are not applied.
     */
    private View createItemView(ChatInfo message, int position) {
        View view = null;
        System.out.println("message.getFromOrTo()===" + message.getFromOrTo());
        if (message.getIssys() == 1) {
            if (message.getSysmsgtype() == 0) {
                view = inflater.inflate(R.layout.item_chat_sys, null);
            } else if (message.getSysmsgtype() == 1) {
                view = inflater.inflate(R.layout.item_chat_order_shop, null);
            } else if (message.getSysmsgtype() == 2) {
                view = inflater.inflate(R.layout.item_chat_img, null);
            }
        } else {
            switch (message.getType()) {
                case 1: // 图片
                    if (message.getFromOrTo() == 1) {
                        view = inflater.inflate(R.layout.item_chat_my_image, null);
                    } else {
                        view = inflater.inflate(R.layout.item_chat_left_image, null);
                    }
                    break;
                case 2: // 语音
                    if (message.getFromOrTo() == 1) {
                        view = inflater.inflate(R.layout.item_chat_my_voice, null);
                    } else {
                        view = inflater.inflate(R.layout.item_chat_left_voice, null);
                    }
                    break;
                case 3:
                    view = inflater.inflate(R.layout.item_chat_file, null);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.item_chat_info, null);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.item_chat_goods, null);
                    break;
                case 6:
                    view = inflater.inflate(R.layout.item_chat_bubble, null);
                    break;
                case 7:
                    view = inflater.inflate(R.layout.item_chat_link, null);
                    break;
                // Type 0 and unknown types land here. Direction 1 uses item_chat_img, the same
                // layout as sysmsgtype 2 system rows, which is why getItemViewType gives both of
                // them type 0.
                default:
                    if (message.getFromOrTo() == 1) {
                        view = inflater.inflate(R.layout.item_chat_img, null);
                    } else {
                        view = inflater.inflate(R.layout.item_chat_msg_left, null);
                    }
                    break;
            }
        }
        return view;
    }

    /**
     * Returns the characters after the word emoji in the first run of emoji followed by at least
     * one lowercase letter or digit, or null when there is none. In the class value emoji emoji3a,
     * the first emoji is followed by a space, so it is skipped and the result is 3a.
     */
    private String extractEmojiId(String imageString) {
        String id = null;
        Pattern pattern = Pattern.compile("emoji[0-9a-z]+");
        Matcher matcher = pattern.matcher(imageString);
        if (matcher.find()) {
            id = matcher.group();
        }
        if (id != null) {
            id = id.substring("emoji".length());
        }
        return id;
    }

    /**
     * Returns null when the list is null or the position is at or past its end; getCount, getItem
     * and getItemViewType rely on this. A negative position is passed to the list unchecked.
     */
    public ChatProduct getProduct(int position) {
        if (products != null && position < products.size()) {
            return products.get(position);
        }
        return null;
    }

    /**
     * Inflates the menu from textview_item and keeps the forward, copy and divider views for
     * showPopup. The transparent ColorDrawable gives the window a background, which PopupWindow
     * uses to let outside touches dismiss it.
     */
    private void initPopup() {
        View contentView = inflater.inflate(R.layout.textview_item, null);
        forward = (TextView) contentView.findViewById(R.id.forward);
        copy = (TextView) contentView.findViewById(R.id.copy);
        copyDivider = contentView.findViewById(R.id.view2);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The copy entry appears only for type 0 (text) rows. The listeners (forward, copy, and
     * collect, which adds the row to the favourites) are rebuilt on each show so they act on this
     * position.
     */
    public void showPopup(View parent, int px, int py, final View view, final int position, final int fromOrto) {
        // The window is shown before the focus and outside-touch flags are set. The update() call
        // at the end applies those flags to the window that is already showing.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, px, py);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Visibility is set on every show because the popup is shared and would otherwise keep the
        // state left by the previously pressed row.
        if (products.get(position).getType() == 0) {
            copy.setVisibility(View.VISIBLE);
            copyDivider.setVisibility(View.VISIBLE);
        } else {
            copy.setVisibility(View.GONE);
            copyDivider.setVisibility(View.GONE);
        }
        forward.setOnClickListener(new MessageForwardListener(position, fromOrto));
        copy.setOnClickListener(new MessageCopyListener(position));
        popupWindow.getContentView().findViewById(R.id.collect).setOnClickListener(new MessageCollectListener(this, position, fromOrto));
        popupWindow.update();
        if (popupWindow.isShowing()) {
        }
    }

    /**
     * Links the two removal stages: when the fade-out on mView ends, this listener starts the
     * height collapse for the same view and position.
     */
    public class FadeOutAnimationListener implements AnimationListener {

        private View mView;
        private int position;

        public FadeOutAnimationListener(View view, int position) {
            this.mView = view;
            this.position = position;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            removeWithAnimation(mView, position);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    /**
     * First stage of removing a rated row, reached from ChatDeleteHandler after a 200 reply. The
     * listener on the delete_fade_out animation then collapses the row.
     */
    private void fadeOutView(View view, int position) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.delete_fade_out);
        anim.setAnimationListener(new FadeOutAnimationListener(view, position));
        view.startAnimation(anim);
    }

    /**
     * Forward action: dismisses the popup, then opens ChooseSessionActivity with the position, the
     * row object and its direction as extras. Any exception, such as a position no longer in the
     * list, is swallowed after the popup has closed.
     */
    private class MessageForwardListener implements OnClickListener {

        /**
         * 按下位置
         */
        private int position;

        private int fromOrTo = 0;

        public MessageForwardListener(int position, int fromOrTo) {
            super();
            this.position = position;
            this.fromOrTo = fromOrTo;
        }

        @Override
        public void onClick(View v) {
            try {
                popupWindow.dismiss();
                Intent intent = new Intent(context, ChooseSessionActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("info", products.get(position));
                intent.putExtra("fromOrTo", fromOrTo);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the trimmed content of the row to the clipboard through the older android.text
     * ClipboardManager, then shows a short toast. The popup is dismissed first, so a failure such
     * as null content closes the menu and does nothing else.
     */
    private class MessageCopyListener implements OnClickListener {

        /**
         * 按下位置
         */
        private int position;

        public MessageCopyListener(int position) {
            super();
            this.position = position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            try {
                popupWindow.dismiss();
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(products.get(position).getContent().trim());
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Captures the position and direction at bind time so the popup acts on the row that was
     * drawn. The popup is anchored at the view the framework passes to onLongClick.
     */
    private class ItemLongClickListener implements OnLongClickListener {

        /**
         * 按下位置
         */
        private int position;
        /** 区分发送人 */
        private int fromOrto;
        private View v;

        public ItemLongClickListener(View v, int position, int fromOrto) {
            super();
            this.position = position;
            this.fromOrto = fromOrto;
            this.v = v;
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                // The popup opens at the pressed view's place on the screen.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                showPopup(v, location[0], location[1], v, position, fromOrto);
            } catch (Exception e) {
            }
            // Returning true consumes the long press even when showing the popup fails, so no
            // click is delivered after it.
            return true;
        }
    }

    /**
     * Retry tap on a failed text row. It hands the row to productSelectedListener without a null
     * check, so the listener must be set before such a tap.
     */
    private class MessageSendListener implements OnClickListener {

        private ChatProduct product;

        public MessageSendListener(ChatProduct product) {
            super();
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            productSelectedListener.onProductSelected(product);
        }
    }

    // 产品发售送点击事件监听器
    private class ProductSendListener implements OnClickListener {

        private ChatProduct product;

        public ProductSendListener(ChatProduct product) {
            super();
            this.product = product;
        }

        /**
         * Retry tap on a failed image row, bound in bindProductView. Like MessageSendListener, it
         * passes the row to productSelectedListener unchecked.
         */
        @Override
        public void onClick(View v) {
            productSelectedListener.onProductSelected(product);
        }
    }

    /**
     * Retry tap on a failed voice row, bound in bindVoiceView. It behaves the same as
     * MessageSendListener.
     */
    private class ProductPickListener implements OnClickListener {

        private ChatProduct product;

        public ProductPickListener(ChatProduct product) {
            super();
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            productSelectedListener.onProductSelected(product);
        }
    }

    private class ShowImageListener implements View.OnClickListener {

        private String url;

        public ShowImageListener(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MiPictureView.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Bound to tab5 of type 5 goods rows. It does nothing while no listener is set.
     */
    private class ProductSelectClickListener implements OnClickListener {

        private ChatProduct product;

        public ProductSelectClickListener(ChatProduct product) {
            super();
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            if (productSelectedListener != null) {
                productSelectedListener.onProductSelected(product);
            }
        }
    }

    /**
     * Rating tab 1. Every tap repaints the tabs so only this one looks selected, but only a tap on
     * the last row of the list posts the rating. On earlier rows the choice is only visual and is
     * lost when the view is rebound, because getView resets the tabs.
     */
    private class TabOneClickListener implements View.OnClickListener {

        private ChatViewHolder holder;
        private View view;
        private int position;
        private ChatProduct product;

        public TabOneClickListener(ChatViewHolder holder, View view, int position, ChatProduct product) {
            super();
            this.holder = holder;
            this.view = view;
            this.position = position;
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            resetTabs(holder);
            // The last row gets the drawable ending in c and other rows the one ending in l. Tab 4
            // does the same with r and l, while tabs 2 and 3 each use a single drawable.
            if (position == products.size() - 1) {
                holder.tab1.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_c));
            } else {
                holder.tab1.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_l));
            }
            holder.tab1.setTextColor(context.getResources().getColor(R.color.white));
            if (position == (products.size() - 1)) {
                // Value 1 identifies this tab; tabs 2, 3 and 4 send 2, 3 and 4. The row view and
                // position are passed along so a successful reply can fade out this row.
                sendEvaluate(product.getKey(), 1, view, position);
            }
        }
    }

    /**
     * Rating tab 2: same flow as tab 1 with value 2, and one selected drawable for any row.
     */
    private class TabTwoClickListener implements View.OnClickListener {

        private ChatViewHolder holder;
        private ChatProduct product;
        private View view;
        private int position;

        public TabTwoClickListener(ChatViewHolder holder, ChatProduct product, View view, int position) {
            super();
            this.holder = holder;
            this.product = product;
            this.view = view;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            resetTabs(holder);
            holder.tab2.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_z));
            holder.tab2.setTextColor(context.getResources().getColor(R.color.white));
            if (position == (products.size() - 1)) {
                sendEvaluate(product.getKey(), 2, view, position);
            }
        }
    }

    /**
     * Rating tab 3: same flow as tab 1 with value 3.
     */
    private class TabThreeClickListener implements View.OnClickListener {

        private ChatViewHolder holder;
        private ChatProduct product;
        private View view;
        private int position;

        public TabThreeClickListener(ChatViewHolder holder, ChatProduct product, View view, int position) {
            super();
            this.holder = holder;
            this.product = product;
            this.view = view;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            resetTabs(holder);
            holder.tab3.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_z));
            holder.tab3.setTextColor(context.getResources().getColor(R.color.white));
            if (position == products.size() - 1) {
                sendEvaluate(product.getKey(), 3, view, position);
            }
        }
    }

    /**
     * Rating tab 4: same flow as tab 1 with value 4. Like tab 1, its selected drawable depends on
     * whether the row is last.
     */
    private class TabFourClickListener implements View.OnClickListener {

        private ChatViewHolder holder;
        private ChatProduct product;
        private View view;
        private int position;

        public TabFourClickListener(ChatViewHolder holder, ChatProduct product, View view, int position) {
            super();
            this.holder = holder;
            this.product = product;
            this.view = view;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            resetTabs(holder);
            if (position == products.size() - 1) {
                holder.tab4.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_r));
            } else {
                holder.tab4.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_l));
            }
            holder.tab4.setTextColor(context.getResources().getColor(R.color.white));
            if (position == products.size() - 1) {
                sendEvaluate(product.getKey(), 4, view, position);
            }
        }
    }

    /**
     * After-sale tap on a type 6 row. It first asks the ChatActivity to open its order selection,
     * then passes the row to productSelectedListener when one is set.
     */
    private class ProductSelectTapListener implements OnClickListener {

        private ChatProduct product;

        public ProductSelectTapListener(ChatProduct product) {
            super();
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            ((ChatActivity) context).openSelectOrder();
            if (productSelectedListener != null) {
                productSelectedListener.onProductSelected(product);
            }
        }
    }

    /**
     * Handles the reply from api/goods/getgoods for one link, showing a loading view on the
     * ChatActivity at start and hiding it in onFinish. Inside this adapter the simple name
     * ProductShareHandler means this class, so the package-level class of the same name has to be
     * written out in full.
     */
    class ProductShareHandler extends HttpResponseHandler {

        String url = "";

        public ProductShareHandler(String url) {
            this.url = url;
        }

        @Override
        public void doStart() {
            ((ChatActivity) context).showLoading("", false);
        }

        /**
         * 210 opens the shop for the shared url. 211 opens goods detail with the id between "p-"
         * and ".html"; for example, ".../p-12345.html" gives "12345". When either marker is
         * missing, substring throws, and the catch leaves the screen unchanged. 200 does nothing.
         * Any other code goes to the top-level ProductShareHandler (goods page, web page or msg).
         */
        @Override
        public void onSuccess(String content) {
            try {
                JSONObject json = new JSONObject(content);
                int code = json.getInt("code");
                if (code == 200) {
                } else if (code == 210) {
                    Intent intent = new Intent(context, ShopActivity.class);
                    intent.putExtra("user_shop", url);
                    context.startActivity(intent);
                } else if (code == 211) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    String id = url.substring(url.indexOf("p-") + 2, url.indexOf(".html"));
                    intent.putExtra("goods_id", id);
                    context.startActivity(intent);
                } else {
                    // The reply already parsed here is passed on with its code and a null second
                    // argument, so it is not parsed again.
                    new com.dordevio.mojing.adapter.ProductShareHandler(ChatMessageAdapter.this, url).onSuccess(code, null, json);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFinish() {
            ((ChatActivity) context).dismissLoading();
        }
    }

    /**
     * Type 7 bottom bar tap: asks the server for the goods specs of the row's link and goods id.
     */
    private class ProductSpecListener implements OnClickListener {

        private ChatProduct product;

        public ProductSpecListener(ChatProduct product) {
            super();
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            fetchSpecs(product.getLinkUrl(), product.getGoodId());
        }
    }

    /**
     * Tap on the goods area of a type 3 row. Only non-system type 3 rows with a non-empty link
     * start fetchGoods; other rows ignore the tap. ProductLinkClickListener below does the same
     * for the action button.
     */
    private class ChatLinkClickListener implements OnClickListener {

        private ChatProduct product;

        public ChatLinkClickListener(ChatProduct product) {
            super();
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            if (product.getType() == 3 && (product.getIssys() == 0)) {
                if (product.getLinkUrl() != null && !product.getLinkUrl().equals("")) {
                    fetchGoods(product.getLinkUrl());
                }
            }
        }
    }

    private class ProductLinkClickListener implements OnClickListener {

        private ChatProduct product;

        public ProductLinkClickListener(ChatProduct product) {
            super();
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            if (product.getType() == 3 && (product.getIssys() == 0)) {
                if (product.getLinkUrl() != null && !product.getLinkUrl().equals("")) {
                    fetchGoods(product.getLinkUrl());
                }
            }
        }
    }

    /**
     * Plays a voice row. bindVoiceView attaches this class only to rows whose getFromOrTo() is not
     * 1, so those rows take the last branch and play the local file path. The first branch prefers
     * a local file, falls back to BASE_URL plus the server path, and plays nothing when both are
     * missing.
     */
    private class VoicePlayListener implements View.OnClickListener {

        private ChatProduct product;
        private ChatViewHolder holder;

        public VoicePlayListener(ChatProduct product, ChatViewHolder holder) {
            super();
            this.product = product;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (product.getFromOrTo() == 1) {
                LogUtils.logInfo("file", product.getVoice().getFilePathString());
                if (ImageUtil.fileExists(product.getVoice().getFilePathString())) {
                    playVoice(product, holder, product.getVoice().getFilePathString());
                } else if (!TextUtils.isEmpty(product.getVoice().getFilePathUrl())) {

                    // The server path is relative and needs BASE_URL in front of it.
                    playVoice(product, holder, AppConfig.BASE_URL + product.getVoice().getFilePathUrl());
                }
            } else {
                playVoice(product, holder, product.getVoice().getFilePathString());
            }
        }
    }

    /**
     * When playback ends, clears the row's playing flag and puts the last-frame icon on
     * playingImage. getFromOrTo() 0 picks one icon and any other value picks the enter icon.
     * Because playingImage is shared, the icon that changes belongs to the row started last.
     */
    private class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

        private ChatProduct product;
        private ChatViewHolder holder;

        public VoiceCompletionListener(ChatProduct product, ChatViewHolder holder) {
            super();
            this.product = product;
            this.holder = holder;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            product.setPlaying(false);
            if (product.getFromOrTo() == 0) {
                playingImage.setImageResource(R.drawable.second_skin_chat_voice_play_icon_3);
            } else {
                playingImage.setImageResource(R.drawable.second_skin_chat_enter_voice_play_icon_3);
            }
        }
    }

    /**
     * Final stage of removing a row. When the collapse ends, the entry stays in products but its
     * issys becomes 4, and notifyDataSetChanged redraws the list with that value. The position
     * used is the one captured when the rating tab was bound.
     */
    protected class RemoveAnimatorListener implements ValueAnimator.AnimatorListener {

        private int position;

        private View v;
        private int originalHeight;

        public RemoveAnimatorListener(int position, View v, int originalHeight) {
            this.position = position;
            this.v = v;
            this.originalHeight = originalHeight;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            products.get(position).setIssys(4);
            notifyDataSetChanged();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Applies each animated height to the view. Reassigning the layout params makes the parent lay
     * the row out again at the new height.
     */
    protected class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private ViewGroup.LayoutParams lp;
        private View v;

        HeightAnimatorUpdateListener(ViewGroup.LayoutParams lp, View v) {
            this.lp = lp;
            this.v = v;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // For example, collapsing a 120 pixel row over 150 ms with the default
            // accelerate-decelerate interpolator gives a height of 60 at 75 ms and 0 at the end.
            lp.height = ((Integer) animation.getAnimatedValue()).intValue();
            v.setLayoutParams(lp);
        }
    }

    /**
     * Animates the view's height from its current value down to 0 over mAnimDuration. The update
     * listener shrinks it frame by frame and the end listener marks the entry. The view's layout
     * params keep the final height of 0.
     */
    void removeWithAnimation(View v, int position) {
        final ViewGroup.LayoutParams lp = v.getLayoutParams();
        final int originalHeight = v.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(mAnimDuration);
        animator.start();
        animator.addListener(new RemoveAnimatorListener(position, v, originalHeight));
        animator.addUpdateListener(new HeightAnimatorUpdateListener(lp, v));
    }

    /**
     * Duration is shown rounded followed by a quote mark; for example, 3.6 shows as 4". Only rows
     * whose getFromOrTo() is not 1 get the stored icon and the send state. A received voice plays
     * through the listener that reads the server path of history rows (load_type 2).
     */
    private void bindVoiceView(ChatProduct product, ChatViewHolder holder) {
        // Rows with getFromOrTo() 1 get the package-level VoicePlayListener, built with this
        // adapter and the holder. Its full name is needed because the inner class of the same name
        // would otherwise be chosen.
        if (product.getFromOrTo() == 1) {
            holder.text.setText(Math.round(product.getVoice().getTime()) + "\"");
            holder.avatar.setOnClickListener(new com.dordevio.mojing.adapter.VoicePlayListener(this, product, holder));
        } else {
            LogUtils.logInfo("fileurl", product.getVoice().getFilePathString());
            // The stored icon is read three ways. A value starting with mojing/ is a server path
            // joined to BASE_URL, one starting with http is a full address, and anything else is a
            // local file. Text rows and image rows make the same choice.
            if (UserPrefs.getIcon(context).startsWith("mojing/")) {
                ImageUtil.displayImageWithListener(AppConfig.BASE_URL + UserPrefs.getIcon(context), holder.thumb);
            } else if (UserPrefs.getIcon(context).startsWith("http")) {
                ImageUtil.displayImageWithListener(UserPrefs.getIcon(context), holder.thumb);
            } else {
                ImageUtil.displayFileImageWithListener(UserPrefs.getIcon(context), holder.thumb);
            }
            holder.text.setText(Math.round(product.getVoice().getTime()) + "\"");
            // Only states other than sending and resending touch the progress bar and retry icon.
            // Both are hidden, and fail then shows the retry icon, which hands the row to
            // ProductPickListener.
            if (!product.getSendtype().equals("sending") && !product.getSendtype().equals("resending")) {
                holder.progress.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                if (product.getSendtype().equals("fail")) {
                    holder.progress.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setOnClickListener(new ProductPickListener(product));
                }
            }
            holder.avatar.setOnClickListener(new VoicePlayListener(product, holder));
        }
    }

    /**
     * Binds an image row and points the tap at the same image for the full-screen viewer. Rows
     * with getFromOrTo() 1 show the row's own icon and load content as a server path. Other rows
     * show the icon stored in UserPrefs and pick the image source from load_type.
     */
    private void bindProductView(ChatProduct product, ChatViewHolder holder) {
        if (product.getFromOrTo() == 1) {
            if (product.getIcon().startsWith("mojing/")) {
                ImageUtil.displayImageWithListener(AppConfig.BASE_URL + product.getIcon(), holder.thumb);
            } else {
                ImageUtil.displayImageWithListener(product.getIcon(), holder.thumb);
            }
            // The content of these rows is a server path. It loads with the chat goods background
            // as fallback and opens at the same address on tap.
            ImageUtil.displayImageWithFallback(AppConfig.BASE_URL + product.getContent(), holder.avatar, R.drawable.m_chat_goods_bj);
            bindLinkClick(holder, AppConfig.BASE_URL + product.getContent());
        } else {
            if (UserPrefs.getIcon(context).startsWith("mojing/")) {
                ImageUtil.displayImageWithListener(AppConfig.BASE_URL + UserPrefs.getIcon(context), holder.thumb);
            } else if (UserPrefs.getIcon(context).startsWith("http")) {
                ImageUtil.displayImageWithListener(UserPrefs.getIcon(context), holder.thumb);
            } else {
                ImageUtil.displayFileImageWithListener(UserPrefs.getIcon(context), holder.thumb);
            }
            // The progress bar is hidden before the send state is read, so image rows in this
            // branch never show it, even while sending.
            holder.progress.setVisibility(View.GONE);
            // load_type 1 prefers the local file in content, then the server copy in web_imgurl,
            // and shows a toast when neither exists. load_type 2 loads content as a server path.
            // Any other load_type leaves the image and its tap as a recycled view last had them.
            if (product.getLoad_type() == 1) {
                if (ImageUtil.fileExists(product.getContent())) {
                    ImageUtil.displayLocalImageWithFallback(product.getContent(), holder.avatar, R.drawable.m_chat_goods_bj);
                    bindLinkClick(holder, ImageDownloader.Scheme.FILE.wrap(product.getContent()));
                } else if (!TextUtils.isEmpty(product.getWeb_imgurl())) {
                    ImageUtil.displayImageWithFallback(AppConfig.BASE_URL + product.getWeb_imgurl(), holder.avatar, R.drawable.m_chat_goods_bj);
                    bindLinkClick(holder, AppConfig.BASE_URL + product.getWeb_imgurl());
                } else {
                    Toast.makeText(context, "文件已损坏，无法显示", Toast.LENGTH_SHORT).show();
                }
            } else if (product.getLoad_type() == 2) {
                ImageUtil.displayImageWithFallback(AppConfig.BASE_URL + product.getContent(), holder.avatar, R.drawable.m_chat_goods_bj);
                bindLinkClick(holder, AppConfig.BASE_URL + product.getContent());
            }
            if (!product.getSendtype().equals("sending") && !product.getSendtype().equals("resending")) {
                holder.progress.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                if (product.getSendtype().equals("fail")) {
                    holder.progress.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setOnClickListener(new ProductSendListener(product));
                }
            }
        }
    }

    private void bindLinkClick(ChatViewHolder holder, final String temp) {
        holder.avatar.setOnClickListener(new ShowImageListener(temp));
    }

    /**
     * playingImage is set before playback starts, so the completion listener created here resets
     * the icon on this row.
     */
    final void playVoice(ChatProduct info, ChatViewHolder holder, String url) {
        playingImage = holder.avatar;
        MediaManager.playSound(url, new VoiceCompletionListener(info, holder));
    }

    /**
     * Posts the rating value for the key. A reply with code 200 fades the row out and then
     * collapses it. Exceptions thrown while building or posting the request are swallowed, so
     * nothing happens on screen.
     */
    final void sendEvaluate(String key, int value, View view, int position) {
        try {
            LogUtils.logInfo("TAG", "评价");
            RequestParams params = new RequestParams();
            String tokens = UserPrefs.getTokens(context);
            params.put("uid", UserPrefs.getUserId(context));
            params.put("token", tokens);
            // result carries the tab's value from 1 to 4 and kid carries the row's key, alongside
            // the stored user id and token.
            params.put("result", value);
            params.put("kid", key);
            // The handler keeps the row view and position so that a 200 reply can fade out this
            // exact row.
            HttpUtil.post("api/user/evaluate", params, new ChatDeleteHandler(view, position));
        } catch (Exception e) {
        }
    }

    /**
     * Builds or reuses the row view. A new view gets a ChatViewHolder whose fields are looked up
     * for its row kind only, and the rest stay null. A reused view brings back its holder from the
     * tag. This works only because getItemViewType gives rows with different layouts different
     * types, so a recycled view carries the ids its row reads.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatProduct product = getProduct(position);
        ChatViewHolder holder;
        // 如果缓存convertView为空，则需要创建View
        if (convertView == null) {
            holder = new ChatViewHolder(this);
            convertView = createItemView(product, position);
            // Each branch looks up only the ids its own layout uses. The try blocks leave the
            // remaining fields null if a cast fails.
            if (product.getIssys() == 1) {
                if (product.getSysmsgtype() == 0) {
                    holder.text = (TextView) convertView.findViewById(R.id.info);
                }
                if (product.getSysmsgtype() == 1) {
                    // The pool is created on the first inflation of a sysmsgtype 1 row, before any
                    // such row reaches the binding code that uses it.
                    if (mRecycledFrames == null) {
                        mRecycledFrames = new LinkedList<FrameLayout>();
                    }
                    holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
                    holder.extraLayout = (LinearLayout) convertView.findViewById(R.id.extra_frames);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                }
                if (product.getSysmsgtype() == 2) {
                    try {
                        holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                        holder.image = (ImageView) convertView.findViewById(R.id.retry);
                        holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
                        holder.text = (TextView) convertView.findViewById(R.id.time);
                        holder.title = (TextView) convertView.findViewById(R.id.title);
                    } catch (Exception e) {
                    }
                }
            } else {
                if (product.getType() == 1) {
                    try {
                        holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                        holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
                        holder.text = (TextView) convertView.findViewById(R.id.image_text);
                        holder.image = (ImageView) convertView.findViewById(R.id.retry);
                        holder.progress = (ProgressBar) convertView.findViewById(R.id.image_progress);
                        holder.title = (TextView) convertView.findViewById(R.id.title);
                    } catch (Exception e) {
                    }
                } else if (product.getType() == 0) {
                    try {
                        holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                        holder.image = (ImageView) convertView.findViewById(R.id.retry);
                        holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
                        holder.text = (TextView) convertView.findViewById(R.id.time);
                        holder.title = (TextView) convertView.findViewById(R.id.title);
                    } catch (Exception e) {
                    }
                } else if (product.getType() == 2) {
                    try {
                        holder.avatar = (ImageView) convertView.findViewById(R.id.voice_image);
                        holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
                        holder.text = (TextView) convertView.findViewById(R.id.voice_length);
                        holder.image = (ImageView) convertView.findViewById(R.id.retry);
                        holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                        holder.title = (TextView) convertView.findViewById(R.id.title);
                    } catch (Exception e) {
                    }
                } else if (product.getType() == 3) {
                    holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
                    holder.text = (TextView) convertView.findViewById(R.id.time);
                    holder.divider = convertView.findViewById(R.id.divider);
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                    holder.price = (TextView) convertView.findViewById(R.id.price);
                    holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.tag_layout);
                    holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
                    holder.action = (Button) convertView.findViewById(R.id.action);
                } else if (product.getType() == 4) {
                    holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
                    holder.tab1 = (TextView) convertView.findViewById(R.id.tab1);
                    holder.tab2 = (TextView) convertView.findViewById(R.id.tab2);
                    holder.tab3 = (TextView) convertView.findViewById(R.id.tab3);
                    holder.tab4 = (TextView) convertView.findViewById(R.id.tab4);
                } else if (product.getType() == 5) {
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                    holder.price = (TextView) convertView.findViewById(R.id.price);
                    holder.tab5 = (TextView) convertView.findViewById(R.id.tab5);
                } else if (product.getType() == 6) {
                    holder.text = (TextView) convertView.findViewById(R.id.after_sale_text);
                    holder.tab5 = (TextView) convertView.findViewById(R.id.tab5);
                } else if (product.getType() == 7) {
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                    holder.price = (TextView) convertView.findViewById(R.id.price);
                    holder.moreButton = (Button) convertView.findViewById(R.id.more);
                    holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.bottom_layout);
                }
            }
            // Storing the holder lets the reuse branch skip the lookups.
            convertView.setTag(holder);
        } else { // 利用convertView中的缓存，提高效率
            holder = (ChatViewHolder) convertView.getTag();
        }
        if (product.getIssys() == 1) {
            if (product.getSysmsgtype() == 0) {
                holder.text.setText(product.getContent());
            }
            if (product.getSysmsgtype() == 1) {
                LinearLayout extraLayout = holder.extraLayout;
                // Empty content sends all extra frames back to the pool. Empty content with no
                // frames falls to the else branch instead, where splitting the empty text yields
                // one empty part, so one blank frame is shown.
                if (TextUtils.isEmpty(product.getContent()) && extraLayout.getChildCount() > 0) {
                    for (int i = 0; i < extraLayout.getChildCount(); i++) {
                        mRecycledFrames.add((FrameLayout) extraLayout.getChildAt(i));
                    }
                    extraLayout.removeAllViews();
                } else {
                    Html.fromHtml(product.getContent());
                    String[] parts = new String[0];
                    try {
                        // Lines are separated by two pipe characters, escaped because a pipe means
                        // alternation in a regex. For example, a||b||c gives three parts. split
                        // drops trailing empty parts, so a||b|| gives two.
                        parts = new String(product.getContent().getBytes(), "utf-8").split("\\|\\|");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // 如果显示的view不够，填充或回收一些
                    if (parts.length > extraLayout.getChildCount()) {
                        for (int i = extraLayout.getChildCount(); i < parts.length; i++) {
                            if (mRecycledFrames.size() > 0) {
                                // pop takes from the head of the pool while returned frames go to
                                // the tail, so frames are reused in the order they came back.
                                extraLayout.addView(mRecycledFrames.pop());
                            } else {
                                extraLayout.addView(inflater.inflate(R.layout.item_extra_bubble_erp, null));
                            }
                        }
                    } else if (parts.length < extraLayout.getChildCount()) {
                        for (int i = extraLayout.getChildCount() - 1; i > parts.length - 1; i--) {
                            mRecycledFrames.addLast((FrameLayout) extraLayout.getChildAt(i));
                            extraLayout.removeView(extraLayout.getChildAt(i));
                        }
                    }
                    // 显示数据
                    for (int i = 0; i < parts.length && i < extraLayout.getChildCount(); i++) {
                        ViewGroup vg = (ViewGroup) extraLayout.getChildAt(i);
                        TextView tv = (TextView) vg.getChildAt(1);
                        tv.setText(parts[i]);
                    }
                    if (product.getIcon().startsWith("mojing/")) {
                        ImageUtil.displayImageWithListener(AppConfig.BASE_URL + product.getIcon(), holder.thumb);
                    } else {
                        ImageUtil.displayImageWithListener(product.getIcon(), holder.thumb);
                    }
                }
            } else if (product.getSysmsgtype() == 2) {
                // System rows of kind 2 hide the time header but keep its space.
                TextView time = (TextView) convertView.findViewById(R.id.chat_time);
                if (time.getVisibility() == View.VISIBLE) {
                    time.setVisibility(View.INVISIBLE);
                }
                // Empty content goes through Html.fromHtml. Any other content is used raw with
                // emoji images applied, so HTML other than emoji tags stays visible as written.
                if (TextUtils.isEmpty(product.getContent())) {
                    holder.text.setText(Html.fromHtml(product.getContent()));
                } else {
                    SpannableStringBuilder emojiText = buildEmojiText(holder.text, product.getContent());
                    holder.text.setText(emojiText);
                }
                CharSequence text = holder.text.getText();
                // Each URLSpan in the shown text gets a NoLineClickSpan over the same range.
                // LinkMovementMethod is set so that taps on spans reach them.
                if (text instanceof Spannable) {
                    int end = text.length();
                    SpannableString sp = (SpannableString) holder.text.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    for (URLSpan url : urls) {
                        LogUtils.logInfo("URL", url.getURL() + "");
                        NoLineClickSpan myURLSpan = new NoLineClickSpan(context, url.getURL());
                        sp.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.text.setText(sp);
                        holder.text.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                LogUtils.logInfo("TAG", product.getIcon());
                if (product.getIcon().startsWith("mojing/")) {
                    ImageUtil.displayImageWithListener(AppConfig.BASE_URL + product.getIcon(), holder.thumb);
                } else {
                    ImageUtil.displayImageWithListener(product.getIcon(), holder.thumb);
                }
            }
        } else {
            // Non-system rows are bound by type; the layouts come from createItemView and the
            // holder fields from the lookups above.
            switch (product.getType()) {
                case 0:
                    // A long press on the text opens the forward/copy/collect popup. Position and
                    // direction are fixed now and read again when the menu is used.
                    holder.text.setOnLongClickListener(new ItemLongClickListener(convertView, position, products.get(position)
                      .getFromOrTo()));
                    // Rows with getFromOrTo() 1 show their own icon. The other side shows the
                    // UserPrefs icon, a send state and a retry tap.
                    if (product.getFromOrTo() == 1) {
                        if (TextUtils.isEmpty(product.getContent())) {
                            holder.text.setText(Html.fromHtml(product.getContent()));
                        } else {
                            SpannableStringBuilder emojiText = buildEmojiText(holder.text, product.getContent());
                            holder.text.setText(emojiText);
                        }
                        CharSequence text = holder.text.getText();
                        if (text instanceof Spannable) {
                            int end = text.length();
                            SpannableString sp = (SpannableString) holder.text.getText();
                            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                            for (URLSpan url : urls) {
                                LogUtils.logInfo("URL", url.getURL() + "");
                                NoLineClickSpan myURLSpan = new NoLineClickSpan(context, url.getURL());
                                sp.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.text.setText(sp);
                                holder.text.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                        LogUtils.logInfo("TAG", product.getIcon());
                        if (product.getIcon().startsWith("mojing/")) {
                            ImageUtil.displayImageWithListener(AppConfig.BASE_URL + product.getIcon(), holder.thumb);
                        } else {
                            ImageUtil.displayImageWithListener(product.getIcon(), holder.thumb);
                        }
                    } else {
                        if (UserPrefs.getIcon(context).startsWith("mojing/")) {
                            ImageUtil.displayImageWithListener(AppConfig.BASE_URL + UserPrefs.getIcon(context), holder.thumb);
                        } else if (UserPrefs.getIcon(context).startsWith("http")) {
                            ImageUtil.displayImageWithListener(UserPrefs.getIcon(context), holder.thumb);
                        } else {
                            ImageUtil.displayFileImageWithListener(UserPrefs.getIcon(context), holder.thumb);
                        }
                        LogUtils.logInfo("TAG", product.getContent());
                        if (TextUtils.isEmpty(product.getContent())) {
                            holder.text.setText(product.getContent());
                        } else {
                            LogUtils.logInfo("TAG", product.getContent());
                            SpannableStringBuilder emojiText = buildEmojiText(holder.text, product.getContent());
                            holder.text.setText(emojiText);
                        }
                        CharSequence text = holder.text.getText();
                        if (text instanceof Spannable) {
                            int end = text.length();
                            SpannableString sp = (SpannableString) holder.text.getText();
                            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                            for (URLSpan url : urls) {
                                LogUtils.logInfo("URL", url.getURL() + "");
                                NoLineClickSpan myURLSpan = new NoLineClickSpan(context, url.getURL());
                                sp.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.text.setText(sp);
                                holder.text.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                        // Sending and resending rows keep whatever progress and retry visibility
                        // the layout or a previous bind left. Other states hide both, and fail
                        // then shows the retry icon wired to MessageSendListener.
                        if (!product.getSendtype().equals("sending") && !product.getSendtype().equals("resending")) {
                            holder.progress.setVisibility(View.GONE);
                            holder.image.setVisibility(View.GONE);
                            if (product.getSendtype().equals("fail")) {
                                holder.progress.setVisibility(View.GONE);
                                holder.image.setVisibility(View.VISIBLE);
                                holder.image.setOnClickListener(new MessageSendListener(product));
                            }
                        }
                    }
                    break;
                case 1:
                    // The long-press menu is attached only when sending succeeded; other states
                    // get no new listener here.
                    if (product.getSendtype().equals("success")) {
                        (holder.avatar).setOnLongClickListener(new ItemLongClickListener(convertView, position, products
                          .get(position).getFromOrTo()));
                    }
                    // bindProductView sets the image, the icon and the tap. Its send state and
                    // retry apply only to rows whose getFromOrTo() is not 1.
                    bindProductView(product, holder);
                    break;
                case 2:
                    // Tapping the row's image view plays the message through the listener that
                    // bindVoiceView sets.
                    bindVoiceView(product, holder);
                    break;
                // Type 3 goods card. A long press on the card opens the popup, and a tap on the
                // card or its action button fetches the goods link.
                case 3:
                    holder.tagLayout.setOnLongClickListener(new ItemLongClickListener(convertView, position, products.get(
                      position).getFromOrTo()));
                    if (product.getIcon().startsWith("mojing/")) {
                        ImageUtil.displayImageWithListener(AppConfig.BASE_URL + product.getIcon(), holder.thumb);
                    } else {
                        ImageUtil.displayImageWithListener(product.getIcon(), holder.thumb);
                    }
                    if (!product.getImage().startsWith("http")) {
                        // The product image is joined to BASE_URL unless it already starts with
                        // http.
                        ImageUtil.displayImage(AppConfig.BASE_URL + product.getImage(), holder.icon);
                    } else {
                        ImageUtil.displayImage(product.getImage(), holder.icon);
                    }
                    // The message text and its divider show only when content is non-empty. Both
                    // are set on every bind because the view may be recycled.
                    if (!TextUtils.isEmpty(product.getContent())) {
                        holder.text.setText(product.getContent());
                        holder.text.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.text.setVisibility(View.GONE);
                        holder.divider.setVisibility(View.GONE);
                    }
                    holder.subtitle.setText(product.getTitle());
                    holder.price.setText(product.getPrice());
                    holder.tagLayout.setOnClickListener(new ChatLinkClickListener(product));
                    holder.action.setOnClickListener(new ProductLinkClickListener(product));
                    break;
                // Type 4 rating row. The tabs are reset on every bind so a recycled view shows no
                // earlier choice, and each tab gets a listener holding this view and position.
                case 4:
                    if (product.getIcon().startsWith("mojing/")) {
                        ImageUtil.displayImageWithListener(AppConfig.BASE_URL + product.getIcon(), holder.thumb);
                    } else {
                        ImageUtil.displayImageWithListener(product.getIcon(), holder.thumb);
                    }
                    resetTabs(holder);
                    holder.tab1.setOnClickListener(new TabOneClickListener(holder, convertView, position, product));
                    holder.tab2.setOnClickListener(new TabTwoClickListener(holder, product, convertView, position));
                    holder.tab3.setOnClickListener(new TabThreeClickListener(holder, product, convertView, position));
                    holder.tab4.setOnClickListener(new TabFourClickListener(holder, product, convertView, position));
                    break;
                // Type 5 goods card whose tab5 hands the row to the select listener.
                case 5:
                    if (!product.getImage().startsWith("http")) {
                        ImageUtil.displayImage(AppConfig.BASE_URL + product.getImage(), holder.icon);
                    } else {
                        ImageUtil.displayImage(product.getImage(), holder.icon);
                    }
                    holder.subtitle.setText(product.getTitle());
                    holder.price.setText(product.getPrice());
                    holder.tab5.setOnClickListener(new ProductSelectClickListener(product));
                    break;
                // Type 6 after-sale row. Content is appended to a fixed lead-in text, and tab5
                // opens order selection.
                case 6:
                    holder.text.setText("你好，我需要售后。订单编号:" + product.getContent());
                    holder.tab5.setOnClickListener(new ProductSelectTapListener(product));
                    break;
                // Type 7 spec row. The price field shows content, the more button shows the unit
                // price after a fixed prefix, and the bottom bar fetches specs.
                case 7:
                    if (!product.getImage().startsWith("http")) {
                        ImageUtil.displayImage(AppConfig.BASE_URL + product.getImage(), holder.icon);
                    } else {
                        ImageUtil.displayImage(product.getImage(), holder.icon);
                    }
                    holder.subtitle.setText(product.getTitle());
                    holder.price.setText(product.getContent());
                    holder.moreButton.setText("商品单价：￥" + product.getPrice());
                    holder.bottomLayout.setOnClickListener(new ProductSpecListener(product));
                    break;
            }
            // Types 5, 6 and 7 have no time header. Other rows show one on the first row and
            // whenever the gap to the previous row is over three minutes or the times cannot be
            // compared. For example, with the previous row at 1000000 ms and this one at 1150000
            // ms, the gap is 150000, within 180000, so the header becomes INVISIBLE.
            if (product.getType() != 5 && product.getType() != 6 && product.getType() != 7) {
                TextView time = (TextView) convertView.findViewById(R.id.chat_time);
                if (position == 0) {
                    if (isToday(product.getTime())) {
                        // The formatted time has one space, so element 1 is the hour and minute
                        // and element 0 is the month and day.
                        String result[] = dateFormat.format(new Date(Long.valueOf(product.getTime()))).split(" ");
                        time.setText(result[1]);
                        time.setVisibility(View.VISIBLE);
                    } else {
                        time.setText(dateFormat.format(new Date(Long.valueOf(product.getTime()))));
                        time.setVisibility(View.VISIBLE);
                    }
                } else {
                    ChatInfo productOld = getProduct(position - 1);
                    if (productOld == null || (!isWithinThreeMinutes(product.getTime(), productOld.getTime()))) {
                        if (isToday(product.getTime())) {
                            String result[] = dateFormat.format(new Date(Long.valueOf(product.getTime()))).split(" ");
                            time.setText(result[1]);
                            time.setVisibility(View.VISIBLE);
                        } else {
                            time.setText(dateFormat.format(new Date(Long.valueOf(product.getTime()))));
                            time.setVisibility(View.VISIBLE);
                        }
                    } else {
                        time.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Paints all four rating tabs as unselected; callers then highlight one. It needs a holder
     * from a type 4 row, since only that branch looks up tab1 to tab4.
     */
    void resetTabs(ChatViewHolder holder) {
        holder.tab1.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_l_c));
        holder.tab1.setTextColor(context.getResources().getColor(R.color.chat_selected_color));
        holder.tab2.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_l_c));
        holder.tab2.setTextColor(context.getResources().getColor(R.color.chat_selected_color));
        holder.tab3.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_l_c));
        holder.tab3.setTextColor(context.getResources().getColor(R.color.chat_selected_color));
        holder.tab4.setBackground(context.getResources().getDrawable(R.drawable.b_1010_bx_galgbx_l_c));
        holder.tab4.setTextColor(context.getResources().getColor(R.color.chat_selected_color));
    }

    /**
     * Adds the stored user id and token to params supplied by the caller and posts them to
     * api/collect/add, with an ApiResponseHandler built on this adapter. Errors while building or
     * posting are swallowed.
     */
    void addCollect(RequestParams params) {
        try {
            LogUtils.logInfo("TAG", "收藏");
            String tokens = UserPrefs.getTokens(context);
            params.put("uid", UserPrefs.getUserId(context));
            params.put("token", tokens);
            HttpUtil.post("api/collect/add", params, new ApiResponseHandler(this));
        } catch (Exception e) {
        }
    }

    public void setOnProductSelectedListener(OnProductSelectedListener listener) {
        this.productSelectedListener = listener;
    }

    /**
     * Both times are millisecond strings. A difference of at most 180000 counts as within,
     * including a negative one when the current row is older. For example, 1200000 minus 1000000
     * is 200000, which returns false. An unparseable time also returns false, so getView shows the
     * header.
     */
    private boolean isWithinThreeMinutes(String currentTime, String historyTime) {
        try {
            Long cu = Long.valueOf(currentTime);
            Long hi = Long.valueOf(historyTime);
            Long floatTime = cu - hi;
            if (floatTime > 180 * 1000) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Without a network, nothing happens and no message is shown. The inner ProductShareHandler
     * shows and hides the loading view.
     */
    final void fetchGoods(String url) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            try {
                RequestParams params = new RequestParams();
                params.put("uid", UserPrefs.getUserId(context));
                params.put("token", UserPrefs.getTokens(context));
                params.put("url", url);
                HttpUtil.post("api/goods/getgoods", params, new ProductShareHandler(url));
            } catch (Exception e) {
                ((ChatActivity) context).dismissLoading();
            }
        }
    }

    /**
     * Reply handler for sendEvaluate. Only code 200 starts the fade-out of the rated row; other
     * codes and unparseable replies leave the row as it is.
     */
    private class ChatDeleteHandler extends HttpResponseHandler {

        private View view;
        private int position;

        public ChatDeleteHandler(View view, int position) {
            super();
            this.view = view;
            this.position = position;
        }

        @Override
        public void onSuccess(String content) {
            try {
                JSONObject json = new JSONObject(content);
                int code = json.getInt("code");
                if (code == 200) {
                    fadeOutView(view, position);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts the link and goods id to api/goods/getspc and sends the reply to a ChatDataHandler
     * built on this adapter. Unlike fetchGoods, there is no network check or try block here.
     */
    private void fetchSpecs(String url, String goodId) {
        RequestParams params = new RequestParams();
        params.put("uid", UserPrefs.getUserId(context));
        params.put("token", UserPrefs.getTokens(context));
        params.put("url", url);
        params.put("goods_id", goodId);
        HttpUtil.post("api/goods/getspc", params, new ChatDataHandler(this));
    }

    /**
     * Turns spec JSON into a GoodsSortDialog. spc lists attribute names and spc_value maps each
     * name to its values; one GoodsParameter is built per name. For example, spc of color and
     * size, with color holding two values and size one, gives two parameters with two and one
     * attributes. A missing key throws JSONException to the caller before any dialog is shown.
     */
    void loadGoodsSpecs(JSONObject json) throws JSONException {
        ArrayList<GoodsParameter> parameterList = new ArrayList<>();
        OrderBefore before = new OrderBefore();
        before.setPrice(json.getString("price"));
        before.setShippingFee(json.getString("freight"));
        before.setTaxFee(json.getString("tariff"));
        before.setGoodsId(json.getString("goods_id"));

        JSONArray goodsAttributes = json.getJSONArray("spc");
        JSONObject attribute = json.getJSONObject("spc_value");

        for (int i = 0; i < goodsAttributes.length(); i++) {
            GoodsParameter parameter = new GoodsParameter();
            ArrayList<GoodsAttribute> attributes = new ArrayList<>();
            // Each name is also the key into spc_value and is stored with every value in its
            // GoodsAttribute.
            String goodsAttribute = goodsAttributes.getString(i);
            JSONArray attributeValues = attribute.getJSONArray(goodsAttribute);
            for (int j = 0; j < attributeValues.length(); j++) {
                attributes.add(new GoodsAttribute(goodsAttribute, attributeValues.getString(j)));
            }
            parameter.setParameter(attributes);
            parameterList.add(parameter);
        }
        final GoodsSortDialog sd = new GoodsSortDialog(context, null);
        sd.show(parameterList, before);
    }

    /**
     * Starts AffirmOrderActivity with request code 11 from a spec JSON string. Empty or null input
     * does nothing, and a parse error is printed with nothing opened.
     */
    final void openConfirmOrder(String spec_info) {
        try {
            if (!TextUtils.isEmpty(spec_info)) {
                JSONObject json = new JSONObject(spec_info);
                OrderBefore before = new OrderBefore();
                before.setPrice(json.getString("price"));
                before.setShippingFee(json.getString("freight"));
                before.setTaxFee(json.getString("tariff"));
                before.setGoodsId(json.getString("goods_id"));
                // Unlike loadGoodsSpecs, this also reads the chosen quantity and spec, so the JSON
                // must hold number and spc.
                before.setNumber(json.getInt("number"));
                before.setSpec(json.getString("spc"));
                AffirmOrderActivity.start(context, before, 11);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the year, month and day of time with those of the current moment, both formatted in
     * the default time zone. An unparseable time returns false, so the full month-day form is
     * shown.
     */
    private boolean isToday(String time) {
        try {
            SimpleDateFormat dayFormat = new SimpleDateFormat("yy-MM-dd");
            Date now = new Date(System.currentTimeMillis());
            String nowTime = dayFormat.format(now);
            Date date = new Date(Long.valueOf(time));
            String day = dayFormat.format(date);
            if (day.equals(nowTime)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A null list counts as no rows.
     */
    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    /**
     * getItemViewType returns 0 to 12 for known rows, all below this count; ListView keeps one
     * recycle pool per type.
     */
    @Override
    public int getViewTypeCount() {
        return 14;
    }

    /**
     * Rows with different layouts must get different types. Text rows give 0 or 1, image rows 3 or
     * 2 and voice rows 5 or 4 by direction, types 3 to 7 give 6 to 10, and sysmsgtype 1 and 0 give
     * 11 and 12. sysmsgtype 2 keeps 0, shared with direction-1 text rows, because both inflate
     * item_chat_img and look up the same ids. A null row or an unknown kind gives -1, which
     * AdapterView treats as a type whose views are not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        ChatProduct product = getProduct(position);
        if (product == null) {
            type = -1;
        } else if (product.getIssys() == 1) {
            if (product.getSysmsgtype() == 1) {
                type = 11;
            } else if (product.getSysmsgtype() == 0) {
                type = 12;
            } else if (product.getSysmsgtype() == 2) {

            } else {
                type = -1;
            }
        } else {
            if (product.getType() == 0) {
                if (product.getFromOrTo() == 1) {
                    type = 0;
                } else {
                    type = 1;
                }
            } else if (product.getType() == 1) {
                if (product.getFromOrTo() == 1) {
                    type = 3;
                } else {
                    type = 2;
                }
            } else if (product.getType() == 2) {
                if (product.getFromOrTo() == 1) {
                    type = 5;
                } else {
                    type = 4;
                }
            } else if (product.getType() == 3) {
                type = 6;
            } else if (product.getType() == 4) {
                type = 7;
            } else if (product.getType() == 5) {
                type = 8;
            } else if (product.getType() == 6) {
                type = 9;
            } else if (product.getType() == 7) {
                type = 10;
            } else {
                type = -1;
            }
        }
        return type;
    }

    /**
     * Reports that some rows are disabled, matching isEnabled below.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Every row is disabled, so the ListView's own item click and selection do not fire. Rows
     * react only through the listeners set on their child views.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

}
