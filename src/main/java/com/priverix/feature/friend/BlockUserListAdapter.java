/*
 * Cursor-backed adapter for the blocked-user list: newView inflates a row, builds a
 * BlockUserViewHolder and attaches one BlockUserButtonListener to its button, and bindView fills
 * the holder's views from the current cursor row. The listener is created once per inflated row
 * and reads the user id from the button tag only when clicked, so a recycled row always acts on
 * the user it was last bound to.
 */
package com.priverix.feature.friend;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.media.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class BlockUserListAdapter extends android.support.v4.widget.CursorAdapter {

    /**
     * Package-visible because BlockUserButtonListener casts it to Activity, so the adapter must be
     * constructed with an Activity context.
     */
    Context context;

    private ImageLoader imageLoader;

    public BlockUserListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.context = context;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        BlockUserViewHolder holder = (BlockUserViewHolder) v.getTag();
        String displayName = ContactStore.getDisplayName(cursor);
        holder.nameText.setText(displayName);

        String thumb_url = cursor.getString(cursor
                .getColumnIndex("thumb_url"));
        imageLoader.displayRefresh(thumb_url,
                R.drawable.noimage_friendlist, holder.avatar);

        // The same map goes on both the button and the avatar; the button listener reads user_id
        // from it at click time.
        Map<String, String> tagMap = new HashMap<String, String>();
        tagMap.put("user_id", cursor.getString(cursor
                .getColumnIndex("user_id")));
        holder.actionButton.setTag(tagMap);
        holder.avatar.setTag(tagMap);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup container) {
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.block_user_list_item,
                null);

        BlockUserViewHolder holder = new BlockUserViewHolder();
        holder.avatar = (ImageView) view
                .findViewById(R.id.block_user_list_item_image);
        holder.nameText = (TextView) view
                .findViewById(R.id.block_user_list_item_name);
        holder.actionButton = (Button) view
                .findViewById(R.id.block_user_list_item_button);
        holder.actionButton
                .setOnClickListener(new BlockUserButtonListener(this, holder));

        // bindView reads this holder back from the row's tag, so it has to be set before any row
        // is bound.
        view.setTag(holder);
        return view;
    }
}
