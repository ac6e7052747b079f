package com.evrotia.ggheart.components.diygesture.model;

import android.content.Intent;
import android.gesture.Gesture;
import android.graphics.Rect;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import java.util.ArrayList;

/**
 * A drawn gesture and its response: an app (type 1), a GO shortcut (2) or a shortcut (3).
 */
public class GestureItem {

	private final String gestureName;
	private Gesture gesture;
	private int type;
	private Intent intent;
	private String summary;
	private String name;

	public GestureItem(String gestureName, Gesture gesture) {
		this.gestureName = gestureName;
		this.gesture = gesture;
	}

	public String getGestureName() {
		return gestureName;
	}

	public Gesture getGesture() {
		return gesture;
	}

	void setGesture(Gesture gesture) {
		this.gesture = gesture;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * The kind of response, as shown in the list.
	 */
	public String getTypeName() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * The name of the app or shortcut that answers.
	 */
	public String getDisplayName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Runs the response as the launcher starts a tapped item (7000, 1010), from bounds.
	 */
	public void launch(Rect bounds) {
		if (intent == null) {
			return;
		}
		ArrayList list = new ArrayList();
		list.add(bounds);
		GoLauncher.sendMessage(this, GoLauncher.ID, 1010, 0, intent, list);
	}

	public void performResponse(Rect bounds) {
		launch(bounds);
	}
}
