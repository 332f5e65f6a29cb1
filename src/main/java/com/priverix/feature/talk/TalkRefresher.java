package com.priverix.feature.talk;

/**
 * スタンプショップ・スタンプ管理の画面が上がってから、トーク画面の下段パネルを閉じる。
 * 別スレッドで待ち、閉じる処理は UI スレッドへ渡す。
 */
class TalkRefresher implements Runnable {
    /** 画面が上がり切るまでの待ち時間 */
    private static final long DELAY_MILLIS = 500L;

    final TalkActivity activity;

    TalkRefresher(TalkActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Thread.sleep(DELAY_MILLIS);
        } catch (InterruptedException ignored) {
        }
        activity.handler.post(new CloseStampPanelTask(this));
    }
}
