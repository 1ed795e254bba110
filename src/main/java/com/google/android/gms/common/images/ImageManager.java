/*
 * Declares only fields: a static final object and static set shared by all instances, plus
 * per-instance context, executor, handler and three maps.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.c.uk;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
    final static Object a = new Object();
    static HashSet b = new HashSet();
    uk g;
    Context c;
    ExecutorService e;
    Handler d;
    b f;
    Map h;
    Map i;
    Map j;

}
