// Stand-in for NewbieGuide's com.app.hubert.guide.listener.OnGuideChangedListener (obfuscated as
// com.app.hubert.guide.b.b_2): h = onShowed, i = onRemoved.
package com.app.hubert.guide.b;

public interface b_2 {
    void h(com.app.hubert.guide.a.b_2 controller);

    void i(com.app.hubert.guide.a.b_2 controller);
}
