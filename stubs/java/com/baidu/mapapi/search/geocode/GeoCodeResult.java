// Stand-in for Baidu's map search SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.geocode;

/** Result of a forward geocode; this stand-in never produces one. */
public class GeoCodeResult {
}
