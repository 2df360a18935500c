/*
 * Plain holder for the autospin stop conditions: five on/off flags and four int thresholds. All of
 * them start off or zero and are shared through Preferences.
 */
package com.soldaria.slotsfree;

public class PropertyForAutospinSettings{
    public boolean isWinOccurs = false;
    public boolean isFreeSpinsWon = false;
    public boolean isSingleWinExceeds = false;
    public boolean isMinBalance = false;
    public boolean isMaxBalance = false;

    public int balanceInTheSaveTime = 0;
    public int singleWinExceeds = 0;
    public int minBalance = 0;
    public int maxBalance = 0;
}
