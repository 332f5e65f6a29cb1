/*
 * Binds the stamp shop list from maps parsed from the API and lays items out in rows by category.
 * In the ranking category the first three rows show one item each, ranked 1 to 3, and later rows
 * show two items each. In the all category every row shows two items with no rank ribbon. Each row
 * view carries a SingleColumnViewHolder or TwoColumnViewHolder as its tag, and getView inflates a
 * new view when a recycled one is the wrong kind; item clicks open the download screen with the
 * item's category_id.
 */
package com.priverix.feature.stamp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.StringUtils;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.util.DateFormatter;
import com.priverix.feature.media.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StampShopAdapter extends ArrayAdapter {
    /**
     * Category code from StampCategory; it starts as ranking and the tab listener changes it
     * through setCategory.
     */
    private String category;
    private Context context;
    private ImageLoader mediaLoader;

    public StampShopAdapter(List data) {
        // The application context serves both the adapter and layout inflation.
        super(MyApplication.getInstance(), 0, data);
        this.context = MyApplication.getInstance();
        this.category = StampCategory.RANKING.getValue();
        this.mediaLoader = ImageLoader.getInstance(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Positions 0 to 2 of the ranking use single rows; every other case uses double rows.
        if (position >= 3 || !StampCategory.RANKING.getValue().equals(this.category)) {
            // A recycled single row cannot be reused as a double row, so a new double row is
            // inflated.
            if (convertView == null || (convertView.getTag() instanceof SingleColumnViewHolder)) {
                convertView = createDoubleHolder(inflater.inflate(R.layout.stamp_store_list_double_item, null));
            }
            // In the ranking the first three items already fill the single rows, so offset 3
            // shifts double rows back: position 3 shows items 3 and 4, and position 4 shows 5 and
            // 6. In the all category, position 0 shows items 0 and 1.
            if (StampCategory.RANKING.getValue().equals(this.category)) {
                return bindDoubleItem(convertView, position, 3);
            }
            return bindDoubleItem(convertView, position, 0);
        } else if (convertView == null || (convertView.getTag() instanceof TwoColumnViewHolder)) {
            return bindSingleItem(createSingleHolder(inflater.inflate(R.layout.stamp_store_list_single_item, null)), position);
        } else {
            return bindSingleItem(convertView, position);
        }
    }

    /**
     * Looks up the single-row views once and stores the holder as the view's tag.
     */
    private View createSingleHolder(View doubleItem) {
        SingleColumnViewHolder singleColumn = new SingleColumnViewHolder();
        singleColumn.column = (LinearLayout) doubleItem.findViewById(R.id.stamp_one_column);
        singleColumn.image = (ImageView) doubleItem.findViewById(R.id.stamp_shop_list_item_image);
        singleColumn.name = (TextView) doubleItem.findViewById(R.id.stamp_shop_item_name);
        singleColumn.expireDate = (TextView) doubleItem.findViewById(R.id.stamp_shop_download_expire_date);
        singleColumn.newIcon = (ImageView) doubleItem.findViewById(R.id.common_icon_new);
        singleColumn.ribbon = (TextView) doubleItem.findViewById(R.id.shop_ribon);
        doubleItem.setTag(singleColumn);
        return doubleItem;
    }

    /**
     * Looks up both columns' views once and stores the holder as the view's tag; its type marks
     * the row as double.
     */
    private View createDoubleHolder(View rowView) {
        TwoColumnViewHolder twoColumns = new TwoColumnViewHolder();
        twoColumns.leftColumn = (RelativeLayout) rowView.findViewById(R.id.stamp_left_column);
        twoColumns.leftImage = (ImageView) rowView.findViewById(R.id.stamp_shop_list_item_image);
        twoColumns.leftName = (TextView) rowView.findViewById(R.id.stamp_shop_item_name);
        twoColumns.leftExpireDate = (TextView) rowView.findViewById(R.id.stamp_shop_download_expire_date);
        twoColumns.leftNewIcon = (ImageView) rowView.findViewById(R.id.common_icon_new);
        twoColumns.leftRibbon = (TextView) rowView.findViewById(R.id.shop_ribon);
        twoColumns.rightColumn = (RelativeLayout) rowView.findViewById(R.id.stamp_right_column);
        twoColumns.rightImage = (ImageView) rowView.findViewById(R.id.stamp_shop_list_item_image2);
        twoColumns.rightName = (TextView) rowView.findViewById(R.id.stamp_shop_item_name2);
        twoColumns.rightExpireDate = (TextView) rowView.findViewById(R.id.stamp_shop_download_expire_date2);
        twoColumns.rightNewIcon = (ImageView) rowView.findViewById(R.id.common_icon_new2);
        twoColumns.rightRibbon = (TextView) rowView.findViewById(R.id.shop_ribon2);
        rowView.setTag(twoColumns);
        return rowView;
    }

    /**
     * Fills a single row from the item at position; a click on the column opens the download
     * screen for that item.
     */
    private View bindSingleItem(View rowView, int position) {
        SingleColumnViewHolder singleColumn = (SingleColumnViewHolder) rowView.getTag();
        Map item = (Map) getItem(position);
        singleColumn.column.setOnClickListener(new StampDownloadClickListener(this, item));
        // Image load errors are only printed, so the rest of the row still binds.
        try {
            String imageUrl = (String) item.get("thumb_url");
            this.mediaLoader.displayReload(imageUrl, R.drawable.blank, singleColumn.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        singleColumn.name.setText((CharSequence) item.get("category_title"));
        String expirationDate = (String) item.get("download_expire_date");
        // download_expire_date is in seconds. A non-numeric value or "0" hides the line; otherwise
        // it is multiplied by 1000 into milliseconds (for example, "3600" becomes 3600000) and
        // formatted into the expiry string.
        if (!StringUtils.isNumeric(expirationDate) || expirationDate.equals("0")) {
            singleColumn.expireDate.setVisibility(View.GONE);
        } else {
            singleColumn.expireDate.setVisibility(View.VISIBLE);
            singleColumn.expireDate.setText(String.format(MyApplication.getInstance().getResources().getString(R.string.stamp_download_expire_date), new Object[]{DateFormatter.formatStickerExpiration(((long) Integer.parseInt(expirationDate)) * 1000)}));
        }
        if (StringUtils.isTrue((String) item.get("is_new"))) {
            singleColumn.newIcon.setVisibility(View.VISIBLE);
        } else {
            singleColumn.newIcon.setVisibility(View.GONE);
        }
        // Rank is one-based, so position 0 shows 1.
        singleColumn.ribbon.setText(Integer.toString(position + 1));
        return rowView;
    }

    /**
     * Fills both columns of a double row; column i shows the item at i + position * 2 - offset.
     */
    private View bindDoubleItem(View rowView, int position, int offset) {
        TwoColumnViewHolder twoColumns = (TwoColumnViewHolder) rowView.getTag();
        // Groups left and right views by role, so one loop can handle both columns by index.
        Map<String, Object> viewMap = new HashMap();
        viewMap.put("stamp_column", new View[]{twoColumns.leftColumn, twoColumns.rightColumn});
        viewMap.put("stamp_image", new ImageView[]{twoColumns.leftImage, twoColumns.rightImage});
        viewMap.put("stamp_name", new TextView[]{twoColumns.leftName, twoColumns.rightName});
        viewMap.put("stamp_expire_date", new TextView[]{twoColumns.leftExpireDate, twoColumns.rightExpireDate});
        viewMap.put("stamp_icon_new", new ImageView[]{twoColumns.leftNewIcon, twoColumns.rightNewIcon});
        viewMap.put("stamp_ribon", new TextView[]{twoColumns.leftRibbon, twoColumns.rightRibbon});
        for (int i = 0; i <= 1; i++) {
            int dataIndex = (i + (position * 2)) - offset;
            // A column past the last item is hidden. For example, with 6 items in the ranking,
            // position 4 maps to items 5 and 6, and the right column is hidden.
            if (dataIndex > getCount() - 1) {
                ((View[]) viewMap.get("stamp_column"))[i].setVisibility(View.GONE);
            } else {
                ((View[]) viewMap.get("stamp_column"))[i].setVisibility(View.VISIBLE);
                // Each column gets its own click listener for its own item.
                Map item = (Map) getItem(dataIndex);
                ((View[]) viewMap.get("stamp_column"))[i].setOnClickListener(new StampColumnClickListener(this, item));
                try {
                    String imageUrl = (String) item.get("thumb_url");
                    this.mediaLoader.displayReload(imageUrl, R.drawable.blank, (ImageView) ((View[]) viewMap.get("stamp_image"))[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((TextView) ((View[]) viewMap.get("stamp_name"))[i]).setText((CharSequence) item.get("category_title"));
                String expirationDate = (String) item.get("download_expire_date");
                // Uses the same expiry rule as single rows: seconds, hidden when non-numeric or
                // "0".
                if (StringUtils.isNumeric(expirationDate) && !expirationDate.equals("0")) {
                    ((View[]) viewMap.get("stamp_expire_date"))[i].setVisibility(View.VISIBLE);
                    ((TextView) ((View[]) viewMap.get("stamp_expire_date"))[i]).setText(String.format(MyApplication.getInstance().getResources().getString(R.string.stamp_download_expire_date), new Object[]{DateFormatter.formatStickerExpiration(((long) Integer.parseInt(expirationDate)) * 1000)}));
                } else {
                    ((View[]) viewMap.get("stamp_expire_date"))[i].setVisibility(View.GONE);
                }
                if (StringUtils.isTrue((String) item.get("is_new"))) {
                    ((View[]) viewMap.get("stamp_icon_new"))[i].setVisibility(View.VISIBLE);
                } else {
                    ((View[]) viewMap.get("stamp_icon_new"))[i].setVisibility(View.GONE);
                }
                // Rank ribbons show only outside the all category and are numbered by one-based
                // item index, so item 3 shows 4.
                if (StampCategory.ALL.getValue().equals(this.category)) {
                    ((View[]) viewMap.get("stamp_ribon"))[i].setVisibility(View.GONE);
                } else {
                    ((View[]) viewMap.get("stamp_ribon"))[i].setVisibility(View.VISIBLE);
                    ((TextView) ((View[]) viewMap.get("stamp_ribon"))[i]).setText(Integer.toString(dataIndex + 1));
                }
            }
        }
        return rowView;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Does not refresh views itself; the tab listener calls notifyDataSetChanged after changing
     * it.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
