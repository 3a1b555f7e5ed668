/* Stand-in for the Google Maps model classes (Play services, which this host lacks): only the members the app calls. */
package com.google.android.gms.maps.model;

public class PatternItem {
}
