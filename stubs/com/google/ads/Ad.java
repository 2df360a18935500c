// Stand-in for the AdMob SDK (com.google.ads), which can't be had here: the ad a listener is told about.
package com.google.ads;

public interface Ad {
}
