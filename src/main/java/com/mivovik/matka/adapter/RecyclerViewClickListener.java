package com.mivovik.matka.adapter;

/**
 * Row tap callbacks. HomeAdapter passes "open" or "close" as the session string.
 */
public interface RecyclerViewClickListener

{
    void itemclick(String value, int position, int extra);

    void itemlikeclick(String value, int position, int extra);


}
