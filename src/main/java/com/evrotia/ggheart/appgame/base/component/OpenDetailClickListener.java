/*
 * Click handler for a result whose APK already exists locally. It opens the app's detail through
 * the search view, passing the file path captured when the row was bound.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;

class OpenDetailClickListener
  implements View.OnClickListener
{
  final RecommendedApp app;
  final ResultAdapter adapter;
  final String apkPath;

  OpenDetailClickListener(ResultAdapter adapter, RecommendedApp app, String apkPath)
  {
    this.adapter = adapter;
    this.app = app;
    this.apkPath = apkPath;
  }

  public void onClick(View v)
  {
    this.adapter.searchView.openAppDetail(this.adapter.searchView.context, this.app, this.apkPath);
  }
}
