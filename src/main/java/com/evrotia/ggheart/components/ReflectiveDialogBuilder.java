/*
 * Builds a TypefaceAwareDialog from AlertDialog.Builder settings. It reads the builder's private P
 * parameters by reflection and applies them to the dialog's private mAlert controller. If any
 * reflection step throws, it releases the partly built dialog and returns super.create() instead.
 */
package com.evrotia.ggheart.components;

import android.app.AlertDialog;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
 * 需要与TypefaceAwareDialog一起使用，通过反射将Builder的参数应用到TypefaceAwareDialog上
 */
public class ReflectiveDialogBuilder extends AlertDialog.Builder {

	/**
	 * -1 selects the TypefaceAwareDialog constructor without a theme.
	 */
	private int theme = -1;

	public ReflectiveDialogBuilder(Context context) {
		super(context);
		init();
	}

	public void init() {

	}

	@Override
	public AlertDialog create() {
		AlertDialog dialog = null;
		TypefaceAwareDialog awareDialog = null;
		try {
			// Fetch arguments of Builder
			final Field fP = AlertDialog.Builder.class.getDeclaredField("P");
			fP.setAccessible(true);
			// The dialog is created with the Context stored in those parameters, not with one held
			// by this class.
			final Object oP = fP.get(this);

			final Field fContext = oP.getClass().getDeclaredField("mContext");
			fContext.setAccessible(true);
			final Object o = fContext.get(oP);
			if (-1 == theme) {
				awareDialog = new TypefaceAwareDialog((Context) o);
				dialog = (AlertDialog) awareDialog;
			} else {
				awareDialog = new TypefaceAwareDialog((Context) o, theme);
				dialog = (AlertDialog) awareDialog;
			}

			// Apply arguments of Builder(AlertParams) to dialog
			final Field fmAlert = AlertDialog.class.getDeclaredField("mAlert");
			fmAlert.setAccessible(true);
			final Object oAlert = fmAlert.get(dialog);
			// getMethod needs a public apply whose parameter type matches mAlert's runtime class
			// exactly, or it throws and the fallback is used.
			final Method mApply = oP.getClass().getMethod("apply", oAlert.getClass());
			mApply.invoke(oP, oAlert);
			return dialog;
		} catch (Exception e) {
			// failed to reflect
		}

		// A dialog built before the failing step is dismissed and stops observing fonts before the
		// plain dialog is created.
		if (null != dialog) {
			awareDialog.releaseAll();
		}
		dialog = super.create();

		return dialog;
	}
}
