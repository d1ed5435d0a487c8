package uk.co.senab.photoview.c;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class a_2 extends d{

	private boolean b = false;
	/**
	 * Wraps OverScroller, which has been available since API level 9.
	 */
	protected final OverScroller a;
	
	public a_2(Context context) {
		a = new OverScroller(context);
	}

	@Override
	public boolean a() {
		// a pending finish is consumed by one extra computation step first
		if(b){
			a.computeScrollOffset();
			b = false;
		}
		return a.computeScrollOffset();
	}

	@Override
	public void a(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		a.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
		
	}

	@Override
	public void a(boolean finished) {
		a.forceFinished(finished);
		
	}

	@Override
	public boolean b() {
		return a.isFinished();
	}

	@Override
	public int c() {
		return a.getCurrX();
	}

	@Override
	public int d() {
		return a.getCurrY();
	}

}
