// Stand-in for the com.qq.e ad SDK (not rebuilt): the events of a native ad bound to a view.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
