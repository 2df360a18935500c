/*
 * Lists the game's sound keys, each with a mutable name that clean() resets to null.
 */
package com.soldaria.slotsfree.gamecore;

  public enum Sound {
      background,
      click,
      bump,
      win1,
      win2,
      win3,
      expand;

      static String path = "Sound";

      String name;

      static void clean() {
        for (Sound s : values()) {
          s.name = null;
        }
      }
    }
