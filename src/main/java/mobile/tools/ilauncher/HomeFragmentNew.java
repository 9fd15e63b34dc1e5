/*
 * One page of home-screen apps, drawn as bitmap tiles in a DraggableGridView. onCreateView copies
 * this page's entries from HomeActivity.appsList into apps, and setData renders one tile per
 * entry. A long press redraws the tiles with a cross and sets the shared edit flag. After that a
 * click starts an uninstall instead of a launch, and a drag moves the entry inside apps so that it
 * matches the grid. A downward fling toggles the activity's menu. A failed launch opens a dialog
 * that offers the store page or a replacement app, and the replacement comes back through
 * onActivityResult.
 */
package mobile.tools.ilauncher;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import mobile.tools.ilauncher.splashexit.Utils.Common;

public class HomeFragmentNew extends Fragment {

	/**
	 * Bundle key under which create stores the page number and onCreate reads it back, so the page
	 * survives recreation of the fragment.
	 */
	public static final String ARG_PAGE = "page";
	/**
	 * Index into HomeActivity.appsList. Pages 0 and 1 draw large icons without a backing tile, and
	 * later pages draw smaller icons on one.
	 */
	private int mPageNumber;
	public ViewGroup rootView;
	private Bitmap bitmapBg;
	
	/**
	 * Request code that ties the picker's result to the request made from the dialog.
	 */
	private int ActRequestCode = 5478;
	/**
	 * The app that could not open, whose place the picker's answer takes.
	 */
	private AppDetail missingApp;
	/**
	 * When every app on the page is a system app, this equals apps.size() and a long press does
	 * nothing.
	 */
	int systemAppCount = 0;
	/**
	 * Fling limits compared against touch coordinates in pixels and onFling velocity in pixels per
	 * second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH = 600;
	private GestureDetector gestureDetector;
	Typeface typeface; 
	private Bitmap bitmapCross;
	static Random random = new Random();
	ImageView imageView;
	DraggableGridView gridView;
	OnTouchListener touchListener;
	ArrayList<AppDetail> apps;
	Animation wobbleAnimation;
	/**
	 * Static, so the click handlers of every instance of this fragment read the same flag; the
	 * long press sets it.
	 */
	public static boolean isEditableMode;
	
	public static HomeFragmentNew create(int pageNumber) {
		HomeFragmentNew fragment = new HomeFragmentNew();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to be set, as create does; a fragment made any other way fails here.
		mPageNumber = getArguments().getInt(ARG_PAGE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = (ViewGroup) inflater.inflate(R.layout.app_grid_layout_new,
				container, false);
		gridView = (DraggableGridView) rootView.findViewById(R.id.vgv);
		typeface = Typeface.createFromAsset(getActivity().getAssets(),"bold-font.ttf");
		
		apps = new ArrayList<AppDetail>();
		systemAppCount = 0;
		// A page number past the end of appsList leaves apps empty.
		if(mPageNumber < HomeActivity.appsList.size()){
		// The list is copied, so rearranging and replacing only change this page's apps. The
		// AppDetail objects are shared, however, and so is the appBitmap cached on them.
		for( int i = 0; i < HomeActivity.appsList.get(mPageNumber).size(); i++){
			apps.add(HomeActivity.appsList.get(mPageNumber).get(i));
			if(HomeActivity.appsList.get(mPageNumber).get(i).isSystemApp)
				systemAppCount++;
			}
		}
		
		bitmapBg = drawableToBitmap(getResources().getDrawable(R.drawable.blank));
		// The backing tile is scaled to 50 dp, the same size as the icon area in getThumb.
		bitmapBg = Bitmap.createScaledBitmap(bitmapBg, (int)getPixelFromD(50),(int)getPixelFromD(50), true);
		
		bitmapCross = drawableToBitmap(getResources().getDrawable(R.drawable.cross));
		// The cross is scaled to 20 dp and drawn at the top right of a tile.
		bitmapCross = Bitmap.createScaledBitmap(bitmapCross,(int)getPixelFromD(20), (int)getPixelFromD(20), true);
		wobbleAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.wobble);
		
		// Passing false twice reuses any appBitmap that is already cached and draws only the
		// missing ones.
		setData(false, false);
		 
		gridView.setLongListener(new GridViewLongPress() {

			@Override
			public void OnLongPress(View view) {
				if (systemAppCount != apps.size()) {
					gridView.removeAllViews();
					// isAddCross true forces every tile to be redrawn with a cross, except on
					// system apps.
					setData(true, false);
					isEditableMode = true;
				}
			}
		});

		gridView.setOnRearrangeListener(new OnRearrangeListener() {
			@Override
			public void onRearrange(int oldIndex, int newIndex) {
				// Keeps apps in the grid's order so that click positions still map to the right
				// app. For example, [A,B,C] moved from 0 to 2 becomes [B,C] and then [B,C,A].
				AppDetail temp = apps.remove(oldIndex);
				apps.add(newIndex, temp);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				if (!isEditableMode) {
					try {
						// Any exception from building or starting the launch intent falls through
						// to the dialog that offers the store page or a replacement.
						getActivity().startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(apps.get(position).packageName.toString()));
						// Positions 0 to 15 get their own transitions. Any later position gets 0
						// from both helpers, which the platform treats as no animation.
						getActivity().overridePendingTransition(getAnimation(position),getExitAnimation(position));
					} catch (Exception e) {
						AlertDialogbox(apps.get(position));
					}
				} else {
					// In edit mode a system app only shows a toast. Any other app gets the
					// uninstall prompt through ACTION_DELETE with a package: URI.
					if (apps.get(position).isSystemApp)
						Toast.makeText(getActivity(), "System App ",Toast.LENGTH_SHORT).show();
					else {
						try {
							startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + apps.get(position).packageName)));
						} catch (Exception e) {
							Toast.makeText(getActivity(), "App not found ",Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}
			}
		});

