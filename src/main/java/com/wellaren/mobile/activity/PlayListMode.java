package com.wellaren.mobile.activity;

/**
 * Lists the two play list modes, PlayList and Podcast.
 */
public enum PlayListMode
{
  PlayList, Podcast;
}
