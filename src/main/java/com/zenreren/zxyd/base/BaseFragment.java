/*
 * Checks the load condition from all three lifecycle points where it can turn true, because their
 * order varies. setUserVisibleHint can arrive before the view exists; in that case it does
 * nothing, and onActivityCreated or onResume loads instead.
 */
package com.zenreren.zxyd.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

/**
 * Lazy loading for pager pages: onLazyLoadData() runs once the page is shown to the user and its
 * view exists, as long as isFirstLoadData is false. A page sets the flag when it has loaded and
 * clears it when its view is destroyed, so a recreated view loads again.
 */
public class BaseFragment extends Fragment {
    /**
     * Protected so pages can set it directly. While it is false, every trigger calls
     * onLazyLoadData again, for example on each onResume.
     */
    protected boolean isFirstLoadData;
    private boolean isViewCreated;

    public boolean isFirstLoadData() {
        return isFirstLoadData;
    }

    public void setFirstLoadData(boolean firstLoadData) {
        isFirstLoadData = firstLoadData;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadIfReady();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        lazyLoadIfReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadIfReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view flag resets here, so later visibility hints are ignored until the next
        // onActivityCreated.
        isViewCreated = false;
    }

    private void lazyLoadIfReady() {
        if (isViewCreated && getView() != null && getUserVisibleHint() && !isFirstLoadData) {
            onLazyLoadData();
        }
    }

    // Pages override this to load their first data.
    public void onLazyLoadData() {
    }

    public void mPrint(Object obj, String tag, String msg) {
        Log.d(tag, msg);
    }

    // Gives the filler view the height of the status bar.
    public void setStatusBar(View view) {
        BaseActivity.setStatusBar(view);
    }
}
