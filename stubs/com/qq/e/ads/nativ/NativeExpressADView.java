// Stand-in for the GDT ad SDK's com.qq.e.ads.nativ.NativeExpressADView: a placeholder ad view ("AD") that
// reports rendering, its exposure (once, when first rendered) and each click to its NativeExpressAD's listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() == ADSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT : (int) (adSize.getWidth() * density);
        int height = adSize.getHeight() == ADSize.AUTO_HEIGHT ? LayoutParams.WRAP_CONTENT : (int) (adSize.getHeight() * density);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        TextView text = new TextView(context);
        text.setText("AD");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(63, 81, 181));
        text.setMinHeight((int) (80 * density));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        // Success and exposure are reported at once inside render. The SDK renders asynchronously
        // and reports exposure only when the ad is seen on screen.
        listener.onRenderSuccess(this);
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
