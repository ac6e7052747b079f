/*
 * Routes row clicks by MyAppsView's mode: default mode passes the position to notifyItemClicked,
 * alternate mode passes the row's ViewHolder tag to bindItemHolder, and other modes ignore the
 * click.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;
import android.widget.AdapterView;

class AppsItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final MyAppsView appsView;
	
	AppsItemClickListener(MyAppsView view)
	{
		appsView = view;
	}
	
	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (appsView.mode == MyAppsView.MODE_DEFAULT) {
            //可以跳转
           appsView.notifyItemClicked(position); 
        } else if (appsView.mode == MyAppsView.MODE_ALTERNATE) {
            //不可以跳转
            ViewHolder holder = (ViewHolder) view.getTag();
            appsView.bindItemHolder(position, holder); 
        }
    }
}
