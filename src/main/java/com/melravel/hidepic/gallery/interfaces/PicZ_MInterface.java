/*
 * Groups four one-method callbacks: a task result as an Object, a selected table string, a
 * completion and a refresh.
 */
package com.melravel.hidepic.gallery.interfaces;

public class PicZ_MInterface {

    public interface onTask {
        void onTaskComplete(Object data);
    }
    public interface onSelcectNavigation {
        void onSelect(String table);
    }
    public interface onClickComplete {
        void onComplete();
    }
    public interface OnRefreshListener {
        void onRefresh();
    }
}
