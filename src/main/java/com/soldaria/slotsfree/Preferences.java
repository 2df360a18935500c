/*
 * Keeps one lazily created shared instance, holding a view flag and the autospin settings object
 * that AutoSpinSettings reads and writes through getInstance.
 */
package com.soldaria.slotsfree;

public class Preferences {
    private static Preferences _Instance;
    public boolean isViewAutoseting = false;
    public PropertyForAutospinSettings propertyForAutospinSettings = new PropertyForAutospinSettings();
    public static Preferences getInstance(){
        if (_Instance == null){
            _Instance = new Preferences ();
        }
        return _Instance;
    }
}
