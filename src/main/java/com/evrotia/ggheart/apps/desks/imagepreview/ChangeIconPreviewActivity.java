/*
 * Lets the user pick a replacement icon and hands the choice back to the launcher. A background
 * ThemeLoaderThread builds the ThemeSelector while a loading dialog shows, then InitHandler on the
 * main thread fills the popup theme menu and shows the first chosen entry. Each menu choice goes
 * through selectItem, which swaps in a fresh ImageAdapter filled from a theme, the folder set or a
 * dock app's icon list. A grid tap returns its pick through GridItemClickListener. The custom
 * button instead runs an image picker (request 200), then a DiyIntentHelper intent (request 201),
 * and sends that result out through GoLauncher.sendMessage; the static launchType steers menu
 * contents and message targets.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.DiyIntentHelper;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.dock.DockAppProvider;
import com.evrotia.ggheart.apps.desks.dock.DockStylePkgInfo;
import com.evrotia.ggheart.apps.desks.dock.PkgInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.components.DeskActivity;
import com.evrotia.ggheart.components.ProgressDialogHelper;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DataProvider;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class ChangeIconPreviewActivity extends DeskActivity implements View.OnClickListener
{
	/**
	 * Package-private so GridItemClickListener and InitHandler can read it; every new entry
	 * releases the old adapter's lists and replaces it.
	 */
	ImageAdapter gridAdapter;
	private RelativeLayout rootLayout;
	private ImageGridView gridView;
	private ImageGridParam gridParam;
	private ImageView defaultIconView;
	private TextView defaultNameView;
	private TextView themeNameView;
	private Button resetButton;
	private LinearLayout changeThemeButton;
	private LinearLayout titleLayout;
	private LinearLayout customButton;
	private LinearLayout downButton;
	private ProgressDialog loadingDialog;
	private ArrayList themeItems = null;
	private ArrayList themeNames = null;
	private ThemePopupMenu themeMenu = null;
	/**
	 * Menu index of the entry the grid shows; it starts at -1 so the first selectItem(0, false)
	 * call is not skipped as "already shown".
	 */
	public int currentPosition = -1;
	private LayoutInflater inflater;
	// Kind of icon being changed; decides the menu entries and where results are sent
	public static int launchType;
	/**
	 * Must exist before loadThemes starts the thread, because the thread posts to it when done.
	 */
	Handler loadHandler;
	/**
	 * Assigned by ThemeLoaderThread and null until loading ends, which selectItem and the show
	 * methods check.
	 */
	ThemeSelector themeData;

	/**
	 * The initial onCreate() method. Once the application starts, the
	 * onCreate() method is called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.change_theme_icon_select, null);
		rootLayout.setBackgroundColor(0xB31F1F1F);
		setContentView(rootLayout);
		defaultIconView = (ImageView) findViewById(R.id.defaultIcon);
		defaultNameView = (TextView) findViewById(R.id.defaultName);
		themeNameView = (TextView) findViewById(R.id.themeName);

		changeThemeButton = (LinearLayout) findViewById(R.id.changeThemeBtn);
		titleLayout = (LinearLayout) findViewById(R.id.titleLinearLayout);
		customButton = (LinearLayout) findViewById(R.id.customBtn);
		downButton = (LinearLayout) findViewById(R.id.downBtn);
		resetButton = (Button) findViewById(R.id.resetBtn);
		changeThemeButton.setOnClickListener(this);
		customButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		
		// The order matters: views are looked up before loadDefaultIcon fills them, the handler
		// exists before the loader thread can post, and gridParam is set before the grid view
		// reads its cell width.
		loadDefaultIcon();
		initHandler();
		initGridParams();
		initGridView();
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		p.addRule(RelativeLayout.BELOW, R.id.title);
		rootLayout.addView(gridView, p);
		loadThemes();
	}

	public void loadDefaultIcon()
	{
		Intent intent = this.getIntent();
		if (intent != null)
		{
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				// The default DataProvider icon is used when the extra is missing or the bitmap
				// reports no config.
				Bitmap bitmap = extras.getParcelable("defaultIconBitmap");
				if (bitmap == null || bitmap.getConfig() == null)
				{
					BitmapDrawable defaultIcon = DataProvider.getInstance(this)
							.getDefaultIcon();
					defaultIconView.setImageDrawable(defaultIcon);
				}
				else
				{
					defaultIconView.setImageBitmap(bitmap);
				}
				String defaultName = extras.getString("defaultName");
				if (defaultName != null)
				{
					defaultNameView.setText(defaultName);
				}
			}
		}
	}

	private void initGridParams()
	{
		gridParam = new ImageGridParam();
		final Resources res = getResources();
		gridParam.width = res
				.getDimensionPixelSize(R.dimen.imagepreview_grid_width);
		gridParam.height = res
				.getDimensionPixelSize(R.dimen.imagepreview_grid_height);
		gridParam.leftPadding = res
				.getDimensionPixelSize(R.dimen.imagepreview_grid_l_padding);
		gridParam.topPadding = res
				.getDimensionPixelSize(R.dimen.imagepreview_grid_t_padding);
		gridParam.rightPadding = res
				.getDimensionPixelSize(R.dimen.imagepreview_grid_r_padding);
		gridParam.bottomPadding = res
				.getDimensionPixelSize(R.dimen.imagepreview_grid_b_padding);
	}

	private void initGridView()
	{
		gridView = new ImageGridView(this, gridParam);
		gridView.setSelector(R.drawable.change_icon_tab_press);

		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	/**
	 * Shows the dialog and starts the loader thread; the thread's message 1 later leads to
	 * populateThemeMenu and the dialog's dismissal.
	 */
	public void loadThemes()
	{
		showLoadingDialog();
		ThemeLoaderThread loadThread = new ThemeLoaderThread(this);
		loadThread.start();

	}

	private void initHandler()
	{
		loadHandler = new InitHandler(this);
	}

	/**
	 * Builds the menu in this order: a folder entry first for types 3 and 4, then one entry per
	 * theme (the current one suffixed), then dock app labels for type 2. For example, with themes
	 * A, B (current) and C, type 1 gives [A, B(current), C] and selects 1; type 3 gives [folder,
	 * A, B(current), C] and selects 0.
	 */
	final void populateThemeMenu()
	{
		ArrayList items = new ArrayList();
		int selectIndex = 0;
		try
		{
			// Types 3 and 4 show the folder icon set as the first menu entry
			if (launchType == 3 || launchType == 4)
			{
				items.add(0, getString(R.string.change_icon_folder));
			}
			String currentPackage = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
			for (int i = 0; i < themeData.getThemeList().size(); i++)
			{
				String name = ((ThemeInfoBean) themeData.getThemeList().get(i)).getThemeName();
				if (currentPackage.equals(((ThemeInfoBean) themeData.getThemeList().get(i)).getPackageName()))
				{
					items.add(name + "(" + getString(R.string.current) + ")");
					if (launchType != 3 && launchType != 4)
					{
						selectIndex = i;
					}
				}
				else
				{
					items.add(name);
				}
			}
		}
		catch (Throwable e)
		{
		}
		if (launchType == 2)
		{
			ArrayList list = GOLauncherApp.getDeskBridge().getDockApps();
			for (PkgInfo p : (ArrayList<PkgInfo>) list)
			{
				items.add(p.label);
			}
			list.clear();
		}
		themeMenu = new ThemePopupMenu(this, items);
		themeMenu.setItemClickListener(this);
		// Passing false still shows content the first time, since currentPosition is -1.
		selectItem(selectIndex, false);
	}

	/**
	 * Maps a menu index to grid content. For types 3 and 4, index 0 is the folder set and index i
	 * is theme i-1. Otherwise, indexes below the theme count are themes and the rest are dock
	 * apps. With 3 themes under type 2, i=4 gives dock app 1. The title and currentPosition change
	 * only if no exception is thrown; a bad index shows a toast instead.
	 */
	public void selectItem(int i, boolean forceUpdate)
	{
		if (themeMenu != null)
		{
			themeMenu.dismiss();
		}
		// Unless forced, a repeat of the shown entry or a call before themes are loaded only
		// closes the menu.
		if (!forceUpdate && (i == currentPosition || themeData == null))
		{
			return;
		}
		try
		{
			if (launchType == 3 || launchType == 4)
			{
				if (i == 0)
				{
					showGridAdapter();
				}
				else
				{
					showPackageIcons(((ThemeInfoBean) themeData.getThemeList().get(i - 1)).getPackageName());
				}
			}
			else if (i < themeData.getThemeList().size())
			{
				showPackageIcons(((ThemeInfoBean) themeData.getThemeList().get(i)).getPackageName());
			}
			else if (i >= themeData.getThemeList().size())
			{
				// Entries after the themes are the dock apps
				int dockIndex = i - themeData.getThemeList().size();
				DockAppProvider provider = GOLauncherApp.getDeskBridge();
				ArrayList applist = provider.getDockApps();
				DockStylePkgInfo info = provider.getDockAppInfo(((PkgInfo) applist.get(dockIndex)).packageName);
				if (info != null)
				{
					showListIcons(info.packageName, info.iconNames);
				}
			}
			// The title is set even when the dock app had no style info and the grid was left
			// unchanged.
			themeNameView.setText((CharSequence) themeMenu.getItems().get(i));
			currentPosition = i;
		}catch(IndexOutOfBoundsException e)
		{
			Toast.makeText(this, "Error:IndexOutOfBound!", Toast.LENGTH_LONG).show();
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * Shows the folder set, giving the adapter package names paired with folder names. It clears
	 * themeData's selection, which GridItemClickListener reads through getSelectedIndex.
	 */
	public void showGridAdapter()
	{
		if (gridAdapter != null)
		{
			gridAdapter.releaseLists();
			gridAdapter = null;
		}
		gridAdapter = new ImageAdapter(this, gridParam);
		gridView.setAdapter(gridAdapter);
		gridAdapter.clear();
		themeItems = themeData.getPackageNames();
		themeNames = themeData.getFolderNames();
		themeData.clearSelection();
		gridAdapter.addThemeResourcePairs(themeItems, themeNames);
		gridAdapter.load();
	}

	private void showPackageIcons(String packageName)
	{
		if (themeData != null)
		{
			if (gridAdapter != null)
			{
				gridAdapter.releaseLists();
				gridAdapter = null;
			}
			gridAdapter = new ImageAdapter(this, gridParam); 
			gridView.setAdapter(gridAdapter);
			// selectTheme must come first so that the icon, the selected name and the resource
			// data read next belong to this package.
			themeData.selectTheme(packageName);
			showIconGrid(packageName, themeData.getIcon(), themeData
					.getSelectedName(), themeData.getResourceNames(),
					themeData.getResourceList());
		}
	}

	/**
	 * For a dock app only the given icon names are shown: no file and no resource names, with
	 * themeData.getIcon() as the drawable.
	 */
	private void showListIcons(String packgeName, ArrayList iconList)
	{
		if (themeData != null)
		{
			if (gridAdapter != null)
			{
				gridAdapter.releaseLists();
				gridAdapter = null;
			}
			gridAdapter = new ImageAdapter(this, gridParam);
			gridView.setAdapter(gridAdapter);
			showIconGrid(packgeName, themeData.getIcon(), null, null, iconList);
		}
	}

	/**
	 * Empties the adapter, adds the drawable, the file, the resource names and the package
	 * resources in that order, then calls load.
	 */
	private void showIconGrid(String pkgName, Drawable icon,
			String selectedName, String[] resourceNames, ArrayList m)
	{
		if (gridAdapter == null)
		{
			gridAdapter = new ImageAdapter(this, gridParam);
		}
		gridAdapter.clear();
		gridAdapter.addDrawable(icon);
		gridAdapter.addFile(selectedName);
		gridAdapter.addResources(resourceNames);
		gridAdapter.addThemeResource(pkgName, m);
		gridAdapter.load();
	}

	@Override
	public void onClick(View view)
	{
		// Menu rows share this listener and carry Integer position tags from ThemeMenuAdapter, so
		// tagged TextViews mean a menu pick rather than a button.
		if (view instanceof TextView && view.getTag() != null
				&& view.getTag() instanceof Integer)
		{
			selectItem(((Integer) view.getTag()), false);
		}
		else
		{
			switch (view.getId())
			{
				case R.id.changeThemeBtn :
					themeMenu.showAt(titleLayout);
					break;
				case R.id.customBtn :
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					try
					{
						// The result arrives in onActivityResult as request 200; if no app can
						// handle the intent, a toast is shown instead.
						startActivityForResult(intent, 200);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						ToastMaker.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.downBtn :
					Intent storeIntent = new Intent();
					storeIntent.setClass(this, GoStore.class);
					// 赋值类型
					storeIntent.putExtra("sort", "1");
					startActivity(storeIntent);
					break;
				case R.id.resetBtn :
					// Launch types outside 1 to 6 send nothing here, and the activity stays open.
					if (launchType == 1
							|| launchType == 3)
					{
						GoLauncher.sendMessage(this, 1000, 2121, -1, null, null);
						finish();
					}
					else if (launchType == 2
							|| launchType == 4)
					{
						GoLauncher.sendMessage(this, 6000, 3135, -1, null, null);
						finish();
					}
					else if (launchType == 5
							|| launchType == 6)
					{
						GoLauncher.sendMessage(this, 16000, 1061, -1, null, null);
						finish();
					}
					break;
				default :
					break;
			}
		}
	}

	private void showLoadingDialog()
	{
		// The dialog is created only once per load, and dismissLoadingDialog clears the field so
		// the next load makes a new one.
		if (loadingDialog == null)
		{
			loadingDialog = ProgressDialogHelper.createProgressDialog(
					this,
					null,
					getString(R.string.initialization), true);
		}
	}

	final void dismissLoadingDialog()
	{
		if (loadingDialog != null)
		{
			try
			{
				// Dismiss can throw if the window is already gone; the field is cleared either
				// way.
				loadingDialog.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			loadingDialog = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (gridAdapter != null)
		{
			gridAdapter.release();
			gridAdapter.releaseLists();
		}
	}

	/**
	 * Request 200 turns the picked image into a DiyIntentHelper intent, using mode 2 for launch
	 * types 2 and 4 and mode 1 for types 1, 3, 5 and 6. Any other type gives no intent and
	 * finishes. A cancelled pick leaves the activity open. Request 201 sends the image path with
	 * the extras to the target for its type, and always finishes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Intent intent = null;
		// launchType is static, so a local copy keeps every branch below on one value.
		int currentLaunchType = launchType;
		switch (requestCode)
		{
			case 200 :
				if (resultCode == RESULT_OK && data != null)
				{
					if (currentLaunchType == 2
							|| currentLaunchType == 4)
					{
						intent = DiyIntentHelper.createIntent(this, data, 2);
					}
					else if (currentLaunchType == 1
							|| currentLaunchType == 3
							|| currentLaunchType == 5
							|| currentLaunchType == 6)
					{
						intent = DiyIntentHelper.createIntent(this, data, 1);
					}
					if (intent != null)
					{
						startActivityForResult(intent, 201);
					}
					else
					{
						finish();
					}
				}
				break;
			case 201 :
				if (resultCode == RESULT_OK)
				{
					// On RESULT_OK the image path is derived from the returned intent's action,
					// and it and type 1 are added to its extras.
					String imgPath = DiyIntentHelper.getImagePath(data.getAction());
					Bundle bundle = data.getExtras();
					bundle.putString("imagepath", imgPath);
					bundle.putInt("type", 1);
					if (currentLaunchType == 2
							|| currentLaunchType == 4)
					{
						GoLauncher.sendMessage(this, 6000,
								3101, -1, bundle, null);
					}
					else if (currentLaunchType == 1
							|| currentLaunchType == 3)
					{
						GoLauncher.sendMessage(this, 1000, 1050,
								101, bundle, null);
					}
					else if (currentLaunchType == 5 
							|| currentLaunchType == 6)
					{
						GoLauncher.sendMessage(this, 16000, 1050,
								101, bundle, null);
					}
				}
				finish();
				break;
			default :
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Forced, so the current entry is rebuilt even though the position has not changed.
		selectItem(currentPosition, true);
	}

}
