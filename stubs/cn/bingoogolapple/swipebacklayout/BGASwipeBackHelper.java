// Stand-in for BGASwipeBackLayout's cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper: the activity forwards
// its touches to onTouch, and a swipe that starts within 30dp of the left edge and ends more than a third of
// the screen width to the right finishes the activity.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class BGASwipeBackHelper {
    private static final int EDGE_DP = 30;

    private final Activity activity;
    private final Delegate delegate;
    private float downX = -1;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** Nothing to set up: each helper watches only its own activity's touches. */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
    }

    public boolean onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float edge = EDGE_DP * activity.getResources().getDisplayMetrics().density;
            downX = delegate.isSupportSwipeBack() && event.getX() <= edge ? event.getX() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downX >= 0) {
            float width = activity.getResources().getDisplayMetrics().widthPixels;
            boolean swiped = event.getX() - downX > width / 3;
            downX = -1;
            if (swiped) {
                activity.finish();
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            downX = -1;
        }
        return false;
    }

    public interface Delegate {
        boolean isSupportSwipeBack();
    }
}
