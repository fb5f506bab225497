// Stand-in for the support library's DrawerLayout: a frame whose second child is a drawer that opens over the content.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private p listener;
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

	public void setDrawerListener(p listener) {
		this.listener = listener;
	}

	/** 0 unlocked, 1 locked closed, 2 locked open. */
	public void setDrawerLockMode(int lockMode) {
		this.lockMode = lockMode;
		if (lockMode == 1) {
			b();
		} else if (lockMode == 2) {
			show(true);
		}
	}

	/** setDrawerShadow */
	public void a(int resId, int gravity) {
		shadow = getResources().getDrawable(resId, null);
		invalidate();
	}

	/** closeDrawers */
	public void b() {
		if (lockMode != 2) {
			show(false);
		}
	}

	/** isDrawerOpen */
	public boolean f(int gravity) {
		return drawer() != null && drawer().getVisibility() == View.VISIBLE;
	}

	/** closeDrawer */
	public void e(int gravity) {
		b();
	}

	public void openDrawer(int gravity) {
		if (lockMode != 1) {
			show(true);
		}
	}

	private void show(boolean open) {
		View drawer = drawer();
		if (drawer == null || f(0) == open) {
			return;
		}
		drawer.setVisibility(open ? View.VISIBLE : View.GONE);
		if (listener != null) {
			listener.a(drawer, open ? 1f : 0f);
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
}
