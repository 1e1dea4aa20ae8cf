/*
 * Shows emoji images read from the app's assets. Each entry of faces is a file name under
 * face/emoji/, which is decoded into a bitmap for the row's image, and the full asset path becomes
 * the row's label. Rows are reused through an EmojiViewHolder stored in the view's tag.
 */
package com.dordevio.mojing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.mojing.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private List<String> faces;

    private Context context;

    public EmojiAdapter(List<String> faces, Context context) {
        super();
        this.faces = faces;
        this.context = context;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder = null;
        // A new row inflates the layout and caches its views in a holder on the tag; a reused row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new EmojiViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoji, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_emoji_image);
            holder.label = (TextView) convertView.findViewById(R.id.item_emoji_label);
            convertView.setTag(holder);
        } else {
            holder = (EmojiViewHolder) convertView.getTag();
        }
        try {
            // The bitmap is decoded from the asset on every bind with no caching; a missing file
            // raises IOException, which is only logged.
            InputStream is = context.getAssets().open("face/emoji/" + faces.get(position));
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            holder.image.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The label shows the asset path; for example "smile.png" gives "face/emoji/smile.png".
        holder.label.setText("face/emoji/" + faces.get(position));
        return convertView;
    }

}
