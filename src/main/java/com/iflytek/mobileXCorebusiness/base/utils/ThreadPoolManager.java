package com.iflytek.mobileXCorebusiness.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool that background work (the log files) runs on: threads are made as needed and
 * end after 60 seconds idle.
 */
public class ThreadPoolManager {

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
}
