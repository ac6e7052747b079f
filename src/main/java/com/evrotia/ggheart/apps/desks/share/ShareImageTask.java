/*
 * Saves the composed bitmap to a fixed file in the share directory, then opens a chooser for an
 * ACTION_SEND intent carrying that image, a subject and a text. Afterwards it clears layout.ready
 * and posts message 1, so ShareHandler hides the loading indicator.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.launcher.LauncherImageSaver;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;

/**
 * 分享图片异步任务
 */
class ShareImageTask extends AsyncTask<Void, Void, Void>
{
	final ShareLayout layout;
	private Bitmap bitmap;

	public ShareImageTask(ShareLayout layout, Bitmap bitmap)
	{
		this.layout = layout;
		this.bitmap = bitmap;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// The same file name is used every time, so each share overwrites the previous image.
		String filePath = StoragePaths.shareDir + "shareImg.png";
		LauncherImageSaver.save(this.bitmap, filePath);

		Resources res = layout.activity.getResources();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_title));
		String text = res.getString(R.string.share_content_text);
		String chanelid = NetworkUtil.getChannel(this.layout.getContext());
		// The text suffix depends on the same channel string that selects the code image in
		// ShareImageBuilder.
		if (chanelid.equals("200"))
		{
			text = text + "http://download.example/a";
		}
		else
		{
			text = text + "http://download.example/b";
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The text is also put under sms_body for messaging apps that read that extra.
		intent.putExtra("sms_body", text);
		Uri uri = Uri.fromFile(new File(filePath));
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		Intent shareIntent = Intent.createChooser(intent, res.getString(R.string.choose_share_way));
		layout.activity.startActivity(shareIntent);

		layout.ready = false;

		Message msg = new Message();
		msg.what = 1;
		layout.handler.sendMessage(msg);
		return null;
	}
}
