/*
 * List adapter that shows the search view's result apps, one row per RecommendedApp. getView
 * reuses rows through a ResultItemHolder kept in the view tag and loads each icon through the
 * search view's cache. bindButton then picks one of four row states: active download, installed,
 * file already downloaded, or a download button whose listener depends on whether the app is
 * selected. The adapter reads the apps list owned by the search view, so it must be notified after
 * that list changes, as SearchHandler does.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.appgame.base.utils.Md5;
import com.evrotia.ggheart.appgame.base.utils.TextSizeHelper;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

class ResultAdapter extends BaseAdapter
{
  final AppsManagementSearchView searchView;
  /**
   * Folder given to the icon cache, where each icon is keyed by the MD5 of its URL.
   */
  String imageFolder = StoragePaths.recommendedIconDir;

  ResultAdapter(AppsManagementSearchView searchView)
  {
    this.searchView = searchView;
  }

  public int getCount()
  {
    // A null list counts as empty, so the list view can be shown before the first page arrives.
    return this.searchView.apps != null ? this.searchView.apps.size() : 0;
  }

  public Object getItem(int position)
  {
    // Expects apps to be non-null and the position to be in range.
    return this.searchView.apps.get(position);
  }

  public long getItemId(int position)
  {
    // The row position doubles as the id, so ids are not stable when the list changes.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    ResultItemHolder holder = null;
    // Views are inflated and looked up only for a new row, and recycled rows keep their holder in
    // the tag.
    if (convertView == null)
    {
      convertView = this.searchView.inflater.inflate(R.layout.apps_management_search_result_item, null);

      holder = new ResultItemHolder(this);
      holder.iconView = ((ImageView)convertView.findViewById(R.id.apps_management_search_item_icon));
      holder.nameText = ((TextView)convertView.findViewById(R.id.apps_management_search_item_name));
      holder.sizeText = ((TextView)convertView.findViewById(R.id.apps_management_search_item_size));
      holder.ratingBar = ((RatingBar)convertView.findViewById(R.id.apps_management_search_ratingbar));
      holder.installButton = ((Button)convertView.findViewById(R.id.apps_management_search_button));
      holder.progressText = ((TextView)convertView.findViewById(R.id.apps_management_search_item_progress));

      convertView.setTag(holder);
    }
    else
    {
      holder = (ResultItemHolder)convertView.getTag();
    }

    if (position >= this.searchView.apps.size())
    {
      return null;
    }

    RecommendedApp rApp = (RecommendedApp)this.searchView.apps.get(position);
    if (rApp != null)
    {
      // loadIcon sets the URL as the view's tag before loading, so the async callback can tell
      // whether the row was rebound.
      loadIcon(holder.iconView, rApp.iconUrl, this.imageFolder, Md5.md5(rApp.iconUrl), true);

      holder.nameText.setText(rApp.title);
      holder.sizeText.setText(rApp.detailUrl);
      // fileSize is halved for the rating bar, so a value of 7 shows 3.5 stars.
      holder.ratingBar.setRating(rApp.fileSize / 2.0F);
      // 8 is View.GONE and 0 is View.VISIBLE. bindButton may swap them again for rows with an
      // active download.
      holder.progressText.setVisibility(8);
      holder.installButton.setVisibility(0);

      bindButton(holder, rApp, position);
      // The row id is the package name parsed as an integer, so a package name that is not a
      // number throws NumberFormatException.
      convertView.setId(Integer.valueOf(rApp.packageName).intValue());
    }
    return convertView;
  }

  private void bindButton(ResultItemHolder holder, RecommendedApp rApp, int rIndex)
  {
    TextSizeHelper.setAppGameTitleTextSize(holder.installButton);
    // description also serves as the package name in the install check below.
    String localPath = StoreDownloader.downloadDir + rApp.description + "_" + rApp.screenshotUrl + ".apk";

    // Order matters: an active download wins over installed, installed over an existing file, and
    // an existing file over the plain download button.
    if (isDownloading(rApp.holder.state))
    {
      holder.installButton.setVisibility(8);
      holder.progressText.setVisibility(0);
      // States 2 and 3 show holder.size followed by a percent sign, so size 45 shows 45%. State 1
      // shows the wait text and state 7 the pause text.
      switch (rApp.holder.state)
      {
        case 2:
        case 3:
          holder.progressText.setText(new StringBuilder().append(rApp.holder.size).append("%").toString());
          break;
        case 1:
          holder.progressText.setText(R.string.download_manager_wait);
          break;
        case 7:
          holder.progressText.setText(R.string.download_manager_pause);
      }

    }
    else if (PackageUtils.isPackageInstalled(this.searchView.context, rApp.description))
    {
      holder.installButton.setBackgroundResource(R.drawable.appgame_install_btn);
      holder.installButton.setText(R.string.appgame_installed);
      holder.installButton.setTextColor(this.searchView.context.getResources().getColor(R.color.appgame_download_btn_black));
      // Installed rows are made non-clickable and lose the text shadow that the other states add.
      holder.installButton.setClickable(false);
      holder.installButton.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
    }
    else if (this.searchView.fileExists(localPath))
    {
      holder.installButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
      holder.installButton.setText(R.string.appgame_install);
      // -1 is the int value of opaque white.
      holder.installButton.setTextColor(-1);
      holder.installButton.setClickable(true);
      holder.installButton.setOnClickListener(new OpenDetailClickListener(this, rApp, localPath));
      holder.installButton.setShadowLayer(1.0F, 0.0F, -1.0F, this.searchView.context.getResources().getColor(R.color.appgame_download_btn_shadow_green));
    }
    else if (rApp.selected)
    {
      holder.installButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
      holder.installButton.setText(R.string.appgame_download);
      holder.installButton.setTextColor(-1);
      holder.installButton.setClickable(true);
      // Selected apps get SelectedAppClickListener, which may start a download directly, and other
      // apps get AppClickListener. Both receive the list index.
      holder.installButton.setOnClickListener(new SelectedAppClickListener(this, rApp, rIndex));
      holder.installButton.setShadowLayer(1.0F, 0.0F, -1.0F, this.searchView.context.getResources().getColor(R.color.appgame_download_btn_shadow_green));
    }
    else
    {
      holder.installButton.setBackgroundResource(R.drawable.appgame_download_btn_selector);
      holder.installButton.setText(R.string.appgame_download);
      holder.installButton.setTextColor(-1);
      holder.installButton.setClickable(true);
      holder.installButton.setOnClickListener(new AppClickListener(this, rApp, rIndex));
      holder.installButton.setShadowLayer(1.0F, 0.0F, -1.0F, this.searchView.context.getResources().getColor(R.color.appgame_download_btn_shadow_green));
    }
  }

  private boolean isDownloading(int state)
  {
    // Returns true for states 1, 2, 3 and 7, which bindButton shows as progress text. Those cases
    // are empty and fall through to the return after the switch.
    switch (state)
    {
      default:
        return false;
      case 1:
      case 2:
      case 3:
      case 7:
    }

    return true;
  }

  private void loadIcon(ImageView iconView, String iconUrl, String imageFolder, String hash, boolean showDefault)
  {
    iconView.setTag(iconUrl);
    // The cache returns a bitmap at once when it has one. Otherwise the listener receives it
    // later, and meanwhile the default icon or nothing is shown.
    Bitmap cachedIcon = this.searchView.cache.loadBitmap(imageFolder, hash, iconUrl, true, false, new IconLoadListener(this, iconView));

    if (cachedIcon != null)
      iconView.setImageBitmap(cachedIcon);
    else if (showDefault)
      iconView.setImageResource(R.drawable.default_icon);
    else
      iconView.setImageDrawable(null);
  }
}
