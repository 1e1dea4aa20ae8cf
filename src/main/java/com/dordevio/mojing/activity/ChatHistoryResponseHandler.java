/*
 * Fetches older chat messages from the server, writes them into the activity's local "chatinfos"
 * table, and then asks the activity to reload history from that table. Each item's type decides
 * which columns are written. Type 0 stores plain content, 1 adds load_type, 2 adds voice_time and
 * load_type, and 3 parses a JSON "ext" string into product columns. Every row is stored with issys
 * "0" and sendtype "success". Each exit path in this class either calls loadHistory or calls
 * refreshComplete on the pull-to-refresh layout.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class ChatHistoryResponseHandler extends JsonHttpResponseHandler {

    final ChatActivity activity;

    ChatHistoryResponseHandler(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header headers[], String responseString, Throwable throwable)
    {
        // The parent handles the failure first; the only extra step here is stopping the refresh.
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.refreshLayout.refreshComplete();
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        try
        {
            // A reply that checkResponse rejects still stops the refresh spinner.
            if(!ToastUtils.checkResponse(activity.context, response)) {
                activity.refreshLayout.refreshComplete();
                return;
            }
            LogUtils.logInfo("ChatActivity", "" + response);
            if(response.getInt("code") == 1)
            {
                JSONArray data = response.getJSONArray("data");
                // Items are inserted one at a time, so an exception on any item aborts the rest of
                // the loop, keeps the rows already inserted, and skips loadHistory.
                for(int index = 0; index < data.length(); index++)
                {
                    JSONObject item = (JSONObject)data.get(index);
                    // type arrives as a string and is parsed to an int. A non-numeric value throws
                    // NumberFormatException, which the catch below handles, and an unlisted type
                    // inserts nothing.
                    switch(Integer.valueOf(item.getString("type")).intValue())
                    {
                    case 2:
                        // The server's chatid becomes the row's _id and issend becomes fromOrTo.
                        // createtime is in seconds and is multiplied by 1000 to store
                        // milliseconds, so "12" is stored as "12000".
                        activity.database.insert("chatinfos", new String[] {
                            "_id", "uid", "kid", "kicon", "issys", "type", "fromOrTo", "sendtype", "content", "voice_time", 
                            "load_type", "time"
                        }, new String[] {
                            item.getString("chatid"), item.getString("uid"), item.getString("kid"), item.getString("icon_url"), "0", item.getString("type"), item.getString("issend"), "success", item.getString("content"), item.getString("voice_time"), 
                            String.valueOf(2), String.valueOf(Long.valueOf(item.getString("createtime")).longValue() * 1000L)
                        });
                        break;

                    case 3:
                        // ext is a JSON object encoded as a string, so a missing or malformed ext
                        // throws and ends the loop.
                        JSONObject ext = new JSONObject(item.getString("ext"));
                        // For this type the timestamp comes from "time" rather than "createtime",
                        // chatid is read as an int and turned back into a string, and pspec is
                        // stored empty.
                        activity.database.insert("chatinfos", new String[] {
                            "_id", "uid", "kid", "kicon", "issys", "type", "fromOrTo", "sendtype", "content", "pid", 
                            "pname", "pprice", "purl", "picon", "pspec", "time"
                        }, new String[] {
                            "" + item.getInt("chatid"), item.getString("uid"), item.getString("kid"), item.getString("icon_url"), "0", item.getString("type"), item.getString("issend"), "success", item.getString("content"), ext.getString("goods_id"), 
                            ext.getString("title"), ext.getString("price"), ext.getString("url"), ext.getString("image"), "", String.valueOf(Long.valueOf(item.getString("time")).longValue() * 1000L)
                        });
                        break;

                    case 1:
                        activity.database.insert("chatinfos", new String[] {
                            "_id", "uid", "kid", "kicon", "issys", "type", "fromOrTo", "sendtype", "content", "load_type", 
                            "time"
                        }, new String[] {
                            item.getString("chatid"), item.getString("uid"), item.getString("kid"), item.getString("icon_url"), "0", item.getString("type"), item.getString("issend"), "success", item.getString("content"), String.valueOf(2), 
                            String.valueOf(Long.valueOf(item.getString("createtime")).longValue() * 1000L)
                        });
                        break;

                    case 0:
                        activity.database.insert("chatinfos", new String[] {
                            "_id", "uid", "kid", "kicon", "issys", "type", "fromOrTo", "sendtype", "content", "time"
                        }, new String[] {
                            item.getString("chatid"), item.getString("uid"), item.getString("kid"), item.getString("icon_url"), "0", item.getString("type"), item.getString("issend"), "success", item.getString("content"), String.valueOf(Long.valueOf(item.getString("createtime")).longValue() * 1000L)
                        });
                        break;
                    }
                }

                // The new rows now live in the table, so the view is rebuilt from it through
                // loadHistory(10) rather than from the JSON.
                activity.loadHistory(10);
            } else
            {
                activity.refreshLayout.refreshComplete();
            }
            return;
        }
        catch(Exception e)
        {
            // Any exception, including JSON and number-parsing errors, only stops the spinner; no
            // toast is shown.
            activity.refreshLayout.refreshComplete();
        }
    }
}
