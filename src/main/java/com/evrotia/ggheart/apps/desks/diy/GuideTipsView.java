/*
 * After inflation, collects the tip TextViews with ids updatedetail2 through updatedetail9. It
 * then hides each one whose text is empty, so blank tips take no space in the layout.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuideTipsView extends RelativeLayout {

	private List tipViews;

	private TextView tipView2;
	private TextView tipView3;
	private TextView tipView4;
	private TextView tipView5;
	private TextView tipView6;
	private TextView tipView7;
	private TextView tipView8;
	private TextView tipView9;

	public GuideTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	protected void onFinishInflate() {
		// The children can be found here because inflation has finished; addTip leaves out any id
		// that findViewById does not find.
		tipViews = new ArrayList();

		tipView2 = (TextView) findViewById(R.id.updatedetail2);
		addTip(tipView2);

		tipView3 = (TextView) findViewById(R.id.updatedetail3);
		addTip(tipView3);

		tipView4 = (TextView) findViewById(R.id.updatedetail4);
		addTip(tipView4);

		tipView5 = (TextView) findViewById(R.id.updatedetail5);
		addTip(tipView5);

		tipView6 = (TextView) findViewById(R.id.updatedetail6);
		addTip(tipView6);

		tipView7 = (TextView) findViewById(R.id.updatedetail7);
		addTip(tipView7);

		tipView8 = (TextView) findViewById(R.id.updatedetail8);
		addTip(tipView8);

		tipView9 = (TextView) findViewById(R.id.updatedetail9);
		addTip(tipView9);

		for (Iterator iterator = tipViews.iterator(); iterator.hasNext();) {
			TextView tipView = (TextView) iterator.next();
			// String.equals matches only when getText returns a String with no characters.
			if("".equals(tipView.getText())){
				tipView.setVisibility(View.GONE);
			}
		}
		super.onFinishInflate();
	}

	private void addTip(TextView textView) {
		// A null view, from an id absent in the layout, is skipped so the loop in onFinishInflate
		// never sees it.
		if (tipViews == null || textView == null) {
			return;
		}

		tipViews.add(textView);
	}

}
