/*
 * Stand-in for daimajia AndroidSwipeLayout's SwipeLayout (not served by any registry), small: the
 * last child is the surface, the first child the bottom view, shown at the right edge when the
 * surface is dragged to the left.
 */
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the first child at the right edge and moves the last child left by an offset clamped
 * between 0 and that child's width. The offset changes through horizontal drags past the touch
 * slop, through open and close calls, or through a 200 ms animation, and a released drag settles
 * open when past half the width. Status changes fire onOpen or onClose, and a plain tap on a
 * closed layout clicks the enclosing AdapterView row. Only this one right-edge drag is handled,
 * and SwipeListener has only onOpen and onClose. The library's layout, by contrast, takes drags
 * from any edge, and its listener also has onStartOpen, onStartClose, onUpdate and onHandRelease.
 */
public class SwipeLayout extends FrameLayout {

	public enum ShowMode {
		LayDown, PullOut
	}

	public enum Status {
		Middle, Open, Close
	}

	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	public interface DoubleClickListener {
		void onDoubleClick(SwipeLayout layout, boolean surface);
	}

	private ShowMode showMode = ShowMode.PullOut;
	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
	private DoubleClickListener doubleClickListener;
	private GestureDetector gestureDetector;
	private int touchSlop;

	/** How far the surface is moved left: 0 (closed) to the bottom view's width (open). */
	private int offset;
	private Status status = Status.Close;
	private float downX;
	private float downY;
	private int downOffset;
	private boolean dragging;
	private ValueAnimator animator;

	public SwipeLayout(Context context) {
		super(context);
		init(context);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleClickListener != null) {
					View surface = getSurfaceView();
					boolean onSurface = surface != null
							&& e.getX() >= surface.getLeft() + surface.getTranslationX()
							&& e.getX() < surface.getRight() + surface.getTranslationX();
					doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
				}
				return true;
			}
		});
	}

	public void setShowMode(ShowMode mode) {
		showMode = mode;
		applyOffset();
	}

	public void addSwipeListener(SwipeListener listener) {
		swipeListeners.add(listener);
	}

	public void setOnDoubleClickListener(DoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public Status getOpenStatus() {
		return status;
	}

	public void open(boolean smooth) {
		moveTo(getRange(), smooth);
	}

	public void close(boolean smooth) {
		moveTo(0, smooth);
	}

	private View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private View getBottomView() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private int getRange() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getWidth();
	}

	private void moveTo(int target, boolean smooth) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (!smooth || offset == target) {
			setOffset(target);
			return;
		}
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(int value) {
		offset = Math.max(0, Math.min(value, getRange()));
		applyOffset();
		Status now = offset == 0 ? Status.Close : (offset == getRange() ? Status.Open : Status.Middle);
		if (now == status) {
			return;
		}
		status = now;
		for (SwipeListener l : new ArrayList<SwipeListener>(swipeListeners)) {
			if (now == Status.Open) {
				l.onOpen(this);
			} else if (now == Status.Close) {
				l.onClose(this);
			}
		}
	}

	private void applyOffset() {
		View surface = getSurfaceView();
		if (surface != null) {
			surface.setTranslationX(-offset);
		}
		View bottom = getBottomView();
		if (bottom != null) {
			bottom.setTranslationX(showMode == ShowMode.PullOut ? bottom.getWidth() - offset : 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The bottom view sits at the right edge, under (LayDown) or beside (PullOut) the surface.
		View b = getBottomView();
		if (b != null) {
			int r = right - left - getPaddingRight();
			b.layout(r - b.getMeasuredWidth(), b.getTop(), r, b.getTop() + b.getMeasuredHeight());
		}
		offset = Math.min(offset, getRange());
		applyOffset();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev);
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev);
			if (dragging) {
				setOffset(downOffset - (int) (ev.getX() - downX));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				settle();
			} else if (status != Status.Close) {
				close(true);
			} else {
				performAdapterItemClick();
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				settle();
			}
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	private void startGesture(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		downOffset = offset;
		dragging = false;
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	private void checkDragStart(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			dragging = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	/** After a drag: open past half the bottom view's width, close otherwise. */
	private void settle() {
		if (offset > getRange() / 2) {
			open(true);
		} else {
			close(true);
		}
	}

	/** A tap that no child took counts as a click on the list row holding this layout. */
	private void performAdapterItemClick() {
		View row = this;
		ViewParent p = getParent();
		while (p instanceof View && !(p instanceof AdapterView)) {
			row = (View) p;
			p = p.getParent();
		}
		if (p instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) p;
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}
}
