package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

/**
 * Feedback dialog click; options[i] is the chosen category and is written into the subject.
 */
final class FeedbackEmailListener implements android.content.DialogInterface.OnClickListener {
    final Context context;
    final CharSequence options[];

    FeedbackEmailListener(Context context1, CharSequence acharsequence[])
    {
        context = context1;
        options = acharsequence;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent;

        intent =  new Intent("android.intent.action.SEND");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because context need not be an Activity.
        intent.addFlags(268435456);
        intent.putExtra("android.intent.extra.EMAIL", new String[]{
            "feedback@mail.example"
        });
        // The subject carries the curVersion string and the chosen option, e.g. "(v1.0)
        // Feedback(Bug)".
        intent.putExtra("android.intent.extra.SUBJECT", (new StringBuilder()).append("GO Launcher EX(v").append(context.getString(R.string.curVersion)).append(") Feedback(").append(options[i]).append(")").toString());
        String s;
        StringBuilder stringbuilder;
        String s1;
        StringBuilder stringbuilder1;
        String s6;
        StringBuilder stringbuilder6;
        String s4;
        StringBuilder stringbuilder4;
        // The body opens with three blank lines, leaving room above the device details for the
        // user's own text.
        stringbuilder = new StringBuilder((new StringBuilder()).append("\n\n\nProduct=").append(android.os.Build.PRODUCT).toString());
        s1 = stringbuilder.append("\nPhoneModel=").append(android.os.Build.MODEL).toString();
        stringbuilder1 = new StringBuilder(s1);
        String s2 = stringbuilder1.append("\nKernel=").append(NetworkUtils.getKernelVersion()).toString();
        stringbuilder1 = new StringBuilder(s2);
        String s3 = stringbuilder1.append("\nROM=").append(android.os.Build.DISPLAY).toString();
        stringbuilder1 = new StringBuilder(s3);
        s = stringbuilder1.append("\nBoard=").append(android.os.Build.BOARD).toString();
        stringbuilder1 = new StringBuilder(s);
        s1 = stringbuilder1.append("\nDevice=").append(android.os.Build.DEVICE).toString();
        stringbuilder1 = new StringBuilder(s1);
        s2 = stringbuilder1.append("\nDensity=").append(String.valueOf(context.getResources().getDisplayMetrics().density)).toString();
        stringbuilder1 = new StringBuilder(s2);
        s3 = stringbuilder1.append("\nPackageName=").append(context.getPackageName()).toString();
        stringbuilder4 = new StringBuilder(s3);
        s4 = stringbuilder4.append("\nAndroidVersion=").append(android.os.Build.VERSION.RELEASE).toString();
        stringbuilder4 = new StringBuilder(s4);
        // Each memory figure is divided by 1024 twice and truncated. For example, 3,221,225,472
        // becomes 3072MB.
        String s5 = stringbuilder4.append("\nTotalMemSize=").append(org.acra.e.b() / 1024L / 1024L).append("MB").toString();
        stringbuilder4 = new StringBuilder(s5);
        s6 = stringbuilder4.append("\nFreeMemSize=").append(org.acra.e.a_4() / 1024L / 1024L).append("MB").toString();
        stringbuilder6 = new StringBuilder(s6);
        // maxMemory() is in bytes, so 268,435,456 gives 256MB.
        String s7 = stringbuilder6.append("\nRom App Heap Size=").append(Integer.toString((int)(Runtime.getRuntime().maxMemory() / 1024L / 1024L))).append("MB").toString();
        intent.putExtra("android.intent.extra.TEXT", s7);
        intent.setType("plain/text");
        // startActivity throws when no app handles SEND; the catch then opens the homepage
        // instead.
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            // 无法发送邮件时改为用浏览器打开主页
            Intent intent1 = new Intent("android.intent.action.VIEW");
            intent1.setData(Uri.parse("http://www.launcher.example"));
            // The fallback names the stock browser class; if that cannot start either, the click
            // does nothing.
            intent1.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                context.startActivity(intent1);
            } catch (Exception exception1) {
            }
        }
    }
}
