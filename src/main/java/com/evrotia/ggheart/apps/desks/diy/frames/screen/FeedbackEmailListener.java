/*
 * Answers a choice in a feedback dialog by opening a mail composer filled with a recipient, a
 * subject naming the app version and the picked option, and a body of device and memory details.
 * If no activity accepts the send intent, it opens a web page in the stock browser instead, and
 * any failure there is swallowed.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

final class FeedbackEmailListener implements android.content.DialogInterface.OnClickListener {
    final Context context;
    /**
     * Labels of the dialog's choices; the clicked index picks the one that goes into the subject.
     */
    final CharSequence options[];

    FeedbackEmailListener(Context context, CharSequence options[])
    {
        this.context = context;
        this.options = options;
    }

    /**
     * i must be a valid index into options, so this listener suits list-item clicks; dialog button
     * indices are negative and would fail the lookup.
     */
    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        Intent intent;

        intent =  new Intent("android.intent.action.SEND");
        intent.addFlags(268435456);
        intent.putExtra("android.intent.extra.EMAIL", new String[]{
            "feedback@mail.example"
        });
        intent.putExtra("android.intent.extra.SUBJECT", (new StringBuilder()).append("GO Launcher EX(v").append(context.getString(R.string.curVersion)).append(") Feedback(").append(options[i]).append(")").toString());
        String body;
        StringBuilder bodyBuilder;
        // The body starts with three newlines before the first key=value line, and each later step
        // rebuilds the builder from the text so far and appends one more line.
        bodyBuilder = new StringBuilder((new StringBuilder()).append("\n\n\nProduct=").append(android.os.Build.PRODUCT).toString());
        body = bodyBuilder.append("\nPhoneModel=").append(android.os.Build.MODEL).toString();
        bodyBuilder = new StringBuilder(body);
        body = bodyBuilder.append("\nKernel=").append(NetworkUtils.getKernelVersion()).toString();
        bodyBuilder = new StringBuilder(body);
        body = bodyBuilder.append("\nROM=").append(android.os.Build.DISPLAY).toString();
        bodyBuilder = new StringBuilder(body);
        body = bodyBuilder.append("\nBoard=").append(android.os.Build.BOARD).toString();
        bodyBuilder = new StringBuilder(body);
        body = bodyBuilder.append("\nDevice=").append(android.os.Build.DEVICE).toString();
        bodyBuilder = new StringBuilder(body);
        body = bodyBuilder.append("\nDensity=").append(String.valueOf(context.getResources().getDisplayMetrics().density)).toString();
        bodyBuilder = new StringBuilder(body);
        body = bodyBuilder.append("\nPackageName=").append(context.getPackageName()).toString();
        bodyBuilder = new StringBuilder(body);
        body = bodyBuilder.append("\nAndroidVersion=").append(android.os.Build.VERSION.RELEASE).toString();
        bodyBuilder = new StringBuilder(body);
        // Byte counts are divided by 1024 twice with integer division, so 1,610,612,736 bytes
        // shows as 1536MB and any remainder is dropped.
        body = bodyBuilder.append("\nTotalMemSize=").append(org.acra.e.b() / 1024L / 1024L).append("MB").toString();
        bodyBuilder = new StringBuilder(body);
        body = bodyBuilder.append("\nFreeMemSize=").append(org.acra.e.a_4() / 1024L / 1024L).append("MB").toString();
        bodyBuilder = new StringBuilder(body);
        // maxMemory is the largest heap the runtime will try to use, reported the same way in
        // whole megabytes after an int cast.
        body = bodyBuilder.append("\nRom App Heap Size=").append(Integer.toString((int)(Runtime.getRuntime().maxMemory() / 1024L / 1024L))).append("MB").toString();
        intent.putExtra("android.intent.extra.TEXT", body);
        intent.setType("plain/text");
        try {
            // startActivity throws when no activity can handle the intent, and that exception is
            // what selects the browser fallback.
            context.startActivity(intent);
        } catch (Exception exception) {
            // 无法发送邮件时改为用浏览器打开主页
            Intent browserIntent = new Intent("android.intent.action.VIEW");
            browserIntent.setData(Uri.parse("http://www.launcher.example"));
            // The fallback names the stock browser class; if that cannot start either, the click
            // does nothing.
            browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                context.startActivity(browserIntent);
            } catch (Exception browserException) {
            }
        }
    }
}
