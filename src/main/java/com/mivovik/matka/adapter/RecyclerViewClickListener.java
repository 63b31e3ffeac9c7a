package com.mivovik.matka.adapter;

/**
 * Row tap callbacks. HomeAdpter passes "open" or "close" as the session string.
 */
public interface RecyclerViewClickListener

{
    void itemclick(String open, int position, int i);

    void itemlikeclick(String close, int position, int i);


}
