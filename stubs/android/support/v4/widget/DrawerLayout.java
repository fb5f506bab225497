// Stand-in for the support library's DrawerLayout: a frame whose second child is a drawer that opens over the content.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public static final int LOCK_MODE_UNLOCKED = 0;
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;
	public static final int LOCK_MODE_LOCKED_OPEN = 2;

	private DrawerListener listener;
	private int lockMode;
	private Drawable shadow;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (drawer() != null) {
			drawer().setVisibility(View.GONE);
		}
	}

	private View drawer() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public void setDrawerLockMode(int lockMode) {
		this.lockMode = lockMode;
		if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
			closeDrawers();
		} else if (lockMode == LOCK_MODE_LOCKED_OPEN) {
			show(true);
		}
	}

	public void setDrawerShadow(int resId, int gravity) {
		shadow = getResources().getDrawable(resId, null);
		invalidate();
	}

	public void closeDrawers() {
		if (lockMode != LOCK_MODE_LOCKED_OPEN) {
			show(false);
		}
	}

	/**
	 * The gravity is ignored and the second child is the only drawer, whereas the support class
	 * picks each drawer by its layout gravity.
	 */
	public boolean isDrawerOpen(int gravity) {
		return drawer() != null && drawer().getVisibility() == View.VISIBLE;
	}

	public void closeDrawer(int gravity) {
		closeDrawers();
	}

	public void openDrawer(int gravity) {
		// This call is refused while the drawer is locked closed, as closeDrawers is while it is
		// locked open; in the support class, locks stop only the user's gestures.
		if (lockMode != LOCK_MODE_LOCKED_CLOSED) {
			show(true);
		}
	}

	private void show(boolean open) {
		View drawer = drawer();
		if (drawer == null || isDrawerOpen(0) == open) {
			return;
		}
		drawer.setVisibility(open ? View.VISIBLE : View.GONE);
		if (listener != null) {
			listener.onDrawerSlide(drawer, open ? 1f : 0f);
			if (open) {
				listener.onDrawerOpened(drawer);
			} else {
				listener.onDrawerClosed(drawer);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View drawer = drawer();
		if (shadow != null && drawer != null && drawer.getVisibility() == View.VISIBLE) {
			shadow.setBounds(drawer.getRight(), drawer.getTop(), drawer.getRight() + shadow.getIntrinsicWidth(), drawer.getBottom());
			shadow.draw(canvas);
		}
	}

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}
}
