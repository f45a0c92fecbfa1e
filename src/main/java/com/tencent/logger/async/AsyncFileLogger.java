/*
 * Keeps log lines in two swapped in-memory buffers and writes them to a file on a dedicated
 * handler thread. Callers append formatted text to the active buffer under the object lock. A
 * delayed message with code 1024 flushes that buffer on a timer. Filling the buffer sends the same
 * message at once. A flush swaps the buffers and writes the full one through a writer that is
 * reopened whenever the config names a different file. release queues a final flush, closes the
 * file and stops the thread.
 */
package com.tencent.logger.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * 异步写日志文本的实现
 * 本实现中，日志的输出保存在异步缓存中，通过定时的任务输出到对应的日志文件中.
 */
public class AsyncFileLogger extends BaseLogger implements Handler.Callback {

  // 用于输出日志信息的文件窗口句柄对象
  private FileWriter writer;
  // 最近一次检查的文件句柄对象
  private File logFile;

  /**
   * The buffer size here also sets the length of charBuffer and the size at which enqueue asks for
   * an immediate flush.
   */
  private LogConfig config;

  // 当前是否正在写文件状态
  private volatile boolean writing = false;

  // 写文件时使用的字符缓冲区
  private char[] charBuffer;

  private HandlerThread workerThread;
  private Handler workerHandler;

  // a/b 的缓冲区域对象
  // 这两个对象的作用是，在接收的过程中，由缓存管理模块检测并判断写入到哪一个缓冲区
  private volatile LogBuffer bufferA;
  private volatile LogBuffer bufferB;
  // 当前正在使用的缓冲区对象
  private volatile LogBuffer activeBuffer;
  // 当前正在使用的清空缓冲区对象
  private volatile LogBuffer flushBuffer;

  public AsyncFileLogger(int level, boolean async,
                         LogFormatter format, LogConfig config) {
    super(level, async, format);
    this.setConfig(config);
    // a/b 的缓冲区对象的初始化
    bufferA = new LogBuffer();
    bufferB = new LogBuffer();
    activeBuffer = bufferA;
    flushBuffer = bufferB;

    // 文件输出的初始化
    charBuffer = new char[config.getBufferSize()];
    // The config is prepared before openWriter, so getCurrentFile can answer on the first call.
    config.prepare();
    this.openWriter();

    // 定时执行的异步任务列表
    workerThread = new HandlerThread(config.getThreadName(),
        config.getThreadPriority());
    if (workerThread != null) {
      workerThread.start();
    }
    if (workerThread.isAlive() && workerThread.getLooper() != null) {
      workerHandler = new Handler(workerThread.getLooper(), this);
    }

    // This must follow handler creation; scheduleFlush does nothing while workerHandler is null,
    // and then no periodic flush starts.
    this.scheduleFlush();
  }

  public AsyncFileLogger(LogConfig config) {
    this(63, true, LogFormatter.DEFAULT, config);
  }

  /**
   * 取消可能已经按计划的日志内容输出
   */
  public void cancelScheduledFlush() {
    // Only message code 1024 is used, so removing it drops the pending timed flush before enqueue
    // sends an immediate one.
    if (workerHandler.hasMessages(1024)) {
      workerHandler.removeMessages(1024);
    }
  }

  /**
   * 释放日志对象，在工作线程上输出缓存中的日志后关闭日志文件并停止工作线程
   */
  public void release() {
    // Posting keeps the final flush on the worker thread, because flushBuffers returns early on
    // any other thread.
    workerHandler.post(new Runnable() {
      @Override
      public void run() {
        flushBuffers();
        closeWriter();
        workerThread.quit();
      }
    });
  }

  @Override
  protected void println(int logLevel, Thread thread,
                         long when, String tag,
                         String msg, Throwable tr) {
    String content = this.getFormatter().format(logLevel, thread,
        when, tag, msg, tr);

    this.enqueue(content);
  }

  /**
   * 日志入队操作
   * @param logString 待写的日志内容
   */
  protected void enqueue(String logString) {
    synchronized (this) {
      activeBuffer.append(logString);
    }
    // Once the buffer holds at least bufferSize characters, the pending delayed flush is replaced
    // by an immediate one. handleMessage then reschedules, so the timer restarts from this flush.
    if (activeBuffer.size() >= getConfig().getBufferSize()) {
      this.cancelScheduledFlush();
      workerHandler.sendEmptyMessage(1024);
    }
  }

  @Override
  public boolean handleMessage(Message message) {
    if (message.what == 1024) {
      this.flushBuffers();
      this.scheduleFlush();
    }

    // True is returned for every message, so the handler's own handleMessage is never reached.
    return true;
  }

  private void scheduleFlush() {
    if (workerHandler != null) {
      workerHandler.sendEmptyMessageDelayed(1024,
          getConfig().getFlushInterval());
    }
  }

  private void flushBuffers() {
    if (Thread.currentThread() != workerThread) {
      return;
    }

    // This guards against a nested flush while one is already writing.
    if (writing) {
      return;
    }

    writing = true;
    // After the swap, new enqueue calls append to the other buffer, so writing can proceed without
    // holding the lock.
    this.swapBuffers();
    try {
      flushBuffer.writeTo(openWriter(), charBuffer);
    }
    catch (IOException e) {
    }
    finally {
      // The flushed buffer is cleared even when writing fails, so its lines are dropped rather
      // than written again.
      flushBuffer.clear();
    }

    writing = false;
  }

  // 当配置的日志文件发生变化时，关闭旧的写入对象并重新打开
  private Writer openWriter() {
    File f = getConfig().getCurrentFile();
    if (f != null) {
      // The file is reopened in append mode only when the config's current file changes. A null
      // current file keeps the existing writer.
      if (!f.equals(logFile)) {
        this.logFile = f;
        closeWriter();

        try {
          this.writer = new FileWriter(logFile, true);
        }
        catch (IOException e) {
          // 打开失败时不保留已关闭的旧句柄，下次输出时重新打开
          this.logFile = null;
          this.writer = null;
          return null;
        }
      }
    }

    return writer;
  }

  private void closeWriter() {
    try {
      if (writer != null) {
        writer.flush();
        writer.close();
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  // 缓冲区切换状态
  private void swapBuffers() {
    // The lock is the same one enqueue appends under, so no append lands in a buffer while it is
    // being switched to flushing.
    synchronized (this) {
      if (activeBuffer == bufferA) {
        this.activeBuffer = bufferB;
        this.flushBuffer = bufferA;
      }
      else {
        this.activeBuffer = bufferA;
        this.flushBuffer = bufferB;
      }
    }
  }

  public LogConfig getConfig() {
    return config;
  }

  public void setConfig(LogConfig config) {
    this.config = config;
  }
}
