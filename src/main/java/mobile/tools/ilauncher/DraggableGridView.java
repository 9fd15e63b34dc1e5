package mobile.tools.ilauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * The grid of a home page: its children are laid out four to a row in square cells. A tap on a
 * child calls the OnItemClickListener with that child's index; a long press calls the
 * GridViewLongPress, after which moving the finger drags the pressed item, and letting go over
 * another cell moves it there and calls the OnRearrangeListener. Touches are handled in
 * onTouchEvent, so an OnTouchListener set on the grid sees every event first.
 */
public class DraggableGridView extends ViewGroup {

	private static final int COLUMNS = 4;

	private AdapterView.OnItemClickListener onItemClickListener;
	private GridViewLongPress longListener;
	private OnRearrangeListener onRearrangeListener;
	/**
	 * The index of the pressed child, and of the dragged one once a long press has begun a drag;
	 * -1 when there is none.
	 */
	private int touched = -1, dragged = -1;
	private float downX, downY;
	private final int touchSlop;

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			dragged = touched;
			if (longListener != null)
				longListener.OnLongPress(getChildAt(touched));
		}
	};

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLongListener(GridViewLongPress longListener) {
		this.longListener = longListener;
	}

	public void setOnRearrangeListener(OnRearrangeListener onRearrangeListener) {
		this.onRearrangeListener = onRearrangeListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private int cellSize() {
		return getWidth() / COLUMNS;
	}

	/**
	 * The index of the child whose cell holds the point, or -1 outside every child's cell.
	 */
	private int indexAt(float x, float y) {
		int cell = cellSize();
		if (cell == 0 || x < 0 || y < 0 || x >= cell * COLUMNS)
			return -1;
		int index = (int) (y / cell) * COLUMNS + (int) (x / cell);
		return index < getChildCount() ? index : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = width / COLUMNS;
		int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(spec, spec);
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		setMeasuredDimension(width, resolveSize(rows * cell, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize();
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i % COLUMNS) * cell;
			int top = (i / COLUMNS) * cell;
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			touched = indexAt(downX, downY);
			dragged = -1;
			if (touched >= 0)
				postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragged >= 0) {
				getChildAt(dragged).setTranslationX(event.getX() - downX);
				getChildAt(dragged).setTranslationY(event.getY() - downY);
			} else if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				removeCallbacks(longPress);
				touched = -1;
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPress);
			if (dragged >= 0) {
				drop(dragged, indexAt(event.getX(), event.getY()));
			} else if (touched >= 0 && onItemClickListener != null) {
				onItemClickListener.onItemClick(null, getChildAt(touched), touched, touched);
			}
			touched = dragged = -1;
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			if (dragged >= 0)
				drop(dragged, -1);
			touched = dragged = -1;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Puts the dragged child back in a cell: the target one when there is one, else its own.
	 */
	private void drop(int oldIndex, int newIndex) {
		View child = getChildAt(oldIndex);
		child.setTranslationX(0);
		child.setTranslationY(0);
		if (newIndex < 0 || newIndex == oldIndex)
			return;
		removeViewAt(oldIndex);
		addView(child, newIndex);
		if (onRearrangeListener != null)
			onRearrangeListener.onRearrange(oldIndex, newIndex);
	}
}
