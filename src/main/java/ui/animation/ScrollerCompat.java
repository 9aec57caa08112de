/*
 * Abstract scroller facade whose create method always returns ScrollerImpl, which forwards every
 * call to an Android OverScroller. Callers start motion with fling, then on each frame call
 * computeScrollOffset and read getCurrX and getCurrY while it returns true; forceFinished stops
 * the motion early.
 */
package ui.animation;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

public abstract class ScrollerCompat {
	
	public static ScrollerCompat create (Context context) {
		return new ScrollerImpl(context);
	}
	
	public abstract boolean computeScrollOffset();
	public abstract void forceFinished(boolean finished);
    public abstract int  getCurrX();
    public abstract int  getCurrY();
    
	/**
	 * min and max bound where the fling may come to rest, and overX and overY set how far past
	 * those bounds it may overshoot before springing back.
	 */
	public abstract void fling (int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX,
			int minY, int maxY,
			int overX, int overY);

	@TargetApi(9)
	private static class ScrollerImpl extends ScrollerCompat {

		private OverScroller scroller;
		
		/**
		 * Each instance wraps its own OverScroller, so scroll state belongs to one ScrollerCompat
		 * object.
		 */
		public ScrollerImpl(Context context) {
			scroller = new OverScroller(context);
		}
		
		@Override
		public boolean computeScrollOffset() {
			return scroller.computeScrollOffset();
		}

		@Override
		public void forceFinished(boolean finished) {
			scroller.forceFinished(finished);
		}

		@Override
		public int getCurrX() {
			return scroller.getCurrX();
		}

		@Override
		public int getCurrY() {
			return scroller.getCurrY();
		}

		@Override
		public void fling(int startX, int startY, int velocityX,
				int velocityY, int minX, int maxX, int minY, int maxY,
				int overX, int overY) {
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
		}

		
	}

}
