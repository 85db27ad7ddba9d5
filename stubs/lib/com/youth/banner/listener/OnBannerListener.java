/* Stand-in for youth banner 1.4.x's click listener (no registry serves it). */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
