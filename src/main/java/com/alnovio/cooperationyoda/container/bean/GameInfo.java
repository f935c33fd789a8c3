package com.alnovio.cooperationyoda.container.bean;

/**
 * The game's details handed to the plugin's init; TTSDKV2 passes an empty one when the game gives none.
 */
public class GameInfo {
   public GameInfo() {
   }
}