		gestureDetector = new GestureDetector(getActivity(),new MyGestureDetector());
		touchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The return value decides whether the grid's own touch handling still runs.
				return gestureDetector.onTouchEvent(event);
			}
		};
		gridView.setOnTouchListener(touchListener);
	return rootView;
	}
	
	/**
	 * Maps a slot 0 to 15 of a 4×4 grid to its enter animation and returns 0 for any other
	 * position.
	 */
	private int getAnimation(int pos){
		int mAnimation=0;
		switch (pos) {
		case 0:mAnimation = R.anim.transition_app_enter_4x4_0;break;
		case 1:mAnimation = R.anim.transition_app_enter_4x4_1;break;
		case 2:mAnimation = R.anim.transition_app_enter_4x4_2;break;
		case 3:mAnimation = R.anim.transition_app_enter_4x4_3;break;
		case 4:mAnimation = R.anim.transition_app_enter_4x4_4;break;
		case 5:mAnimation = R.anim.transition_app_enter_4x4_5;break;
		case 6:mAnimation = R.anim.transition_app_enter_4x4_6;break;
		case 7:mAnimation = R.anim.transition_app_enter_4x4_7;break;
		case 8:mAnimation = R.anim.transition_app_enter_4x4_8;break;
		case 9:mAnimation = R.anim.transition_app_enter_4x4_9;break;
		case 10:mAnimation = R.anim.transition_app_enter_4x4_10;break;
		case 11:mAnimation = R.anim.transition_app_enter_4x4_11;break;
		case 12:mAnimation = R.anim.transition_app_enter_4x4_12;break;
		case 13:mAnimation = R.anim.transition_app_enter_4x4_13;break;
		case 14:mAnimation = R.anim.transition_app_enter_4x4_14;break;
		case 15:mAnimation = R.anim.transition_app_enter_4x4_15;break;
		default:break;
		}
		return mAnimation;
	}
	
	/**
	 * Exit-animation counterpart of getAnimation, keyed the same way.
	 */
	private int getExitAnimation(int pos){
		int mAnimation=0;
		switch (pos) {
		case 0:mAnimation = R.anim.transition_app_exit_4x4_0;break;
		case 1:mAnimation = R.anim.transition_app_exit_4x4_1;break;
		case 2:mAnimation = R.anim.transition_app_exit_4x4_2;break;
		case 3:mAnimation = R.anim.transition_app_exit_4x4_3;break;
		case 4:mAnimation = R.anim.transition_app_exit_4x4_4;break;
		case 5:mAnimation = R.anim.transition_app_exit_4x4_5;break;
		case 6:mAnimation = R.anim.transition_app_exit_4x4_6;break;
		case 7:mAnimation = R.anim.transition_app_exit_4x4_7;break;
		case 8:mAnimation = R.anim.transition_app_exit_4x4_8;break;
		case 9:mAnimation = R.anim.transition_app_exit_4x4_9;break;
		case 10:mAnimation = R.anim.transition_app_exit_4x4_10;break;
		case 11:mAnimation = R.anim.transition_app_exit_4x4_11;break;
		case 12:mAnimation = R.anim.transition_app_exit_4x4_12;break;
		case 13:mAnimation = R.anim.transition_app_exit_4x4_13;break;
		case 14:mAnimation = R.anim.transition_app_exit_4x4_14;break;
		case 15:mAnimation = R.anim.transition_app_exit_4x4_15;break;
		default:break;
		}
		return mAnimation;
	}

	/**
	 * Clears the grid and adds one ImageView per entry in apps, in list order. A tile is redrawn
	 * when it has no cached bitmap or when either flag is true, so editive forces a redraw without
	 * crosses. Tiles are large and unbacked for mPageNumber below 2 and smaller on a backing tile
	 * otherwise.
	 */
	public void setData(boolean isAddCross, boolean editive) {
		if (gridView != null) {
			gridView.removeAllViews();
				for (int j = 0; j < apps.size(); j++) {
					imageView = new ImageView(getActivity());
					if (mPageNumber < 2) {
						if (apps.get(j).appBitmap == null || isAddCross
								|| editive) {
							apps.get(j).appBitmap = getThumb(
									apps.get(j).appName + "",
									apps.get(j).icon, true, isAddCross,
									apps.get(j).isSystemApp);
						}
					} else {
						if (apps.get(j).appBitmap == null || isAddCross
								|| editive) {
							apps.get(j).appBitmap = getThumb(apps.get(j).appName+"",apps.get(j).icon, false, isAddCross, apps.get(j).isSystemApp);
						}
					}
					imageView.setImageBitmap(apps.get(j).appBitmap);
					gridView.addView(imageView);
				}
		}
	}
  
	/**
	 * Converts dp to pixels for this display; at a density of 2.0, 70 dp gives 140 px.
	 */
	private float getPixelFromD(int value){
		 Resources r = getResources();
		 return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
	}
	
	
	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning false leaves the down event to the grid, so its clicks, long presses and
			// drags keep working.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling with more than 600 px of vertical travel is ignored. A downward fling
				// from y=300 to y=450 at 800 px/s passes both the 100 px and the 200 px/s checks,
				// and so toggles the menu.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// upward swipe does nothing, downward swipe toggles the menu
				if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					((HomeActivity) getActivity()).showHideMenu();
				}
				// Any fling within the travel limit reports handled, whether or not it toggled the
				// menu.
				return true;
			} catch (Exception e) {
				// Any exception, such as a ClassCastException when the host is not a HomeActivity,
				// reports the fling unhandled.
				return false;
			}
		}
	}
	 
	    /**
	     * Composes a 70×70 dp tile. With textDisplay, a 50 dp icon sits at (10,4). Otherwise a 40
	     * dp icon is centred on the 50 dp backing tile, at (15,9), which is (10,4) plus 5 on each
	     * side. A cross at (45,2) is added unless the app is a system app, and a white centred
	     * label sits at x=35 with its baseline at y=67.
	     */
	    private Bitmap getThumb(String text, Drawable d, boolean textDisplay, boolean isShowCross, boolean isSystemApp) {
		Bitmap myIcon = drawableToBitmap(d);
		int bitSize;
		if(textDisplay)
			bitSize = 50;
		else
			bitSize = 40;
		
		myIcon = Bitmap.createScaledBitmap(myIcon,(int)getPixelFromD(bitSize),(int)getPixelFromD(bitSize), true);
	         
		Bitmap thumb = Bitmap.createBitmap((int)getPixelFromD(70),(int)getPixelFromD(70), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(thumb);
		Paint paint = new Paint();
        // The filled rectangle is transparent, so it leaves the tile clear.
        paint.setColor(Color.TRANSPARENT);  
        paint.setTextSize((int)getPixelFromD(12));  
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        
        canvas.drawRect(new Rect(0,0,(int)getPixelFromD(70),(int)getPixelFromD(70)), paint);
        paint.setDither(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		String name = text;
		if (textDisplay) {
			canvas.drawBitmap(myIcon, (int)getPixelFromD(10), (int)getPixelFromD(4), paint);
		} else {
			canvas.drawBitmap(bitmapBg, (int)getPixelFromD(10), (int)getPixelFromD(4), null);
			canvas.drawBitmap(myIcon, (int)getPixelFromD(15), (int)getPixelFromD(9), paint);
		}
		if (isShowCross && !isSystemApp)
			canvas.drawBitmap(bitmapCross, (int)getPixelFromD(45), (int)getPixelFromD(2), null);
		
		// Names longer than 11 characters are cut to 9 plus "..". "Google Photos" becomes "Google
		// Ph..", while an 11-character name stays whole.
		if (text.length() > 11)
			name = text.substring(0, 9) + "..";
		canvas.drawText(name, (int)getPixelFromD(35),(int)getPixelFromD(67), paint);
		return thumb;
	}
   
	/**
	 * Dialog for an app that failed to launch, with three choices: cancel, pick a replacement, or
	 * open its store page.
	 */
	public void AlertDialogbox(final AppDetail detail) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog_box);

		Button button = (Button) dialog.findViewById(R.id.dialog_ok);
		Button change = (Button) dialog.findViewById(R.id.change_app);
		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saved before the picker starts, so onActivityResult knows which slot to replace.
				missingApp = detail;
				// The fragment's own startActivityForResult is used, so the result returns to this
				// fragment's onActivityResult.
				startActivityForResult(new Intent(getActivity(), ActivityAppsList.class), ActRequestCode);
			    dialog.dismiss();
			}
		});
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a connection, the store app's market: link is tried first. If no activity
				// handles it, the web store page is opened instead.
				if (Common.CheckNet(getActivity().getApplicationContext())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + detail.packageName)));
					} catch (ActivityNotFoundException anfe) {
						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="+ detail.packageName)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else
					Toast.makeText(getActivity(), "Internet is not available",Toast.LENGTH_SHORT).show();
				// Runs on every branch, so the dialog closes whether or not the store opened.
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * The picker's answer: the picked app takes the missing app's place on this page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Does nothing on another request, on a cancelled pick, or when missingApp is no longer in
		// apps, for example after the list was rebuilt or when it is null.
		if (requestCode != ActRequestCode || resultCode != Activity.RESULT_OK || !apps.contains(missingApp))
			return;
		String packageName = data.getStringExtra(ActivityAppsList.EXTRA_PACKAGE);
		// Looks up the picked package among HomeActivity.apps. If nothing matches, the page stays
		// unchanged.
		for (AppDetail app : HomeActivity.apps) {
			if (app.packageName.toString().equals(packageName)) {
				// Replaces the first entry equal to missingApp, only in this page's copy and not
				// in HomeActivity.appsList.
				apps.set(apps.indexOf(missingApp), app);
				// Cached bitmaps are reused, so only the new app's tile is drawn if it has none
				// yet.
				setData(false, false);
				return;
			}
		}
	}

	/**
	 * A BitmapDrawable with a bitmap returns what getBitmap gives, without drawing anything new.
	 * Any other drawable is rendered onto a fresh ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}

		Bitmap bitmap = null;
		// Drawables that report no intrinsic size, such as a ColorDrawable's -1, are drawn into a
		// 1×1 bitmap.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888); // Single color bitmap
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(), Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		// Setting the bounds to the whole canvas makes the drawable fill the bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

}
