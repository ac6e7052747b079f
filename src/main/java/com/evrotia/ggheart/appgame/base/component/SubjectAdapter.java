/*
 * Adapter that lays out AppInfo2 items two per row for a SpecialSubjectListView: row p shows item
 * 2p on the left and item 2p+1 on the right. It keeps a shallow copy of the list, counts half the
 * items rounded up as rows, and caches each row's views in a SubjectViewHolder stored as the row
 * tag. Each half gets a click listener carrying its item and 1-based index, and icons come from
 * the list view's setImage or its defaultIcon by showIcons.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;
import com.evrotia.ggheart.appgame.base.bean.AppDetail;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class SubjectAdapter extends BaseAdapter {
    final SpecialSubjectListView listView;
    private LayoutInflater inflater;
    /**
     * A clone, so adding or removing elements in the caller's list does not change the rows until
     * setItems runs again.
     */
    private ArrayList items; // 数据源

    /**
     * 构造函数
     * 
     * @param listView
     *            宿主视图
     * @param items
     *            数据对象
     */
    public SubjectAdapter(SpecialSubjectListView listView, ArrayList items) {
        super();
        this.listView = listView;
        // A null list leaves items null, giving zero rows.
        if (items != null) {
            this.items = (ArrayList) items.clone();
        }
        inflater = LayoutInflater.from(listView.context);
    }

    /**
     * <br>功能简述:设置数据并通知视图更新
     * @param list 要设置的数据集
     */
    public void setItems(ArrayList list) {
        // Both branches notify, so passing null empties the view instead of keeping old rows.
        if (list != null) {
            this.items = (ArrayList) list.clone();
            this.notifyDataSetChanged();
        } else {
            this.items = null;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Items are paired rounding up: 4 items give 2 rows, 5 give 5/2 + 1 = 3.
        int count;
        if (items == null) {
            count = 0;
        } else if (items.size() % 2 == 0) {
            count = items.size() / 2;
        } else {
            count = items.size() / 2 + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // A row holds two items, so no single item is returned; clicks get their item through the
        // listeners set in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no data no row is built and null is returned.
        if (items == null) {
            return null;
        }
        SubjectViewHolder holder;
        // Both halves use the same child ids, so each lookup is scoped to its container to reach
        // the left and right copies.
        if (convertView == null) {
            holder = new SubjectViewHolder(listView);
            convertView = inflater.inflate(R.layout.layout_special_subject_conainer, null);
            View leftView = convertView.findViewById(R.id.container_left);
            ImageView leftIcon = (ImageView) leftView.findViewById(R.id.app_icon);
            TextView leftName = (TextView) leftView.findViewById(R.id.app_name);
            TextView leftSize = (TextView) leftView.findViewById(R.id.app_size);
            TextView leftRate = (TextView) leftView.findViewById(R.id.app_price);
            RatingBar leftRatingBar = (RatingBar) leftView.findViewById(R.id.app_ratingbar);
            ImageView leftFeature = (ImageView) leftView.findViewById(R.id.app_feature);

            View rightView = convertView.findViewById(R.id.container_right);
            ImageView rightIcon = (ImageView) rightView.findViewById(R.id.app_icon);
            TextView rightName = (TextView) rightView.findViewById(R.id.app_name);
            TextView rightSize = (TextView) rightView.findViewById(R.id.app_size);
            TextView rightRate = (TextView) rightView.findViewById(R.id.app_price);
            RatingBar rightRatingBar = (RatingBar) rightView.findViewById(R.id.app_ratingbar);
            ImageView rightFeature = (ImageView) rightView.findViewById(R.id.app_feature);

            holder.leftIcon = leftIcon;
            holder.leftName = leftName;
            holder.leftSize = leftSize;
            holder.leftPrice = leftRate;
            holder.leftRating = leftRatingBar;
            holder.leftFeature = leftFeature;

            holder.rightIcon = rightIcon;
            holder.rightName = rightName;
            holder.rightSize = rightSize;
            holder.rightPrice = rightRate;
            holder.rightRating = rightRatingBar;
            holder.rightFeature = rightFeature;

            // The holder rides on the row as its tag so a recycled convertView reuses these
            // references.
            convertView.setTag(holder);
        } else {
            holder = (SubjectViewHolder) convertView.getTag();
        }

        // Row 2 reads item 4 on the left and item 5 on the right.
        AppInfo2 leftInfo = (AppInfo2) items.get(position * 2);
        // A null item or detail returns the row without binding anything, right half included.
        if (leftInfo == null) {
            return convertView;
        }
        AppDetail leftDetail = leftInfo.detail;
        if (leftDetail == null) {
            return convertView;
        }
        ViewGroup leftView = (ViewGroup) convertView.findViewById(R.id.container_left);
        // A fresh listener per bind carries the 1-based index 2p + 1, so row 2's left item is
        // reported as 5.
        leftView.setOnClickListener(new LeftItemClickListener(this, leftInfo, (position * 2) + 1));

        // With showIcons on, setImage gets detail.link, the recommended icon directory, the item's
        // desc and true; otherwise the default icon is shown.
        if (listView.showIcons) {
            String desc = leftInfo.desc;
            final String root = StoragePaths.recommendedIconDir;
            listView.setImage(holder.leftIcon, leftDetail.link, root, desc, true);
        } else {
            if (holder.leftIcon != null) {
                holder.leftIcon.setImageDrawable(listView.defaultIcon);
            }
        }
        // Name text comes from detail.image and size text from detail.source.
        holder.leftName.setText(leftDetail.image);
        holder.leftSize.setText(leftDetail.source);

        // If the package named by detail.subtitle is installed, the price text shows the
        // already-installed string instead of detail.region.
        if (AppCenterHeader.isInstalled(listView.context, leftDetail.subtitle, null)) {
            holder.leftPrice.setText(R.string.themestore_already_install);
        } else {
            holder.leftPrice.setText(leftDetail.region);
        }

        // The rating is half of appId, so appId 7 shows 3.5.
        float leftV = leftDetail.appId / 2.0f;
        holder.leftRating.setRating(leftV);
        int space = leftDetail.width;

        // The feature badge shows only for a non-empty detail.version and a positive width; width
        // 0 or -1 hides it, and a shown badge loads version with the item's icon and false.
        if (TextUtils.isEmpty(leftDetail.version) || space == 0) {
            holder.leftFeature.setVisibility(View.INVISIBLE);
        } else {
            if (space > 0) {
                String root = StoragePaths.recommendedIconDir;
                holder.leftFeature.setVisibility(View.VISIBLE);
                listView.setImage(holder.leftFeature, leftDetail.version, root, leftInfo.icon,
                        false);
            } else {
                holder.leftFeature.setVisibility(View.INVISIBLE);
            }
        }

        // An odd count leaves the last row without a right item: 5 items make row 2 show item 4
        // alone, so the right half loses its background and listener and all its views are hidden.
        if (items.size() % 2 != 0 && position == getCount() - 1) { // 处理少一个元素的情况，不显示右图项
            View rightView = convertView.findViewById(R.id.container_right);
            rightView.setBackgroundDrawable(new ColorDrawable(0));
            rightView.setOnClickListener(null);

            holder.rightIcon.setVisibility(View.INVISIBLE);
            holder.rightName.setVisibility(View.INVISIBLE);
            holder.rightPrice.setVisibility(View.INVISIBLE);
            holder.rightSize.setVisibility(View.INVISIBLE);
            holder.rightRating.setVisibility(View.INVISIBLE);
            holder.rightFeature.setVisibility(View.INVISIBLE);
            return convertView;
        }

        AppInfo2 rightInfo = (AppInfo2) items.get((position * 2) + 1);
        if (rightInfo == null) {
            return convertView;
        }
        AppDetail rightDetail = rightInfo.detail;
        if (rightDetail == null) {
            return convertView;
        }
        // A recycled row may be a blanked last row, so background, listener and visibility are
        // restored here; the index is 2p + 2.
        ViewGroup rightView = (ViewGroup) convertView.findViewById(R.id.container_right);
        rightView.setBackgroundDrawable(listView.context.getResources().getDrawable(
                R.drawable.special_subject_child_selector));
        rightView.setOnClickListener(new RightItemClickListener(this, rightInfo,
                (position * 2) + 2));

        // rightFeature is left out because the badge check below sets its visibility.
        holder.rightIcon.setVisibility(View.VISIBLE);
        holder.rightName.setVisibility(View.VISIBLE);
        holder.rightPrice.setVisibility(View.VISIBLE);
        holder.rightSize.setVisibility(View.VISIBLE);
        holder.rightRating.setVisibility(View.VISIBLE);

        // Same icon, text, install and rating rules as the left half, applied to the right item.
        if (listView.showIcons) {
            String desc = rightInfo.desc;
            final String root = StoragePaths.recommendedIconDir;
            listView.setImage(holder.rightIcon, rightDetail.link, root, desc, true);
        } else {
            holder.rightIcon.setImageDrawable(listView.defaultIcon);
        }
        holder.rightName.setText(rightDetail.image);
        holder.rightSize.setText(rightDetail.source);

        if (AppCenterHeader.isInstalled(listView.context, rightDetail.subtitle, null)) {
            holder.rightPrice.setText(R.string.themestore_already_install);
        } else {
            holder.rightPrice.setText(rightDetail.region);
        }
        float rightV = rightDetail.appId / 2.0f;
        holder.rightRating.setRating(rightV);

        int rightSpace = rightDetail.width;
        if (TextUtils.isEmpty(rightDetail.version) || rightSpace == 0) {
            holder.rightFeature.setVisibility(View.INVISIBLE);
        } else {
            if (rightSpace > 0) {
                String root = StoragePaths.recommendedIconDir;
                holder.rightFeature.setVisibility(View.VISIBLE);
                listView.setImage(holder.rightFeature, rightDetail.version, root, rightInfo.icon,
                        false);
            } else {
                holder.rightFeature.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
