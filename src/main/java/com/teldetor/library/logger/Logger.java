/*
 * Static logging facade that sends each call to every planted Tree. plant and uproot change a
 * locked list and then publish a fresh array snapshot, so logging reads the volatile snapshot
 * without locking. Each Tree formats the message, consumes its own thread-local tag and checks its
 * level itself, so a tree planted after a tag call does not get that tag.
 */
package com.teldetor.library.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志入口：日志交给已种下（plant）的每棵{@link Tree}输出，没有种下任何Tree时不输出。
 * message可带String.format参数；tag(String)为下一条日志指定标签。
 */
public final class Logger {

    private static final List<Tree> TREES = new ArrayList<>();
    /**
     * Replaced rather than changed on each plant or uproot, so a reader iterates whichever array
     * it loaded.
     */
    private static volatile Tree[] sForest = new Tree[0];

    private Logger() {
    }

    public static void plant(Tree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        synchronized (TREES) {
            TREES.add(tree);
            sForest = TREES.toArray(new Tree[TREES.size()]);
        }
    }

    public static void uproot(Tree tree) {
        synchronized (TREES) {
            // Removing a tree that was never planted leaves the list as it was.
            TREES.remove(tree);
            sForest = TREES.toArray(new Tree[TREES.size()]);
        }
    }

    /**
     * 为下一条日志指定标签
     */
    public static Tree tag(String tag) {
        // The tag is stored per tree and per thread, so it applies only to this thread's next log.
        for (Tree tree : sForest) {
            tree.mExplicitTag.set(tag);
        }
        // Returning ALL allows chaining, as in Logger.tag("Net").d("sent").
        return ALL;
    }

    public static void v(String message, Object... args) {
        ALL.v(message, args);
    }

    public static void d(String message, Object... args) {
        ALL.d(message, args);
    }

    public static void i(String message, Object... args) {
        ALL.i(message, args);
    }

    public static void w(String message, Object... args) {
        ALL.w(message, args);
    }

    public static void e(String message, Object... args) {
        ALL.e(message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        ALL.e(t, message, args);
    }

    public static void log(int priority, String message, Object... args) {
        // The null is the Throwable argument, which selects the formatting log method.
        ALL.log(priority, null, message, args);
    }

    /** 把每条日志分发给所有Tree */
    private static final Tree ALL = new Tree() {
        @Override
        void log(int priority, Throwable t, String message, Object... args) {
            // Calls the formatting method of each tree, so the getTag and the four-argument log of
            // this tree are never used.
            for (Tree tree : sForest) {
                tree.log(priority, t, message, args);
            }
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            throw new AssertionError();
        }
    };

    /**
     * 一种日志输出方式
     */
    public abstract static class Tree {

        final ThreadLocal<String> mExplicitTag = new ThreadLocal<>();

        /**
         * 取出并清除tag(String)指定的标签
         */
        protected String getTag() {
            String tag = mExplicitTag.get();
            if (tag != null) {
                mExplicitTag.remove();
            }
            return tag;
        }

        public void v(String message, Object... args) {
            log(Log.VERBOSE, null, message, args);
        }

        public void d(String message, Object... args) {
            log(Log.DEBUG, null, message, args);
        }

        public void i(String message, Object... args) {
            log(Log.INFO, null, message, args);
        }

        public void w(String message, Object... args) {
            log(Log.WARN, null, message, args);
        }

        public void e(String message, Object... args) {
            log(Log.ERROR, null, message, args);
        }

        public void e(Throwable t, String message, Object... args) {
            log(Log.ERROR, t, message, args);
        }

        /**
         * 是否输出该级别的日志，默认全部输出
         */
        protected boolean isLoggable(int priority) {
            return true;
        }

        void log(int priority, Throwable t, String message, Object... args) {
            // The tag is taken before the level check, so a filtered-out message still clears it
            // and it cannot attach to a later message.
            String tag = getTag();
            if (!isLoggable(priority)) {
                return;
            }
            // Formatting runs only when there are arguments, so a plain "100%" is printed
            // unchanged, while "id=%d" with 5 becomes "id=5".
            if (message != null && args != null && args.length > 0) {
                try {
                    message = String.format(message, args);
                } catch (RuntimeException e) {
                    // 格式与参数不符时原样输出
                }
            }
            // With neither a message nor a throwable nothing is logged, and a throwable alone logs
            // just its stack trace.
            if (message == null) {
                if (t == null) {
                    return;
                }
                message = Log.getStackTraceString(t);
            } else if (t != null) {
                message += "\n" + Log.getStackTraceString(t);
            }
            log(priority, tag, message, t);
        }

        /**
         * 输出一条已格式化的日志；tag为null表示未指定标签
         */
        protected abstract void log(int priority, String tag, String message, Throwable t);
    }
}
