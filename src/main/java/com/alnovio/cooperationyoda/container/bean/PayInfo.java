package com.alnovio.cooperationyoda.container.bean;

/**
 * The order the game hands to the plugin's pay.
 */
public class PayInfo {
   public PayInfo() {
   }
}
