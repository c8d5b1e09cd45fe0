/*
 * Holds a list of MMTemplateAd objects and a container. getFirstWeight returns the first ad's
 * weight, or an empty string when the list is null or empty.
 */
package com.tordalin.ads;

import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public final class TemplateAdHolder {
  public List ads;
  public FrameLayout container;

  public final String getFirstWeight() {
      if (this.ads != null && this.ads.size() > 0) return ((MMTemplateAd) this.ads.get(0)).getWeight();
      return "";
  }
}
