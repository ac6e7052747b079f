package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.ResultCallback;
import com.evrotia.core.mars.Widget;

/**
 * 内容显示容器
 * 
 * 
 */
public class ContentFrame extends ComponentContainer {

	/** 要显示的组件 */
	private Widget content = null;

	/**
	 * 初始化内容组件显示容器
	 * 
	 * @param left 容器显示区域左边
	 * @param top 容器显示区域顶边
	 * @param width 容器宽
	 * @param height 容器高
	 * @param layoutDirection 子元素布局方向
	 * @param align 子元素布局对齐方式
	 */
	public ContentFrame(int left, int top, int width, int height,
			int layoutDirection, int align) {
		super(left, top, width, height, layoutDirection);
		setLayoutListener((ResultCallback) null);
	}

	/**
	 * 设置内容组件
	 * @param content 要显示的组件
	 */
	public void setContent(Widget content) {
		// 忽略空组件和当前已显示的组件
		if (content != null && content != this.content) {
			// A new content is not resized here. It gets the frame's size only on the next
			// setBounds call.
			this.content = content;
			// 移除已有子组件
			removeAllComponents();
			// 添加新组件
			addComponent(this.content);
		}
	}

	/**
	 * 设置容器显示区域
	 * @param left 显示区域左边
	 * @param top 显示区域顶边
	 * @param right 显示区域右边
	 * @param bottom 显示区域底边
	 */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// 设置显示区域
		super.setBounds(left, top, right, bottom);
		// 设置组件显示区域
		if (content != null) {
			// This runs after super.setBounds, so width and height are already the new size. The
			// content fills the frame from its own corner at 0, 0.
			content.setBounds(0, 0, width, height);
		}
	}

	/**
	 * 获取显示组件
	 * @return 显示组件
	 */
	public Widget getScroller() {
		return content;
	}
}
