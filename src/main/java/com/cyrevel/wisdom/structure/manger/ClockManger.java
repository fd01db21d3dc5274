package com.cyrevel.wisdom.structure.manger;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时任务：按 key 注册，每隔 ClockBean 的时长在主线程调用一次，直到 removeClock；同一 key 再注册时替换原来的
 */
public class ClockManger {
    private static final ClockManger CLOCK_MANGER = new ClockManger();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> clocks = new HashMap<>();

    public static ClockManger getInstance() {
        return CLOCK_MANGER;
    }

    /**
     * 注册后立即执行一次，之后每隔 clockBean 的时长执行一次
     */
    public void addClock(String key, final ClockBean clockBean) {
        removeClock(key);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                clockBean.listener.onClock();
                if (clocks.containsValue(this)) {
                    handler.postDelayed(this, clockBean.timeMillis);
                }
            }
        };
        clocks.put(key, runnable);
        handler.post(runnable);
    }

    public void removeClock(String key) {
        Runnable runnable = clocks.remove(key);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public static class ClockBean {
        private final long timeMillis;
        private final OnClickListener listener;

        /**
         * @param timeMillis 间隔（毫秒）
         */
        public ClockBean(long timeMillis, OnClickListener listener) {
            this.timeMillis = timeMillis;
            this.listener = listener;
        }
    }

    public interface OnClickListener {
        void onClock();
    }
}
