package com.zenlavia.trust.net;

class GetPlugInfoCmd$1$2 implements Runnable {
   final GetPlugInfoCmd$1 callback;

   GetPlugInfoCmd$1$2(GetPlugInfoCmd$1 callback) {
      this.callback = callback;
   }

   public void run() {
      this.callback.listener.onNotFound();
   }
}
