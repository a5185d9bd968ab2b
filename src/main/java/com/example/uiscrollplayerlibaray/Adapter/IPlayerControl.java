package com.example.uiscrollplayerlibaray.Adapter;

/** What the pager adapter reports to the module, each with the page index. */
public interface IPlayerControl {
    void onPageSelected(int position);

    void onErrorVideo(int position);

    void onBufferingStart(int position);

    void onBufferingEnd(int position);

    void onSingleTapUp(int position);

    void onDoubleTap(int position);

    void onPlaying(int position);

    void onPaused(int position);

    void onButtonClick(int index, String name);

    void onCompletion(int position);
}
