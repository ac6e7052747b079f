/*
 * Handler that updates the uninstall bar from a selection-state message, passing msg.what to
 * updateSelectIcon and using it to choose the title and button look. States 1 and 2 show
 * selectedResultText formatted with msg.arg1 and a red, enabled uninstall button. State 0 shows
 * the select_group_applications prompt and a grey, disabled button. Any other value changes
 * nothing. The handler runs on the looper of the thread that constructs it, so it has to be
 * created on the UI thread to touch these views.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import go.launcher.theme.KissMe.R;

/**
 * 状态修改
 */
class UninstallStatusHandler extends Handler {
    final AppsUninstallContainer container;

    UninstallStatusHandler(AppsUninstallContainer appsUninstallContainer) {
        container = appsUninstallContainer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 :
                container.updateSelectIcon(1);
                // 选中文本提示内容更新
                String text = String.format(container.selectedResultText, msg.arg1);
                container.titleView.setText(text);
                // 按钮状态可用
                container.uninstallButton.setTextColor(Color.parseColor("#FF0000"));
                container.uninstallButton.setEnabled(true);
                break;
            case 0 :
                container.updateSelectIcon(0);
                // 未选中文本提示内容更新
                container.titleView.setText(container.context
                        .getString(R.string.select_group_applications));
                // 按钮置灰
                container.uninstallButton.setTextColor(Color.parseColor("#7B7B7B"));
                // 卸载按钮不可用
                container.uninstallButton.setEnabled(false);
                break;

            case 2 :
                container.updateSelectIcon(2);
                String text2 = String.format(container.selectedResultText, msg.arg1);
                container.titleView.setText(text2);
                container.uninstallButton.setTextColor(Color.parseColor("#FF0000"));
                container.uninstallButton.setEnabled(true);
            default :
                break;
        }
    }
}
