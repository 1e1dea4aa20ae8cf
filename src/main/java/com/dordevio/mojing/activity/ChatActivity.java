/*
 * Runs the customer-service chat screen. Text, emoji, image and voice messages are shown in a
 * ListView backed by chatProducts, and every add, history load and status update edits that list
 * before notifying chatAdapter. Outgoing items are added as sending and passed to
 * ChatMessageSender or an upload task. A ChatProductHolder event then settles them as success or
 * fail, both in the list and in the chatinfos table. Incoming pushes arrive as JsonHolder events,
 * and history is paged from the local table first and from the server once local rows run out.
 * onCreate must bind views and build the emoji pager before loadServicer triggers the first
 * history load.
 */
package com.dordevio.mojing.activity;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.ChatMessageAdapter;
import com.dordevio.mojing.adapter.EmojiAdapter;
import com.dordevio.mojing.adapter.FaceVPAdapter;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.database.DatabaseHelper;
import com.dordevio.mojing.holder.ChatProductHolder;
import com.dordevio.mojing.holder.JsonHolder;
import com.dordevio.mojing.holder.TextHolder;
import com.dordevio.mojing.model.ChatInfo;
import com.dordevio.mojing.model.ChatProduct;
import com.dordevio.mojing.model.KeFuBean;
import com.dordevio.mojing.model.ShareInfo;
import com.dordevio.mojing.model.Voice;
import com.dordevio.mojing.util.ChatMessageSender;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.ImagePicker;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.ImageUtils;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.NetworkUtil;
import com.dordevio.mojing.util.StorageUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.dordevio.mojing.widget.MyEditText;
import com.dordevio.mojing.widget.record.AudioRecordButtonMp3;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线客服
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes matched in onActivityResult.
	 */
	private final  int pickRequestCode = 1;
	private final int cameraRequestCode = 2;
	TextView titleText;
	Context context;
	private Button keyboardButton;
	private Button pressToTalkButton;
	private AudioRecordButtonMp3 audioRecordButton;
	private LinearLayout toolbar;
	ImageView emojiButton;
	LinearLayout emojiPanel;
	private ImageView cameraButton;
	private ViewPager facePager;
	LinearLayout faceIndicator;
	Button voiceToggleButton;
	Button sendButton;
	View morePanel;
	/**
	 * Agent id and avatar stamped on outgoing text and image messages built here; setCurrentTarget
	 * changes them from the servicer lookup or a type 99 system push.
	 */
	int currentKid = 0;
	String currentIcon = "";
	/**
	 * Read from UserPrefs in onCreate; scopes the chatinfos history queries, inserts and updates
	 * to this user.
	 */
	String userId = "";
	/**
	 * The emoji grid is 6 columns by 4 rows. Each page holds 23 emojis, and its last cell is kept
	 * for the delete key.
	 */
	private int face_item_column = 6;
	private int face_item_line = 4;
	/**
	 * One GridView per pager page, filled once by initFacePager.
	 */
	private List<View> facePages = new ArrayList<View>();
	DatabaseHelper database;
	FrameLayout faceContainer;
	private MyEditText inputEdit;
    
	private ImageView leftButton;
	private ImageView rightButton;
	ListView chatList;
	ChatMessageAdapter chatAdapter;
	PopupWindow popupWindow;
	Handler handler;
	
	PtrFrameLayout refreshLayout;
	boolean isLoadingKeFu = true;
	
	// ==================表情
	private List<String> emojiNames;
		
	/**
	 * Backs chatAdapter, oldest item first: history is inserted at index 0 and new messages are
	 * appended. Its size is also the local offset in loadHistory and the page value sent in
	 * loadOlderRecords.
	 */
	LinkedList<ChatProduct> chatProducts = new LinkedList<ChatProduct>();
	private String inputText = "";
	private IntentFilter networkFilter;
	private ChatNetworkMonitor networkMonitor;
	ShareInfo shareInfo;
	/**
	 * Scratch reference reassigned by the builders and event handlers; it holds whichever item was
	 * built or handled last, not a fixed selection.
	 */
	ChatProduct currentProduct=null;
	/**
	 * Camera output path chosen in takePhoto and read back in onActivityResult.
	 */
	private String photoPath="";
	
	/**
	 * Converts an H:M:S string to seconds since midnight and needs at least three colon-separated
	 * integer parts. Example: "09:30:15" gives 9*3600 + 30*60 + 15 = 34215.
	 */
	private int toSeconds(String time){
	    String[] times = time.split(":");
	    int[] t = new int[times.length];
	    for(int i=0;i < times.length;i++){
	        t[i] = Integer.valueOf(times[i]);
	    }
	    return t[0]*3600 + t[1]*60 +t[2];
	}
	
	/**
	 * Builds an image item (type 1) whose content is the local path, or the pushed content for
	 * incoming items. Incoming items (fromOrTo 1) get load_type 2 and success. Outgoing ones get
	 * load_type 1 and sending, so updateSendStatus inserts them once they settle. The timestamp is
	 * the creation time in millis, and updateSendStatus uses it to find the item again.
	 */
	private ChatProduct buildImageProduct(int id,String content,String ftime,String icon,String kid,int issys,int sysmsgtype,int fromOrTo){
	    currentProduct = new ChatProduct();
        currentProduct.setId(id);
        currentProduct.setIcon(icon);
        currentProduct.setKid(kid);
        currentProduct.setContent(content);
        currentProduct.setFromOrTo(fromOrTo);
        if(fromOrTo == 1){
            currentProduct.setLoad_type(2);
            currentProduct.setSendtype("success");
        }else{
            currentProduct.setLoad_type(1);
            currentProduct.setSendtype("sending");
        }
        currentProduct.setTime(ftime);
        currentProduct.setTimestamp(System.currentTimeMillis()+ "");
        currentProduct.setType(1);
        currentProduct.setIssys(issys);
        currentProduct.setSysmsgtype(sysmsgtype);
        return currentProduct;
	}
    
    /**
     * Returns the emoji tag that ends exactly at endSelection, or null. The sample tag built from
     * emojiTagLength zeros only supplies the fixed tag length. The text of that length just before
     * the cursor is then checked against the tag pattern with that many digits or lowercase
     * letters. If fewer characters than a full tag precede the cursor, it returns null at once.
     */
    private String matchEmojiTag(int emojiTagLength , int endSelection){
        byte[] zeros = new byte[emojiTagLength];
        for(int i=0;i<zeros.length;i++){
            zeros[i] = '0';
        }
        String sampleTag = buildEmojiHtml(new String(zeros));
        
        // endSelection must not exceed the text length; deleteEmoji passes the current selection
        // end.
        String pre = inputEdit.getText().toString().substring(0, endSelection);
        if(pre.length() < sampleTag.length()){
            return null;
        }else{
            String s = pre.substring(pre.length() - sampleTag.length() , pre.length());
            // VALID EMOJI TAG
            String emojiRegex = "<img class=\"emoji emoji[0-9a-z]{"+emojiTagLength+"}\" data-int=\"[0-9a-z]{"+emojiTagLength+"}\" src=\"./img/emotion/spacer.gif\">";
            Pattern p = Pattern.compile(emojiRegex);
            Matcher m =  p.matcher(s);
            if(m.matches()){
                return m.group();
            }else{
                return null;
            }
        }
    }
    
    /**
     * Reads the file path column for a gallery content Uri through a managed MediaStore query;
     * only the first row is used.
     */
    private String getPathFromUri(Uri uri) {
        String [] proj = {MediaStore.Images.Media.DATA};  
        Cursor cursor = this.managedQuery(uri, proj, null, null, null);  
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
        cursor.moveToFirst();  
        return cursor.getString(columnIndex);  
    }
    
    /**
     * Pages local history newest first, using the number of items already shown as the offset.
     * Example: with 10 items shown and pageSize 10 the query ends "limit 10,10".
     */
    void loadHistory(int pageSize){
        // count is the total stored for this user. Comparing it with the items already shown
        // decides between local paging and the server.
        int count = database.countByUid("chatinfos",userId);
    	Cursor cursor = database.query("select * from chatinfos " + " where uid=?" + " order by time desc limit " +
                chatProducts.size() + "," + pageSize,new String[] { userId });
    	
    	LogUtils.logInfo("ChatActivity",count + "");
        if(count > chatProducts.size()){
            LogUtils.logInfo("ChatActivity", database.countByUid("chatinfos",userId) + "==" + userId);
            int i = 0;
            while(cursor.moveToNext()){
                LogUtils.logInfo("ChatActivity", cursor.getString(cursor.getColumnIndex("kid")) + "==" + cursor.getInt(cursor.getColumnIndex("type")));
                ChatProduct product = new ChatProduct();
                product.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                product.setKid(cursor.getString(cursor.getColumnIndex("kid")));
                product.setIcon(cursor.getString(cursor.getColumnIndex("kicon")));
                product.setIssys(cursor.getInt(cursor.getColumnIndex("issys")));
                product.setSysmsgtype(cursor.getInt(cursor.getColumnIndex("sysmsgtype")));
                product.setType(cursor.getInt(cursor.getColumnIndex("type")));
                product.setFromOrTo(cursor.getInt(cursor.getColumnIndex("fromOrTo")));
                product.setSendtype(cursor.getString(cursor.getColumnIndex("sendtype")));
                
                // Empty content is left unset, and stored &nbsp; entities are turned back into
                // spaces.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("content")))) {
                    product.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    product.setContent(product.getContent().replaceAll("&nbsp;", " "));
                }
                
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("web_imgurl")))){
                    product.setWeb_imgurl(cursor.getString(cursor.getColumnIndex("web_imgurl")));
                }
                
                // load_type is tested as a string so that a null or empty column keeps the default
                // instead of being read as 0.
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("load_type")))){
                    product.setLoad_type(cursor.getInt(cursor.getColumnIndex("load_type")));
                }
                
                // A Voice is attached to every row, not only voice rows: content becomes its local
                // file path, web_imgurl its remote URL, and voice_time is parsed as a float.
                Voice voice = new Voice();
                voice.setFilePathString(cursor.getString(cursor.getColumnIndex("content")));
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("web_imgurl")))){
                    voice.setFilePathUrl(cursor.getString(cursor.getColumnIndex("web_imgurl")));
                }
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("voice_time")))){
                    voice.setTime(Float.valueOf(cursor.getString(cursor.getColumnIndex("voice_time"))));
                }
                product.setVoice(voice);
                
                // Product fields are read only when the row has a pid.
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("pid")))){
                product.setGoods_id(cursor.getString(cursor.getColumnIndex("pid")));
                product.setTitle(cursor.getString(cursor.getColumnIndex("pname")));
                product.setImage(cursor.getString(cursor.getColumnIndex("picon")));
                product.setPrice(cursor.getString(cursor.getColumnIndex("pprice")));
                product.setUrl(cursor.getString(cursor.getColumnIndex("purl")));
                product.setPspec(cursor.getString(cursor.getColumnIndex("pspec")));}
                
                product.setTime(cursor.getString(cursor.getColumnIndex("time")));
                product.setTimestamp(System.currentTimeMillis()+ "");
                // Rows arrive newest first, and each is inserted at index 0, so the oldest row of
                // the page ends on top and the list stays in time order. Example: rows t9, t8 … t0
                // end up as t0 … t9 above the items already shown.
                chatProducts.add(0, product);
                i++;
            }
            cursor.close();
            refreshLayout.refreshComplete();
            chatAdapter.notifyDataSetChanged();
            // Selecting index i, the number of rows just prepended, keeps in view the item that
            // was on top before the load.
            chatList.setSelection(i);
        }else{
            cursor.close();
            // The refresh indicator is not completed here. loadOlderRecords completes it itself
            // only when offline or on an exception.
            loadOlderRecords();
        }
    }

	/**
	 * Only changes the fields; items already built keep the kid they were given.
	 */
	private void setCurrentTarget(int target,String icon){
		currentKid = target;
		currentIcon = icon;
	}
	
	/**
	 * Adds a text item to the list. Only when fromOrTo is 0 (sent by this user) is it handed to
	 * ChatMessageSender. Incoming text (1) is shown as already successful, and nothing in this
	 * path writes it to chatinfos.
	 */
	void addMessage(int id,String icon,String kid,String text,int issys,int sysmsgtype,int fromOrTo,String ftime){
	    currentProduct = buildTextProduct(id, text, ftime, icon, kid, issys, sysmsgtype, fromOrTo);
	    addProduct(currentProduct);
	    if(fromOrTo == 0){
	        ChatMessageSender.sendChatMessage(context, currentProduct);
	    }
	}
	

	/**
	 * Opens the chat for a result, passing info under the shareInfo key that initViews reads back
	 * to show a shared product card.
	 */
	public static void start(Activity context,int requestCode,ShareInfo info){
		Intent intent = new Intent(context,ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("shareInfo", info);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestCode);
	}
	
    /**
     * Builds a task for AppConfig.OSS_BUCKET under a key of the form
     * mojing/mp3_<millis><random>.mp3. It gives the task the Voice's local path with type
     * audio/mp3 and registers ChatVoiceUploadCallback for the item.
     */
    void uploadVoice(ChatInfo info){
        com.a.a.a.b.c.d put = AppApplication.ossClient.a(AppConfig.OSS_BUCKET);
        com.a.a.a.b.c.e task = AppApplication.ossClient.a(put,
                "mojing/"+"mp3_" + System.currentTimeMillis() + ImageUtil.randomNumber()+".mp3");
        try {
            LogUtils.logInfo("ChatActivityURL", info.getVoice().getFilePathString());
            task.a(info.getVoice().getFilePathString(),"audio/mp3");
            task.a(new ChatVoiceUploadCallback(ChatActivity.this,info));
        } catch (FileNotFoundException e) {
            // A missing file never reaches the callback, so the failure is posted to handler as
            // what 1 with the item as obj.
            Message message = Message.obtain();
            message.obj = info;
            message.what = 1;
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }
	
	/**
	 * Settles an outgoing item as type (success or fail), both in storage and on screen. A first
	 * send (sendtype sending) inserts a new chatinfos row whose sendtype is the result. A resend
	 * (sendtype resending) updates the stored fail row matched by uid and the item's old time. On
	 * success it sets sendtype, the server _id, the remote URL for images and voice, and moves
	 * time to the item's timestamp; on fail only time moves.
	 */
	void updateSendStatus(ChatInfo info,String type){
		long inserted = 0;
		int updated = 0;
		switch (info.getType()) {
		// Text: the content column holds the message itself.
		case 0:
		inserted = info.getSendtype().equals("sending")?database.insert("chatinfos",
                new String[] { "_id","uid", "kid", "kicon","issys","sysmsgtype","type","fromOrTo","sendtype","content","time" },
                new String[] { info.getId()+"",userId, info.getKid(),info.getIcon(),info.getIssys()+"",info.getSysmsgtype()+"",
        		String.valueOf(info.getType()),String.valueOf(info.getFromOrTo()),type,info.getContent(),info.getTime() }):0;
        // Both resend branches match the stored row by uid, sendtype fail and the time the item
        // currently carries.
        if(info.getSendtype().equals("resending") && type=="success"){
            updated = database.update("chatinfos",
                    new String[] { "sendtype","_id","time" },
                    new String[] { "success",info.getId()+"",info.getTimestamp() },
                    "uid=? and sendtype=? and time=?",
                    new String[] {  userId,"fail",info.getTime() });
        }
        if(info.getSendtype().equals("resending") && type=="fail"){
            updated = database.update("chatinfos",
                    new String[] { "time" },
                    new String[] { info.getTimestamp() },
                    "uid=? and sendtype=? and time=?",
                    new String[] {  userId,"fail",info.getTime() });
        }
		break;
        // Image: adds the remote URL and load_type to the stored columns.
        case 1:
            inserted = info.getSendtype().equals("sending")?database.insert("chatinfos",
                    new String[] { "_id","uid", "kid", "kicon","issys","sysmsgtype","type",
                            "fromOrTo","sendtype","content","web_imgurl","load_type","time" },
                    new String[] { info.getId()+"",userId, info.getKid(),info.getIcon(),info.getIssys()+"",info.getSysmsgtype()+"",
                    String.valueOf(info.getType()),String.valueOf(info.getFromOrTo()),type,info.getContent(),info.getWeb_imgurl(),String.valueOf(info.getLoad_type()),info.getTime() }):0;
            if(info.getSendtype().equals("resending") && type=="success"){
                LogUtils.logInfo("type2==", info.getSendtype()+"==="+info.getWeb_imgurl()+"==="+info.getTime());
                    updated = database.update("chatinfos",
                        new String[] { "sendtype","_id","web_imgurl","time" },
                        new String[] { "success",info.getId()+"",info.getWeb_imgurl(),info.getTimestamp() },
                        "uid=? and sendtype=? and time=?",
                        new String[] {  userId,"fail",info.getTime() });
            }
            if(info.getSendtype().equals("resending") && type=="fail"){
                updated = database.update("chatinfos",
                        new String[] { "time" },
                        new String[] { info.getTimestamp() },
                        "uid=? and sendtype=? and time=?",
                        new String[] {  userId,"fail",info.getTime() });
            }
            break;
            // Voice: content holds the Voice's local file path, web_imgurl its remote URL and
            // voice_time its time value.
            case 2:
                inserted = info.getSendtype().equals("sending")?database.insert("chatinfos",
                        new String[] { "_id","uid", "kid", "kicon","issys","sysmsgtype","type",
                                "fromOrTo","sendtype","content","web_imgurl","voice_time","load_type","time" },
                        new String[] { info.getId()+"",userId, info.getKid(),info.getIcon(),info.getIssys()+"",info.getSysmsgtype()+"",
                        String.valueOf(info.getType()),String.valueOf(info.getFromOrTo()),type,info.getVoice().getFilePathString(),info.getVoice().getFilePathUrl(),String.valueOf(info.getVoice().getTime()),String.valueOf(info.getLoad_type()),info.getTime() }):0;
                if(info.getSendtype().equals("resending") && type=="success"){
                    LogUtils.logInfo("type2==", info.getSendtype()+"==="+info.getWeb_imgurl()+"==="+info.getTime());
                        updated = database.update("chatinfos",
                            new String[] { "sendtype","_id","web_imgurl","time" },
                            new String[] { "success",info.getId()+"",info.getVoice().getFilePathUrl(),info.getTimestamp() },
                            "uid=? and sendtype=? and time=?",
                            new String[] {  userId,"fail",info.getTime() });
                }
                if(info.getSendtype().equals("resending") && type=="fail"){
                    updated = database.update("chatinfos",
                            new String[] { "time" },
                            new String[] { info.getTimestamp() },
                            "uid=? and sendtype=? and time=?",
                            new String[] {  userId,"fail",info.getTime() });
                }
            break;
		default:
			break;
		}
		
		// Items are found by creation timestamp, because outgoing items are built with id 0. Only
		// sending or resending items change, so an item already settled keeps its state.
		for(int i=0;i<chatProducts.size();i++){
		    if(chatProducts.get(i).getTimestamp().equals(info.getTimestamp())){
		        if(chatProducts.get(i).getSendtype().equals("sending") || chatProducts.get(i).getSendtype().equals("resending"))
		            chatProducts.get(i).setSendtype(type);
		    }
		}
		
		// inserted and updated are only logged.
		LogUtils.logError(getClass().getSimpleName(), "Insert:"+inserted+"\nUpdate:"+updated);
		chatAdapter.notifyDataSetChanged();
        // Scrolls to the last row after every status change.
        chatList.setSelection(chatList.getAdapter().getCount()-1);
	}
	
	
	/**
	 * Appends to the bottom, refreshes and scrolls to the new last row; nothing is sent or stored
	 * here.
	 */
	void addProduct(ChatProduct product){
	    
        chatProducts.add(product);
        chatAdapter.notifyDataSetChanged();
        chatList.setSelection(chatList.getAdapter().getCount()-1);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initViews(){
		chatAdapter = new ChatMessageAdapter(ChatActivity.this,chatProducts);
		chatAdapter.setOnProductSelectedListener(new ChatProductResendListener(ChatActivity.this));
		chatList.setAdapter(chatAdapter);
		shareInfo = new ShareInfo();
		shareInfo.setTitle(getResources().getString(R.string.default_share_title));
		shareInfo.setContent(getResources().getString(R.string.default_share_content));
		shareInfo.setImg(getResources().getString(R.string.default_share_img));
		shareInfo.setUrl(getResources().getString(R.string.default_share_url));
		
		initFacePager();
		emojiButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		chatList.setOnTouchListener(new ChatHideKeyboardListener(ChatActivity.this));
		inputEdit.setOnClickListener(this);
		inputEdit.addTextChangedListener(new ChatInputWatcher(ChatActivity.this));
		audioRecordButton.setAudioFinishRecorderListener(new ChatAudioFinishListener(ChatActivity.this));
		// refreshLayout is found here rather than in bindViews, so loadHistory must not run before
		// this point.
		refreshLayout = (PtrFrameLayout) findViewById(R.id.im_chat_ptrframelayout);
		refreshLayout.setPtrHandler(new ChatRefreshHandler(ChatActivity.this));
		
		// 是否有分享的商品
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle.get("shareInfo") != null) {
				shareInfo = (ShareInfo) bundle.get("shareInfo");
				currentProduct = new ChatProduct();
				if(!TextUtils.isEmpty(shareInfo.getImg())){
					currentProduct.setImage(shareInfo.getImg());
					currentProduct.setTitle(shareInfo.getTitle());
					currentProduct.setPrice(shareInfo.getContent());
					currentProduct.setUrl(shareInfo.getUrl());
					currentProduct.setType(5);
				}else{
					currentProduct.setContent(shareInfo.getTitle());
					currentProduct.setType(6);
				}
				currentProduct.setSendtype("success");
				currentProduct.setTimestamp(System.currentTimeMillis()+ "");
				chatProducts.add(currentProduct);
				chatAdapter.notifyDataSetChanged();
				chatList.setSelection(chatProducts.size()-1);
			}
		}
	}
	
	/**
	 * Builds one grid page and one 16 by 16 pixel indicator dot per page, then marks the first dot
	 * selected; this needs at least one page.
	 */
	private void initFacePager(){
        for (int i = 0; i < pageCount(); i++) {
            facePages.add(createFacePage(i));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(16,16);
            faceIndicator.addView(createFaceDot(i),lp);
        }
        FaceVPAdapter adapter = new FaceVPAdapter(facePages);
        facePager.setAdapter(adapter);  
        faceIndicator.getChildAt(0).setSelected(true);
	}
	
	/**
	 * Backspace for the emoji grid's delete cell. With a collapsed cursor it removes a whole emoji
	 * tag ending there, as found by findEmojiTag, or else one character. With a selection it
	 * removes the selection. Empty text, or a cursor at position 0, changes nothing.
	 */
	final void deleteEmoji(){
	    if(inputEdit.getText().length() == 0)
            return;
        
        int end = Selection.getSelectionEnd(inputEdit.getText());
        int start = Selection.getSelectionStart(inputEdit.getText());
        if(end > 0){
            if(end == start){
                String s = findEmojiTag(end);
                if(s!=null){
                    inputEdit.getText().delete(end-s.length(), end);
                }else{
                    inputEdit.getText().delete(end-1, end);
                }
            }else{
                inputEdit.getText().delete(start, end);
            }
        }
	}
	
	   /**
     * Calculate page count
     */
    private int pageCount()
    {
        int count = emojiNames.size();
        // Each page shows face_item_column*face_item_line - 1 = 23 emojis, because the last cell
        // is the delete key, so the count is rounded up. Example: 168 names give 168/23 = 7
        // remainder 7, so 8 pages; 161 names give exactly 7.
        if (count % (face_item_column * face_item_line - 1) == 0)
        {
            return count / (face_item_column * face_item_line - 1);
        } else
        {
            return count / (face_item_column * face_item_line - 1) + 1;
        }
    }
	
	/**
     * Load emoji file names
     */
    private void loadEmojiNames()
    {
        
        try
        {
            // The XML mapping is tried first. Only when it yields null are the raw file names
            // under face/emoji used, in the order list returns them.
            emojiNames = parseEmojiMapping();
            if (emojiNames == null)
            {
                String[] names = getAssets().list("face/emoji");
                emojiNames = new ArrayList<String>();
                for (int i = 0; i < names.length; i++)
                {
                    emojiNames.add(names[i]);
                }
            }
        } catch (IOException e)
        {
            LogUtils.logDebug(getClass().getSimpleName(),
                    "fail to open emoji resource\n" + e.getMessage());
        }
    }
    
    /**
     * Reads emojimapping.xml into a fixed 168-slot array, placing each emoji element's filename at
     * its index attribute. Slots not named stay null and are still returned. It returns null only
     * when the document cannot be opened or parsed before the array exists. A non-numeric index
     * stops the loop, and the slots filled so far are returned.
     */
    private List<String> parseEmojiMapping()
    { 
        InputStream in = null;
        String[] emoji=null;
        try
        {
        	in =getAssets().open("face/emoji/emojimapping.xml");

          org.dom4j.Element root = new org.dom4j.io.SAXReader().read(in).getRootElement();
          List<org.dom4j.Element> emojis = root.elements("emoji");
            emoji = new String[168];
            for (org.dom4j.Element e : emojis)
            {
                // index must lie in 0 to 167 to fit the array.
                int index = Integer.parseInt(e.attributeValue("index"));
                String filename = e.attributeValue("filename");
                emoji[index] = filename;
            }
        } catch (org.dom4j.DocumentException e)
        {
            LogUtils.logError(getClass().getSimpleName(),
                    "fail to open file emojimapping.xml\n" + e.getMessage());
        } catch (IOException e)
        {
            LogUtils.logError(getClass().getSimpleName(),
                    "fail to open file emojimapping.xml\n" + e.getMessage());
        } catch (NumberFormatException e)
        {
            LogUtils.logError(getClass().getSimpleName(),
                    "wtf ...\n" + e.getMessage());
        }finally{
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.logError(getClass().getSimpleName(),
                            "fail to close file emijimapping.xml\n" + e.getMessage());
                }
            }
        }
        // Once allocated, the array always has length 168, so a list is returned whenever the
        // document was read.
        if (emoji != null && emoji.length > 0)
        {
            List<String> data = new ArrayList<String>();
            for (int i = 0; i < emoji.length; i++)
            {
                data.add(emoji[i]);
            }
            return data;
        }
        return null;
    }
    
    /**
     * Looks up the service agent. Offline, it shows the offline title and goes straight to
     * handleServicer(null), which loads local history with no agent change. Online, it posts uid
     * and token to api/user/getservicer and leaves the response to ChatKeFuCallback. Exceptions
     * while building the request are ignored.
     */
    private void loadServicer() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            titleText.setText(R.string.title_offline);
            handleServicer(null);
            showToast(getString(R.string.common_error_network));
        } else {
            try {
                RequestParams params = new RequestParams();
                params.put("uid", UserPrefs.getUserId(context));
                params.put("token", UserPrefs.getTokens(context));

                HttpUtil.post("api/user/getservicer", params,new ChatKeFuCallback(ChatActivity.this));
            } catch (Exception e) {
            }
        }
    }
	
	/**
	 * Starts the camera writing to <external storage>/mojing/<millis>.jpg. The path is kept in
	 * photoPath because the camera writes to EXTRA_OUTPUT and the result intent need not carry the
	 * image. Without mounted external storage, nothing is started.
	 */
	private void takePhoto() {
	    Intent intent=new 
	            Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // 判断存储卡是否可以用，可用进行存储
	    if (StorageUtil.isExternalStorageMounted()) {  
	        String path = Environment.getExternalStorageDirectory() +"/mojing/";
	        
	    	String name = new Date().getTime() + ".jpg";
	        photoPath = path+name;
	        Uri imageUri = Uri.fromFile(new File(photoPath ));
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	        startActivityForResult(intent,cameraRequestCode );
	    }  else  {
	        System.out.println("don't have SDcard");
	        return;
	    }
	}
	
	/**
	 * Clears the field after dismissing, so the next popup is created fresh; a popup that is not
	 * showing is left as is.
	 */
	final void dismissPopup(){
	    if(popupWindow!=null && popupWindow.isShowing()){
	        popupWindow.dismiss();
	        popupWindow = null;
	    }
	}
	
	/**
	 * Server paging once local rows run out: page is the number of items already shown, not a page
	 * index. Offline or on an exception, the refresh indicator is completed here. On the request
	 * path it is not completed here, and the response goes to ChatHistoryResponseHandler.
	 */
	private void loadOlderRecords(){
	    try {
	        if(!NetworkUtil.isNetworkAvailable(context)){
	            refreshLayout.refreshComplete();
	            showToast(getString(R.string.common_error_network));
	        }else{
	            LogUtils.logInfo("ChatActivity", "获取历史记录");
	            String token = UserPrefs.getTokens(this);
	            RequestParams params = new RequestParams();
	            params.put("uid", userId);
	            params.put("token", token);
	            params.put("page", chatProducts.size());
	                HttpUtil.post("api/user/getrecond", params,new ChatHistoryResponseHandler(ChatActivity.this));
	        }
	    } catch (Exception e) {
	        refreshLayout.refreshComplete();
	    }
	}
	
	// 隐藏软键盘
	public void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Skipped when the window's soft input mode is state hidden, or when nothing has focus,
		// since hiding needs the focused view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 售后：打开我的订单，选择要咨询的订单 */
	public void openSelectOrder() {
		// Only starts OrderListActivity; no result is awaited.
		startActivity(new Intent(this, OrderListActivity.class));
	}

	/**
	 * Shows a popup sized to the whole display, anchored to titleText at the bottom left. Camera,
	 * photo, product, order, address and cancel each get their own ChatClickListener, and the
	 * close area gets a ChatTouchListener. The popup is kept in popupWindow so that dismissPopup
	 * can close it.
	 */
	protected void showPhotoPopup() {
        Display display = ChatActivity.this.getWindowManager().getDefaultDisplay();
        popupWindow = new PopupWindow(titleText,display.getWidth(),display.getHeight());
        View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_select_photo, null);
        View closeRelativeLayout = view .findViewById(R.id.rl_close);
        final LinearLayout linearLayoutCamera = (LinearLayout) view .findViewById(R.id.ll_camera);
        final LinearLayout linearLayoutPhoto = (LinearLayout) view .findViewById(R.id.ll_photo);
        final LinearLayout linearLayoutProduct = (LinearLayout) view .findViewById(R.id.ll_product);
        final LinearLayout linearLayoutOrder = (LinearLayout) view .findViewById(R.id.ll_order);
        final LinearLayout linearLayoutAddress = (LinearLayout) view .findViewById(R.id.ll_address);
        final TextView  textViewCancel = (TextView) view.findViewById(R.id.tv_cancel);
        popupWindow.setContentView(view);
        popupWindow.showAtLocation(titleText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        linearLayoutCamera.setOnClickListener(new ChatClickListener(ChatActivity.this));
        linearLayoutPhoto.setOnClickListener(new ChatClickListener(ChatActivity.this));
        linearLayoutProduct.setOnClickListener(new ChatClickListener(ChatActivity.this));
        linearLayoutOrder.setOnClickListener(new ChatClickListener(ChatActivity.this));
        linearLayoutAddress.setOnClickListener(new ChatClickListener(ChatActivity.this));
    	linearLayoutProduct.setOnClickListener(new ChatClickListener(ChatActivity.this));
    	textViewCancel.setOnClickListener(new ChatClickListener(ChatActivity.this));
        closeRelativeLayout.setOnTouchListener(new ChatTouchListener(ChatActivity.this));
        
    }
	
    /**
     * Share popup of the title bar's right button; each platform, copy and cancel use a
     * ChatClickListener, which shares shareInfo.
     */
    void showMorePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_chat_share, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every id must exist in popup_chat_share, since the result of findViewById is used
        // directly.
        int[] ids = { R.id.iv_wechat, R.id.iv_wechat_friends, R.id.iv_xmt_wechat, R.id.iv_picture, R.id.text_item_tag_copy, R.id.text_cancel };
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(new ChatClickListener(this));
        }
        popupWindow.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the emoji panel, restoring the face icon, and the more panel when either is open;
     * nothing else changes.
     */
    public void editClick(View v) {
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.input_bar_btn_face_normal));
        }
        if(morePanel.getVisibility() == View.VISIBLE){
        	morePanel.setVisibility(View.GONE);
        	emojiButton.setVisibility(View.VISIBLE);
        }
    }

    /** 弹出隐藏更多ll */
    public void more(View v) {
        // Toggles the more panel. Opening it hides the keyboard and the emoji panel. When it is
        // already open and the emoji panel is visible, only the emoji panel closes; otherwise the
        // more panel closes.
        if (morePanel.getVisibility() == View.GONE) {
        	System.out.println("more gone");
            hideSoftInput();
            morePanel.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            emojiPanel.setVisibility(View.GONE);
            emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.input_bar_btn_face_normal));
        } else {
        	if(emojiPanel.getVisibility() == View.VISIBLE){
        		emojiPanel.setVisibility(View.GONE);
        		toolbar.setVisibility(View.VISIBLE);
        		emojiButton.setVisibility(View.VISIBLE);
        		emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.input_bar_btn_face_normal));
        	}else{
        		morePanel.setVisibility(View.GONE);
        	}
        }

    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only successful results are handled. Each accepted path becomes an outgoing image
	    // through addImageMessage, with id 0, the current agent and the current millis as its
	    // time.
	    if(resultCode == RESULT_OK){
	    	String path;
	        switch(requestCode){
            	// Code 0 resolves the Uri through MediaStore, while pickRequestCode goes through
            	// ImagePicker instead.
            	case 0:
            		if(data!=null)
            			addImageMessage(0,currentIcon,""+currentKid,getPathFromUri(data.getData()),0,0,0,""+System.currentTimeMillis());
            		break;
	            case pickRequestCode:
	                if(data!=null){
	                	path = ImagePicker.getInstance().getImagePath(this,data.getData());
	                	addImageMessage(0,currentIcon,""+currentKid,path,0,0,0,""+System.currentTimeMillis());
	                }
	                break;
	            // No returned data is used here: the file at photoPath is read, and only if it
	            // exists.
	            case cameraRequestCode:
	                File file=new File(photoPath);
	                path = file.getPath();
	                if(file.isFile()){
	    				int degrees = ImageUtil.readImageRotation(path);
	    				// If readImageRotation reports a non-zero angle, the decoded bitmap is
	    				// rotated and saved, and path becomes the saved file's path. If decoding
	    				// or saving fails, the unrotated original is sent.
	    				if (degrees != 0) {
	    					Bitmap bitmap = ImageUtil.decodeBitmapFile(path);
	    					if(bitmap!=null){
	    						LogUtils.logInfo("Tag", "获取到Bitmap");
	    						try {
	    							path = ImageUtils.saveBitmap(ImageUtil.rotateBitmap(degrees, bitmap),path);
	    						} catch (Exception e) {
	    							e.printStackTrace();
	    						}
	    					}else {
	    						LogUtils.logInfo("Tag", "获取不到Bitmap");
	    					}
	    				}
	    				addImageMessage(0,currentIcon,""+currentKid,path,0,0,0,""+System.currentTimeMillis());
	                }
	                break;
	            default:
	                break;
	        }
			
	    }
	}
	
	@Override
	public void onClick(View v) {
		// Input bar clicks. Tapping the field closes the emoji, more and toolbar panels so the
		// keyboard has room. The emoji button swaps the panel and its own icon between face and
		// keyboard.
		switch (v.getId()) {
		case R.id.et_sendmessage://点击输入框
			morePanel.setVisibility(View.GONE);
	        emojiButton.setVisibility(View.VISIBLE);
	        emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.input_bar_btn_face_normal));
	        emojiPanel.setVisibility(View.GONE);
	        toolbar.setVisibility(View.GONE);
		    break;
		case R.id.emoji_button://点击表情按钮
			hideSoftInput();
			if(morePanel.getVisibility() == View.VISIBLE){
				morePanel.setVisibility(View.GONE);
			}
			if (emojiPanel.getVisibility() == View.GONE) {
				emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.input_bar_btn_keyboard));
				emojiPanel.setVisibility(View.VISIBLE);
			}else{
				emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.input_bar_btn_face_normal));
				emojiPanel.setVisibility(View.GONE);
			}
			break;
		// Empty input is ignored. The field is cleared before sending, and the text is sent as
		// typed, so any emoji goes out as its tag markup.
		case R.id.btn_send://点击发送按钮发送文本
			inputText = inputEdit.getText().toString();
			if (!TextUtils.isEmpty(inputText)) {
				    inputEdit.setText("");
                    addMessage(0,currentIcon,""+currentKid,inputText,0,0,0,""+System.currentTimeMillis());
			}
			break; 
		case R.id.btn_camera://发送更多，进行拍照
            takePhoto();
			break;
		case R.id.btn_choose_image:
		    ImagePicker.getInstance().pickImage(this);
		    break;
		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. The connectivity receiver and EventBus are registered first, and
		// setContentView precedes bindViews. loadEmojiNames precedes initViews, because the face
		// pager reads emojiNames. bindViews supplies database and the views used by updateHeader
		// and initViews. loadServicer runs last because it can load history into the adapter at
		// once.
		super.onCreate(savedInstanceState);
		networkMonitor = new ChatNetworkMonitor(this);
        networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkMonitor, networkFilter);
		context = this;
		EventBus.getDefault().register(this);
		AppApplication.getInstance().addActivity(this);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_chat);
		userId = UserPrefs.getUserId(ChatActivity.this);
        ((NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE))).cancel(0);
        loadEmojiNames();
        bindViews();
        updateHeader(true);
        initViews();
        loadServicer();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver and the EventBus subscription, and posts a TextHolder carrying
		// "null". It then deletes from chatinfos the rows whose _id matches any listed item of
		// type 4 or 7.
		super.onDestroy();
		unregisterReceiver(networkMonitor);
		AppApplication.getInstance().removeActivity(this);
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().post(
				new TextHolder("null"));
		for (int i = 0; i < chatProducts.size(); i++) {
			if((4 == chatProducts.get(i).getType())){
				database.delete("chatinfos", "_id=?", new String[] { chatProducts.get(i).getId()+ "" });
			}
		}
		for (int i = 0; i < chatProducts.size(); i++) {
			if((7 == chatProducts.get(i).getType())){
				database.delete("chatinfos", "_id=?", new String[] { chatProducts.get(i).getId()+ "" });
			}
		}
	}
	
	/**
	 * Turns a pushed JSON message into a list item. System messages (issys 1) with sysmsgtype 0, 1
	 * or 2 are all shown the same way, as incoming text keeping that sysmsgtype. Other messages
	 * dispatch on type. The time field is multiplied by 1000, so "12" becomes "12000". A missing
	 * or null chatid gives id 0 for text, and any parse error drops the message.
	 */
	public void onEventMainThread(JsonHolder holder) {
    	UserPrefs.getCid(context);
    	JSONObject json = holder.getJson();
        try {
        	LogUtils.logInfo("ChatActivity",json+"");
        	if(json.has("issys") && Integer.valueOf(json.getString("issys")) == 1){
        		switch(Integer.valueOf(json.getString("sysmsgtype"))){
        		case 0:
        			if(!json.isNull("chatid")){
        				addMessage(json.getInt("chatid"),json.getString("icon"),json.getString("kid")
                                ,json.getString("content"),1,Integer.parseInt(json.getString("sysmsgtype")),1,String.valueOf(Long.valueOf(json.getString("time"))*1000));
            		}else{
            			addMessage(0,json.getString("icon"),json.getString("kid")
                                ,json.getString("content"),1,Integer.parseInt(json.getString("sysmsgtype")),1,String.valueOf(Long.valueOf(json.getString("time"))*1000));
            		}
        			break;
        		case 1:
        			if(!json.isNull("chatid")){
        				addMessage(json.getInt("chatid"),json.getString("icon"),json.getString("kid")
                                ,json.getString("content"),1,Integer.parseInt(json.getString("sysmsgtype")),1,String.valueOf(Long.valueOf(json.getString("time"))*1000));
            		}else{
            			addMessage(0,json.getString("icon"),json.getString("kid")
                                ,json.getString("content"),1,Integer.parseInt(json.getString("sysmsgtype")),1,String.valueOf(Long.valueOf(json.getString("time"))*1000));
            		}
        			break;
        		case 2:
        			if(!json.isNull("chatid")){
        				addMessage(json.getInt("chatid"),json.getString("icon"),json.getString("kid")
                                ,json.getString("content"),1,Integer.parseInt(json.getString("sysmsgtype")),1,String.valueOf(Long.valueOf(json.getString("time"))*1000));
            		}else{
            			addMessage(0,json.getString("icon"),json.getString("kid")
                                ,json.getString("content"),1,Integer.parseInt(json.getString("sysmsgtype")),1,String.valueOf(Long.valueOf(json.getString("time"))*1000));
            		}
        			break;
        		default:break;
        		}
        		// A system message whose type is 99 also switches the agent to the kid and icon in
        		// its content object; a JSONException here, such as a missing type, is ignored.
        		try{
        			if(Integer.valueOf(json.getString("type")) == 99){
        				JSONObject newKFJSONObject = json.getJSONObject("content");
        	    		setCurrentTarget(newKFJSONObject.getInt("kid"), newKFJSONObject.getString("icon"));
        	    	}
        		}catch(JSONException e){
        			
        		}
        	}else{
        		switch (Integer.valueOf(json.getString("type"))) {
    	    	case 0:
    	    		if(!json.isNull("chatid")){
    	    			addMessage(json.getInt("chatid"),json.getString("icon"),json.getString("kid")
                            ,json.getString("content"),0,0,1,String.valueOf(Long.valueOf(json.getString("time"))*1000));
    	    		}else{
    	    			addMessage(0,json.getString("icon"),json.getString("kid")
                            ,json.getString("content"),0,0,1,String.valueOf(Long.valueOf(json.getString("time"))*1000));
    	    		}
    	    		break;
    	    	case 1:
    	    		// An incoming image goes through addImageMessage with fromOrTo 1, so it is shown as
    	    		// already loaded and never uploaded.
    	    		addImageMessage(json.getInt("chatid"),json.getString("icon"),json.getString("kid")
                            ,json.getString("content"),0,0,1,String.valueOf(Long.valueOf(json.getString("time"))*1000));
    	    		break;
    	    	// Type 3: a product card from the agent, read from the nested product object with
    	    	// an empty spec.
    	    	case 3://推送商品
    		        currentProduct = new ChatProduct();
    		        currentProduct.setId(json.getInt("chatid"));
    		        currentProduct.setFromOrTo(1);
    		        currentProduct.setType(3);
    		        currentProduct.setIssys(0);
    		        currentProduct.setTime(String.valueOf(Long.valueOf(json.getString("time"))*1000));
    		        currentProduct.setTimestamp(System.currentTimeMillis() + "");
    		        currentProduct.setIcon(json.getString("icon"));
    		        currentProduct.setKid(json.getString("kid"));
    		        currentProduct.setContent(json.getString("content"));
    		        currentProduct.setImage(json.getJSONObject("product").getString("image"));
                    currentProduct.setTitle(json.getJSONObject("product").getString("title"));
                    currentProduct.setPrice(json.getJSONObject("product").getString("price"));
                    currentProduct.setUrl(json.getJSONObject("product").getString("url"));
                    currentProduct.setGoods_id(json.getJSONObject("product").getString("goods_id"));
                    currentProduct.setPspec("");
                    addProduct(currentProduct);
    		        break;
    	    	// Type 4 carries no content, only id, icon and kid; onDestroy later deletes stored
    	    	// rows with these ids.
    	    	case 4:
    		        currentProduct = new ChatProduct();
    		        currentProduct.setId(json.getInt("chatid"));
    		        currentProduct.setFromOrTo(1);
    		        currentProduct.setIssys(0);
    		        currentProduct.setType(4);
    		        currentProduct.setTime(String.valueOf(Long.valueOf(json.getString("time"))*1000));
    		        currentProduct.setTimestamp(System.currentTimeMillis() + "");
    		        currentProduct.setIcon(json.getString("icon"));
    		        currentProduct.setKid(json.getString("kid"));
                    addProduct(currentProduct);
    		        break;
    	    	// Type 7: a product card whose spec object is kept as a JSON string; no icon or
    	    	// kid is set.
    	    	case 7:
    	    		currentProduct = new ChatProduct();
    		        currentProduct.setId(json.getInt("chatid"));
    		        currentProduct.setFromOrTo(1);
    		        currentProduct.setIssys(0);
    		        currentProduct.setType(7);
    		        currentProduct.setTime(String.valueOf(Long.valueOf(json.getString("time"))*1000));
    		        currentProduct.setTimestamp(System.currentTimeMillis() + "");
    		        currentProduct.setContent(json.getString("content"));
    		        currentProduct.setImage(json.getJSONObject("product").getString("image"));
                    currentProduct.setTitle(json.getJSONObject("product").getString("title"));
                    currentProduct.setPrice(json.getJSONObject("product").getString("price"));
                    currentProduct.setUrl(json.getJSONObject("product").getString("url"));
                    currentProduct.setGoods_id(json.getJSONObject("product").getString("goods_id"));
                    currentProduct.setPspec(json.getJSONObject("product").getJSONObject("spec").toString());
                    addProduct(currentProduct);
                    break;
    	    	default:
    				break;
        		}
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Success needs status 200, a JSON body and code 1. Any other status, a missing body, another
	 * code or malformed JSON marks the message failed.
	 */
	public void onEventMainThread(ChatProductHolder holder){
	    try {
        		if(holder.getStatusCode()==200){
                	if(holder.getJson() != null){
                		JSONObject serverResponse = holder.getJson();
                		// currentProduct is repointed at the holder's item. Even when code is not
                		// 1, data.chatid must be present, or the JSONException path marks the item
                		// failed.
                		currentProduct = holder.getProduct();
                		if (serverResponse.getInt("code") == 1) {
                		    LogUtils.logInfo("ChatActivity",serverResponse+"");
                			currentProduct.setId(serverResponse.getJSONObject("data").getInt("chatid"));
                			updateSendStatus(currentProduct,"success");
                		} else {
                		    currentProduct.setId(serverResponse.getJSONObject("data").getInt("chatid"));
                			updateSendStatus(currentProduct, "fail");
                		}
                	}else{
                		updateSendStatus(holder.getProduct(),"fail");
                	}
                }else{
                	updateSendStatus(holder.getProduct(),"fail");
                }
            } catch (JSONException e) {
            	e.printStackTrace();
            	updateSendStatus(holder.getProduct(),"fail");
            }
	}
	
	/**
	 * Returns from voice to text input. It hides the clicked view and the record button and shows
	 * the field. It shows the voice toggle when the field is empty, and the send button otherwise.
	 */
	public void setModeKeyboard(View v) {
		inputEdit.setVisibility(View.VISIBLE);
		inputEdit.requestFocus();
		emojiButton.setVisibility(View.VISIBLE);
		morePanel.setVisibility(View.GONE);
		v.setVisibility(View.GONE);
		pressToTalkButton.setVisibility(View.VISIBLE);
		audioRecordButton.setVisibility(View.GONE);
		if (TextUtils.isEmpty(inputEdit.getText())) {
			voiceToggleButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			voiceToggleButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Switches to voice input. It hides the keyboard, the field, the more and emoji panels and the
	 * clicked view. It shows the keyboard button, the voice toggle and the record button, and
	 * resets the emoji icon.
	 */
	public void setModeVoice(View v) {
		hideSoftInput();
		inputEdit.setVisibility(View.GONE);
		inputEdit.clearFocus();
		morePanel.setVisibility(View.GONE);
		v.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		voiceToggleButton.setVisibility(View.VISIBLE);
		audioRecordButton.setVisibility(View.VISIBLE);
		audioRecordButton.requestFocus();
		emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.input_bar_btn_face_normal));
		emojiButton.setVisibility(View.GONE);
		toolbar.setVisibility(View.VISIBLE);
		emojiPanel.setVisibility(View.GONE);
	}
    
    /**
     * Builds the tag text kept in the input for an emoji. The value appears twice around fixed
     * text, so the length depends only on the value's length, which matchEmojiTag relies on.
     */
    private String buildEmojiHtml(String emojiValue){
        return "<img class=\"emoji emoji"+ emojiValue + "\" data-int=\""+emojiValue+"\" src=\"./img/emotion/spacer.gif\">";
    }
    
    /**
     * Tries value lengths 5, then 4, then 2, and the first match wins. A tag with any other value
     * length is not recognised, and deleteEmoji then removes one character.
     */
    private String findEmojiTag(int endPosition){
        String emojiTag= null;
        
        emojiTag = matchEmojiTag(5, endPosition);
        if(emojiTag == null){
            emojiTag = matchEmojiTag(4, endPosition);
            if(emojiTag == null){
                emojiTag = matchEmojiTag(2, endPosition);
            }
        }
        
        return emojiTag;
    }
    
    /**
     * Makes the inserted text for an emoji asset: its tag as text, covered by an ImageSpan showing
     * the asset bitmap. The value is the second '_'-separated part of the name up to its first
     * dot, so a name like x_1f60a.png gives 1f60a. The tag is appended before the asset is opened,
     * so if opening fails the tag text is returned without an image.
     */
    SpannableStringBuilder buildEmojiSpan(String fileName)
    {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            String[] nameParts = fileName.split("_");
            String tag = buildEmojiHtml(nameParts[1].split("\\.")[0]);
            sb.append(tag);
            InputStream image = getAssets().open(fileName);
            sb.setSpan(new ImageSpan(context, BitmapFactory.decodeStream(image)), sb.length()-tag.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            image.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return sb;
    }
    
    /**
     * Page n shows names from n*23 up to (n+1)*23, clipped to the list size, followed by the
     * delete key image. Example: with 168 names, page 7 holds names 161 to 167 plus delete.
     */
    private View createFacePage(int page)
    {
        LayoutInflater inflater =  (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GridView grid = (GridView) inflater.inflate(R.layout.face_page, null).findViewById(
                R.id.gvFacePage);
        List<String> emojis = new ArrayList<String>();
        emojis.addAll(emojiNames.subList(page * (face_item_column * face_item_line - 1),
                ((face_item_column * face_item_line - 1) * (page + 1) > emojiNames.size()) ? emojiNames.size() : (face_item_column
                        * face_item_line - 1) * (page + 1)));
        emojis.add("emotion_del_normal.png");
        
        grid.setAdapter(new EmojiAdapter(emojis,ChatActivity.this));
        grid.setNumColumns(face_item_column);
        grid.setOnItemClickListener(new ChatEmotionItemListener(ChatActivity.this));
        return grid;
    }
    
    /**
     * The dot's view id is set to its page index.
     */
    private ImageView createFaceDot(int index){
        LayoutInflater inflater =  (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView dot = (ImageView) inflater.inflate(R.layout.face_indicator, null).findViewById(R.id.iv_face_indicator);
        dot.setId(index);
        return dot;
    }

	/**
	 * Finds the views and takes database from AppApplication. handler is created only if absent;
	 * it receives the what 1 messages posted when an upload file is missing. The camera icon's
	 * ChatClickListener is attached here rather than in initViews.
	 */
	private void bindViews() {
		database = AppApplication.database;
        if(handler == null){
            handler = new ChatMessageHandler(this);
        }
		titleText = (TextView) findViewById(R.id.page_title_text);
		leftButton = (ImageView) findViewById(R.id.page_title_Left_button);
		rightButton = (ImageView) findViewById(R.id.page_title_right_icon);
		chatList = (ListView) findViewById(R.id.cv_chat_list);
		inputEdit = (MyEditText) findViewById(R.id.et_sendmessage);
		emojiButton = (ImageView) findViewById(R.id.emoji_button);
		emojiPanel = (LinearLayout) findViewById(R.id.ll_face_container);
		facePager = (ViewPager) findViewById(R.id.vPager);
		facePager.setOnPageChangeListener(new ChatPageChangeListener(ChatActivity.this));
		faceIndicator = (LinearLayout) findViewById(R.id.iLayout);
		sendButton = (Button) findViewById(R.id.btn_send);
		voiceToggleButton = (Button) findViewById(R.id.btn_set_mode_voice);
		morePanel = findViewById(R.id.ll_btn_container);
		toolbar = (LinearLayout) findViewById(R.id.ll_toolbar_container);
		keyboardButton = (Button) findViewById(R.id.btn_set_mode_keyboard);
		pressToTalkButton = (Button) findViewById(R.id.btn_press_to_speak);
		audioRecordButton = (AudioRecordButtonMp3) findViewById(R.id.btn_record_audio);
		faceContainer = (FrameLayout) findViewById(R.id.fl_face_container);
		cameraButton = (ImageView) findViewById(R.id.iv_camera);
		cameraButton.setOnClickListener(new ChatClickListener(ChatActivity.this));
	}

	/**
	 * Also resets both title buttons' icons and visibility and the title colour, so calling it
	 * again switches cleanly between the two states.
	 */
	void updateHeader(boolean connecting) {
		// connecting true shows the connecting title and leaves the right button without a listener;
		// false shows the online title and enables the button.
		leftButton.setImageResource(R.drawable.title_backward_icon);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new ChatClickListener(this));
		rightButton.setImageResource(R.drawable.i_button_personal_center);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(connecting ? null : new ChatClickListener(this));
		titleText.setText(connecting ? R.string.title_connecting : R.string.title_online);
		titleText.setTextColor(getResources().getColor(R.color.color_base_info));
	}
	
	@SuppressWarnings("deprecation")
	void insertText(CharSequence cs){
		int start = Selection.getSelectionStart(inputEdit.getText());
        int end = Selection.getSelectionEnd(inputEdit.getText());
        if (start != end)
        {
            inputEdit.getText().replace(start, end, "");
        }
		int curPosition = Selection.getSelectionEnd(inputEdit.getText());
		inputEdit.getText().insert(curPosition, cs);
	}
	
	/**
	 * Like buildImageProduct but type 0 and with no load_type: incoming text starts as success,
	 * outgoing text as sending.
	 */
	private ChatProduct buildTextProduct(int id,String content,String ftime,String icon,String kid,int issys,int sysmsgtype,int fromOrTo){
		currentProduct = new ChatProduct();
        currentProduct.setId(id);
        currentProduct.setIcon(icon);
        currentProduct.setKid(kid);
        currentProduct.setContent(content);
        currentProduct.setFromOrTo(fromOrTo);
        if(fromOrTo == 1){
        	currentProduct.setSendtype("success");
        }else{
        	currentProduct.setSendtype("sending");
        }
        currentProduct.setTime(ftime);
        currentProduct.setTimestamp(System.currentTimeMillis()+ "");
        currentProduct.setType(0);
        currentProduct.setIssys(issys);
        currentProduct.setSysmsgtype(sysmsgtype);
        return currentProduct;
	}
	
	/**
	 * Adds the image item and starts the upload for outgoing images only; incoming images are only
	 * shown.
	 */
	private void addImageMessage(int id,String icon,String kid,String content,int issys,int sysmsgtype,int fromOrTo,String ftime){
		currentProduct = buildImageProduct(id, content, ftime, icon, kid, issys, sysmsgtype, fromOrTo);
		addProduct(currentProduct);
		if(fromOrTo == 0){
			 uploadImage(currentProduct);
		}
	}
	
	/**
	 * Passes the image at the local path through ImageUtils.compressAndSave, then gives the result
	 * to a task under mojing/img_<millis><random>.jpg with type application/x-jpg.
	 * ChatImageUploadCallback is registered for the item. A missing file posts what 1 to handler
	 * instead.
	 */
	void uploadImage(ChatInfo info){
        com.a.a.a.b.c.d put = AppApplication.ossClient.a(AppConfig.OSS_BUCKET);
        com.a.a.a.b.c.e task = AppApplication.ossClient.a(put,
                "mojing/"+"img_" + System.currentTimeMillis() + ImageUtil.randomNumber()+".jpg");
        try {
            LogUtils.logInfo("ChatActivityURL", info.getContent());
            task.a(ImageUtils.compressAndSave(info.getContent()),"application/x-jpg");
            task.a(new ChatImageUploadCallback(ChatActivity.this,info));
        } catch (FileNotFoundException e) {
            Message message = Message.obtain();
            message.obj = info;
            message.what = 1;
            handler.sendMessage(message);
            e.printStackTrace();
        }
	}
	
	/**
	 * Receives null when offline. Because isOutOfServiceHours(null) is true, the working-hours
	 * toast is gated on the network being up. The first ten local rows are always loaded, and the
	 * agent switches only for a bean whose kid is not -1.
	 */
	void handleServicer(KeFuBean bean) {
	    if(isOutOfServiceHours(bean) && NetworkUtil.isNetworkAvailable(context)){
	        showToast("请在工作时间内进行咨询！");
	    }
	    loadHistory(10);
	    if(bean != null && bean.getKid()!=-1){
	        setCurrentTarget(bean.getKid(), bean.getIcon());
	    }
	}
	
	// 不在服务器的工作时间内
    private boolean isOutOfServiceHours(KeFuBean bean) {
        // A null bean counts as out of hours. A bean without hours counts as in hours. Otherwise
        // the hours the server sent, in HH:mm:ss form, are compared.
        boolean outOfHours = true;
        if(bean!=null)
        {
            outOfHours = false;
            if(!TextUtils.isEmpty(bean.getDaystartservicing()) && !TextUtils.isEmpty(bean.getDayendservicing())){
                String  daystartservicing = bean.getDaystartservicing();
                String  dayendservicing = bean.getDayendservicing();
                String currentTime = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));
                // Out of hours needs both conditions: now before start or after end, and isclose
                // equal to "0". Example: start 09:00:00 (32400), end 18:00:00 (64800), now
                // 20:15:00 (72900) with isclose "0" is out of hours; with isclose "1" it is in
                // hours.
                outOfHours = ((toSeconds(daystartservicing) > toSeconds(currentTime) || toSeconds(currentTime) > toSeconds(dayendservicing)) && bean.getIsclose()!=null&&bean.getIsclose().equals("0"));
            }
        }
        return outOfHours;
    }
}
