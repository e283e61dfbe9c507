/*
 * Runs one script callback on every tick of the Timer that UtilFunctions creates for createTimer,
 * handing it to DataCodec.getInstance().call with no arguments; once UtilFunctions.stopTimer
 * clears callback, ticks do nothing.
 */
package com.midario.client.frame.bindings;

import d.a.a.c.c_2;

import java.util.TimerTask;

final class CallbackTimerTask extends TimerTask {
   c_2 callback;
   final UtilFunctions owner;

   private CallbackTimerTask(UtilFunctions owner, c_2 callback) {
      super();
      this.callback = null;
      this.owner = owner;
      this.callback = callback;
   }

   CallbackTimerTask(UtilFunctions owner, c_2 callback, byte marker) {
      this(owner, callback);
   }

   @Override
   public final void run() {
      if(this.callback != null) {
         c_2 pending = this.callback;
         if(this.callback != null) {
            DataCodec.getInstance().call(pending, null);
         }
      }

   }
}
