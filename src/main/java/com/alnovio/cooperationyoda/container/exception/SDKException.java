package com.alnovio.cooperationyoda.container.exception;

/**
 * Unchecked failure of the container or of a plugin it loads.
 */
public class SDKException extends RuntimeException {
   public SDKException(String message) {
      super(message);
   }

   public SDKException(Throwable cause) {
      super(cause);
   }
}
