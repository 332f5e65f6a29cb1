package com.priverix.feature.media;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * ImageLoaderのExecutorが実行待ちのタスクを溜めるキュー。
 */
class TaskQueue extends LinkedBlockingQueue<Runnable> {

    TaskQueue() {
        super();
    }
}
