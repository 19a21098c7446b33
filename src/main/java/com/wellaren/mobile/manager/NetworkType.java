/*
 * Lists four named network states: Offline, Wifi, Mobile and Unknown.
 */
package com.wellaren.mobile.manager;

public enum NetworkType
{
  Offline,
  Wifi,
  Mobile,
  Unknown;
}
