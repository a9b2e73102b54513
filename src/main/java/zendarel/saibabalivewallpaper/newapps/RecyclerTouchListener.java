/*
 * Turns single taps on RecyclerView children into OnItemClickListener calls, using a
 * GestureDetector that reports a tap only when the finger lifts without a scroll or a long press.
 * It watches events without claiming them, so the list keeps scrolling normally.
 */
package zendarel.saibabalivewallpaper.newapps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a child of the RecyclerView with the child's adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private GestureDetector gestureDetector;
	private OnItemClickListener listener;

	public RecyclerTouchListener(Context context, OnItemClickListener listener) {
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning true here makes the detector's onTouchEvent return true only on the
				// lift that ends a tap; down, move and other events return false.
				return true;
			}
		});
	}

	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		// When no child is under the point, the event is not fed to the detector at all, so a tap
		// in a gap between items is never reported.
		if (child != null && gestureDetector.onTouchEvent(e)) {
			// getChildAdapterPosition gives RecyclerView.NO_POSITION for a child that has no
			// adapter position, and that value is passed on unchanged.
			listener.onItemClick(child, rv.getChildAdapterPosition(child));
		}
		// Always returns false, so the RecyclerView keeps handling and scrolling with every event;
		// for that reason the empty onTouchEvent below is never called.
		return false;
	}

	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
