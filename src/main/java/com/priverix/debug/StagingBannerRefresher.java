/*
 * Runnable that calls StagingBanner.refresh when the delay set in StagingBanner.show runs out.
 */
package com.priverix.debug;

/**
 *
 * 遅延実行でバナー表示を更新する。
 *
 */
class StagingBannerRefresher implements Runnable {

    final StagingBanner owner;

    StagingBannerRefresher(StagingBanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
    }

}
